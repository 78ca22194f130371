/*
 * Stand-in for SwitchView (not served by any registry):
 * an on/off toggle usable from XML. A tap asks the listener (toggleToOn / toggleToOff), which
 * confirms with toggleSwitch(); with no listener the tap toggles at once. Draws a rounded track
 * (green when on) with a white knob.
 */
package ch.ielse.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SwitchView extends View {

    private static final int COLOR_ON = 0xFF4BD763;
    private static final int COLOR_OFF = 0xFFE3E3E3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean isOpened = false;
    private OnStateChangedListener listener;

    public interface OnStateChangedListener {
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (isOpened) {
                        listener.toggleToOff(SwitchView.this);
                    } else {
                        listener.toggleToOn(SwitchView.this);
                    }
                } else {
                    toggleSwitch(!isOpened);
                }
            }
        });
    }

    public boolean isOpened() {
        return isOpened;
    }

    /**
     * 直接设置开关状态（不通知监听器）
     */
    public void setOpened(boolean isOpened) {
        this.isOpened = isOpened;
        invalidate();
    }

    /**
     * 切换到指定状态（监听器确认后调用）
     */
    public void toggleSwitch(boolean isOpened) {
        // Unlike the real SwitchView, whose knob slides across, this stub only redraws in the new
        // state at once.
        setOpened(isOpened);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int w = resolveSize((int) (52 * density), widthMeasureSpec);
        int h = resolveSize((int) (32 * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float radius = h / 2f;
        rect.set(left, top, left + w, top + h);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isOpened ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(rect, radius, radius, paint);
        float knobRadius = radius - h * 0.06f;
        float cx = isOpened ? left + w - radius : left + radius;
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(cx, top + radius, knobRadius, paint);
    }
}
