/*
 * Custom RelativeLayout that shows a news block: one headline line and a scrolling marquee of
 * further items. The constructor inflates the layout, and xUtils injects the annotated child
 * views. setDynamic then fills them and records the headline's linked project id. A click on the
 * block opens DynamicNewsActivity with that id. Each section is hidden when its data is null or
 * empty.
 */
package com.brarinor.fwj.view.module;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.DynamicNewsActivity;
import com.brarinor.fwj.bean.HomeInfo;
import com.brarinor.fwj.utils.HtmlUtils;
import com.brarinor.fwj.utils.ShapeUtils;
import com.brarinor.fwj.view.marqueeview.IMarqueeItem;
import com.brarinor.fwj.view.marqueeview.MarqueeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态新闻
 *
 */
public class DynamicView extends RelativeLayout {
    /**
     * Filled by ViewUtils.inject in initView and null before that.
     */
    @ViewInject(R.id.marqueeView)
    private MarqueeView marqueeView;

    @ViewInject(R.id.tv_content)
    private TextView tv_content;

    @ViewInject(R.id.tv_xibao)
    private TextView tv_xibao;

    @ViewInject(R.id.layout_dynamic)
    private LinearLayout layout_dynamic;

    @ViewInject(R.id.ll_xibao)
    private LinearLayout ll_xibao;

    private Context context;

    /**
     * Empty until setDynamic receives a headline. It is only overwritten when a headline is given,
     * so a later call with a null headline keeps the old id.
     */
    private String projectId = "";

    public DynamicView(Context context) {
        this(context, null);
    }

    public DynamicView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DynamicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated without a parent so that injection can run on it before it is added to this
        // view.
        View view = inflate(context, R.layout.layout_dynamic, null);
        // Must come before the ShapeUtils calls, which use the injected fields.
        ViewUtils.inject(this, view);
        ShapeUtils.setRadiusDrawable(tv_xibao, 5, R.color.line_selected_color);
        ShapeUtils.setRadiusDrawable(layout_dynamic, 20, R.color.F6F7F8);
        this.addView(view, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 设置动态新闻
     *
     * @param houseDynamic 顶部显示的动态
     * @param houseDynamics 滚动显示的动态列表
     */
    public void setDynamic(HomeInfo.DataBean.HouseDynamicBean houseDynamic,
                           List<HomeInfo.DataBean.HouseDynamicBean> houseDynamics) {
        // A null list counts as size 0, e.g. null or an empty list hides the row and three items
        // show it.
        ll_xibao.setVisibility((houseDynamics == null ? 0 : houseDynamics
                .size()) > 0 ? View.VISIBLE : View.GONE);
        tv_content.setVisibility(houseDynamic == null ? View.GONE
                : View.VISIBLE);
        if (houseDynamic != null) {
            // The headline uses the title, passed through HtmlUtils.filtration, while the marquee
            // items below use content instead.
            tv_content.setText(HtmlUtils.filtration(houseDynamic.getTitle()));
            projectId = houseDynamic.getLinkProjectInfoId();
        }
        // With an empty list the marquee is not restarted, so it keeps any earlier items while its
        // row is hidden.
        if (houseDynamics != null && houseDynamics.size() > 0) {
            List<CustomModel> list = new ArrayList<CustomModel>();
            // Each bean becomes one CustomModel in list order, keeping its id and content.
            for (HomeInfo.DataBean.HouseDynamicBean houseDynamicBean : houseDynamics) {
                list.add(new CustomModel(houseDynamicBean.getId(),
                        houseDynamicBean.getContent()));
            }
            marqueeView.startWithList(list);
        }

    }

    /**
     * Bound to the block by ViewUtils.inject through the OnClick annotation.
     */
    @OnClick({R.id.layout_dynamic})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_dynamic:
                Intent intent = new Intent(context, DynamicNewsActivity.class);
                // Sends projectId, which is "" if no headline was ever set.
                intent.putExtra("linkProjectInfoId", projectId);
                context.startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * Item type for MarqueeView: marqueeMessage returns only content, and id is carried alongside.
     */
    public class CustomModel implements IMarqueeItem {
        public String id;
        public String content;

        public CustomModel(String id, String content) {
            this.id = id;
            this.content = content;
        }

        @Override
        public CharSequence marqueeMessage() {
            return content;
        }
    }
}
