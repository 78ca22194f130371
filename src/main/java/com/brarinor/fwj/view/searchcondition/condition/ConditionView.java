/*
 * Builds a search filter panel with rows of conditions on top, and below them a container that
 * stacks a popup overlay over a list area. create() must run before the popup methods, because it
 * builds ll_pop and ll_list. Each condition gets a listener that routes its requests back here.
 * showPop toggles the overlay and records which condition owns it, hidePop clears that record, and
 * changeUIStatus passes the new state to every condition. toSearch merges every condition's
 * parameters into one map and hands it to the abstract search.
 */
package com.brarinor.fwj.view.searchcondition.condition;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.velmerio.publictools.DensityTools;
import cn.velmerio.publictools.LogTools;
import cn.velmerio.publictools.ScreenTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通过条件设置，条件设置实现点击弹出框，
 */
public abstract class ConditionView {
    //二手房  Fragment  SearchCondition   ConditionView   ConditionConfig   Param  ｜ ConditionRowConfig//
    private int layoutPadding = DensityTools.dip2px(15);//表示屏幕两边的间隔
    public Activity context;//所在的Activity
    /**
     * In each row, every condition's base weight is totalWeight divided by the number of
     * conditions in that row.
     */
    private final int totalWeight = 100;//总的权重 100

    private LinearLayout ll_list;//用于展示其他列表的图布局View
    private LinearLayout ll_pop;//用来展示弹窗的线性布局view
    private String showPopUuid;//当前展开弹出框的条件的唯一编号，再次点击同一条件时用于收起弹窗
    private View rootView;//根View
    private List<ConditionRowConfig> conditionConfigList = new ArrayList<>();//获取所有条件的集合

    /**
     * toSearch fills this map and nothing in this class clears it, so a key from an earlier search
     * stays until some condition writes it again.
     */
    private Map<String, Object> paramMap = new HashMap<>();//用于保存请求参数的数据集合

    public ConditionView(Activity context) {
        this.context = context;
    }

    /**
     * Null rows are ignored; rows are laid out top to bottom in the order they are added.
     */
    public ConditionView addConditionLine(ConditionRowConfig condition) {
        if (condition != null) {
            conditionConfigList.add(condition);
        }
        return this;
    }

    public View create() {
        rootView = initView();//初始化View，并且获取跟布局View
        return rootView;
    }


    public LinearLayout getListLinearLayout() {
        return ll_list;
    }

