package cn.hj.autoTag;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * The container is 1px wide, so every tag starts its own line. maxLine 3 keeps only three lines,
 * so "现房" never appears.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoTagManagerTest {

    @Test
    public void eachTagTooWideStartsALineUpToMaxLineAndReportsClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Context context = activity;
        FrameLayout root = new FrameLayout(context);
        FrameLayout container = new FrameLayout(context);
        // 1px 宽: 每个标签都放不下当前行,另起一行
        root.addView(container, new FrameLayout.LayoutParams(1, 400));
        activity.setContentView(root);
        // Runs layout so the container has its width before binding.
        ShadowLooper.idleMainLooper();

        final List<String> clicked = new ArrayList<>();
        new AutoTagManager<String>(context)
                .setTagList(Arrays.asList("一线江景大平层豪宅", "地铁口", "学位房", "现房"))
                .setAutoTagTextAdapter(new AutoTagTextAdapter<String>() {
                    @Override
                    public String getShowText(String bean) {
                        return bean;
                    }
                })
                .setAutoTagItemClickListener(new AutoTagItemClickListener<String>() {
                    @Override
                    public void onItemClick(String item) {
                        clicked.add(item);
                    }
                })
                .setMaxLine(3)
                .bind(container, 6);
        ShadowLooper.idleMainLooper();

        LinearLayout inner = (LinearLayout) container.getChildAt(0);
        assertEquals(3, inner.getChildCount());
        TextView first = (TextView) ((LinearLayout) inner.getChildAt(0)).getChildAt(0);
        // The text is cut to the 6 characters passed to bind, followed by "...".
        assertEquals("一线江景大平...", first.getText().toString());
        assertEquals("地铁口", ((TextView) ((LinearLayout) inner.getChildAt(1)).getChildAt(0)).getText().toString());

        // The click reports the full tag, not the shortened text.
        first.performClick();
        assertEquals(Arrays.asList("一线江景大平层豪宅"), clicked);
    }
}
