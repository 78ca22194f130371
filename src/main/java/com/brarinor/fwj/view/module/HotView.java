/*
 * Shows a ranked list of housing projects inside a rounded white card. The three constructors
 * chain down to initView, which inflates the layout, injects the RecyclerView, binds an adapter
 * over mList and adds the inflated layout as a child. setProject refills mList and notifies the
 * adapter. Each row shows a rank, a name and a coloured price, and opens HouseDetailActivity when
 * tapped. The tag helpers build small rounded label chips inside a LinearLayout.
 */
package com.brarinor.fwj.view.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmerio.publictools.StringTools;

import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.HouseDetailActivity;
import com.brarinor.fwj.utils.DensityUtil;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.ShapeUtils;
import com.brarinor.fwj.utils.retrofit.bean.HouseItemData;
import com.brarinor.fwj.utils.retrofit.bean.HouseTagsBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class HotView extends RelativeLayout {
    @ViewInject(R.id.list_project)
    private RecyclerView mListView;
    private SuperAdapter<HouseItemData> mAdapter;
    /**
     * Handed to the adapter when it is created; setProject clears and refills this same object
     * rather than assigning a new list, so the list given to the adapter is the one that changes.
     */
    private List<HouseItemData> mList = new ArrayList<>();
    private Context context;

    public HotView(@NonNull Context context) {
        this(context,null);
    }

    public HotView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,-1);
    }

    public HotView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(final Context context) {
        View convertView = View.inflate(context, R.layout.layout_hot, null);
        // xUtils fills the @ViewInject fields from the inflated tree, so mListView can only be
        // used after this line.
        ViewUtils.inject(this, convertView);
        this.context = context;

        mListView.setLayoutManager(new LinearLayoutManager(context));
        // Nested scrolling is turned off so the list moves with its scrolling parent instead of
        // scrolling on its own.
        mListView.setNestedScrollingEnabled(false);
        mAdapter = new SuperAdapter<HouseItemData>(context, mList, R.layout.item_list_hot) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, final HouseItemData item) {
                LogUtils.i("onBind:" + layoutPosition);
                // The rank is "0" followed by the one-based position: position 0 gives "01",
                // position 9 gives "010".
                holder.setText(R.id.tv_number, "0" + (layoutPosition + 1));
                holder.setText(R.id.tv_houseName, item.getHouseName());
                holder.setText(R.id.tv_price, item.getPrice());
                // A price containing the literal 待定 is drawn in price_color; every other price is
                // drawn in line_selected_color.
                holder.setTextColor(R.id.tv_price, ContextCompat.getColor(context, item.getPrice().contains("待定") ? R.color.price_color : R.color.line_selected_color));

                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A blank project id makes the tap do nothing; otherwise the id string is
                        // converted with Integer.valueOf and sent as an integer extra along with
                        // the house name and a fixed "from" value.
                        if (StringTools.isTrimEmpty(item.getLinkProjectInfoId()))return;
                        Intent intent = new Intent(context, HouseDetailActivity.class);
                        intent.putExtra("title", item.getHouseName());
                        intent.putExtra("from", "PropertyListActivity");
                        intent.putExtra("linkProjectInfoId", Integer.valueOf(item.getLinkProjectInfoId()));
                        context.startActivity(intent);
                    }
                });
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setNestedScrollingEnabled(false);
        ShapeUtils.setRadiusDrawable(mListView, 20, R.color.white);

        addView(convertView);
    }

    private void setTag(LinearLayout layout, List<HouseTagsBean> tagsBeans) {
        // A null or empty tag list hides the layout and returns before removeAllViews, so its
        // earlier children stay in place; otherwise the children are replaced.
        layout.setVisibility(tagsBeans == null || tagsBeans.size() <= 0 ? View.GONE : View.VISIBLE);
        if (tagsBeans == null || tagsBeans.size() <= 0) return;
        layout.removeAllViews();
        // At most three tags are shown: with five tags only indices 0, 1 and 2 are added. Only the
        // first two get a 5 dp right margin, so the third sits flush at the end.
        for (int i = 0; i < tagsBeans.size(); i++) {
            if (i < 3) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (i != 2) params.rightMargin = DensityUtil.dip2px(context, 5);
                params.gravity = Gravity.CENTER;
                layout.addView(getTextView(tagsBeans.get(i).getHouseTagName()), params);
            }
        }
    }

    /**
     * Builds one tag chip: a single line ellipsized at the end, at least four ems wide, 10 dp
     * text, 5 dp horizontal and 2 dp vertical padding on a rounded light background.
     */
    private TextView getTextView(String houseTagName) {
        TextView textView = new TextView(context);
        ShapeUtils.setRadiusDrawable(textView, 10, R.color.EEF3F7);
        textView.setText(houseTagName);
        textView.setTextColor(Color.parseColor("#9EAFBA"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        textView.setMaxLines(1);
        textView.setMinEms(4);
        textView.setGravity(Gravity.CENTER);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setPadding(DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 2), DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 2));
        return textView;
    }

    public void setProject(List<HouseItemData> houseInfo) {
        // houseInfo must not be null, since its size is logged before anything else.
        LogUtils.i("热度榜:"+houseInfo.size());
        mList.clear();
        mList.addAll(houseInfo);
        mAdapter.notifyDataSetChanged();
    }

}
