/*
 * Shows a full-screen panel where the user picks one manager from a list fetched over HTTP, with
 * two tabs for project sales and developer lists. setData stores the project id and loads the
 * project sales tab; tab clicks and the search button go through getList, which builds a GET URL,
 * and getSaleList sends it and posts the parsed bean to handler. The handler sets mType from the
 * bean's saleType, pre-checks rows whose real name equals selectName and fills ListAdapter. OK
 * hides the panel and hands the checked row and mType to the OnData callback, so setSelectName
 * must run before a fetch for its name to be pre-checked.
 */
package com.brarinor.fwj.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.ChooseManagerBean;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.ScreenUtils;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 *   选择销售经理
 */
public class ChooseManagerView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "ChooseManagerView";
    private Context context;
    private LayoutInflater inflater;
    private View rootView;
    private ListAdapter listAdapter;
    private ListView list;
    RelativeLayout rl_root;
    ImageView tv_close;
    Button btn_search;
    TextView tv_choose_left;
    TextView tv_choost_right;
    EditText et_name;
    TextView tv_cancel;
    TextView tv_ok;
    private View view_left;
    private View view_right;
    private LinearLayout ll_left;
    private LinearLayout ll_right;
    /**
     * Null until setOnData is called; the OK button skips the callback while it is null.
     */
    private OnData onData;
    private TextView tv_hint;
    /***
     *  当前列表类型
     */
    private  TYPE  mType = TYPE.PROJECTSALES;
    /***
     *  姓名或电话
     */
    private String nameOrPhone = "";
    /***
     *  项目ID
     */
    private String linkProjectInfoId = "";
    /***
     *  已选中的经理姓名
     */
    private String selectName = "";

    /**
     *   数据回调
     */
    public interface OnData {
        /**
         * data is null when no row is checked, since getSeleted then returns null; type is mType
         * at the moment OK is pressed.
         */
        void data(ChooseManagerBean.DataBean data, TYPE type);
    }

    /**
     * Every constructor ends in initView, so the layout is inflated however the view is created.
     */
    public ChooseManagerView(Context context) {
        super(context);
        initView(context);
    }

    public ChooseManagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public ChooseManagerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     *  数据回调接口的传值
     * @param onData
     */
    public void setOnData(OnData onData) {
        this.onData = onData;
    }


    /**
     * Only read when a response is handled, where it is compared with each row's getRealName; rows
     * already shown are not re-marked.
     */
    public void setSelectName(String selectName) {
        this.selectName = selectName;
    }

    /**
     * The project id is appended to every later request URL, and the project sales list is
     * requested at once; the tab highlight is not reset here, selectelLeft does that.
     */
    public void setData(String nameOrPhone, String linkProjectInfoId) {
            this.nameOrPhone = nameOrPhone;
            this.linkProjectInfoId = linkProjectInfoId;
        getList(TYPE.PROJECTSALES);
    }

    /**
     *   初始化列表
     * @param context
     */
    private void initView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the layout root's own layout params are not applied;
        // explicit params are set below instead.
        rootView = inflater.inflate(R.layout.view_choose_mangere, null);
        listAdapter = new ListAdapter(context);
        list = (ListView) rootView.findViewById(R.id.list);
        tv_hint = (TextView) rootView.findViewById(R.id.tv_hint);
        list.setAdapter(listAdapter);
        // 根据手机屏幕获取当前布局的高度
        int screenHeight = ScreenUtils.getScreenHeight(context);
        // Width matches the parent and height equals the screen height, so the panel covers the
        // whole screen.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, screenHeight);
        rootView.setLayoutParams(layoutParams);
        addView(rootView);

        // 初始化事件
        initEvent();
    }

    private void initEvent() {
        rl_root = (RelativeLayout) rootView.findViewById(R.id.rl_root);
        tv_close = (ImageView) rootView.findViewById(R.id.tv_close);
        btn_search = (Button) rootView.findViewById(R.id.btn_search);
        tv_choose_left = (TextView) rootView.findViewById(R.id.tv_choose_left);
        tv_choost_right = (TextView) rootView.findViewById(R.id.tv_choost_right);
        et_name = (EditText) rootView.findViewById(R.id.et_name);
        tv_cancel = (TextView) rootView.findViewById(R.id.tv_cancel);
        tv_ok = (TextView) rootView.findViewById(R.id.tv_ok);
        view_left = rootView.findViewById(R.id.view_left);
        view_right = rootView.findViewById(R.id.view_right);
        ll_left = (LinearLayout) rootView.findViewById(R.id.ll_left);
        ll_right = (LinearLayout) rootView.findViewById(R.id.ll_right);

        // A tap on the root layout that no clickable child consumes hides the panel.
        rl_root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseManagerView.this.setVisibility(View.GONE);
            }
        });
        tv_close.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        ll_right.setOnClickListener(this);
        ll_left.setOnClickListener(this);
    }

    /**
     * The type string is sent as the type query parameter and copied into bean.saleType, which is
     * how the handler learns which tab a response belongs to; toString returns the same string.
     */
    public static enum TYPE{
        PROJECTSALES("projectSales"),DEVELOPER("developer");
            public String type;
        TYPE(String type){
            this.type = type;
        }
        @Override
        public String toString() {
            return type ;
        }

    } ;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close:
                ChooseManagerView.this.setVisibility(View.GONE);
                break;
            // The left tab is restyled at once, but mType only changes when the response arrives,
            // so a search pressed before that uses the previous type.
            case R.id.ll_left:
                view_right.setBackgroundResource(R.color.white);
                view_left.setBackgroundResource(R.color.red);
                tv_choose_left.setTextColor(context.getResources().getColor(R.color.red));
                tv_choost_right.setTextColor(Color.parseColor("#565656"));
                getList(TYPE.PROJECTSALES);
                break;
            case R.id.ll_right:
                view_right.setBackgroundResource(R.color.red);
                view_left.setBackgroundResource(R.color.white);
                tv_choost_right.setTextColor(context.getResources().getColor(R.color.red));
                tv_choose_left.setTextColor(Color.parseColor("#565656"));
                getList(TYPE.DEVELOPER);
                break;
            // Searches again with the current et_name text and mType, the type of the last
            // successful response.
            case R.id.btn_search:
               getList(mType);
                break;
            case R.id.tv_cancel:
                ChooseManagerView.this.setVisibility(View.GONE);
                break;
            // The panel is hidden before the callback runs, and the selection may be null if
            // nothing was checked.
            case R.id.tv_ok:
                ChooseManagerView.this.setVisibility(View.GONE);
                if (onData != null) {
                    onData.data(listAdapter.getSeleted(),mType);
                }

                break;
        }
    }

    /**
     *   选择重置
     */
    public void selectelLeft() {
            // Only restyles the tabs to show the left one as active; it neither fetches nor
            // changes mType.
            view_right.setBackgroundResource(R.color.white);
            view_left.setBackgroundResource(R.color.red);
            tv_choose_left.setTextColor(context.getResources().getColor(R.color.red));
            tv_choost_right.setTextColor(Color.parseColor("#565656"));
      }

    /**
     *  访问网络获取经理列表
     * @param type
     */
    private void getList(TYPE type) {

        // The search text comes from et_name, trimmed, and is joined to the project id and
        // type.type without URL encoding; for the developer tab the URL ends in "&type=developer".
        String url =  IP.AppListReceptionSales3+ MD5Utils.md5("ihkome") +
                "&nameOrPhone=" + et_name.getText().toString().trim() +
                "&linkProjectInfoId=" + linkProjectInfoId + "&type=" + type.type;
        LogUtils.i(TAG,url);
        getSaleList(url,type,nameOrPhone);
    }

    /**
     * 访问网络获取经理列表
     * @param url
     * @param type
     * @param nameOrPhone
     */

    private void getSaleList( String url,final TYPE type , final String nameOrPhone) {
        // Without a connection only a toast is shown and the current list stays as it is.
        if (InternetUtils.getInstance().getNetConnect()) {
            // 加载动画
            Dialog mDialog = new ProgressDialog().reateLoadingDialog(context);
            // The dialog is dismissed in both onSuccess and onFailure, so it never outlives the
            // request.
            mDialog.show();

            // 网络请求
            HttpUtils httpUtils = new HttpUtils(60 * 1000);
            httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    mDialog.dismiss();
                    LogUtils.i("列表: " + responseInfo.result);

                    String json = responseInfo.result;
                    // A response may carry "data":"" for an empty list; replacing it with
                    // "data":[] lets Gson map it onto the list field. A JSON object starts with
                    // '{', so the match can never sit at index 0 and > 0 finds any occurrence.
                    if (json.indexOf("\"data\":\"\"") > 0) {
                        // 对空集合解析做兼容处理
                        json = json.replace("\"data\":\"\"", "\"data\":[]");
                    }

                    try {
                        ChooseManagerBean bean = new Gson().fromJson(json, ChooseManagerBean.class);
                        // Tags the bean with the requested type so the handler can set mType to
                        // match the list it shows.
                        bean.saleType = type.type;
                        // Message 11 is handled by handler below, which runs on the looper of the
                        // thread that created this view.
                        handler.obtainMessage(11, bean).sendToTarget();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showDataParseError();
                    }
                }

                @Override
                public void onFailure(HttpException error, String s) {
                    // Request failure dismisses the loading dialog and shows a toast; nothing else
                    // changes.
                    mDialog.dismiss();
                    AppUtils.showShortToast(StringResourceUtils.getString(R.string.QingQiuShiBaiQingShaoHouZaiShi));
                }
            });
        } else {
            AppUtils.showShortToast(StringResourceUtils.getString(R.string.WangLuoYiChang));
        }
    }

    /**
     *  处理经理列表的请求结果
     */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only message 11 is handled; other what values are ignored.
                switch (msg.what) {
                    case 11:
                        ChooseManagerBean bean = (ChooseManagerBean) msg.obj;
                        // Only a result of "10000" counts as success; any other value shows a data
                        // error and leaves the list unchanged.
                        if (bean.getResult().equals("10000")) {
                                // mType follows the response's saleType: "projectSales" gives
                                // PROJECTSALES and any other non-null value gives DEVELOPER.
                                if (bean.saleType != null){
                                    if (bean.saleType.equals(TYPE.PROJECTSALES.type)) {
                                        mType = TYPE.PROJECTSALES;
                                    }else {
                                        mType = TYPE.DEVELOPER ;
                                    }
                                }
                            /* 动态配置图片宽和高 */
                            Drawable drawable = tv_hint.getCompoundDrawables()[1];
                            if (drawable != null) {
                                drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * 4 / 5,
                                        drawable.getIntrinsicHeight() * 4 / 5);
                                tv_hint.setCompoundDrawables(null, drawable, null, null);
                            }

                            // A non-empty list is shown, and an empty or missing one swaps in the
                            // hint.
                            if (bean != null && bean.getData() != null && bean.getData().size() != 0) {
                                /* 选择列表 */
                                for (int i = 0; i < bean.getData().size(); i++) {
                                    String realName = bean.getData().get(i).getRealName();
                                    if (selectName.equals(realName)) {
                                        bean.getData().get(i).setCheck(true);
                                    } else {
                                        bean.getData().get(i).setCheck(false);
                                    }
                                }

                                list.setVisibility(View.VISIBLE);
                                tv_hint.setVisibility(View.GONE);
                                listAdapter.setDataBeans(bean.getData());
                            } else {
                                list.setVisibility(View.GONE);
                                tv_hint.setVisibility(View.VISIBLE);
                                // An empty list is set, not the old one kept, so getSeleted
                                // returns null and OK passes null data.
                                listAdapter.setDataBeans(new ArrayList<ChooseManagerBean.DataBean>());
                            }
                        } else {
                            ToastUtils.showDataError();
                        }
                        break;
                }
            }
        };

        /**
         * Holds the rows on screen; the check flags live on the beans themselves, so the handler
         * and row taps both change selection by setting them.
         */
        class ListAdapter extends BaseAdapter {
            private Context context;
            private List<ChooseManagerBean.DataBean> dataBeans;

            public ListAdapter(Context context) {
                dataBeans = new ArrayList<ChooseManagerBean.DataBean>();
                this.context = context;
            }

            /**
             * Keeps the given list itself, so later setCheck calls on its beans are what
             * getSeleted reads.
             */
            public void setDataBeans(List<ChooseManagerBean.DataBean> dataBeans) {
                this.dataBeans = dataBeans;
                notifyDataSetChanged();
            }

            @Override
            public int getCount() {
                return dataBeans.size();
            }

            @Override
            public Object getItem(int position) {
                // Returns null when the list is empty, which getView checks before binding.
                return dataBeans.size() > 0 ? dataBeans.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            /**
             * Returns the first checked bean in list order, or null when none is checked.
             */
            public ChooseManagerBean.DataBean getSeleted() {
                for (ChooseManagerBean.DataBean data : dataBeans) {
                    if (data.isCheck()) {
                        return data;
                    }
                }
                return null;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder;
                // A new row view gets a ViewHolder stored as its tag; a recycled one reuses it to
                // skip findViewById.
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = View.inflate(context, R.layout.item_of_choose_manager, null);
                    viewHolder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
                    viewHolder.tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
                    viewHolder.tv_2 = (TextView) convertView.findViewById(R.id.tv_2);
                    viewHolder.ll_bg = (LinearLayout) convertView.findViewById(R.id.ll_bg);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                ChooseManagerBean.DataBean dataBean = (ChooseManagerBean.DataBean) getItem(position);
                if (dataBean != null) {
                    viewHolder.tv_1.setText(dataBean.getRealName());
                    viewHolder.tv_2.setText(dataBean.getPhone() + "");
                    // Alternating backgrounds: even positions white, odd ones #F7F7F7, so rows 0
                    // and 1 are white and grey.
                    if (position % 2 == 0) {
                        viewHolder.ll_bg.setBackgroundColor(context.getResources().getColor(R.color.white));
                    } else {
                        viewHolder.ll_bg.setBackgroundColor(Color.parseColor("#F7F7F7"));
                    }
                    // 选择效果
                    if (dataBean.isCheck()) {
                        viewHolder.iv_check.setImageResource(R.drawable.sales_selected);
                    } else {
                        viewHolder.iv_check.setImageResource(R.drawable.sales_unselected);
                    }
                    // The listener is bound again on each call because a recycled row view may now
                    // show a different position.
                    viewHolder.ll_bg.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tapped row toggles and every other row is cleared. With row 1
                            // checked, tapping row 2 leaves only row 2 checked; tapping row 2
                            // again leaves none.
                            for (int i = 0; i < dataBeans.size(); i++) {
                                if (i == position) {
                                    if (dataBeans.get(i).isCheck()) {
                                        dataBeans.get(i).setCheck(false);
                                    } else {
                                        dataBeans.get(i).setCheck(true);
                                    }
                                } else {
                                    dataBeans.get(i).setCheck(false);
                                }
                            }
                            ListAdapter.this.notifyDataSetChanged();
                        }
                    });
                }
                return convertView;
            }

            /**
             * Caches the child views of one row so getView binds them without searching again.
             */
            private class ViewHolder {
                public ImageView iv_check;
                public TextView tv_1;
                public TextView tv_2;
                public LinearLayout ll_bg;
            }
        }
    }
