/*
 * Shows performance rows with name, house name, phone, cell, date and amount columns whose widths
 * are shared by every row so the columns line up. Widths come from measuring every row's text with
 * paints borrowed from a freshly inflated item layout. The widest text in each column becomes the
 * width of one LayoutParams object, which getView then applies to every row it binds. The
 * constructor and setData recompute the widths, so new data must go through setData to keep the
 * columns sized.
 */
package com.brarinor.fwj.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.MyPerformanceInfo;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.DensityUtil;
import com.brarinor.fwj.utils.ScreenUtils;
import com.brarinor.fwj.utils.StringResourceUtils;

import java.util.List;

public class MyPerformancePartnersAdapter extends BaseAdapter {


    private Context context;
    private List<MyPerformanceInfo.Row> rows;

    public MyPerformancePartnersAdapter(Context context, List<MyPerformanceInfo.Row> rows) {
        this.context = context;
        this.rows = rows;
        // Paints are taken before measuring because getWidth needs them.
        getPaint();
        getWidth();
    }

    /**
     * Widths are recomputed before notifying so the rebound rows use sizes that fit the new data.
     */
    public void setData(List<MyPerformanceInfo.Row> rows) {
        this.rows = rows;
        getWidth();
        notifyDataSetChanged();
    }

    /**
     * Each params object is shared by two columns in every row; they stay null until getWidth runs
     * with at least one row.
     */
    private LinearLayout.LayoutParams timeParams, phoneParams, nameParams;
    private Paint namePaint, phonePaint, moneyPaint;


    /**
     * Inflates the item layout only to borrow its text paints, so measurements use the same text
     * size and typeface as the real rows; the view itself is not kept.
     */
    private void getPaint() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_myperformance_partners, null, false);
        TextView phone, name, money;
        phone = (TextView) view.findViewById(R.id.tv_phone);
        name = (TextView) view.findViewById(R.id.tv_name);
        money = (TextView) view.findViewById(R.id.tv_money);
        phonePaint = phone.getPaint();
        moneyPaint = money.getPaint();
        namePaint = name.getPaint();
    }

    private int phoneWidth = 0, moneyWidth = 0, timeWidth = 0, cellWidth = 0, nameWidth = 0, houseNameWidth = 0;

    private void getWidth() {
        // With no rows it returns at once, leaving earlier widths and params in place.
        if (rows == null || rows.size() == 0) return;
        if (phonePaint == null || moneyPaint == null || namePaint == null) {
            getPaint();
        }
        if (phonePaint == null || moneyPaint == null || namePaint == null) {
            return;
        }
        // Maxima are reset so a new, narrower data set can shrink the columns.
        phoneWidth = moneyWidth = timeWidth = cellWidth = nameWidth = houseNameWidth = 0;

        for (int i = 0; i < rows.size(); i++) {
            // The phone paint measures phone, cell, date and house name; the money paint measures
            // the amount and the name paint measures the customer name.
            int w = (int) getFontlength(phonePaint, rows.get(i).customerPhone);
            if (w > phoneWidth) {
                phoneWidth = w;
            }
            w = (int) getFontlength(phonePaint, rows.get(i).dealCell);
            if (w > cellWidth) {
                cellWidth = w;
            }
            w = (int) getFontlength(phonePaint, rows.get(i).dealDate);
            if (w > timeWidth) {
                timeWidth = w;
            }
            w = (int) getFontlength(phonePaint, rows.get(i).houseName);
            if (w > houseNameWidth) {
                houseNameWidth = w;
            }
            // Measures the amount built the same way getView builds it, so the measured width
            // matches the shown text.
            w = (int) getFontlength(moneyPaint, "+ " + AppUtils.ScientificToGeneralNumber(rows.get(i).achievements) + StringResourceUtils.getString(R.string.Yuan));
            if (w > moneyWidth) {
                moneyWidth = w;
            }
            w = (int) getFontlength(namePaint, rows.get(i).customerName);
            if (w > nameWidth) {
                nameWidth = w;
            }
        }

        int pw, cw;
        // Phone and cell share one fixed width, the larger of the two maxima, once either exceeds
        // 10 px; otherwise they wrap their content and pw counts as 0 below.
        if (phoneWidth > 10 || cellWidth > 10) {
            pw = Math.max(phoneWidth, cellWidth);
            phoneParams = new LinearLayout.LayoutParams(pw, LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            pw = 0;
            phoneParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        // Date and amount share one fixed width in the same way, with cw as 0 when they wrap.
        if (moneyWidth > 10 || timeWidth > 10) {
            cw = Math.max(moneyWidth, timeWidth);
            timeParams = new LinearLayout.LayoutParams(cw, LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            cw = 0;
            timeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        // With all three column pairs wider than 10 px, the name column is capped by the screen
        // width minus pw, cw and four 20 dp gaps: on a 1080 px screen with pw 200, cw 300 and 20
        // dp as 60 px, the cap is 340, so a widest name of 400 gets 340.
        if ((phoneWidth > 10 || cellWidth > 10) && (moneyWidth > 10 || timeWidth > 10)
                && (nameWidth > 10 || houseNameWidth > 10)) {
            int w = Math.max(nameWidth, houseNameWidth);

            w = Math.min(w, ScreenUtils.getScreenWidth(context) - pw - cw
                    - DensityUtil.dip2px(context, 20) * 4);
            nameParams = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            // Otherwise the name columns take no fixed width and, with weight 1, fill whatever
            // space the row leaves.
            nameParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            nameParams.weight = 1;
        }
    }

    /**
     * Returns the width in pixels that the string takes when drawn with the given paint.
     */
    public float getFontlength(Paint paint, String str) {
        return paint.measureText(str);
    }

    @Override
    public int getCount() {
        return rows == null ? 0 : rows.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_myperformance_partners, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_houseName = (TextView) convertView.findViewById(R.id.tv_houseName);
            viewHolder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            viewHolder.tv_cell = (TextView) convertView.findViewById(R.id.tv_cell);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The same params objects go to every row so all rows get equal column widths; the null
        // checks cover the case where getWidth returned before creating them.
        if (phoneParams != null) {
            viewHolder.tv_phone.setLayoutParams(phoneParams);
            viewHolder.tv_cell.setLayoutParams(phoneParams);
        }
        if (timeParams != null) {
            viewHolder.tv_time.setLayoutParams(timeParams);
            viewHolder.tv_money.setLayoutParams(timeParams);
        }
        if (nameParams != null) {
            viewHolder.tv_name.setLayoutParams(nameParams);
            viewHolder.tv_houseName.setLayoutParams(nameParams);
        }

        MyPerformanceInfo.Row row = rows.get(i);
        viewHolder.tv_name.setText(row.customerName);
        viewHolder.tv_houseName.setText(row.houseName);
        viewHolder.tv_phone.setText(row.customerPhone);
        viewHolder.tv_cell.setText(row.dealCell);
        viewHolder.tv_time.setText(row.dealDate);
        // Built the same way as the string measured for moneyWidth, so the column width fits it.
        viewHolder.tv_money.setText("+ " + AppUtils.ScientificToGeneralNumber(row.achievements) + StringResourceUtils.getString(R.string.Yuan));
        return convertView;
    }

    private class ViewHolder {
        public TextView tv_name, tv_houseName, tv_phone, tv_cell, tv_time, tv_money;
    }
}
