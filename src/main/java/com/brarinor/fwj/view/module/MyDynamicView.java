/*
 * Shows weekly figures for two metrics, recommendations and visits, each with this week's count, a
 * trend arrow and last week's count. Each constructor runs init, which inflates the layout,
 * injects the six fields and adds the layout at full width. setMenu fills both metrics from the
 * two beans, or shows zeros and hides both arrows when either bean is null. reset clears only the
 * two this-week counts.
 */
package com.brarinor.fwj.view.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.SetteingBean;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MyDynamicView extends RelativeLayout {
    @ViewInject(R.id.tv_dynamic_this_week_recommendNum)
    TextView tv_dynamic_this_week_recommendNum;

    @ViewInject(R.id.iv_dynamic_recommend_icon)
    ImageView iv_dynamic_recommend_icon;

    @ViewInject(R.id.tv_dynamic_last_week_recommendNum)
    TextView tv_dynamic_last_week_recommendNum;

    @ViewInject(R.id.tv_dynamic_this_week_visitNum)
    TextView tv_dynamic_this_week_visitNum;

    @ViewInject(R.id.iv_dynamic_visit_icon)
    ImageView iv_dynamic_visit_icon;

    @ViewInject(R.id.tv_dynamic_last_week_visitNum)
    TextView tv_dynamic_last_week_visitNum;

    public MyDynamicView(Context context) {
        super(context);
        init(context);
    }

    public MyDynamicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyDynamicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        View inflate = View.inflate(context, R.layout.layout_my_dynamic, null);
        ViewUtils.inject(this,inflate);
        addView(inflate,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
    }

    /**
     * The arrows and last-week labels are left as they were; only setMenu with a null bean clears
     * those as well.
     */
    public void reset() {
        tv_dynamic_this_week_recommendNum.setText("0");
        tv_dynamic_this_week_visitNum.setText("0");
    }

    public void setMenu(SetteingBean.DataBean.VisitNumBean visitNum, SetteingBean.DataBean.RecommendNumBean recommendNum) {
        // Both beans are needed: if either one is null, the else branch shows zeros for both
        // metrics, even when the other bean has data.
        if (visitNum!=null && recommendNum!=null) {
            // Concatenating with "" turns the number into text; an int passed straight to setText
            // would be taken as a string resource id.
            tv_dynamic_this_week_recommendNum.setText(recommendNum.getThisWeekRecommendNum()+"");
            // A trend of 1 shows the up arrow and -1 the down arrow; any other value, such as 0,
            // hides the arrow.
            if (recommendNum.getRecommendNumTrend()==1||recommendNum.getRecommendNumTrend()==-1) {
                iv_dynamic_recommend_icon.setVisibility(VISIBLE);
                iv_dynamic_recommend_icon.setImageResource(recommendNum.getRecommendNumTrend()==1?R.drawable.icon_dynamic_arrow_up:R.drawable.icon_dynamic_arrow_down);
            } else {
                iv_dynamic_recommend_icon.setVisibility(GONE);
            }
            // Last week's count is appended to the SHANGZHOU prefix string, so 12 shows as that
            // prefix followed by 12.
            tv_dynamic_last_week_recommendNum.setText(StringResourceUtils.getString(R.string.SHANGZHOU) + recommendNum.getLastWeekRecommendNum());
            //拜访人数
            tv_dynamic_this_week_visitNum.setText(visitNum.getThisWeekVisitNum()+"");
            // Visits follow the same trend rule as recommendations: 1 is up, -1 is down, and
            // anything else hides the icon.
            if ( visitNum.getVisitNumTrend()==1||visitNum.getVisitNumTrend()==-1) {
                iv_dynamic_visit_icon.setVisibility(VISIBLE);
                iv_dynamic_visit_icon.setImageResource(visitNum.getVisitNumTrend()==1?R.drawable.icon_dynamic_arrow_up:R.drawable.icon_dynamic_arrow_down);
            } else {
                iv_dynamic_visit_icon.setVisibility(GONE);
            }
            tv_dynamic_last_week_visitNum.setText(StringResourceUtils.getString(R.string.SHANGZHOU) + visitNum.getLastWeekVisitNum());
        } else {
            //推荐量
            tv_dynamic_this_week_recommendNum.setText("0");
            iv_dynamic_recommend_icon.setVisibility(GONE);
            // Without data, the last-week label shows the ShangZhou1 string alone, with no number
            // appended.
            tv_dynamic_last_week_recommendNum.setText(StringResourceUtils.getString(R.string.ShangZhou1));
            //拜访人数
            tv_dynamic_this_week_visitNum.setText("0");
            iv_dynamic_visit_icon.setVisibility(GONE);
            tv_dynamic_last_week_visitNum.setText(StringResourceUtils.getString(R.string.ShangZhou1));
        }
    }
}
