/*
 * Icon-and-title item for a map point-of-interest bar. Each constructor inflates item_of_mappoi,
 * keeps its image and text views, and adds the inflated view as this layout's child. The setters
 * and getters then read or change those two views.
 */
package com.brarinor.fwj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarinor.fwj.R;

public class MapPoiBottomItem extends LinearLayout {
    private LayoutInflater mInflater;
    private View rootView;
    ImageView icon ;
    TextView mTextView;
    private Context mContext;
    public MapPoiBottomItem(Context context) {
        super(context);
        initUI(context);
    }

    public MapPoiBottomItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public MapPoiBottomItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }


    private void initUI(Context context){
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // Inflated with no parent, so layout attributes on the item's root are ignored, and
        // addView falls back to this LinearLayout's default layout parameters.
        rootView = mInflater.inflate(R.layout.item_of_mappoi, null);
        icon = (ImageView) rootView.findViewById(R.id.img_poi);
        mTextView = (TextView) rootView.findViewById(R.id.tv_icon_title);

        addView(rootView);
    }


    public void setIcon(int resId) {
        icon.setImageResource(resId);
    }
    /**
     * Takes a string resource id rather than text and resolves it with the stored context.
     */
    public void setText(int strResId){
        mTextView.setText(mContext.getString(strResId));
    }
    /**
     * 获取text的内容
     */
    public String getTextContent() {
        // Returns the shown text with leading and trailing whitespace removed.
        return mTextView.getText().toString().trim();
    }
    public TextView getTextView(){
        return mTextView;
    }
}
