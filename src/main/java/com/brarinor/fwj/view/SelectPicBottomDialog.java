package com.brarinor.fwj.view;

import android.content.Context;
import android.view.View;

import com.brarinor.fwj.R;
import com.lxj.xpopup.core.BottomPopupView;

/**
 * 底部弹窗：拍照 / 从相册选择 / 取消，点选项后关闭并回调 OnItemClick
 */
public class SelectPicBottomDialog extends BottomPopupView implements View.OnClickListener {

    private OnItemClick onItemClick;

    public SelectPicBottomDialog(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_select_pic_bottom;
    }

    @Override
    protected void onCreate() {
        findViewById(R.id.tv_take_photo).setOnClickListener(this);
        findViewById(R.id.tv_select_pic).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (onItemClick == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_take_photo) {
            onItemClick.onTakePhone();
        } else if (id == R.id.tv_select_pic) {
            onItemClick.onSelectPic();
        }
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        /** 拍照 */
        void onTakePhone();

        /** 从相册选择 */
        void onSelectPic();
    }
}
