/*
 * Shows a home-page project section: a title, a description line and a vertical list of house
 * items whose rows HouseItemUtil draws, or an empty-state image when the list is empty. setProject
 * maps a module-type string to HouseSearchModuleType, which decides the title, whether the
 * hot-list controls appear and what both "more" links pass to JumpUtils.jumpToHouseProjectList.
 * The activity given to setActivity is captured by HouseItemUtil when setProject runs and used by
 * the jump calls, so it needs to be set before either. A private request helper opens MyRecommend
 * for one item when the server answers with result 10000.
 */
package com.brarinor.fwj.view.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmerio.publictools.DensityTools;
import cn.velmerio.publictools.StringTools;

import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.MyRecommend;
import com.brarinor.fwj.bean.RecommendHouseItem;
import com.brarinor.fwj.enums.HouseSearchModuleType;
import com.brarinor.fwj.utils.HouseItemUtil;
import com.brarinor.fwj.utils.JumpUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.retrofit.bean.HouseItemData;
import com.brarinor.fwj.view.MyRecycleViewDivider;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectView extends RelativeLayout {
    @ViewInject(R.id.ll_right)
    private LinearLayout ll_right;
    @ViewInject(R.id.iv_hot)
    private ImageView iv_hot;
    @ViewInject(R.id.ll_more_pros)
    private LinearLayout ll_more_pros;
    @ViewInject(R.id.iv_empty_house_list)
    private ImageView iv_empty_house_list;
    @ViewInject(R.id.text_title)
    private TextView text_title;
    @ViewInject(R.id.text_des)
    private TextView text_des;
    @ViewInject(R.id.ll_list_project)
    private LinearLayout ll_list_project;
    @ViewInject(R.id.list_project)
    private RecyclerView mListView;

    private HttpUtils httpUtils;
    private List<HouseItemData> mList = new ArrayList<>();
    private SuperAdapter<HouseItemData> mAdapter;
    private HouseSearchModuleType houseSearchModuleType;
    private Activity activity;
    private HouseItemUtil houseItemUtil;

    /**
     * Both shorter constructors chain to the three-argument one, so HttpUtils and the inflated
     * layout are set up once whichever constructor runs.
     */
    public ProjectView(Context context) {
        this(context, null);
    }

    public ProjectView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ProjectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        httpUtils = new HttpUtils();
        initView(context);

    }


    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The injected fields are null until ViewUtils.inject runs, so every step after it depends on
     * that order.
     */
    public void initView(final Context context) {
        View view = View.inflate(context,
                R.layout.layout_project, null);
        ViewUtils.inject(this, view);
        mListView.setLayoutManager(new LinearLayoutManager(context));
        // Nested scrolling is off so the list hands scroll gestures to an enclosing scroll
        // container instead of scrolling by itself.
        mListView.setNestedScrollingEnabled(false);
        // 10dp gap between rows, drawn in the given light grey.
        mListView.addItemDecoration(new MyRecycleViewDivider(
                context, DensityTools.dip2px(10), Color.parseColor("#f4f5f6")));
        ll_more_pros.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty title: the project list screen gets only the module type.
                JumpUtils.jumpToHouseProjectList(activity, houseSearchModuleType, "", false, true);
            }
        });
        ll_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = "";
                // The hot-list label is shared by HOT, NOW_PUSH and INDEX_HOT_LIST, so it is
                // mapped back to NOW_PUSH's description; any other title is passed on as shown,
                // while the stored module type is passed unchanged.
                if (text_title.getText().toString().equals("热门项目榜")) {
                    title = HouseSearchModuleType.NOW_PUSH.getDes();
                } else {
                    title = text_title.getText().toString();
                }
                JumpUtils.jumpToHouseProjectList(activity, houseSearchModuleType, title, false, true);
            }
        });

        mListView.setAdapter(mAdapter = new SuperAdapter<HouseItemData>(context,
                mList, R.layout.item_home_project_list) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType,
                               int layoutPosition, HouseItemData item) {
                // houseItemUtil is created in setProject; before the first call it is null and
                // rows would bind nothing, though the list is also empty then.
                if(houseItemUtil != null){
                    houseItemUtil.onBind(holder, viewType, layoutPosition, item, houseSearchModuleType);
                }
            }
        });
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(view, layoutParams);
    }

    /**
     * A null list is treated as empty. For HOT with two items: the title becomes the hot-list
     * label, ll_right and iv_hot show, the list shows and the empty image hides; with an empty
     * list only the list and the image swap. A null type leaves the title empty and hides the hot
     * controls.
     */
    public void setProject(List<HouseItemData> list, String moduleType, String houseNames) {
        if (list == null) {
            list = new ArrayList<>();
        }
        houseSearchModuleType = HouseSearchModuleType.fromValue(moduleType);
        String title = "";
        if (houseSearchModuleType != null) {
            // The default title is the type's description; the three hot types override it with
            // one shared label, which the ll_right click handler checks for.
            title = houseSearchModuleType.getDes();
            switch (houseSearchModuleType) {
                case HOT:
                case NOW_PUSH:
                case INDEX_HOT_LIST:
                    title = "热门项目榜";
                    break;
            }
        }
        // A new HouseItemUtil is built on each call with the current activity, so a later
        // setActivity reaches row binding only after setProject runs again.
        houseItemUtil = new HouseItemUtil(activity, true);
        text_title.setText(StringTools.replaceNull(title));
        text_des.setText(StringTools.replaceNull(houseNames));
        ll_right.setVisibility(houseSearchModuleType != null && (houseSearchModuleType == HouseSearchModuleType.HOT ||
                houseSearchModuleType == HouseSearchModuleType.INDEX_HOT_LIST ||
                houseSearchModuleType == HouseSearchModuleType.NOW_PUSH) ? VISIBLE : GONE);
        iv_hot.setVisibility(houseSearchModuleType != null && (houseSearchModuleType == HouseSearchModuleType.HOT ||
                houseSearchModuleType == HouseSearchModuleType.INDEX_HOT_LIST ||
                houseSearchModuleType == HouseSearchModuleType.NOW_PUSH) ? VISIBLE : GONE);
        // mList is the adapter's own list, refilled in place before notifying.
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
        ll_list_project.setVisibility(list.size() == 0 ? GONE : VISIBLE);
        iv_empty_house_list.setVisibility(list.size() == 0 ? VISIBLE : GONE);
        // The section shows itself on every call, even for an empty list, where the empty image
        // takes the list's place.
        this.setVisibility(VISIBLE);
    }


    /**
     * 请求接口，成功后跳转到推荐页面
     */
    private void fetch(final Context context, String url, final HouseItemData item) {
        LogUtils.i(url);
        RequestCallBack<String> requestCallBack = new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(context, StringResourceUtils.getString(R.string.JiaZaiShiBai), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                LogUtils.i(json);
                try {
                    // Only bodies containing a result key after their first character are parsed;
                    // other bodies, and any JSON parse error, end without a message to the user.
                    if (json.indexOf("\"result\":") > 0) {
                        JSONObject jsonObject = new JSONObject(json);
                        int result = jsonObject.optInt("result");
                        String msg = jsonObject.optString("msg");
                        // 10000 is the success code here: the item is wrapped as a one-element
                        // RecommendHouseItem list (project id as a string, house name, phone-hide
                        // mode), the hide mode is also sent on its own, and MyRecommend opens; any
                        // other code shows the server's msg as a toast.
                        if (result == 10000) {
                            Intent intent = new Intent(context, MyRecommend.class);
                            ArrayList<RecommendHouseItem> select_house = new ArrayList<>();
                            select_house.add(new RecommendHouseItem(item.getLinkProjectInfoId() + "", item.getHouseName(), item.getPhoneHideWay()));
                            intent.putParcelableArrayListExtra("select_house", select_house);
                            intent.putExtra("phoneHideWay", item.getPhoneHideWay());
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // Sent as a GET; the callback above handles both the failure toast and the success
        // response.
        httpUtils.send(HttpRequest.HttpMethod.GET,
                url,
                requestCallBack);
    }
}
