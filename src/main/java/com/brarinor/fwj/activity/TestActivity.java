/*
 * Test screen that shows eleven fixed strings as menu items in a RecyclerView that pages
 * horizontally. initView sets a PagerGridLayoutManager with 5 as the column limit per page and
 * attaches a PagerGridSnapHelper, which the inline comment says the paging stop needs. It then
 * binds each string to a layout_menu_item view through a SuperAdapter.
 */
package com.brarinor.fwj.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.view.gcssloop.PagerGridLayoutManager;
import com.brarinor.fwj.view.gcssloop.PagerGridSnapHelper;

import java.util.Arrays;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class TestActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        initView();
    }

    private SuperAdapter<String> adapter;
    private void initView() {
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.view_recycler);
        PagerGridLayoutManager layoutManager = new PagerGridLayoutManager(
                1, 5/*每页显示的最大列数*/,
                PagerGridLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // 必须使用这个，否则不会有滑动停留效果
        PagerGridSnapHelper pageSnapHelper = new PagerGridSnapHelper();
        pageSnapHelper.attachToRecyclerView(mRecyclerView);
        // Each item's text is shown in text_menu_item and also stored as the row view's tag, so
        // rows with the same string, such as the repeated 测试4 entries, carry equal tags.
        adapter = new SuperAdapter<String>(this, Arrays.asList(tests), R.layout.layout_menu_item) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, String item) {
                holder.setText(R.id.text_menu_item, item);
                holder.itemView.setTag(item);
            }
        };
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Field initializers run when the activity object is constructed, before onCreate, so tests is
     * already filled when initView wraps it with Arrays.asList.
     */
    private String[] tests = new String[]{"测试1", "测试2", "测试3", "测试4", "测试4", "测试4", "测试4", "测试4", "测试4", "测试4", "测试4"};
}
