/*
 * Shows a title bar with two dropdown filter menus and a search area. Tapping a menu marks it
 * selected, records left or right in CURRENT_POSITION and opens a popup list. The left list shows
 * countries when houseSourceType equals OVERSEASEARCH and districts otherwise, and the right list
 * shows the matching type list. Picking a row closes the popup, reports the side and the row's
 * name to OnSelectBarClicked, and shows that name on the menu, or the stored label if the name is
 * the BuXian string. The host sets the lists and setSearchType before a menu opens; the search
 * area starts HouseSearchActivity.
 */
package com.brarinor.fwj.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.HouseSearchActivity;
import com.brarinor.fwj.base.BaseAdapter;
import com.brarinor.fwj.bean.SearchCountryParamsBean;
import com.brarinor.fwj.bean.SearchParamsBean;
import com.brarinor.fwj.utils.DensityUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class SelectTitleBar extends RelativeLayout {

    public static String SEARCH_TODAYHOUSE = "now";
    public static String SEARCH_PERHEATINFO = "future";
    public static String SEARCH_OVERSEA = "oversea";//海外地产
    public static String SEARCH_PASSINFO = "past";
    public static String CHINA_HOUSE = "CHINA_HOUSE";//中国房产
    /**
     * Compared against houseSourceType in both the popup and its adapter to switch both menus from
     * the district and type lists to the country lists.
     */
    public static String OVERSEASEARCH = "FOREIGN_HOUSE";//海外房产
    @ViewInject(R.id.rel_title)
    RelativeLayout rel_title;
    @ViewInject(R.id.tview_search)
    TextView tview_search;

    @ViewInject(R.id.image_top_menu1)
    ImageView image_top_menu1;
    @ViewInject(R.id.text_top_menu1)
    TextView text_top_menu1;
    @ViewInject(R.id.image_top_menu2)
    ImageView image_top_menu2;
    @ViewInject(R.id.text_top_menu2)
    TextView text_top_menu2;
    @ViewInject(R.id.layout_top_menu2)
    LinearLayout layout_top_menu2;
    @ViewInject(R.id.layout_top_menu1)
    LinearLayout layout_top_menu1;
    private PopupWindow popupWindow;
    private Context mContext;
    private View rootView;
    private final int LEFT = 0;
    private final int RIGHT = 1;

    /**
     * These two strings are the only values CURRENT_POSITION takes, and they are also the first
     * argument passed to OnBarClick, so a listener can tell which menu produced the value.
     */
    public static String POSITION_LEFT = "left";
    public static String POSITION_RIGHT = "right";
    /**
     * Set by setChecked before each popup opens; showPopWindow, the row click handler and the
     * adapter all branch on it, so it must match the menu that was tapped.
     */
    private String CURRENT_POSITION = POSITION_LEFT;
    private OnSelectBarClicked mOnSelectBarClicked;
    /**
     * Starts empty rather than null because equals is called on it; passing null to setSearchType
     * would make opening a menu throw.
     */
    private String houseSourceType = "";
    public String modelType;
    /**
     * Empty defaults let a menu open before the host supplies data; the popup then shows no rows.
     * The setters replace these references rather than copying the lists.
     */
    private List<SearchParamsBean.DistinctListBean> distinctList = new ArrayList<>();
    private List<SearchParamsBean.TypeListBean> typeList = new ArrayList<>();
    private List<SearchCountryParamsBean.TypeListBean> contryTypeList = new ArrayList<>();
    private List<SearchCountryParamsBean.CountryListBean> contryList = new ArrayList<>();
    private String saleStatus = "";
    /**
     * Restored on a menu when its BuXian row is picked; they stay null until setLable receives two
     * non-empty strings.
     */
    String leftLabel, rightLable;

    public SelectTitleBar(Context context) {
        super(context);
        initView(context);
    }

    public SelectTitleBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public void setDistinctList(List<SearchParamsBean.DistinctListBean> distinctList) {
        this.distinctList = distinctList;
    }

    public void setTypeList(List<SearchParamsBean.TypeListBean> typeList) {
        this.typeList = typeList;
    }

    public void setContryTypeList(List<SearchCountryParamsBean.TypeListBean> contryTypeList) {
        this.contryTypeList = contryTypeList;
    }

    public void setContryList(List<SearchCountryParamsBean.CountryListBean> contryList) {
        this.contryList = contryList;
    }

    /**
     * Both values are forwarded unchanged to HouseSearchActivity, and houseSourceType also decides
     * which lists the menus show.
     */
    public void setSearchType(String houseSourceType, String saleStatus) {
        this.houseSourceType = houseSourceType;
        this.saleStatus = saleStatus;
    }

    /**
     * Does nothing unless both labels are non-empty, so a call with one empty label keeps the
     * previous texts and stored labels.
     */
    public void setLable(String leftLable, String rightLable) {
        if (!TextUtils.isEmpty(leftLable) && !TextUtils.isEmpty(rightLable)) {
            this.leftLabel = leftLable;
            this.rightLable = rightLable;
            text_top_menu1.setText(leftLable);
            text_top_menu2.setText(rightLable);
        }
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    /**
     * btn_name_id receives POSITION_LEFT or POSITION_RIGHT; value receives the picked row's
     * country, district or type name, including the BuXian text itself.
     */
    public interface OnSelectBarClicked {
        void OnBarClick(String btn_name_id, String value);
    }

    public void setOnSelectBarClicked(OnSelectBarClicked onSelectBarClicked) {
        this.mOnSelectBarClicked = onSelectBarClicked;
    }

    public String getCURRENT_POSITION() {
        return CURRENT_POSITION;
    }

    private void initView(Context context) {
        mContext = context;
        rootView = LayoutInflater.from(mContext).inflate(R.layout.view_selectbar, null);
        ViewUtils.inject(SelectTitleBar.this, rootView);
        addView(rootView);
    }

    private void setTipTitle(String title1, String title2) {
        text_top_menu1.setText(title1);
        text_top_menu2.setText(title2);
    }

    /**
     * setChecked runs before showPopWindow because the popup reads CURRENT_POSITION to choose its
     * list. The whole title area and the search text both open the search screen.
     */
    @OnClick({R.id.layout_top_menu1, R.id.layout_top_menu2, R.id.tview_search, R.id.rel_title})
    private void onClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_top_menu1:
                setChecked(LEFT);
                showPopWindow(view);
                break;
            case R.id.layout_top_menu2:
                setChecked(RIGHT);
                showPopWindow(view);
                break;
            case R.id.tview_search:
            case R.id.rel_title:
                HouseSearchActivity.newInstance(mContext, houseSourceType, saleStatus, modelType);
                break;
        }
    }

    /**
     * Marks one menu's text and arrow as selected and clears the other, so only one side looks
     * active; any other argument changes nothing.
     */
    private void setChecked(int ischecked) {
        switch (ischecked) {
            case LEFT:
                CURRENT_POSITION = POSITION_LEFT;
                text_top_menu1.setSelected(true);
                image_top_menu1.setSelected(true);
                text_top_menu2.setSelected(false);
                image_top_menu2.setSelected(false);
                break;
            case RIGHT:
                CURRENT_POSITION = POSITION_RIGHT;
                text_top_menu2.setSelected(true);
                image_top_menu2.setSelected(true);
                text_top_menu1.setSelected(false);
                image_top_menu1.setSelected(false);
                break;
        }
    }

    /**
     * Any popup already showing is dismissed first, so at most one popup list is open at a time.
     */
    private void showPopWindow(View view) {
        hidePop();
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popwindow_selectbar_content, null);
        ListView listview = (ListView) contentView.findViewById(R.id.listview_selectebar);
        // The adapter is given the side at creation time, while it reads houseSourceType live each
        // time it draws a row.
        SelectListAdpter adapter = new SelectListAdpter(mContext, getCURRENT_POSITION());
        //设置lisview
        if (getCURRENT_POSITION().equals(POSITION_LEFT)) {
            if (houseSourceType.equals(OVERSEASEARCH)) {
                adapter.setLists(contryList);
            } else {
                adapter.setLists(distinctList);
            }
        } else if (getCURRENT_POSITION().equals(POSITION_RIGHT)) {
            if (houseSourceType.equals(OVERSEASEARCH)) {
                adapter.setLists(contryTypeList);
            } else {
                adapter.setLists(typeList);
            }
        }
        listview.setAdapter(adapter);
        // Row positions index straight into the same list that was handed to the adapter, so the
        // list must not change while the popup is open.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hidePop();
                if (getCURRENT_POSITION().equals(POSITION_LEFT)) {
                    if (houseSourceType.equals(OVERSEASEARCH)) {
                        SearchCountryParamsBean.CountryListBean bean = contryList.get(position);
                        if (mOnSelectBarClicked != null) {
                            mOnSelectBarClicked.OnBarClick(getCURRENT_POSITION(), bean.getCountryName());
                        }
                        // A BuXian pick puts the original label back on the menu instead of
                        // showing the BuXian text; the listener still receives the BuXian text.
                        if (!bean.getCountryName().equals(StringResourceUtils.getString(R.string.BuXian))) {
                            text_top_menu1.setText(bean.getCountryName());
                        } else {
                            text_top_menu1.setText(leftLabel);
                        }
                    } else {
                        SearchParamsBean.DistinctListBean bean = distinctList.get(position);
                        if (mOnSelectBarClicked != null) {
                            mOnSelectBarClicked.OnBarClick(getCURRENT_POSITION(), bean.getDistinctName());
                        }
                        if (!bean.getDistinctName().equals(StringResourceUtils.getString(R.string.BuXian))) {
                            text_top_menu1.setText(bean.getDistinctName());
                        } else {
                            text_top_menu1.setText(leftLabel);
                        }
                    }
                } else if (getCURRENT_POSITION().equals(POSITION_RIGHT)) {
                    if (houseSourceType.equals(OVERSEASEARCH)) {
                        SearchCountryParamsBean.TypeListBean bean = contryTypeList.get(position);
                        if (mOnSelectBarClicked != null) {
                            mOnSelectBarClicked.OnBarClick(getCURRENT_POSITION(), bean.getTypeName());
                        }
                        if (!bean.getTypeName().equals(StringResourceUtils.getString(R.string.BuXian))) {
                            text_top_menu2.setText(bean.getTypeName());
                        } else {
                            text_top_menu2.setText(rightLable);
                        }
                    } else {
                        SearchParamsBean.TypeListBean bean = typeList.get(position);
                        if (mOnSelectBarClicked != null) {
                            mOnSelectBarClicked.OnBarClick(getCURRENT_POSITION(), bean.getTypeName());
                        }
                        if (!bean.getTypeName().equals(StringResourceUtils.getString(R.string.BuXian))) {
                            text_top_menu2.setText(bean.getTypeName());
                        } else {
                            text_top_menu2.setText(rightLable);
                        }
                    }

                }
            }
        });
        // Despite the variable name, this is a fixed popup height of 250 dp converted to pixels,
        // for example 750 px at a density of 3.
        int screenHeight = DensityUtil.dip2px(getContext(), 250);
        //创建一个popupwindow并设置它的宽高
        popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, screenHeight);
        // A transparent background keeps the content layout's own look. With outside touches and
        // focus enabled, touching outside the popup or pressing back closes it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        //popupwindow设置其他属性
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // 获取控件view的绝对位置
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int yoff = DensityUtil.dip2px(getContext(), 1);
        // The popup spans the window width from x 0 and sits 1 dp below the tapped menu. For
        // example, a menu whose top is at 200 px and whose height is 120 px, at density 3, gives y
        // = 200 + 120 + 3 = 323.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, location[1] + view.getHeight() + yoff);
        //开始动画
        ScaleAnimation a1 = new ScaleAnimation(1.0f, 1.0f, 0, 1.0f, 0, 0);
        a1.setDuration(300);
        contentView.startAnimation(a1);

        //点击dismess 恢复其背景
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rest_selectBG();

            }
        });
    }


    /**
     * The reference is cleared only when the popup was showing, so a popup that was already
     * dismissed stays referenced until the next showPopWindow replaces it.
     */
    private void hidePop() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    private void rest_selectBG() {
        text_top_menu2.setSelected(false);
        image_top_menu2.setSelected(false);
        text_top_menu1.setSelected(false);
        image_top_menu1.setSelected(false);

    }

    /**
     * Draws each row as a single text line, choosing the name getter by the side it was built for
     * and by houseSourceType. Each cast must match the list that showPopWindow passed to setLists
     * for the same side and source type.
     */
    private class SelectListAdpter extends BaseAdapter<SearchParamsBean.SearchBaseBean> {
        private String pos = "";
        Context mContext;

        public SelectListAdpter(Context context, String pos) {
            super(context);
            this.mContext = context;
            this.pos = pos;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when no recycled view is offered and caches its TextView in the
            // tag, so later calls reuse the row and skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_of_onetextviewl, null);
                holder = new ViewHolder();
                holder.textview = (TextView) convertView.findViewById(R.id.textview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A pos other than the two side constants leaves the recycled row's old text in place.
            if (POSITION_LEFT.equals(pos)) {
                if (houseSourceType.equals(OVERSEASEARCH)) {
                    SearchCountryParamsBean.CountryListBean bean = (SearchCountryParamsBean.CountryListBean) getItem(position);
                    holder.textview.setText(bean.getCountryName());
                } else {
                    SearchParamsBean.DistinctListBean bean = (SearchParamsBean.DistinctListBean) getItem(position);
                    holder.textview.setText(bean.getDistinctName());
                }

            } else if (POSITION_RIGHT.equals(pos)) {
                if (houseSourceType.equals(OVERSEASEARCH)) {
                    SearchCountryParamsBean.TypeListBean bean = (SearchCountryParamsBean.TypeListBean) getItem(position);
                    holder.textview.setText(bean.getTypeName());
                } else {
                    SearchParamsBean.TypeListBean bean = (SearchParamsBean.TypeListBean) getItem(position);
                    holder.textview.setText(bean.getTypeName());
                }

            }

            return convertView;
        }

        private class ViewHolder {
            TextView textview;
        }

    }
}
