/*
 * An Android activity, shown as a dialog, that lets the user pick at most two reception staff from
 * three tabs: project sales, other and developer. Each tab's list comes from a server GET request
 * filtered by a name-or-phone keyword. Each tab caches its list along with the keyword used to
 * fetch it. Choices live in one shared selectMap. The map is seeded from intent extras and marked
 * onto each freshly loaded row. On confirm, the choices are joined into comma-separated extras and
 * returned with result code 11.
 */
package com.brarinor.fwj.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.SalesSelectInfo;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.view.ProgressDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 接待选择 销售列表
 */
public class DialogRecommend_JD_SalesList extends Activity {
    @ViewInject(R.id.tv_cancel)
    private TextView tv_cancel;
    @ViewInject(R.id.tv_affirm)
    private TextView tv_affirm;
    @ViewInject(R.id.et_search)
    private EditText et_search;
    @ViewInject(R.id.tv_search)
    private TextView tv_search;
    @ViewInject(R.id.listView)
    private ListView listView;
    @ViewInject(R.id.tv_others)
    private TextView tv_others;
    @ViewInject(R.id.tv_sales)
    private TextView tv_sales;
    @ViewInject(R.id.tv_developers)
    private TextView tv_developers;
    @ViewInject(R.id.line_others)
    private View line_others;
    @ViewInject(R.id.line_sales)
    private View line_sales;
    @ViewInject(R.id.line_developers)
    private View line_developers;
    @ViewInject(R.id.tv_hint)
    private TextView tv_hint;


    /**
     * Keyed by the type's wire string plus the id, e.g. "developer"+"9" gives "developer9". Each
     * value holds five comma-separated fields: type, id, name, phone, then the name again. All
     * tabs share this map, so the two-person limit counts across tabs.
     */
    private Map<String, String> selectMap = new HashMap<>();//存储选择的 数据
    private MyAdapter myAdapter;
    /**
     * Cached rows of the project sales tab; developerList and otherList play the same role for the
     * other two tabs.
     */
    private List<SalesSelectInfo.Data> datas;
    private List<SalesSelectInfo.Data> developerList;//开发商
    private List<SalesSelectInfo.Data> otherList;//其他
    /**
     * The keyword each tab's cached list was fetched with; tab clicks compare it with the search
     * box to decide whether to refetch.
     */
    private String searchWord = "";
    private String searchWord_developer = "";
    private String searchWord_other = "";
    private String onSiteSaleId = "";
    private String onSiteSaleType = "";
    private String onSiteSaleName = "";
    private String salesSystemHouseInfoId = "";
    private String linkProjectInfoId = "";
    /**
     * The keyword sent in requests; only the search button changes it, so tab switches reuse the
     * last searched keyword.
     */
    private String nameOrPhone = "";
    /**
     * The tab on display; setTab keeps it current, and search reloads this tab.
     */
    private TYPE mType = TYPE.PROJECTSALES;//联动销售

    /**
     * toString gives the wire value, used both as the request's type parameter and as the prefix
     * of selectMap keys.
     */
    public enum TYPE {
        PROJECTSALES("projectSales"),//联动销售
        OTHER("other"),//其他
        DEVELOPER("developer");//开发商

        private String type;

        private TYPE(String type) {
            this.type = type;
        }


