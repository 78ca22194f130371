/*
 * Builds a dismissable filter overlay of seven recommendation-state checkboxes and turns the
 * selection into query parameters. Three top-level boxes (UNTREATE, NO, YES) sit above four
 * sub-status boxes that refine YES. The checked-change listeners keep YES, its icon and the dot
 * flag in step with the sub boxes, and refresh btn_all's label whenever a top-level box changes.
 * show adds the view to parentVLayout. The confirm button runs setParameter, hands the four
 * strings to MyCallBack and removes the view. setParameter reads dot and btn_all's label, so state
 * kept by the listeners is part of its input.
 */
package com.brarinor.fwj.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.brarinor.fwj.R;
import com.brarinor.fwj.utils.DensityUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 推荐状态筛选
 */
public class RecommendStateView extends RelativeLayout {

    /**
     * Inflated content panel; the xUtils injection resolves the annotated fields and click
     * handlers inside it, not inside this overlay.
     */
    private View convertView;
    @ViewInject(R.id.cb_UNTREATE)
    private CheckBox cb_UNTREATE;//待处理
    @ViewInject(R.id.cb_NO)
    private CheckBox cb_NO;//推荐无效
    @ViewInject(R.id.cb_YES)
    private CheckBox cb_YES;//推荐有效
    @ViewInject(R.id.cb_BAOBEI)
    private CheckBox cb_BAOBEI;//已推荐报备
    @ViewInject(R.id.cb_AFFIRM)
    private CheckBox cb_AFFIRM;//已到访
    @ViewInject(R.id.cb_DEAL)
    private CheckBox cb_DEAL;//已成交
    @ViewInject(R.id.cb_KONT)
    private CheckBox cb_KONT;//已结佣
    @ViewInject(R.id.btn_all)
    private Button btn_all;
    private Context context;
    private String status;//status参数
    private String statusName;//status参数对应中文名字
    private String checkStatus;//checkStatus参数
    private String checkStatusName;//checkStatus参数对应中文名字
    /**
     * True while some but not all of the four sub-status boxes are checked. It stops the YES
     * listener from clearing them when YES is unchecked, and makes setParameter still send YES.
     */
    private boolean dot = false;//推荐有效显示实心点
    /**
     * Container that show and dismiss add this overlay to and remove it from; only the
     * two-argument constructor sets it.
     */
    private RelativeLayout parentVLayout;

    /**
     * Receives the result of a confirm: the two codes are comma-joined strings and the two names
     * are display text built from string resources.
     */
    public interface MyCallBack {
        void onCallBack(String checkStatus, String status, String checkStatusName, String statusName);
    }

    private MyCallBack myCallBack;

    public RecommendStateView(Context context) {
        super(context);
        this.context = context;
        InitView();
    }

    public RecommendStateView(Context context, RelativeLayout parentVLayout) {
        super(context);
        this.parentVLayout = parentVLayout;
        this.context = context;
        InitView();
    }

