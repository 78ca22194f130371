/*
 * Shows a two-entry language picker and switches the app language when a row is tapped. Display
 * names and locale codes are held in two parallel arrays. initView zips them by index into maps
 * keyed "name" and "type". A SuperAdapter renders each map and shows a check icon on the language
 * that is currently active. Tapping a row passes its code to AppLanguageUtils twice, once for this
 * activity and once for the application context.
 */
package com.brarinor.fwj.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarinor.fwj.MyApplication;
import com.brarinor.fwj.R;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.language.AppLanguageUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class LanguageActivity extends Activity {

    @ViewInject(R.id.title_bar_left)
    private TextView title_bar_left;
    @ViewInject(R.id.ll_main)
    private LinearLayout ll_main;
    @ViewInject(R.id.title_bar_centre)
    private TextView title_bar_centre;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    private SuperAdapter<Map<String,String>> adapter;
    private List<Map<String,String>> list=new ArrayList<>();
    /**
     * These strings are resolved when the instance is constructed, before onCreate, so
     * StringResourceUtils must already work at that point. names[i] pairs with types[i], so both
     * arrays need the same length and order.
     */
    private String [] names=new String[]{StringResourceUtils.getString(R.string.jtzw),StringResourceUtils.getString(R.string.ftzw)};
    private String [] types=new String[]{"zh","zh-hant"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_language);
        // This must follow setContentView, because injection looks up the @ViewInject ids in the
        // layout just set. initView and setStatusBar then use those injected fields.
        ViewUtils.inject(this);

        initView();
        setStatusBar();
    }

    private void setStatusBar() {
        CustomerManageActivity.setStatusBarColor(this, Color.TRANSPARENT);
        ll_main.setBackgroundColor(Color.WHITE);
        // The status bar is made transparent, so the top padding grows by the status bar's height
        // to keep the title bar from sitting underneath it.
        ll_main.setPadding(ll_main.getPaddingLeft(), AppUtils.getStatusBarHeight(), ll_main.getPaddingRight(), ll_main.getPaddingBottom());
    }

    private void initView() {
        title_bar_centre.setText(StringResourceUtils.getString(R.string.yuyanshezhi));
        title_bar_left.setVisibility(View.VISIBLE);
        // For i = 1 this builds the map {name: the second string, type: "zh-hant"}.
        for (int i=0;i<names.length;i++){
            Map<String,String> map=new HashMap<>();
            map.put("name",names[i]);
            map.put("type",types[i]);
            list.add(map);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter=new SuperAdapter<Map<String,String>>(this,list,R.layout.item_language) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, final Map<String, String> item) {
                holder.setText(R.id.tv_name, item.get("name"))
                        .setText(R.id.tv_sub_name, item.get("name"))
                        .setVisibility(R.id.iv_gou, AppLanguageUtils.isAppLanguage(item.get("type"))?View.VISIBLE:View.GONE);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The same code is sent to the activity with true and to the application
                        // context with false, so both contexts receive the new language.
                        AppLanguageUtils.changeAppLanguage(LanguageActivity.this, item.get("type"), true);
                        AppLanguageUtils.changeAppLanguage(MyApplication.getContext(), item.get("type"), false);
                    }
                });
            }
        });
    }

    @OnClick({R.id.title_bar_left})
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.title_bar_left://后退
                finish();
                break;
        }
    }
}
