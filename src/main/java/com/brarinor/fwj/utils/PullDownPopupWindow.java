/*
 * A screen-wide popup that lists strings in a RecyclerView over a translucent background. Tapping
 * a row reports its position to the listener. A touch released below the list dismisses the popup,
 * and every dismissal is reported to the same listener. Selecting a row does not close the popup;
 * the caller decides whether to dismiss it.
 */
package com.brarinor.fwj.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarinor.fwj.R;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class PullDownPopupWindow extends PopupWindow {
    private RecyclerView rv_list;
    private View mMenuView;
    /**
     * May be null; each use below checks it first.
     */
    private OnItemClickListener onItemClickListener;
    private List<String> listItems;
    private Context mContext;

    public PullDownPopupWindow(final Activity context, final List<String> listItems, final OnItemClickListener onItemClickListener) {
        super(context);
        this.onItemClickListener = onItemClickListener;
        this.listItems = listItems;
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popupwindow_pulldown, null);
        rv_list = mMenuView.findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(context));
        SuperAdapter adapter = new SuperAdapter<String>(context, listItems, R.layout.layout_item_text) {
            @Override
            public void onBind(final SuperViewHolder holder, int viewType, final int position, String item) {
                holder.setText(R.id.text_name, item);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PullDownPopupWindow.this.onItemClickListener != null) {
                            PullDownPopupWindow.this.onItemClickListener.onItemClick(position);
                        }
                    }
                });

            }
        };
        rv_list.setAdapter(adapter);
        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(ScreenUtils.getScreenWidth(context));
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // Together with `setFocusable(true)` and the background drawable, this lets touches
        // outside the popup window close it.
        this.setOutsideTouchable(true);
        // `onDismiss` is forwarded for every dismissal path: the touch below the list, an outside
        // touch or a direct `dismiss()` call.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (PullDownPopupWindow.this.onItemClickListener != null)
                    PullDownPopupWindow.this.onItemClickListener.onDismiss();
            }
        });
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // Compares the release Y with the list's bottom edge. With the bottom at 600, a
                // release at 750 dismisses the popup, and a release at 400 does nothing.
                int height = rv_list.getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y > height) {
                        PullDownPopupWindow.this.dismiss();
                    }
                }
                // Returning true consumes every touch on the root view, including presses, so the
                // up event always arrives here.
                return true;
            }
        });

    }

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onDismiss();
    }

}