    /**
     * The overlay itself is made clickable so taps on its background reach its own listener. The
     * panel is placed 20 dp in from each side and titlebar_height*2 plus 105 dp (40 + 65, via
     * DensityUtil) from the top. Injection must run before setListener, because the listeners
     * dereference the injected checkboxes.
     */
    private void InitView() {
        setBackgroundResource(R.color.filter_background);
        setClickable(true);
        convertView = View.inflate(context, R.layout.view_recommend_state, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(DensityUtil.dip2px(context, 20), getResources().getDimensionPixelSize(R.dimen.titlebar_height) * 2 + DensityUtil.dip2px(context, 40 + 65),
                DensityUtil.dip2px(context, 20), 0);
        addView(convertView, params);
        ViewUtils.inject(this, convertView);
        setListener();
    }

    private void setListener() {
        // A tap outside the panel closes it and unchecks everything, so a selection that was never
        // confirmed is discarded.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                reSet(false);
            }
        });
        // Top-level boxes only refresh btn_all's label: QuXiao when all three top-level boxes are
        // checked, QuanXuan otherwise. setParameter and setCheckStatus later read that label as
        // the select-all state.
        cb_UNTREATE.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cb_UNTREATE.isChecked() && cb_NO.isChecked() && cb_YES.isChecked()) {
                    btn_all.setText(StringResourceUtils.getString(R.string.QuXiao));
                } else {
                    btn_all.setText(StringResourceUtils.getString(R.string.QuanXuan));
                }
            }
        });
        cb_NO.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cb_UNTREATE.isChecked() && cb_NO.isChecked() && cb_YES.isChecked()) {
                    btn_all.setText(StringResourceUtils.getString(R.string.QuXiao));
                } else {
                    btn_all.setText(StringResourceUtils.getString(R.string.QuanXuan));
                }
            }
        });
        cb_YES.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking YES checks all four sub boxes; unchecking it clears them only when dot
                // is false. In the partial case the sub-box listeners set dot to true before
                // unchecking YES, so that uncheck keeps the partial selection instead of wiping
                // it.
                if (!dot || isChecked) {
                    // While these four calls run, the sub-box listeners see a partial set, set dot
                    // and uncheck YES. The fourth call completes the set, re-checks YES and clears
                    // dot, so checking YES ends with all five boxes checked and dot false.
                    cb_BAOBEI.setChecked(isChecked);
                    cb_AFFIRM.setChecked(isChecked);
                    cb_DEAL.setChecked(isChecked);
                    cb_KONT.setChecked(isChecked);
                }
                if (cb_UNTREATE.isChecked() && cb_NO.isChecked() && cb_YES.isChecked()) {
                    btn_all.setText(StringResourceUtils.getString(R.string.QuXiao));
                } else {
                    btn_all.setText(StringResourceUtils.getString(R.string.QuanXuan));
                }
            }
        });
        cb_BAOBEI.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Three states drive YES. All four sub boxes checked means YES checked with
                // ihkadd_baric60_on_03, and none means YES unchecked with ihkadd_baric60_03.
                // Anything in between leaves YES unchecked with checkbox_reddot and dot set. The
                // same logic is repeated in the other three sub-box listeners, so a change has to
                // be made in all four.
                if (cb_BAOBEI.isChecked() && cb_AFFIRM.isChecked() && cb_DEAL.isChecked() && cb_KONT.isChecked()) {
                    dot = false;
                    if (!cb_YES.isChecked()) cb_YES.setChecked(true);
                    cb_YES.setButtonDrawable(R.drawable.ihkadd_baric60_on_03);
                } else if (!cb_BAOBEI.isChecked() && !cb_AFFIRM.isChecked() && !cb_DEAL.isChecked() && !cb_KONT.isChecked()) {
                    dot = false;
                    if (cb_YES.isChecked()) cb_YES.setChecked(false);
                    cb_YES.setButtonDrawable(R.drawable.ihkadd_baric60_03);
                } else {
                    // dot is set before YES is unchecked so that the YES listener skips clearing
                    // the sub boxes.
                    dot = true;
                    if (cb_YES.isChecked()) cb_YES.setChecked(false);
                    cb_YES.setButtonDrawable(R.drawable.checkbox_reddot);
                }
            }
        });
        cb_AFFIRM.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cb_BAOBEI.isChecked() && cb_AFFIRM.isChecked() && cb_DEAL.isChecked() && cb_KONT.isChecked()) {
                    dot = false;
                    if (!cb_YES.isChecked()) cb_YES.setChecked(true);
                    cb_YES.setButtonDrawable(R.drawable.ihkadd_baric60_on_03);
                } else if (!cb_BAOBEI.isChecked() && !cb_AFFIRM.isChecked() && !cb_DEAL.isChecked() && !cb_KONT.isChecked()) {
                    dot = false;
                    if (cb_YES.isChecked()) cb_YES.setChecked(false);
                    cb_YES.setButtonDrawable(R.drawable.ihkadd_baric60_03);
                } else {
                    dot = true;
                    if (cb_YES.isChecked()) cb_YES.setChecked(false);
                    cb_YES.setButtonDrawable(R.drawable.checkbox_reddot);
                }
            }
        });
        cb_DEAL.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cb_BAOBEI.isChecked() && cb_AFFIRM.isChecked() && cb_DEAL.isChecked() && cb_KONT.isChecked()) {
                    dot = false;
                    if (!cb_YES.isChecked()) cb_YES.setChecked(true);
                    cb_YES.setButtonDrawable(R.drawable.ihkadd_baric60_on_03);
                } else if (!cb_BAOBEI.isChecked() && !cb_AFFIRM.isChecked() && !cb_DEAL.isChecked() && !cb_KONT.isChecked()) {
                    dot = false;
                    if (cb_YES.isChecked()) cb_YES.setChecked(false);
                    cb_YES.setButtonDrawable(R.drawable.ihkadd_baric60_03);
                } else {
                    dot = true;
                    if (cb_YES.isChecked()) cb_YES.setChecked(false);
                    cb_YES.setButtonDrawable(R.drawable.checkbox_reddot);
                }
            }
        });
        cb_KONT.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cb_BAOBEI.isChecked() && cb_AFFIRM.isChecked() && cb_DEAL.isChecked() && cb_KONT.isChecked()) {
                    dot = false;
                    if (!cb_YES.isChecked()) cb_YES.setChecked(true);
                    cb_YES.setButtonDrawable(R.drawable.ihkadd_baric60_on_03);
                }
                else if (!cb_BAOBEI.isChecked() && !cb_AFFIRM.isChecked() && !cb_DEAL.isChecked() && !cb_KONT.isChecked()) {
                    dot = false;
                    if (cb_YES.isChecked()) cb_YES.setChecked(false);
                    cb_YES.setButtonDrawable(R.drawable.ihkadd_baric60_03);
                } else {
                    dot = true;
                    if (cb_YES.isChecked()) cb_YES.setChecked(false);
                    cb_YES.setButtonDrawable(R.drawable.checkbox_reddot);
                }
            }
        });
    }

    /**
     * Fills parentVLayout, so it needs the two-argument constructor; the other constructor leaves
     * parentVLayout unset.
     */
    public void show() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        parentVLayout.addView(this, params);
    }

    public void dismiss() {
        parentVLayout.removeView(this);
    }

    /***
     * 重置选择
     */
    public void reSet(boolean ischeck) {
        // Only boxes that are currently checked are touched. With false, as the background click
        // passes, they are cleared and the listeners reset the label and icons. YES is handled
        // before the sub boxes, so when it is checked its listener already clears all four.
        if (cb_UNTREATE.isChecked())
            cb_UNTREATE.setChecked(ischeck);
        if (cb_NO.isChecked())
            cb_NO.setChecked(ischeck);
        if (cb_YES.isChecked())
            cb_YES.setChecked(ischeck);
        if (cb_AFFIRM.isChecked())
            cb_AFFIRM.setChecked(ischeck);
        if (cb_BAOBEI.isChecked())
            cb_BAOBEI.setChecked(ischeck);
        if (cb_KONT.isChecked())
            cb_KONT.setChecked(ischeck);
        if (cb_DEAL.isChecked())
            cb_DEAL.setChecked(ischeck);
    }

    /***
     * @return 当前界面是否显示
     */
    public boolean isDismiss() {
        // True when the overlay has no parent, as after dismiss or before show.
        if (getParent() == null) {
            return true;
        } else {
            return false;
        }
    }

    private void setParameter() {
        // checkStatus is built from the top-level boxes and status from the sub boxes. Example:
        // UNTREATE plus BAOBEI and DEAL (so dot is true) gives checkStatus "UNTREATED,YES" and
        // status "YET_BAOBEI,YET_DEAL" once the trailing commas are cut.
        status = "";//要传的status参数
        checkStatus = "";//要传的checkStatus参数
        // BuXian is a placeholder that the first contributing box replaces with an empty string
        // before appending.
        checkStatusName = StringResourceUtils.getString(R.string.BuXian);//要显示的checkStatusName参数,如果只剩一个半实心点，不显示
        statusName = "";//要显示的statusName参数
        if (cb_UNTREATE.isChecked()) {
            if (checkStatusName.equals(StringResourceUtils.getString(R.string.BuXian))) checkStatusName = "";
            checkStatus = checkStatus + "UNTREATED,";
            checkStatusName += StringResourceUtils.getString(R.string.DAISHENHE);
        }
        if (cb_NO.isChecked()) {
            if (checkStatusName.equals(StringResourceUtils.getString(R.string.BuXian))) checkStatusName = "";
            checkStatus = checkStatus + "NO,";
            checkStatusName += StringResourceUtils.getString(R.string.TUIJIANWUXIAO);
        }
        // A partial sub selection (dot) still sends YES, but only a fully checked YES adds its
        // name. The branch is skipped under select-all, and that case is cleared at the end
        // anyway.
        if ((cb_YES.isChecked() || dot) && !btn_all.getText().equals(StringResourceUtils.getString(R.string.QuXiao))) {
            if (checkStatusName.equals(StringResourceUtils.getString(R.string.BuXian))) checkStatusName = "";
            checkStatus = checkStatus + "YES,";
            if (cb_YES.isChecked()) checkStatusName += StringResourceUtils.getString(R.string.TUIJIANYOUXIAO);
        }
        // Each appended code ends with a comma, so dropping the last character removes the
        // trailing one. The name is cut by one character only when it contains a '/'.
        if (checkStatus.lastIndexOf(",") > -1)
            checkStatus = checkStatus.substring(0, checkStatus.length() - 1);
        if (checkStatusName.lastIndexOf("/") > -1)
            checkStatusName = checkStatusName.substring(0, checkStatusName.length() - 1);
        if (cb_BAOBEI.isChecked()) {
            status = status + "YET_BAOBEI,";
            statusName += StringResourceUtils.getString(R.string.YITUIJIAN);
            if (checkStatusName.equals(StringResourceUtils.getString(R.string.BuXian))) checkStatusName = "";
        }
        if (cb_AFFIRM.isChecked()) {
            status = status + "YET_AFFIRM,";
            statusName += StringResourceUtils.getString(R.string.YIDAOFANG);
            if (checkStatusName.equals(StringResourceUtils.getString(R.string.BuXian))) checkStatusName = "";
        }
        if (cb_DEAL.isChecked()) {
            status = status + "YET_DEAL,";
            statusName += StringResourceUtils.getString(R.string.YICHENGJIAO);
            if (checkStatusName.equals(StringResourceUtils.getString(R.string.BuXian))) checkStatusName = "";
        }
        if (cb_KONT.isChecked()) {
            status = status + "KONT_COMMISSION,";
            statusName += StringResourceUtils.getString(R.string.YIJIEYONG);
            if (checkStatusName.equals(StringResourceUtils.getString(R.string.BuXian))) checkStatusName = "";
        }
        // With YES fully checked, statusName is blanked while status still carries all four codes.
        if (cb_YES.isChecked()) statusName = "";
        if (status.lastIndexOf(",") > -1)
            status = status.substring(0, status.length() - 1);
        if (statusName.lastIndexOf("/") > -1)
            statusName = statusName.substring(0, statusName.length() - 1);
        // Select-all is sent as no filter: both code strings empty, statusName empty and
        // checkStatusName back to BuXian.
        if (btn_all.getText().equals(StringResourceUtils.getString(R.string.QuXiao))) {
            checkStatus = "";
            status = "";
            checkStatusName = StringResourceUtils.getString(R.string.BuXian);
            statusName = "";
        }
    }

    @OnClick({R.id.btn_confirm, R.id.btn_all})
    public void onclick(View v) {
        switch (v.getId()) {
            // setParameter must run before the callback so the fields hold this selection. The
            // callback is optional, and the overlay closes either way.
            case R.id.btn_confirm:
                setParameter();
                if (myCallBack != null)
                    myCallBack.onCallBack(checkStatus, status, checkStatusName, statusName);
                dismiss();
                break;
            case R.id.btn_all:
                setCheckStatus();
                break;
        }
    }

    private void setCheckStatus() {
        // The current label picks the direction. The label is set first, but the checkbox
        // listeners rewrite it as the boxes change, ending on QuXiao after checking all and
        // QuanXuan after clearing all. Checking YES already checks the sub boxes, so the later
        // calls that check them change nothing.
        if (btn_all.getText().equals(StringResourceUtils.getString(R.string.QuanXuan))) {
            btn_all.setText(StringResourceUtils.getString(R.string.QuXiao));
            cb_UNTREATE.setChecked(true);
            cb_NO.setChecked(true);
            cb_YES.setChecked(true);
            cb_BAOBEI.setChecked(true);
            cb_AFFIRM.setChecked(true);
            cb_DEAL.setChecked(true);
            cb_KONT.setChecked(true);
        } else {
            btn_all.setText(StringResourceUtils.getString(R.string.QuanXuan));
            cb_UNTREATE.setChecked(false);
            cb_NO.setChecked(false);
            cb_YES.setChecked(false);
            cb_BAOBEI.setChecked(false);
            cb_AFFIRM.setChecked(false);
            cb_DEAL.setChecked(false);
            cb_KONT.setChecked(false);
        }
    }

    /**
     * Only one callback is held: a later call replaces it, and null turns off the confirm
     * callback.
     */
    public void setMyCallBack(MyCallBack myCallBack) {
        this.myCallBack = myCallBack;
    }
}
