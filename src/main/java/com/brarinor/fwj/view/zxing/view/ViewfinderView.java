package com.brarinor.fwj.view.zxing.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.brarinor.fwj.R;
import com.brarinor.fwj.view.zxing.CaptureActivity;
import com.brarinor.fwj.view.zxing.camera.CameraManager;
import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码取景框：框外半透明遮罩，框的四角，上下移动的扫描线，解码时找到的定位点，框下的提示文字
 */
public final class ViewfinderView extends View {

    private static final long ANIMATION_DELAY = 20L;
    private static final int MAX_RESULT_POINTS = 20;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int maskColor = 0x60000000;
    private final int cornerColor = 0xFFF73333;
    private final int laserColor = 0xFFF73333;
    private final int pointColor = 0xC0FFBD21;
    private final float density;
    private final String hint;

    private CameraManager cameraManager;
    private int laserTop = -1;
    private List<ResultPoint> possibleResultPoints = new ArrayList<>();
    private boolean buttonPlaced = false;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        hint = getResources().getString(R.string.s_zxing_hint);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        invalidate();
    }

    /**
     * 重新开始扫描：清掉上一次的定位点
     */
    public void drawViewfinder() {
        synchronized (this) {
            possibleResultPoints = new ArrayList<>();
        }
        invalidate();
    }

    /**
     * 解码线程找到的可能的定位点（在扫描框内的坐标）
     */
    public void addPossibleResultPoint(ResultPoint point) {
        synchronized (this) {
            possibleResultPoints.add(point);
            if (possibleResultPoints.size() > MAX_RESULT_POINTS) {
                possibleResultPoints.remove(0);
            }
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cameraManager == null) {
            return;
        }
        Rect frame = cameraManager.getFramingRect();
        if (frame == null) {
            return;
        }
        placeButtonBelow(frame);
        int width = getWidth();
        int height = getHeight();

        // 框外遮罩
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(maskColor);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        // 四角
        paint.setColor(cornerColor);
        int len = (int) (16 * density);
        int thick = (int) (4 * density);
        canvas.drawRect(frame.left, frame.top, frame.left + len, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + len, paint);
        canvas.drawRect(frame.right - len, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + len, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + len, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - len, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - len, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - len, frame.right, frame.bottom, paint);

        // 扫描线：从上往下循环移动
        if (laserTop < frame.top || laserTop > frame.bottom - thick) {
            laserTop = frame.top;
        }
        paint.setColor(laserColor);
        canvas.drawRect(frame.left + thick, laserTop, frame.right - thick, laserTop + density * 2, paint);
        laserTop += (int) (3 * density);

        // 定位点：坐标相对于扫描框在预览帧中的位置，按比例画到屏幕上的框里
        List<ResultPoint> points;
        synchronized (this) {
            points = new ArrayList<>(possibleResultPoints);
        }
        if (!points.isEmpty()) {
            Rect previewFrame = cameraManager.getFramingRectInPreview();
            float scaleX = previewFrame.width() == 0 ? 1f : frame.width() / (float) previewFrame.width();
            float scaleY = previewFrame.height() == 0 ? 1f : frame.height() / (float) previewFrame.height();
            paint.setColor(pointColor);
            for (ResultPoint point : points) {
                canvas.drawCircle(frame.left + point.getX() * scaleX, frame.top + point.getY() * scaleY, 3 * density, paint);
            }
        }

        // 提示文字
        paint.setColor(0xFFFFFFFF);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(hint, width / 2f, frame.bottom + 32 * density, paint);

        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }

    /**
     * 扫描框位置确定后，把界面下方的按钮移到框下（CaptureActivity.WH 按 RelativeLayout 设置边距）
     */
    private void placeButtonBelow(final Rect frame) {
        if (buttonPlaced) {
            return;
        }
        buttonPlaced = true;
        Activity activity = findActivity(getContext());
        if (!(activity instanceof CaptureActivity)) {
            return;
        }
        View button = activity.findViewById(R.id.Imagebutton_MyZxing);
        if (button != null && button.getParent() instanceof RelativeLayout) {
            post(new Runnable() {
                @Override
                public void run() {
                    CaptureActivity.WH(0, (float) (frame.bottom + 48 * density));
                }
            });
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
