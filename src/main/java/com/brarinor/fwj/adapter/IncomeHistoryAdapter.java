/*
 * Lists income history rows, one per deal, showing the customer name with phone, the amount with
 * the yuan suffix, the project, the deal unit and the date. On construction and on every setData,
 * it measures the widest string in each column across all rows. The measuring uses text paints
 * borrowed from another item layout, and the maxima become LinearLayout parameters for the phone,
 * time and name columns. getView fills a recycled row from the list and hides the bottom divider
 * only on the last row.
 */
package com.brarinor.fwj.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.IncomeHistoryInfo;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.DensityUtil;
import com.brarinor.fwj.utils.ScreenUtils;
import com.brarinor.fwj.utils.StringResourceUtils;

import java.util.List;

public class IncomeHistoryAdapter extends BaseAdapter {
    private Context context;
    private List<IncomeHistoryInfo.Row> rows;
    /**
     * Paints taken from the TextViews of item_myperformance_partners, so measured widths follow
     * that layout's text size and typeface.
     */
    private Paint phonePaint,moneyPaint,namePaint;
    private int phoneWidth = 0,moneyWidth = 0,timeWidth = 0,cellWidth=0,nameWidth=0,houseNameWidth=0;//名字、电话、钱、时间、楼栋所占的宽度
    private LinearLayout.LayoutParams phoneParams,timeParams,nameParams;//名字、电话、钱、时间所占的宽度

    public IncomeHistoryAdapter(Context context, List<IncomeHistoryInfo.Row> rows) {
        this.context = context;
        this.rows = rows;
        getPaint();
        getWidth();
    }

    /**
     * Replacing the list re-measures the columns before notifying, so the width maxima match the
     * new rows.
     */
    public void setData(List<IncomeHistoryInfo.Row> rows){
        this.rows = rows;
        getWidth();
        notifyDataSetChanged();
    }

    private void getPaint(){
        // This view is inflated only to read its TextView paints; it is never attached or
        // returned.
        View view = LayoutInflater.from(context).inflate(R.layout.item_myperformance_partners, null, false);
        TextView tv_phone = view.findViewById(R.id.tv_phone);
        TextView tv_money = view.findViewById(R.id.tv_money);
        TextView tv_name = view.findViewById(R.id.tv_name);
        phonePaint = tv_phone.getPaint();
        moneyPaint = tv_money.getPaint();
        namePaint = tv_name.getPaint();
    }

