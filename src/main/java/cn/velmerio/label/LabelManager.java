/*
 * Fills a LabelView with one child view per list item, each built by a LabelAdapterInterface.
 * LabelView.config hands the view to Builder.create, which calls the private constructor to push
 * max line, dividers, row direction, wrapping and justify content onto the view, then sets the
 * adapter, list and item size. create does not render, so nothing appears until show or
 * showLabelList is called. show rebuilds every child from scratch on each call.
 */
package cn.velmerio.label;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;

import java.util.List;

public class LabelManager<T> {

    private LabelView labelView;
    private Context context;
    private LabelAdapterInterface<T> labelAdapter;
    private List<T> labelList;
    /**
     * Null means WRAP_CONTENT; any other value goes straight into the child's LayoutParams, so it
     * may be a pixel size or a LayoutParams constant.
     */
    private Integer itemWidth;
    private Integer itemHeight;

    /**
     * LabelView overrides setFlexDirection and setFlexWrap to always force ROW and WRAP, so those
     * two calls only repeat that; a null justifyContent falls back to FLEX_START.
     */
    private LabelManager(LabelView labelView, int maxLine, Drawable dividerVertical, int showDividerVertical, Drawable dividerHorizontal, int showDividerHorizontal, Integer justifyContent) {
        this.labelView = labelView;
        this.labelView.setCustomMaxLine(maxLine);
        this.labelView.setDividerDrawableVertical(dividerVertical);
        this.labelView.setShowDividerVertical(showDividerVertical);
        this.labelView.setDividerDrawableHorizontal(dividerHorizontal);
        this.labelView.setShowDividerHorizontal(showDividerHorizontal);
        this.labelView.setFlexDirection(FlexDirection.ROW);
        this.labelView.setFlexWrap(FlexWrap.WRAP);
        this.labelView.setJustifyContent(null==justifyContent?JustifyContent.FLEX_START:justifyContent);
        this.context = labelView.getContext();

    }

    LabelManager<T> setLabelAdapter(LabelAdapterInterface<T> labelAdapter) {
        this.labelAdapter = labelAdapter;
        return this;
    }

    public void showLabelList(List<T> labelList) {
        this.labelList = labelList;
        show();
    }

    public List<T> getLabelList() {
        return labelList;
    }

    LabelManager<T> setLabelList(List<T> labelList) {
        this.labelList = labelList;
        return this;
    }

    LabelManager<T> setItemWidth(Integer itemWidth) {
        this.itemWidth = itemWidth;
        return this;
    }

    LabelManager<T> setItemHeight(Integer itemHeight) {
        this.itemHeight = itemHeight;
        return this;
    }

    /**
     * Removing all children first keeps repeated calls from adding duplicates; a null list or
     * adapter leaves the view empty. Each child gets fresh LayoutParams from itemWidth and
     * itemHeight.
     */
    public void show() {
        this.labelView.removeAllViews();
        if (null == labelList || null == labelAdapter) {
            return;
        }
        for (int i = 0; i < labelList.size(); i++) {
            labelView.addView(labelAdapter.getLabelItemView(context, labelList.get(i)), new ViewGroup.LayoutParams(null == itemWidth ? ViewGroup.LayoutParams.WRAP_CONTENT : itemWidth, null == itemHeight ? ViewGroup.LayoutParams.WRAP_CONTENT : itemHeight));
        }
    }

    public static class Builder<T> {
        /**
         * Stays 0 unless set, which LabelView treats as no line limit.
         */
        private int maxLine;
        private LabelAdapterInterface<T> labelAdapter;
        private List<T> labelList;
        private Integer itemWidth;
        private Integer itemHeight;
        private Drawable dividerVertical;
        /**
         * Stays 0 unless a divider setter runs, which FlexboxLayout treats as showing no vertical
         * dividers.
         */
        private int dividerVerticalMode;
        private Drawable dividerHorizontal;
        private int dividerHorizontalMode;
        private Integer justifyContent;