        @Override
        public String toString() {
            return type;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recommend_reception_saleslist);
        ViewUtils.inject(this);
        tv_sales.setSelected(true);
        // The two ids keep their "" default unless the extra holds text, since both are appended
        // to every request URL.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("salesSystemHouseInfoId"))) {
            salesSystemHouseInfoId = getIntent().getStringExtra("salesSystemHouseInfoId");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("linkProjectInfoId"))) {
            linkProjectInfoId = getIntent().getStringExtra("linkProjectInfoId");
        }
        // Missing extras become "" so the split calls below never see null.
        onSiteSaleId = getIntent().getStringExtra("onSiteSaleId");
        if (onSiteSaleId == null) {
            onSiteSaleId = "";
        }

        onSiteSaleType = getIntent().getStringExtra("onSiteSaleType");
        if (onSiteSaleType == null) {
            onSiteSaleType = "";
        }

        onSiteSaleName = getIntent().getStringExtra("onSiteSaleName");
        if (onSiteSaleName == null) {
            onSiteSaleName = "";
        }

        String onSiteSalefullPhone = getIntent().getStringExtra("onSiteSalefullPhone");
        if (onSiteSalefullPhone == null) {
            onSiteSalefullPhone = "";
        }

        //存储map选中的id
        if (!onSiteSaleId.isEmpty()) {
            String[] ids = onSiteSaleId.split(",");
            String[] types = onSiteSaleType.split(",");
            String[] names = onSiteSaleName.split(",");
            String[] phones = onSiteSalefullPhone.split(",");
            if (ids.length == types.length) {
                for (int i = 0; i < ids.length; i++) {
                    selectMap.put(types[i] + ids[i], types[i] + "," + ids[i] + "," + names[i] + "," + (i < phones.length ? phones[i] : "") + "," + names[i]);
                }
            }
        }
        datas = new ArrayList<>();


        //设置图片大小
        Drawable drawable = tv_hint.getCompoundDrawables()[1];
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * 4 / 5, drawable.getIntrinsicHeight() * 4 / 5);
            tv_hint.setCompoundDrawables(null, drawable, null, null);
        }


        // First load is the project sales tab with an empty keyword.
        getList(mType);
    }

    /**
     * xUtils binds these ids to this method during ViewUtils.inject in onCreate.
     */
    @OnClick({R.id.tv_cancel, R.id.tv_affirm, R.id.tv_search, R.id.tv_close, R.id.rl_sales, R.id.rl_others, R.id.rl_developers})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel://取消
            case R.id.tv_close://取消
                finish();
                break;
            case R.id.tv_affirm://确定
                Intent intent = new Intent();
                String onSiteSaleId = "";
                String onSiteSaleName = "";
                String onSiteSalefullPhone = "";
                String onsiteSaleType = "";
                String realNames = "";
                // HashMap order is not defined, so the output order need not match the order of
                // selection. All five lists take their parts from the same entry at each step, so
                // their positions stay aligned.
                Set<Map.Entry<String, String>> entries = selectMap.entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    String value = entry.getValue();
                    if (value != null) {
                        String[] data = value.split(",");
                        // split keeps empty middle fields, so a missing phone still yields five
                        // parts. It drops trailing empty strings, so an entry ending in an empty
                        // name yields fewer parts and is left out.
                        if (data.length >= 5) {
                            // A comma goes in only once a list already has text, giving "a,b" with
                            // no leading separator.
                            if (!onSiteSaleId.equals("")) {
                                onSiteSaleId += ",";
                            }
                            if (!onsiteSaleType.equals("")) {
                                onsiteSaleType += ",";
                            }
                            if (!onSiteSaleName.equals("")) {
                                onSiteSaleName += ",";
                            }
                            if (!onSiteSalefullPhone.equals("")) {
                                onSiteSalefullPhone += ",";
                            }
                            if (!realNames.equals("")) {
                                realNames += ",";
                            }

                            onsiteSaleType += data[0];
                            onSiteSaleId += data[1];
                            onSiteSaleName += data[2];
                            onSiteSalefullPhone += data[3];
                            realNames += data[4];
                        }
                    }
                }
                intent.putExtra("onSiteSaleId", onSiteSaleId);
                intent.putExtra("onSiteSaleName", onSiteSaleName);
                intent.putExtra("onSiteSaleType", onsiteSaleType);
                intent.putExtra("onSiteSalefullPhone", onSiteSalefullPhone);// 电话需要
                intent.putExtra("realName", realNames);
                // The caller reads these extras under result code 11.
                setResult(11, intent);
                finish();
                break;
            case R.id.tv_search://搜索
                nameOrPhone = et_search.getText().toString().trim();
                // Reloads the current tab; the search runs against that tab's type only.
                getList(mType);
                break;
            case R.id.rl_sales://联动销售 tab
                // Refetches when the cache is empty or the search box differs from the keyword the
                // cache was loaded with; otherwise it just shows the cached list.
                if (datas == null || datas.size() == 0 || !searchWord.equals(et_search.getText().toString().trim())) {
                    getList(TYPE.PROJECTSALES);
                } else {
                    update(datas, TYPE.PROJECTSALES);
                }
                break;
            case R.id.rl_others://其他 tab
                if (otherList == null || otherList.size() == 0 || !searchWord_other.equals(et_search.getText().toString().trim())) {
                    getList(TYPE.OTHER);
                } else {
                    update(otherList, TYPE.OTHER);
                }
                break;
            case R.id.rl_developers://开发商 tab
                if (developerList == null || developerList.size() == 0 || !searchWord_developer.equals(et_search.getText().toString().trim())) {
                    getList(TYPE.DEVELOPER);
                } else {
                    update(developerList, TYPE.DEVELOPER);
                }
                break;
        }
    }


    //更新
    private void update(List<SalesSelectInfo.Data> list, TYPE type) {
        // One adapter serves every tab; after the first use, setData swaps in another tab's list
        // and type.
        if (myAdapter == null) {
            myAdapter = new MyAdapter(DialogRecommend_JD_SalesList.this, list, type);
            listView.setAdapter(myAdapter);
        } else {
            myAdapter.setData(list, type);
        }
        tv_hint.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        // The empty hint asks for a keyword on the other tab while no keyword is set; in every
        // other case it says there is no data.
        tv_hint.setText(StringResourceUtils.getString(nameOrPhone.isEmpty() && type.equals(TYPE.OTHER) ? R.string.QingShuRuGuanJianZiSouSuo : R.string.ZanWuShuJu));
        setTab(type);
    }

    //获取数据
    private void getList(TYPE type) {
        // The URL is a base constant plus an MD5 hash of a fixed string, then the query
        // parameters. Only the keyword is URL-encoded, since it is user text.
        String url = IP.AppListReceptionSales2 + MD5Utils.md5("ihkome")
                + "&salesSystemHouseInfoId=" + salesSystemHouseInfoId + "&nameOrPhone=" + Uri.encode(nameOrPhone) + "&linkProjectInfoId=" + linkProjectInfoId + "&type=" + type.toString();
        LogUtils.i(url);
        getSaleList(url, type, nameOrPhone);
    }

    /**
     * 获取销售人员数据
     */
    private void getSaleList(String url, final TYPE type, final String nameOrPhone) {
        // When offline, no dialog or request is made and only the network-error toast appears.
        if (InternetUtils.getInstance().getNetConnect()) {
            final Dialog loadingDialog = new ProgressDialog().reateLoadingDialog(DialogRecommend_JD_SalesList.this);
            loadingDialog.show();
            // The timeout is in milliseconds, so 60 seconds.
            HttpUtils httpUtils = new HttpUtils(60 * 1000);
            httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String msg) {
                    loadingDialog.dismiss();
                    Toast.makeText(DialogRecommend_JD_SalesList.this, StringResourceUtils.getString(R.string.QingQiuShiBaiQingShaoHouZaiShi), Toast.LENGTH_SHORT).show();
                }


                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    loadingDialog.dismiss();
                    LogUtils.i("列表: " + responseInfo.result);
                    String data = responseInfo.result;

                    // Rewrites an empty-string "data" into an empty array so that Gson can map it
                    // to the list field. The JSONTokener below reads the unmodified text, but only
                    // for result and msg.
                    if (data.indexOf("\"data\":\"\"") > 0) {
                        data = data.replace("\"data\":\"\"", "\"data\":[]");
                    }
                    try {
                        JSONTokener jsonTokener = new JSONTokener(responseInfo.result);
                        JSONObject json = (JSONObject) jsonTokener.nextValue();

                        // 10000 marks success; any other code shows the server's msg.
                        int result = json.getInt("result");
                        if (result == 10000) {
                            SalesSelectInfo saleSeclectInfo = new Gson().fromJson(data, SalesSelectInfo.class);
                            // The tab changes only after a successful load, so a failed request
                            // leaves the previous tab on screen.
                            setTab(type);
                            if (type == TYPE.DEVELOPER) {
                                if (developerList == null) {
                                    developerList = new ArrayList<SalesSelectInfo.Data>();
                                } else {
                                    developerList.clear();
                                }
                                // Records which keyword this cache now matches, for the refetch
                                // check in OnClick.
                                searchWord_developer = nameOrPhone;
                            } else if (type == TYPE.OTHER) {
                                if (otherList == null) {
                                    otherList = new ArrayList<SalesSelectInfo.Data>();
                                } else {
                                    otherList.clear();
                                }
                                searchWord_other = nameOrPhone;
                            } else {
                                if (datas == null) {
                                    datas = new ArrayList<SalesSelectInfo.Data>();
                                } else {
                                    datas.clear();
                                }
                                searchWord = nameOrPhone;
                            }
                            if (saleSeclectInfo != null && saleSeclectInfo.data != null) {
                                for (int i = 0; i < saleSeclectInfo.data.size(); i++) {
                                    // Restores each row's check state from selectMap, so choices
                                    // survive refetches and searches, including choices seeded
                                    // from the intent.
                                    saleSeclectInfo.data.get(i).isSelected = selectMap.get(type.toString() + saleSeclectInfo.data.get(i).id) != null;
                                    saleSeclectInfo.data.get(i).type = type;
                                }
                                if (type == TYPE.DEVELOPER) {
                                    developerList.addAll(saleSeclectInfo.data);
                                } else if (type == TYPE.OTHER) {
                                    otherList.addAll(saleSeclectInfo.data);
                                } else {
                                    datas.addAll(saleSeclectInfo.data);
                                }
                            }

                            // Shows the list of the requested type, which was just cleared and
                            // refilled above.
                            update((type == TYPE.DEVELOPER ? developerList : (type == TYPE.OTHER ? otherList : datas)), type);

                        } else {
                            Toast.makeText(DialogRecommend_JD_SalesList.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(DialogRecommend_JD_SalesList.this, StringResourceUtils.getString(R.string.JieXiShiBaiQingShaoHouZaiShi), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }

            });
        } else {
            ToastUtils.showNetworkError();
        }
    }


    //设置tab选项
    private void setTab(TYPE type) {
        // Recording mType here makes the search button reload whichever tab was last shown.
        mType = type;
        tv_developers.setSelected(type.equals(TYPE.DEVELOPER));
        tv_others.setSelected(type.equals(TYPE.OTHER));
        tv_sales.setSelected(type.equals(TYPE.PROJECTSALES));

        tv_developers.getPaint().setFakeBoldText(type.equals(TYPE.DEVELOPER));
        tv_others.getPaint().setFakeBoldText(type.equals(TYPE.OTHER));
        tv_sales.getPaint().setFakeBoldText(type.equals(TYPE.PROJECTSALES));

        line_others.setVisibility(type.equals(TYPE.OTHER) ? View.VISIBLE : View.GONE);
        line_sales.setVisibility(type.equals(TYPE.PROJECTSALES) ? View.VISIBLE : View.GONE);
        line_developers.setVisibility(type.equals(TYPE.DEVELOPER) ? View.VISIBLE : View.GONE);
    }


    /**
     * Renders one row per cached entry; its click listener edits the activity's cached lists and
     * selectMap directly.
     */
    private class MyAdapter extends BaseAdapter {
        private TYPE type;
        private List<SalesSelectInfo.Data> data;
        private Context context;

        public MyAdapter(Context context, List<SalesSelectInfo.Data> data, TYPE type) {
            this.context = context;
            this.data = data;
            this.type = type;
        }

        public void setData(List<SalesSelectInfo.Data> data, TYPE type) {
            this.data = data;
            this.type = type;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Recycled rows reuse the holder stored in the tag instead of calling findViewById
            // again.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_sales_list, null);

                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
                viewHolder.tv_company = (TextView) convertView.findViewById(R.id.tv_company);
                viewHolder.tv_selected = (TextView) convertView.findViewById(R.id.tv_selected);
                viewHolder.rootView = convertView.findViewById(R.id.rootView);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            SalesSelectInfo.Data da = data.get(position);
            //文字赋值
            viewHolder.tv_name.setText(da.realName);
            // Non-developer rows show the phone, the job-number label, the job number and a
            // closing parenthesis. Developer rows show only the phone, with the company line made
            // visible.
            viewHolder.tv_phone.setText(da.phone + (type != TYPE.DEVELOPER ? StringResourceUtils.getString(R.string.GONGHAO) + da.jobNumber + ")" : ""));
            if (type == TYPE.DEVELOPER) {
                viewHolder.tv_company.setVisibility(View.VISIBLE);
                viewHolder.tv_company.setText(da.company);
            } else {
                viewHolder.tv_company.setVisibility(View.GONE);
            }

            // Even rows get a light grey background and odd rows white, giving alternating
            // stripes.
            if (position % 2 == 0) {
                viewHolder.rootView.setBackgroundColor(Color.parseColor("#f7f7f7"));
            } else {
                viewHolder.rootView.setBackgroundColor(Color.parseColor("#ffffff"));
            }

            if (da.isSelected) {
                viewHolder.tv_selected.setBackgroundResource(R.drawable.sales_selected);
            } else {
                viewHolder.tv_selected.setBackgroundResource(R.drawable.sales_unselected);
            }
            // A new listener on each bind captures the id, the check state and the position as
            // they were at bind time.
            viewHolder.tv_selected.setOnClickListener(new MyOnClickListener(da.id, da.isSelected, position));
            return convertView;
        }

        private class ViewHolder {
            public TextView tv_name;
            public TextView tv_phone;
            public TextView tv_company;
            public TextView tv_selected;
            public View rootView;
        }

        private class MyOnClickListener implements View.OnClickListener {
            public String saleId;
            public boolean isSelected;
            public int position;

            public MyOnClickListener(String saleId, boolean isSelected, int position) {
                this.saleId = saleId;
                this.isSelected = isSelected;
                this.position = position;
            }

            @Override
            public void onClick(View view) {
                // Picks the tab's cached list by the adapter's type, so changes land in the same
                // list that later tab switches redisplay.
                List<SalesSelectInfo.Data> datas = null;
                if (type == TYPE.DEVELOPER) {
                    datas = developerList;
                } else if (type == TYPE.OTHER) {
                    datas = otherList;
                } else {
                    datas = DialogRecommend_JD_SalesList.this.datas;
                }
                if (datas == null) {
                    return;
                }
                if (isSelected) {

                    // Tries the bound position first. If the list has changed since binding, it
                    // falls back to a scan by id before unchecking and removing the key.
                    if (position < datas.size() && datas.get(position).id.equals(saleId)) {
                        datas.get(position).isSelected = false;
                        selectMap.remove(type.toString() + saleId);
                    } else {
                        for (int i = 0; i < datas.size(); i++) {
                            if (datas.get(i).id.equals(saleId)) {
                                datas.get(i).isSelected = false;
                                selectMap.remove(type.toString() + saleId);
                                break;
                            }
                        }
                    }
                    // Refreshes the rows so the toggled state shows.
                    update(datas, type);
                } else {
                    // The limit counts every tab. With one sales person and one developer chosen,
                    // a third pick on any tab is rejected with a toast. Unchecking is never
                    // limited.
                    if (selectMap.size() < 2) {
                        for (int i = 0; i < datas.size(); i++) {
                            if (datas.get(i).id.equals(saleId)) {
                                datas.get(i).isSelected = true;//选中
                                // Uses the same five-field format as the seeding in onCreate, with
                                // the phone taken from fullPhone.
                                selectMap.put(type.toString() + saleId, type.toString() + "," + saleId + "," + datas.get(i).realName + "," + datas.get(i).fullPhone + "," + datas.get(i).realName);
                                break;
                            }
                        }
                        update(datas, type);
                    } else {
                        ToastUtils.showToastShort(StringResourceUtils.getString(R.string.ZuiDuoZhiNengXuanZeLiangWeiJieDaiXiaoShou));
                    }
                }
            }
        }
    }

}
