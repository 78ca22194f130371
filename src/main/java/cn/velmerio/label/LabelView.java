/*
 * A FlexboxLayout that always lays out children in wrapping rows and caps the number of lines with
 * its own maxLine, which LabelManager sets. The inherited setMaxLine is disabled so that this cap
 * is the only line limit. config builds a LabelManager bound to this view and returns null for a
 * null builder.
 */
package cn.velmerio.label;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexLine;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

public class LabelView extends FlexboxLayout {

    /**
     * Zero or negative means no limit.
     */
    private int maxLine;

    public LabelView(Context context) {
        super(context);
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public <T> LabelManager<T> config(LabelManager.Builder<T> builder) {
        return null == builder ? null : builder.create(this);
    }

    void setCustomMaxLine(int maxLine) {
        this.maxLine = maxLine;
    }

    // Drops the lines beyond the custom max line count
    @Override
    public final List<FlexLine> getFlexLinesInternal() {
        List<FlexLine> flexLinesInternal = super.getFlexLinesInternal();
        int flexLinesInternalSize = flexLinesInternal.size();
        // With maxLine 2 and 5 computed lines, indices 2 to 4 are cleared; clearing the subList
        // changes the superclass's own list in place.
        if (maxLine > 0 && flexLinesInternalSize > maxLine) {
            flexLinesInternal.subList(maxLine, flexLinesInternalSize).clear();
        }
        return flexLinesInternal;
    }

    /**
     * Any requested direction is ignored and ROW is applied, and final stops subclasses from
     * changing this.
     */
    @Override
    public final void setFlexDirection(int flexDirection) {
        super.setFlexDirection(FlexDirection.ROW);
    }

    @Override
    public final void setFlexWrap(int flexWrap) {
        // Any requested wrap mode is ignored and WRAP is applied, so items always flow onto new
        // lines.
        super.setFlexWrap(FlexWrap.WRAP);
    }

    // Line limit is applied through setCustomMaxLine instead
    @Override
    public final void setMaxLine(int maxLine) {

    }

}