        public Builder() {

        }

        public Builder<T> setLabelAdapter(LabelAdapterInterface<T> labelAdapter) {
            this.labelAdapter = labelAdapter;
            return this;
        }

        public Builder<T> setLabelList(List<T> labelList) {
            this.labelList = labelList;
            return this;
        }

        public Builder<T> setMaxLine(int maxLine) {
            this.maxLine = maxLine;
            return this;
        }

        public Builder<T> setItemWidth(Integer itemWidth) {
            this.itemWidth = itemWidth;
            return this;
        }

        public Builder<T> setItemHeight(Integer itemHeight) {
            this.itemHeight = itemHeight;
            return this;
        }

        /**
         * Draws a transparent divider of the given width between items in a row, so it acts as
         * horizontal spacing; color 0 is Color.TRANSPARENT.
         */
        public Builder<T> setDividerVertical(int width) {
            return setDividerVertical(width, FlexboxLayout.SHOW_DIVIDER_MIDDLE);
        }

        public Builder<T> setDividerVertical(int width, int dividerVerticalMode) {
            return setDividerVertical(width, 0, dividerVerticalMode);
        }

        public Builder<T> setDividerVertical(int width, int color, int dividerVerticalMode) {
            // Only the width is set, because a vertical divider sits between items in a row and
            // needs no height.
            return setDividerVertical(getShapeDrawable(width, null, color), dividerVerticalMode);
        }

        public Builder<T> setDividerVertical(Drawable dividerDrawable, int dividerVerticalMode) {
            this.dividerVertical = dividerDrawable;
            this.dividerVerticalMode = dividerVerticalMode;
            return this;
        }

        public Builder<T> setDividerHorizontal(int height) {
            return setDividerHorizontal(height, FlexboxLayout.SHOW_DIVIDER_MIDDLE);
        }

        public Builder<T> setDividerHorizontal(int height, int dividerHorizontalMode) {
            return setDividerHorizontal(height, 0, dividerHorizontalMode);
        }

        public Builder<T> setDividerHorizontal(int height, int color, int dividerHorizontalMode) {
            // Only the height is set, because a horizontal divider sits between wrapped lines and
            // needs no width.
            return setDividerHorizontal(getShapeDrawable(null, height, color), dividerHorizontalMode);
        }

        public Builder<T> setDividerHorizontal(Drawable dividerDrawable, int dividerHorizontalMode) {
            this.dividerHorizontal = dividerDrawable;
            this.dividerHorizontalMode = dividerHorizontalMode;
            return this;
        }

        public Builder<T> setJustifyContent(Integer justifyContent) {
            this.justifyContent = justifyContent;
            return this;
        }

        /**
         * A null color gives a transparent paint, and negative sizes clamp to 0, so a width of -4
         * gives 0; a null dimension is left at the drawable's default.
         */
        ShapeDrawable getShapeDrawable(Integer width, Integer height, Integer color) {
            ShapeDrawable dividerDrawable = new ShapeDrawable(new RectShape());
            dividerDrawable.getPaint().setColor(null == color ? Color.TRANSPARENT : color);
            if (null != width) {
                dividerDrawable.setIntrinsicWidth(Math.max(0, width));
            }
            if (null != height) {
                dividerDrawable.setIntrinsicHeight(Math.max(0, height));
            }
            return dividerDrawable;
        }

        /**
         * The constructor configures the view before the adapter, list and item sizes are copied
         * in; the returned manager has not rendered anything yet.
         */
        LabelManager<T> create(LabelView labelView) {
            return new LabelManager<T>(labelView, maxLine, dividerVertical, dividerVerticalMode, dividerHorizontal, dividerHorizontalMode, justifyContent)
                    .setLabelAdapter(labelAdapter)
                    .setLabelList(labelList)
                    .setItemWidth(itemWidth)
                    .setItemHeight(itemHeight);
        }

    }

}
