/*
 * Holds the look of a tag view and its surrounding margins, read by AutoTagManager when it builds
 * each tag and its layout params. Both constructors go through setStyle, which applies one padding
 * value and one offset value to all four sides; the no-argument form uses color #222222, size 14,
 * padding 10 and offset 10. Most setters return the same instance for chaining. The values -1 for
 * backgrounds, -999 for the unselected color and null for height mark options the manager skips,
 * while a null gravity becomes Gravity.LEFT.
 */
package cn.hj.autoTag;

import android.graphics.Color;

public class AutoTagStyle {

    private final int defaultTextColor = Color.parseColor("#222222");
    /**
     * Interpreted by the manager as a dip size.
     */
    private final int defaultTextSize = 14;
    /**
     * Pixel values, passed straight to View.setPadding and to the layout margins.
     */
    private final int defaultTextPadding = 10;
    private final int defaultTagViewOffset = 10;

    private int textColor;
    private int textSize;
    private int textPaddingLeft;
    private int textPaddingTop;
    private int textPaddingRight;
    private int textPaddingBottom;

    /**
     * Become the tag's layout margins and also count toward its width when rows are wrapped.
     */
    private int tagViewOffsetLeft;
    private int tagViewOffsetTop;
    private int tagViewOffsetRight;
    private int tagViewOffsetBottom;

    /**
     * -1 means no background is set on the tag view.
     */
    private int textViewBackgroundResource = -1;
    private int textViewUnSelectBackgroundResource = -1;

    /**
     * -999 means unselected tags keep textColor, so a color whose int value is -999 cannot be used
     * here.
     */
    private int unSelectTextColor = -999;

    /**
     * Pixel height for every tag using this style; null keeps wrap-content.
     */
    private Integer height;
    private Integer gravity;

    /**
     * Top padding in pixels above each row after the first; the manager reads it only from its own
     * style, never from per-item styles.
     */
    private int lineSpacingExtra = 0;

    public AutoTagStyle() {
        this.setStyle(defaultTextColor, defaultTextSize, defaultTextPadding, defaultTagViewOffset);
    }

    public AutoTagStyle(int textColor, int textSize, int textPadding, int tagViewOffset) {
        this.setStyle(textColor, textSize, textPadding, tagViewOffset);
    }

    private void setStyle(int textColor, int textSize, int textPadding, int tagViewOffset) {
        this.textColor = textColor;
        this.textSize = textSize;
        this.textPaddingLeft = textPadding;
        this.textPaddingTop = textPadding;
        this.textPaddingRight = textPadding;
        this.textPaddingBottom = textPadding;
        this.tagViewOffsetLeft = tagViewOffset;
        this.tagViewOffsetTop = tagViewOffset;
        this.tagViewOffsetRight = tagViewOffset;
        this.tagViewOffsetBottom = tagViewOffset;
    }

    /**
     * Unlike the per-side setters, setPadding and setMargin return nothing and cannot be chained.
     */
    public void setPadding(int padding) {
        this.textPaddingLeft = padding;
        this.textPaddingTop = padding;
        this.textPaddingRight = padding;
        this.textPaddingBottom = padding;
    }

    public void setMargin(int margin) {
        this.tagViewOffsetLeft = margin;
        this.tagViewOffsetTop = margin;
        this.tagViewOffsetRight = margin;
        this.tagViewOffsetBottom = margin;
    }


    public int getTextColor() {
        return textColor;
    }

    public AutoTagStyle setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public int getTextSize() {
        return textSize;
    }

    public AutoTagStyle setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public int getTextPaddingLeft() {
        return textPaddingLeft;
    }

    public AutoTagStyle setTextPaddingLeft(int textPaddingLeft) {
        this.textPaddingLeft = textPaddingLeft;
        return this;
    }

    public int getTextPaddingTop() {
        return textPaddingTop;
    }

    public AutoTagStyle setTextPaddingTop(int textPaddingTop) {
        this.textPaddingTop = textPaddingTop;
        return this;
    }

    public int getTextPaddingRight() {
        return textPaddingRight;
    }

    public AutoTagStyle setTextPaddingRight(int textPaddingRight) {
        this.textPaddingRight = textPaddingRight;
        return this;
    }

    public int getTextPaddingBottom() {
        return textPaddingBottom;
    }

    public AutoTagStyle setTextPaddingBottom(int textPaddingBottom) {
        this.textPaddingBottom = textPaddingBottom;
        return this;
    }

    public int getTagViewOffsetLeft() {
        return tagViewOffsetLeft;
    }

    public AutoTagStyle setTagViewOffsetLeft(int tagViewOffsetLeft) {
        this.tagViewOffsetLeft = tagViewOffsetLeft;
        return this;
    }

    public int getTagViewOffsetTop() {
        return tagViewOffsetTop;
    }

    public AutoTagStyle setTagViewOffsetTop(int tagViewOffsetTop) {
        this.tagViewOffsetTop = tagViewOffsetTop;
        return this;
    }

    public int getTagViewOffsetRight() {
        return tagViewOffsetRight;
    }

    public AutoTagStyle setTagViewOffsetRight(int tagViewOffsetRight) {
        this.tagViewOffsetRight = tagViewOffsetRight;
        return this;
    }

    public int getTagViewOffsetBottom() {
        return tagViewOffsetBottom;
    }

    public AutoTagStyle setTagViewOffsetBottom(int tagViewOffsetBottom) {
        this.tagViewOffsetBottom = tagViewOffsetBottom;
        return this;
    }

    public AutoTagStyle setTextViewBackgroundResource(int textViewBackgroundResource) {
        this.textViewBackgroundResource = textViewBackgroundResource;
        return this;
    }

    public int getTextViewBackgroundResource() {
        return textViewBackgroundResource;
    }

    public int getTextViewUnSelectBackgroundResource() {
        return textViewUnSelectBackgroundResource;
    }

    public AutoTagStyle setTextViewUnSelectBackgroundResource(int textViewUnSelectBackgroundResource) {
        this.textViewUnSelectBackgroundResource = textViewUnSelectBackgroundResource;
        return this;
    }

    public int getUnSelectTextColor() {
        return unSelectTextColor;
    }

    public AutoTagStyle setUnSelectTextColor(int unSelectTextColor) {
        this.unSelectTextColor = unSelectTextColor;
        return this;
    }

    public AutoTagStyle setHeight(Integer height) {
        this.height = height;
        return this;
    }

    public Integer getHeight() {
        return height;
    }

    public Integer getGravity() {
        return gravity;
    }

    public AutoTagStyle setGravity(Integer gravity) {
        this.gravity = gravity;
        return this;
    }

    public int getLineSpacingExtra() {
        return lineSpacingExtra;
    }

    public AutoTagStyle setLineSpacingExtra(int lineSpacingExtra) {
        this.lineSpacingExtra = lineSpacingExtra;
        return this;
    }
}
