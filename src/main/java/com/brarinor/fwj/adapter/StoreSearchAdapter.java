/*
 * Lists stores found by a search and highlights the search text inside each store name.
 * setSearchContent stores the query that later binds use, so it needs to be set before the list is
 * refreshed. convert fills name and address, sets the row's top margin and registers the row for
 * child-click callbacks. matcherSearchTitle highlights case-insensitively by matching on
 * lowercased copies and colouring the same ranges in the original title.
 */
package com.brarinor.fwj.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarinor.fwj.R;
import com.brarinor.fwj.utils.DensityUtil;
import com.brarinor.fwj.utils.retrofit.bean.SelStoreListResult;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 搜索门店
 */
public class StoreSearchAdapter extends BaseQuickAdapter<SelStoreListResult, BaseViewHolder> {
    /**
     * Starts empty; an empty quoted pattern finds only zero-length ranges, so names show
     * uncoloured until a query is set.
     */
    private String searchContent = "";

    public StoreSearchAdapter(int layoutResId, List<SelStoreListResult> data) {
        super(layoutResId, data);
    }

    public void setSearchContent(String s) {
        searchContent = s;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SelStoreListResult storeName) {
        baseViewHolder.setText(R.id.tv_name, matcherSearchTitle(Color.parseColor("#F73333"), storeName.getStoreName(), searchContent));
        baseViewHolder.setText(R.id.tv_address, storeName.getStoreAddress());
        LinearLayout imageView = baseViewHolder.getView(R.id.ll_item);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) imageView.getLayoutParams();
        // The first row gets 5dp of top margin and every other row 15dp. Both branches assign it
        // because a recycled row still carries its old margin.
        if (baseViewHolder.getLayoutPosition() == 0) {
            layoutParams.topMargin = DensityUtil.dip2px(5);
        } else {
            layoutParams.topMargin = DensityUtil.dip2px(15);
        }
        imageView.setLayoutParams(layoutParams);
        // Clicks on ll_item reach the adapter's child-click listener.
        baseViewHolder.addOnClickListener(R.id.ll_item);
    }

    public static SpannableString matcherSearchTitle(int color, String title, String search) {
        String tmpTitle = title.toLowerCase();
        String tmpSearchTxt = search.toLowerCase();
        // search text is matched literally, not as a regular expression
        Pattern p = Pattern.compile(Pattern.quote(tmpSearchTxt));
        Matcher m = p.matcher(tmpTitle);
        SpannableString spannableString = new SpannableString(title);
        // Example: title Central Store and search st lower to central store and st, which match
        // from 8 to 10, so the span colours St while the title keeps its case.
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