    /**
     * 获取电话、金钱、时间的宽度
     */
    private void getWidth(){
        // With no rows, the previous widths and params are kept unchanged.
        if(rows == null || rows.size() == 0) return;

        if(phonePaint == null || moneyPaint == null || namePaint == null){
            getPaint();
        }

        if(phonePaint==null||moneyPaint==null||namePaint==null)return;

        // The maxima are reset so a new data set with shorter strings can shrink the columns.
        phoneWidth =0;moneyWidth =0;timeWidth =0;cellWidth = 0;nameWidth=0;houseNameWidth=0;


        for (int i=0;i<rows.size();i++){
            int temp = (int) getFontlength(phonePaint, rows.get(i).customerPhone);
            if(temp>phoneWidth)phoneWidth = temp;

            // Deal unit, date and house name are all measured with the phone paint, so they share
            // its text style.
            temp = (int) getFontlength(phonePaint, rows.get(i).dealCell);
            if(temp>cellWidth)cellWidth=temp;

            temp = (int) getFontlength(phonePaint,rows.get(i).dealDate);
            if(temp>timeWidth)timeWidth = temp;

            temp = (int) getFontlength(phonePaint,rows.get(i).houseName);
            if(temp>houseNameWidth)houseNameWidth = temp ;

            // Measures the same "+ amount yuan" string that getView displays, so the width matches
            // the rendered text.
            temp = (int) getFontlength(moneyPaint,"+ "+AppUtils.ScientificToGeneralNumber(rows.get(i).achievements)+ StringResourceUtils.getString(R.string.Yuan));
            if(temp>moneyWidth)moneyWidth = temp;

            temp = (int) getFontlength(namePaint,rows.get(i).customerName);
            if(temp>nameWidth)nameWidth=temp;

        }

        int temp;
        // Phone and deal unit share one width, the larger of the two. If neither exceeds 10
        // pixels, the column wraps its content (-2 is LayoutParams.WRAP_CONTENT), and temp becomes
        // 0 for the leftover-space sum below.
        if(phoneWidth>10|| cellWidth > 10){
            temp = Math.max(phoneWidth,cellWidth);
            phoneParams = new LinearLayout.LayoutParams(temp,-2);

        }else {
            phoneParams = new LinearLayout.LayoutParams(-2,-2);
            temp = 0;
        }

        int temp2 = 0;
        // Money and date likewise share the larger of their widths, with the same wrap-content
        // fallback.
        if(moneyWidth >10|timeWidth >10){
            temp2 = Math.max(moneyWidth,timeWidth);
            timeParams = new LinearLayout.LayoutParams(temp2,-2);
        }else {
            timeParams = new LinearLayout.LayoutParams(-2,-2);
            temp2 = 0;
        }

        // Example: a phone/unit maximum of 300px, a money/date maximum of 250px, a 1080px screen
        // and 20dp converting to 60px give phoneplus = 1080-300-250-240 = 290. With a name maximum
        // of 400, the name column gets min(400, 290) = 290. If any pair stays at 10 or below, the
        // name column instead takes zero width with weight 8.
        if((phoneWidth>10|cellWidth>10)&&(moneyWidth>10|timeWidth>10)&&(nameWidth>10|houseNameWidth>10)){
            int temp3 = Math.max(nameWidth,houseNameWidth);

            int phoneplus = ScreenUtils.getScreenWidth(context)-(temp)-(temp2)-DensityUtil.dip2px(context,20)*4;
            temp = Math.min(temp3,phoneplus);
            nameParams = new LinearLayout.LayoutParams(temp,-2);
        }else {

            nameParams = new LinearLayout.LayoutParams(0,-2);
            nameParams.weight=8f;
        }

    }

    /**
     * Returns the pixel width that Paint.measureText reports for str in this paint's style.
     */
    public float getFontlength(Paint paint, String str) {
        return paint.measureText(str);
    }

    @Override
    public int getCount() {
        return rows==null?0:rows.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();

            // Rows use item_of_my_yeji, not the layout the paints were borrowed from.
            convertView = View.inflate(context, R.layout.item_of_my_yeji, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_project = (TextView) convertView.findViewById(R.id.tv_project);
            holder.tv_loudong = (TextView) convertView.findViewById(R.id.tv_loudong);

            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.view = convertView.findViewById(R.id.view);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // position must be below getCount, which is rows.size().
        IncomeHistoryInfo.Row row = rows.get(position);


        // Shown as "name(phone)" in one TextView.
        holder.tv_name.setText(row.customerName+"("+row.customerPhone+")");
        holder.tv_price.setText("+ "+AppUtils.ScientificToGeneralNumber(row.achievements)+ StringResourceUtils.getString(R.string.Yuan));

        // Labels are grey and values dark, combined in one TextView through Html.fromHtml.
        holder.tv_project.setText(Html.fromHtml("<font color='#666666'>"+StringResourceUtils.getString(R.string.XiangMu)+"："+"</font>"
                +"<font color='#222222'>"+row.getHouseName()+"</font>"));
        holder.tv_loudong.setText(Html.fromHtml("<font color='#666666'>"+StringResourceUtils.getString(R.string.ChengJiaoDanYuan)+"："+"</font>"
                +"<font color='#222222'>"+row.getDealCell()+"</font>"));
        holder.tv_date.setText(row.dealDate);
        // Visibility is set in both branches, because a recycled row would otherwise keep a
        // divider that was hidden when it showed the last row.
        if(position==rows.size()-1){
            holder.view.setVisibility(View.GONE);
        }else {
            holder.view.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    private class ViewHolder {
        public TextView tv_bt_adddress,tv_loudong,tv_date,tv_name,tv_price,tv_project;
        public View view;
    }
}
