/*
 * Builds wrapping rows of clickable tag TextViews inside a bound ViewGroup, starting a new row
 * when a tag's measured width would reach the container width. A caller configures the manager
 * through chained setters, then calls bind, which posts the first build to the container's queue
 * so its width is known; after that, setTagList or updateUI rebuild the rows at once. Text,
 * selection state and per-item style come from an optional AutoTagTextAdapter, and clicks go to an
 * optional AutoTagItemClickListener along with the tapped item.
 */
package cn.hj.autoTag;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class AutoTagManager<T> {
    private Context context;

    private AutoTagStyle autoTagStyle;
    private float scale = 0; //屏幕密度系数
    private List<T> tagList;
    private AutoTagTextAdapter<T> autoTagTextAdapter;
    /**
     * Zero or less means no row limit; a positive value caps the number of rows shown.
     */
    private int maxLine = 0;
    /**
     * Characters kept before "..." is appended; zero means no truncation, and it stays zero until
     * the build posted by bind runs.
     */
    private int maxTextLength = 0;
    private AutoTagItemClickListener<T> autoTagItemClickListener;

    /**
     * Set only inside the Runnable posted by bind, so setTagList calls before then store the list
     * without building views.
     */
    private boolean initOk = false;

    private ViewGroup viewGroup;

    public AutoTagManager(Context context) {
        this.context = context;
        this.scale = context.getResources().getDisplayMetrics().density;
    }

    public AutoTagStyle getAutoTagStyle() {
        return autoTagStyle;
    }

    public AutoTagManager<T> setAutoTagStyle(AutoTagStyle autoTagStyle) {
        this.autoTagStyle = autoTagStyle;
        return this;
    }

    /**
     * Stores the list and, once bind's posted build has run, rebuilds every row at once; a null or
     * empty list clears the container.
     */
    public AutoTagManager<T> setTagList(List<T> tagList) {
        this.tagList = tagList;
        if (initOk && this.viewGroup != null) {
            addView(viewGroup);
        }
        return this;
    }

    public List<T> getTagList() {
        return tagList;
    }

    public AutoTagManager<T> setAutoTagTextAdapter(AutoTagTextAdapter<T> autoTagTextAdapter) {
        this.autoTagTextAdapter = autoTagTextAdapter;
        return this;
    }

    public AutoTagManager<T> setAutoTagItemClickListener(AutoTagItemClickListener<T> autoTagItemClickListener) {
        this.autoTagItemClickListener = autoTagItemClickListener;
        return this;
    }

    public AutoTagManager<T> setMaxLine(int maxLine) {
        this.maxLine = maxLine;
        return this;
    }

    /**
     * Re-runs the build with the current list, e.g. after changing the list or a style in place;
     * before bind's posted build it has no visible effect.
     */
    public void updateUI() {
        setTagList(this.tagList);
    }

    /**
     * Binds with a 10-character text limit.
     */
    public AutoTagManager<T> bind(ViewGroup viewGroup) {
        return this.bind(viewGroup, 10);
    }

    public AutoTagManager<T> bind(final ViewGroup viewGroup, final int maxTextLength) {
        this.viewGroup = viewGroup;
        // Posting defers the first build until the container has been laid out, so getWidth inside
        // addView reports its real width rather than zero.
        viewGroup.post(new Runnable() {
            @Override
            public void run() {
                initOk = true;
                AutoTagManager.this.maxTextLength = maxTextLength;
                addView(viewGroup);
            }
        });
        return this;
    }

    /**
     * With a limit of 4, "Android" becomes "Andr..."; a null string becomes empty.
     */
    private String formatText(String str, int maxTextLength) {
        if (str == null) return "";
        if (maxTextLength > 0 && str.length() > maxTextLength) {
            return str.substring(0, maxTextLength) + "...";
        }
        return str;
    }

    /**
     * Replaces every child of the parent with one vertical LinearLayout holding horizontal row
     * layouts, filled from the tag list in order. A tag's width is its padding, its horizontal
     * margins and its measured text width, and the running row width lw grows by that amount
     * truncated to int.
     */
    private void addView(ViewGroup parentContainer) {

        if (this.autoTagStyle == null) {
            this.autoTagStyle = new AutoTagStyle();
        }
        // 添加布局
        parentContainer.removeAllViews();


        LinearLayout innerContainer = new LinearLayout(context);
        parentContainer.addView(innerContainer, new ViewGroup.LayoutParams(-1, -2));

        // Width read at build time; when it is zero, every tag after the first on a row opens a
        // new row.
        final int wap = parentContainer.getWidth();


        innerContainer.setOrientation(LinearLayout.VERTICAL);

        if (this.tagList == null || this.tagList.size() <= 0) {
            innerContainer.removeAllViews();
            return;
        }
        // 清空子布局
        innerContainer.removeAllViews();

        int lw = 0;
        int curLine = 0;

        if (this.autoTagStyle == null) {
            this.autoTagStyle = new AutoTagStyle();
        }


        LinearLayout.LayoutParams lp_outer_line = new LinearLayout.LayoutParams(-1, -2);
        LinearLayout.LayoutParams lpview = getTagTextViewLayoutParams(this.autoTagStyle);
        LinearLayout lineContainer = new LinearLayout(context);


        for (int index = 0; index < this.tagList.size(); index++) {
            String text = "";
            boolean isSelect = true;
            AutoTagStyle autoTagStyle = null;
            LinearLayout.LayoutParams lpviewOneTag = null;
            // Without an adapter every tag shows empty text and uses the selected look.
            if (autoTagTextAdapter != null) {
                text = formatText(autoTagTextAdapter.getShowText(this.tagList.get(index)), maxTextLength);
                isSelect = autoTagTextAdapter.isSelect(this.tagList.get(index));
                autoTagStyle = autoTagTextAdapter.getItemStyle(this.tagList.get(index));
                // A per-item style supplies both the TextView look and its margins; otherwise the
                // manager's style is used for both.
                if (autoTagStyle != null) {
                    lpviewOneTag = getTagTextViewLayoutParams(autoTagStyle);
                }
            }

            if (autoTagStyle == null) {
                autoTagStyle = this.autoTagStyle;
            }
            TextView textView = getTagTextView(autoTagStyle, isSelect);
            textView.setText(text);
            textView.setOnClickListener(new MyAutoTagItemClickListener(this.tagList.get(index)));

            float fontLength = getFontLength(textView.getPaint(), text);
            float fontHeight = getFontHeight(textView.getPaint());

            float width = textView.getPaddingLeft() + textView.getPaddingRight()
                    + ((lpviewOneTag == null) ? lpview.leftMargin + lpview.rightMargin : lpviewOneTag.leftMargin + lpviewOneTag.rightMargin)
                    + fontLength;
            float height = textView.getPaddingTop() + textView.getPaddingBottom()
                    + ((lpviewOneTag == null) ? lpview.topMargin + lpview.bottomMargin : lpviewOneTag.topMargin + lpviewOneTag.bottomMargin)
                    + fontHeight;

            // With a 300 px container, lw 250 and width 60 give 310, which is at least 300, so the
            // current row is added and this tag opens a new one; the child-count check keeps a tag
            // wider than the container from leaving an empty row behind.
            if (lineContainer.getChildCount() > 0 && (lw + width >= wap || wap == 0)) {
                //  另起一行添加
                innerContainer.addView(lineContainer, lp_outer_line);
                lineContainer = new LinearLayout(context);
                // Row spacing comes from the manager's style only, and only rows after the first
                // get this top padding.
                lineContainer.setPadding(0, this.autoTagStyle.getLineSpacingExtra(), 0, 0);
                lineContainer.addView(textView, (lpviewOneTag == null) ? lpview : lpviewOneTag);
                lw = 0;
                lw += (int) width;
                // curLine counts rows already added; with maxLine 2 the second wrap adds row two
                // and stops, dropping the tag that overflowed and all later tags.
                if (maxLine > 0 && (++curLine >= maxLine)) {
                    break;
                }
                // The last tag may open a new row, which must be added here because the loop ends
                // without a final flush.
                if (index == this.tagList.size() - 1) {
                    // 到达最后一个数据
                    innerContainer.addView(lineContainer, lp_outer_line);
                }
                continue;
            }
            lw += (int) width;
            lineContainer.addView(textView, (lpviewOneTag == null) ? lpview : lpviewOneTag);
            if (index == this.tagList.size() - 1) {
                // 到达最后一个数据
                innerContainer.addView(lineContainer, lp_outer_line);
            }

        }

        innerContainer.requestLayout();
    }


    private float getFontLength(Paint paint, String str) {
        return paint.measureText(str);
    }

    /**
     * 文字高度
     */
    private float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative, so this difference spans the full height from ascent to descent.
        return fm.descent - fm.ascent;
    }

    /**
     * Text size is applied in dip while padding values are pixels. An unselected tag switches to
     * the unselected background and color only when they differ from the markers -1 and -999;
     * otherwise it keeps the selected look.
     */
    private TextView getTagTextView(AutoTagStyle autoTagStyle, boolean isSelect) {
        TextView tagText_tv = new TextView(context);
        tagText_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, autoTagStyle.getTextSize());
        tagText_tv.setTextColor(autoTagStyle.getTextColor());
        tagText_tv.setPadding(autoTagStyle.getTextPaddingLeft()
                , autoTagStyle.getTextPaddingTop()
                , autoTagStyle.getTextPaddingRight()
                , autoTagStyle.getTextPaddingBottom());
        tagText_tv.setGravity(autoTagStyle.getGravity() != null ? autoTagStyle.getGravity() : Gravity.LEFT);

        if (isSelect) {
            if (autoTagStyle.getTextViewBackgroundResource() != -1) {
                tagText_tv.setBackgroundResource(autoTagStyle.getTextViewBackgroundResource());
            }
        } else {
            if (autoTagStyle.getTextViewUnSelectBackgroundResource() != -1) {
                tagText_tv.setBackgroundResource(autoTagStyle.getTextViewUnSelectBackgroundResource());
            }
            if (autoTagStyle.getUnSelectTextColor() != -999) {
                tagText_tv.setTextColor(autoTagStyle.getUnSelectTextColor());
            }
        }
        return tagText_tv;
    }

    /**
     * Wrap-content params carrying the style's margins; a non-null style height replaces the
     * wrapped height, in pixels.
     */
    private LinearLayout.LayoutParams getTagTextViewLayoutParams(AutoTagStyle autoTagStyle) {
        LinearLayout.LayoutParams newLp = new LinearLayout.LayoutParams(-2, -2);
        if (autoTagStyle.getHeight() != null) {
            newLp.height = autoTagStyle.getHeight();
        }
        newLp.leftMargin = autoTagStyle.getTagViewOffsetLeft();
        newLp.topMargin = autoTagStyle.getTagViewOffsetTop();
        newLp.rightMargin = autoTagStyle.getTagViewOffsetRight();
        newLp.bottomMargin = autoTagStyle.getTagViewOffsetBottom();
        return newLp;
    }

    /**
     * Holds one tag's item and reads the manager's listener at click time, so a listener set after
     * the build still receives clicks.
     */
    private class MyAutoTagItemClickListener implements View.OnClickListener {
        private T bean;

        public MyAutoTagItemClickListener(T bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            if (autoTagItemClickListener != null) {
                autoTagItemClickListener.onItemClick(this.bean);
            }
        }
    }

}
