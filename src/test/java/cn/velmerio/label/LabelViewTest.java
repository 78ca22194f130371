package cn.velmerio.label;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LabelViewTest {

    @Test
    public void labelsWrapIntoRowsUpToMaxLine() {
        Context context = RuntimeEnvironment.getApplication();
        LabelView labelView = new LabelView(context);
        LabelManager<String> manager = labelView.config(new LabelManager.Builder<String>()
                .setLabelAdapter(new LabelAdapterInterface<String>() {
                    @Override
                    public View getLabelItemView(Context c, String s) {
                        TextView tv = new TextView(c);
                        tv.setText(s);
                        return tv;
                    }
                })
                .setItemWidth(100)
                .setItemHeight(40)
                .setDividerVertical(10)
                .setMaxLine(2));
        manager.showLabelList(Arrays.asList("地铁", "学区", "现房", "精装", "低总价", "大阳台", "南北通透"));

        // The width is exact and the height unspecified, so the measured height comes from the
        // rows alone.
        labelView.measure(View.MeasureSpec.makeMeasureSpec(330, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        labelView.layout(0, 0, 330, labelView.getMeasuredHeight());

        // All seven labels are added as children even though only two rows are laid out.
        assertEquals(7, labelView.getChildCount());
        assertEquals("地铁", ((TextView) labelView.getChildAt(0)).getText().toString());
        // 每行 3 个(100 + 10 间隔), 最多 2 行
        assertEquals(2, labelView.getFlexLines().size());
        assertEquals(3, labelView.getFlexLines().get(0).getItemCount());
        // Two rows of height 40 give 80, so no gap is added between rows; the second row starts at
        // top 40.
        assertEquals(80, labelView.getMeasuredHeight());
        assertEquals(labelView.getChildAt(0).getTop(), labelView.getChildAt(2).getTop());
        assertEquals(40, labelView.getChildAt(3).getTop());
    }
}
