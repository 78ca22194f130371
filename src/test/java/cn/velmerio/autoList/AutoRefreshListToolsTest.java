package cn.velmerio.autoList;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.byteam.superadapter.SuperViewHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AutoRefreshListToolsTest {

    /**
     * Pages asked of the server, in the order requested.
     */
    private final List<Integer> askedPages = new ArrayList<>();
    private boolean fail;
    private View convertView;

    /** 服务器上共 45 条, 每页 20 条 */
    private final UrlConfig<String> urlConfig = new UrlConfig<String>() {
        @Override
        protected void getList(int page, int pageSize, RefreshAction action, ResultCallBack<String> callBack) {
            askedPages.add(page);
            if (fail) {
                callBack.onFail(action, page, "网络错误");
                return;
            }
            List<String> list = new ArrayList<>();
            // Page p holds items (p-1)*20 up to min(45, p*20)-1. Page 1 gives 0–19; page 3 gives
            // only 40–44.
            for (int i = (page - 1) * pageSize; i < Math.min(45, page * pageSize); i++) {
                list.add("楼盘" + i);
            }
            // The total of 45 tells the list when to stop asking for more.
            callBack.onResult(list, 45, action, page);
        }
    }.setPageSize(20);

    private AutoRefreshListTools<String> create(Activity activity) {
        AutoRefreshListTools<String> tools = new AutoRefreshListTools.Builder<String>(activity)
                .setUrlConfig(urlConfig)
                .setViewsConfig(new ViewsConfig<String>(android.R.layout.simple_list_item_1, true) {
                    @Override
                    public void addConvertView(View view) {
                        convertView = view;
                        // Attached to the activity so the RecyclerView can lay out and scroll.
                        activity.setContentView(view);
                    }

                    @Override
                    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, String item) {
                        holder.setText(android.R.id.text1, item);
                    }
                }).create();
        ShadowLooper.idleMainLooper();
        return tools;
    }

    private RecyclerView recyclerView() {
        // Depends on the hierarchy: convertView, then the content group, then the RecyclerView as
        // its first child.
        return (RecyclerView) ((ViewGroup) ((ViewGroup) convertView).getChildAt(0)).getChildAt(0);
    }

    private void scrollToEnd() {
        // A scroll far past the end triggers the next page load.
        recyclerView().scrollBy(0, 100000);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pagesLoadOnScrollUntilTotalThenRefreshStartsOver() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AutoRefreshListTools<String> tools = create(activity);
        assertEquals(20, recyclerView().getAdapter().getItemCount());

        scrollToEnd();
        assertEquals(40, recyclerView().getAdapter().getItemCount());
        scrollToEnd();
        assertEquals(45, recyclerView().getAdapter().getItemCount());
        // All 45 items are loaded, so no page 4 is requested.
        scrollToEnd();   // 已到总数: 不再请求
        assertEquals("[1, 2, 3]", askedPages.toString());

        // Refresh asks for page 1 again and replaces the list with its 20 items.
        tools.refresh();
        ShadowLooper.idleMainLooper();
        assertEquals("[1, 2, 3, 1]", askedPages.toString());
        assertEquals(20, recyclerView().getAdapter().getItemCount());
        // Measured and laid out by hand so row views exist for the check below.
        recyclerView().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView().layout(0, 0, 480, 800);
        assertEquals("楼盘0", ((TextView) recyclerView().getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
    }

    @Test
    public void failedFirstPageShowsEmptyView() {
        fail = true;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        create(activity);
        ViewGroup content = (ViewGroup) ((ViewGroup) convertView).getChildAt(0);
        assertEquals(0, recyclerView().getAdapter().getItemCount());
        // The content group's second child is the empty view, shown when the first page fails.
        assertEquals(View.VISIBLE, content.getChildAt(1).getVisibility());
    }
}