    private LinearLayout initView() {
        /***创建根布局View，同时设置为垂直以及-------------------------------------------------+*/
        LinearLayout ll_all = new LinearLayout(context);
        ll_all.setOrientation(LinearLayout.VERTICAL);
        /***创建条件行对象，通过集合循环创建View布局-------------------------------------------------+*/
        for (int i = 0; i < conditionConfigList.size(); i++) {
            ConditionRowConfig rowConfig = conditionConfigList.get(i);//获取当前的某一行的配置装饰对象
            /***创建某一行布局线性布局，设置水平以及居中-------------------------------------------------+*/
            LinearLayout ll_row = new LinearLayout(context);
            ll_row.setOrientation(LinearLayout.HORIZONTAL);
            ll_row.setGravity(Gravity.CENTER_VERTICAL);
            ll_row.setPadding(rowConfig.getPaddingLeft(), rowConfig.getPaddingTop(), rowConfig.getPaddingRight(), rowConfig.getPaddingBottom());
            /***先获取当前行中数据集合中元素的数量和权重，判断分配图形-------------------------------------------------+*/
            List<ConditionConfig> conditionList = rowConfig.getConditionConfigList();
            // An empty row keeps weight 100, but the inner loop adds nothing, so the row appears
            // empty apart from its padding.
            float weight = totalWeight;
            if (conditionList.size() > 0) {
                weight = (float) totalWeight / conditionList.size();//每份权重
            }
            // With three conditions, weight is 100/3 ≈ 33.33 and itemSpan ≈ 16.67, so the first
            // and last items get 50 each and the middle wrapper about 66.67. With two conditions,
            // each gets 50 + 25 = 75.
            float itemSpan = weight / 2;//每一个元素间的距离的权重

            /***创建行中间中元素-------------------------------------------------+*/
            for (int j = 0; j < conditionList.size(); j++) {
                ConditionConfig conditionConfig = conditionList.get(j);
                conditionConfig.setContext(context);
                /***设置当前元素在布局中的位置的居中方式-------------------------------------------------+*/
                int gravity;
                // Edge alignment is used only for three or more items; with one or two, every item
                // is centered.
                if (conditionList.size() > 2) {
                    if (j == 0) {
                        gravity = Gravity.LEFT;
                    } else if (j == conditionList.size() - 1) {
                        gravity = Gravity.RIGHT;
                    } else {
                        gravity = Gravity.CENTER;
                    }
                } else {
                    gravity = Gravity.CENTER;
                }


                /***获取当前元素的View-------------------------------------------------+*/
                View view = conditionConfig.getView(gravity);//根据居中方式获取当前元素的View
                /***创建当前元素的布局方式，设置图形屬性，设置相关的权重-------------------------------------------------+*/
                if (view != null) {
                    /***若不是第一个元素，表示在创建Item之前创建相邻的元素的间距-------------------------------------------------+*/
                    if (j != 0) {
                        // A spacer goes before each item after index 0, so n items get n - 1
                        // fixed-width gaps; its height is 1 because it only needs to take
                        // horizontal space.
                        View viewCenter = new View(context);
                        ll_row.addView(viewCenter, new LinearLayout.LayoutParams(DensityTools.dip2px(15), 1));
                    }
                    /***创建选项的布局方式-------------------------------------------------+*/
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                            ViewGroup.LayoutParams.WRAP_CONTENT);

                    // Width is 0 so the row divides its space by weight; the first and last items
                    // get weight + itemSpan and the edge gravity chosen above.
                    if (j == 0) {
                        params.gravity = conditionList.size() > 2 ? Gravity.LEFT : Gravity.CENTER;
                        params.weight = weight + itemSpan;
                        ll_row.addView(view, params);
                    } else if (j == conditionList.size() - 1) {
                        params.gravity = conditionList.size() > 2 ? Gravity.RIGHT : Gravity.CENTER;
                        params.weight = weight + itemSpan;
                        ll_row.addView(view, params);
                    } else {
                        // A middle item is wrapped between two spacers of itemSpan / 2 each, so
                        // the wrapper's inner weights add up to weight + 2 * itemSpan, matching
                        // its outer weight; for three items that is 8.33 + 50 + 8.33 = 66.67.
                        LinearLayout weightLl = new LinearLayout(context);
                        //方向，关键
                        weightLl.setOrientation(LinearLayout.HORIZONTAL);
                        // weightLl添加左边占位view
                        View weightViewStand = new View(context);
                        LinearLayout.LayoutParams weightViewStandlayoutParams = new LinearLayout.LayoutParams(0, 1);
                        weightViewStandlayoutParams.weight = itemSpan / 2;
                        weightLl.addView(weightViewStand, weightViewStandlayoutParams);
                        // weightLl添加中间的view
                        LinearLayout.LayoutParams weightViewlayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                        weightViewlayoutParams.weight = weight + itemSpan;
                        weightLl.addView(view, weightViewlayoutParams);
                        // weightLl添加右边站位view
                        View weightViewStand2 = new View(context);
                        LinearLayout.LayoutParams weightViewStand2layoutParams = new LinearLayout.LayoutParams(0, 1);
                        weightViewStand2layoutParams.weight = itemSpan / 2;
                        weightLl.addView(weightViewStand2, weightViewStand2layoutParams);
                        // 添加到 ll_row中
                        params.gravity = Gravity.CENTER;
                        params.weight = weight + 2 * itemSpan;
                        ll_row.addView(weightLl, params);
                    }

                    // Installed only when getView returned a view, so a condition with a null view
                    // gets no listener from this build and its request methods do nothing.
                    conditionConfig.setEvenListener(new ConditionConfig.EvenListener() {
                        @Override
                        public void fetch() {
                            toSearch();
                        }

                        @Override
                        public void showPop(ConditionConfig config, View popView) {
                            ConditionView.this.showPop(config, popView);
                        }

                        @Override
                        public void hidePop(ConditionConfig config) {
                            ConditionView.this.hidePop();
                        }
                    });


                }
            }

            LinearLayout.LayoutParams paramsLinear = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsLinear.setMargins(layoutPadding, 0, layoutPadding, 0);
            ll_all.addView(ll_row, paramsLinear);

        }
        //条件行已创建完毕，接着创建列表与弹出层的容器
        RelativeLayout rl = new RelativeLayout(context);
        //创建用于放列表的布局
        ll_list = new LinearLayout(context);
        ll_list.setOrientation(LinearLayout.VERTICAL);
        // ll_list is added first and ll_pop second, so when the overlay is visible it draws over
        // the list.
        rl.addView(ll_list, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        //pop层 弹出层 等于悬浮层
        ll_pop = new LinearLayout(context);
        ll_pop.setBackgroundColor(Color.parseColor("#10000000"));
        ll_pop.setOrientation(LinearLayout.VERTICAL);
        // Tapping the overlay outside the popup closes it; taps on the popup itself are consumed
        // by the popup's own listener.
        ll_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogTools.e("点击遮罩层");
                hidePop();
            }
        });
        rl.addView(ll_pop, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        ll_pop.setVisibility(View.GONE);

        ll_all.addView(rl, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));


        return ll_all;
    }

    public void showPop(ConditionConfig config, View popView) {
        // A second show request from the condition whose popup is already open hides that popup
        // instead of rebuilding it.
        if (config.getUuid().equals(showPopUuid)) {//表示当前点击的条件的弹窗已经展开
            hidePop();//隐藏当前弹窗属性
        } else {
            // Only one popup shows at a time: the previous content and divider are removed before
            // the new ones are added.
            ll_pop.removeAllViews();
            if (config.needLine) {
                addPopLine();
            }
            ll_pop.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);


            // Before the overlay has been laid out its width is 0, so the screen width is used for
            // measuring instead; the height is capped at half the screen.
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(ll_pop.getWidth() == 0 ? ScreenTools.getScreenWidth() : ll_pop.getWidth(),
                    View.MeasureSpec.EXACTLY);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(ScreenTools.getScreenHeight() / 2, View.MeasureSpec.AT_MOST);
            popView.measure(widthMeasureSpec, heightMeasureSpec);
            // Example: with a screen height of 1920 the cap is 960, so a popup measuring 960 or
            // more is fixed at 960; a shorter one wraps its content.
            if (popView.getMeasuredHeight() >= ScreenTools.getScreenHeight() / 2) {
                params.height = ScreenTools.getScreenHeight() / 2;
            } else {
                params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            }

            // This listener only logs, but it makes the popup consume taps, so they do not reach
            // ll_pop's listener and close the overlay.
            popView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogTools.e("点击外层");
                }
            });
            ll_pop.addView(popView, params);
            showPopUuid = config.getUuid();//记录showPopUuid为点击的哪一个的
            changeUIStatus(false, showPopUuid);//设置其他的条件选项为不能点击状态，或者是点击选择状态。
        }
    }

    /**
     * Adds a thin divider at the top of the overlay; showPop calls it right after removeAllViews,
     * so it sits above the popup.
     */
    private void addPopLine() {
        View view = new View(context);
        view.setBackgroundColor(Color.parseColor("#f2f3f7"));
        ll_pop.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityTools.dip2px(0.5f)));

    }

    public void hidePop() {
        // Also runs when no popup is open, as it does from toSearch, and it still resets every
        // condition to the clickable state.
        ll_pop.setVisibility(View.GONE);
        showPopUuid = null;
        changeUIStatus(true, showPopUuid);
    }

    /**
     * Reaches every condition in every row, including those whose getView returned null. While a
     * popup shows, isClick is false and the open popup's uuid is passed; after it hides, isClick
     * is true and the uuid is null.
     */
    public void changeUIStatus(boolean isClick, String showPopUuid) {
        for (int i = 0; i < conditionConfigList.size(); i++) {
            List<ConditionConfig> conditionList = conditionConfigList.get(i).getConditionConfigList();
            for (int j = 0; j < conditionList.size(); j++) {
                ConditionConfig conditionConfig = conditionList.get(j);
                conditionConfig.changeUIStatus(isClick, showPopUuid);

            }
        }
    }


    public void toSearch() {
        for (int i = 0; i < conditionConfigList.size(); i++) {
            List<ConditionConfig> conditionList = conditionConfigList.get(i).getConditionConfigList();
            for (int j = 0; j < conditionList.size(); j++) {
                ConditionConfig conditionConfig = conditionList.get(j);
                // updateParam runs before getRequestParam, so each condition refreshes its own
                // paramMap before it is copied; later conditions overwrite same-named keys from
                // earlier ones.
                conditionConfig.updateParam();//表示跟新数据，
                conditionConfig.getRequestParam(paramMap);//将参数写入请求参数集合
            }
        }
        // Any open popup is closed and every condition reset before search receives the merged
        // map.
        hidePop();
        search(paramMap);
    }

    public abstract void search(Map<String, Object> param);
}
