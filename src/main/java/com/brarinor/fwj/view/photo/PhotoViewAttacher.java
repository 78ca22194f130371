package com.brarinor.fwj.view.photo;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 给 ImageView 加上双指缩放、双击放大、拖动（photoview 完成），
 * 轻点图片时给调用者的 Handler 发一条消息（如切换标题栏、关闭预览）；
 * rotatable 为 true 时还可双指旋转图片。
 */
public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {

    private boolean rotatable;
    private boolean toRightAngle;
    private Handler handler;
    private int what;
    private float lastAngle = Float.NaN;
    private float rotation = 0;
    private OnPhotoTapListener photoTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this(imageView, false);
    }

    /**
     * @param rotatable 是否允许双指旋转
     */
    public PhotoViewAttacher(ImageView imageView, boolean rotatable) {
        super(imageView);
        this.rotatable = rotatable;
        setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (handler != null) {
                    handler.sendEmptyMessage(what);
                }
                // 设置了图片点击监听时, photoview 只把图片以外的点击交到这里
                if (photoTapListener != null) {
                    photoTapListener.onOutsidePhotoTap();
                }
            }
        });
    }

    public void setRotatable(boolean rotatable) {
        this.rotatable = rotatable;
    }

    /**
     * 旋转结束后是否摆正到 90 度的整数倍
     */
    public void setToRightAngle(boolean toRightAngle) {
        this.toRightAngle = toRightAngle;
    }

    /**
     * 点在图片上 / 图片以外
     */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);

        void onOutsidePhotoTap();
    }

    public void setOnPhotoTapListener(final OnPhotoTapListener listener) {
        this.photoTapListener = listener;
        super.setOnPhotoTapListener(new uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                listener.onPhotoTap(view, x, y);
            }
        });
    }

    /**
     * 轻点图片时向 handler 发送 what 消息
     */
    public void setHandler(Handler handler, int what) {
        this.handler = handler;
        this.what = what;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (rotatable) {
            if (ev.getPointerCount() == 2 && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                float angle = (float) Math.toDegrees(Math.atan2(ev.getY(1) - ev.getY(0), ev.getX(1) - ev.getX(0)));
                if (!Float.isNaN(lastAngle)) {
                    setRotationBy(angle - lastAngle);
                    rotation += angle - lastAngle;
                }
                lastAngle = angle;
            } else if (ev.getPointerCount() < 2 || ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                if (toRightAngle && !Float.isNaN(lastAngle)) {
                    rotation = Math.round(rotation / 90f) * 90f;
                    setRotationTo(rotation);
                }
                lastAngle = Float.NaN;
            }
        }
        return super.onTouch(v, ev);
    }
}
