/*
 * Binds customer referral records to list rows, showing each record's check status, a four-stage
 * progress track highlighted by its status, and an expandable detail area that item clicks open
 * and close through each record's flag. Call, message and notify controls on each row are handled
 * by SmsOrCall, which dials, texts, or opens a NotifyDialog. In that dialog the user picks a day
 * and time period from an options picker, and submitting builds a GET URL that http() sends
 * through xUtils. The fields dialog, url, linkCustomerProjectId and the notify values carry state
 * from the click handler to the picker callbacks and to http(). The constructor fills the picker's
 * lists before building the picker, and setListView must be called before item clicks can toggle
 * the details.
 */
package com.brarinor.fwj.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarinor.fwj.R;
import com.brarinor.fwj.base.MyBaseAdapter;
import com.brarinor.fwj.bean.Customer_Info;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.DensityUtil;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.ScreenUtils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.view.AutoListView;
import com.brarinor.fwj.view.NotifyDialog;
import com.brarinor.fwj.view.ProgressDialog;
import com.brarinor.fwj.view.pickerview.OptionsPickerView;
import com.brarinor.fwj.view.pickerview.listener.CustomListener;
import com.brarinor.fwj.view.pickerview.listener.OnDismissListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerAdapter extends MyBaseAdapter {

    /**
     * view and holder are overwritten on every getView call; Clear, setTv and setIv act on
     * whichever row holder was bound most recently.
     */
    private View view;
    private ViewHolder holder;
    /**
     * Indexed directly by adapter position in getView and SmsOrCall, and by position - 1 in the
     * item click listener.
     */
    private List<Customer_Info.Data.Rows> list;
    private AutoListView lv;

    /**
     * weekList and timeList feed the picker's two columns and are indexed by the option indexes it
     * reports.
     */
    private List<String> weekList = new ArrayList<>();
    private List<String> timeList = new ArrayList<>();
    private OptionsPickerView pvNoLinkOptions;
    private Dialog loadingDialog;
    private HttpUtils httpUtils;
    /**
     * url and the notify values are written by the dialog's submit click and read by http() right
     * after.
     */
    private String url, notifyVisitDate="",notifyReceptionSales="",linkCustomerProjectId="";
    /**
     * The notify dialog opened most recently; the picker callbacks, the dismiss listener and
     * onSuccess all act on this one instance.
     */
    private NotifyDialog dialog;

    /**
     * initOptionData runs before initOptions so the week and time lists are filled when setNPicker
     * receives them.
     */
    public CustomerAdapter(List<Customer_Info.Data.Rows> list, Context context) {
        super(list, context);
        this.list = list;
        initOptionData();
        initOptions();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row inflates the layout once and caches its views in a ViewHolder stored as the
        // tag; a recycled row only reads the tag back.
        if (convertView == null) {
            view = View.inflate(context, R.layout.item_customerrecord, null);
            holder = new ViewHolder();
            holder.item_title = (TextView) view.findViewById(R.id.tv_kh_title);
            holder.item_tv_pptname = (TextView) view.findViewById(R.id.tv_pptname);
            holder.item_tel = (ImageView) view.findViewById(R.id.iv_tel);
            holder.item_msg = (ImageView) view.findViewById(R.id.iv_msg);
            holder.item_tv_more = (TextView) view.findViewById(R.id.tv_more);
            holder.rl_more = (RelativeLayout) view.findViewById(R.id.RL_more);
            holder.item_more = (LinearLayout) view.findViewById(R.id.more);
            holder.item_line1 = (ImageView) view.findViewById(R.id.line1);
            holder.item_line0 = (ImageView) view.findViewById(R.id.line0);
            holder.item_line2 = (ImageView) view.findViewById(R.id.line2);
            holder.item_line3 = (ImageView) view.findViewById(R.id.line3);
            holder.item_line4 = (ImageView) view.findViewById(R.id.line4);
            holder.item_pro1 = (TextView) view.findViewById(R.id.tv_pro1);
            holder.item_pro0 = (TextView) view.findViewById(R.id.tv_pro0);
            holder.item_pro2 = (TextView) view.findViewById(R.id.tv_pro2);
            holder.item_pro3 = (TextView) view.findViewById(R.id.tv_pro3);
            holder.item_count = (TextView) view.findViewById(R.id.tx_count);
            holder.item_date = (TextView) view.findViewById(R.id.tx_date);
            holder.tv_checkStatus = (TextView) view.findViewById(R.id.tv_checkStatus);
            holder.tt = (LinearLayout) view.findViewById(R.id.tt);
            holder.layout_yes = (LinearLayout) view.findViewById(R.id.layout_yes);
            holder.layout_no = (LinearLayout) view.findViewById(R.id.layout_no);
            holder.tx_remark = (TextView) view.findViewById(R.id.tx_remark);
            holder.tv_tips = (TextView) view.findViewById(R.id.tv_tips);
            holder.text_notify = (TextView) view.findViewById(R.id.text_notify);

            // Caps the title width at the screen width minus 200dp; at 1080px wide and density 3
            // that is 1080 - 600 = 480px.
            int screen_width = ScreenUtils.getScreenWidth(context);
            holder.item_title.setMaxWidth(screen_width - DensityUtil.dip2px(context,200));
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        holder.item_tv_pptname.setText(list.get(position).customerName+"   "+list.get(position).customerPhone);
        holder.item_title.setText(list.get(position).houseName);
        // When isDaike is 1, the call and message icons are hidden and the tips text is shown
        // instead.
        if (list.get(position).isDaike == 1) {
            holder.item_tel.setVisibility(View.GONE);
            holder.item_msg.setVisibility(View.GONE);
            holder.tv_tips.setVisibility(View.VISIBLE);
        } else {
            holder.item_tel.setVisibility(View.VISIBLE);
            holder.item_msg.setVisibility(View.VISIBLE);
            holder.tv_tips.setVisibility(View.GONE);
        }

        // Listeners are recreated on each bind so a recycled row's controls act on the record now
        // at this position.
        holder.item_tel.setOnClickListener(new SmsOrCall(position));
        holder.item_msg.setOnClickListener(new SmsOrCall(position));
        holder.text_notify.setOnClickListener(new SmsOrCall(position));

        // For "YES", one of four status texts is picked, the validity end date is shown through
        // Format, and the remaining day count is rendered in red through Html.fromHtml.
        if (list.get(position).checkStatus.equals("YES")) {
            if (list.get(position).status.equals("YET_BAOBEI"))
                holder.tv_checkStatus.setText(StringResourceUtils.getString(R.string.ChengGongBaoBei));
            else if (list.get(position).status.equals("YET_AFFIRM"))
                holder.tv_checkStatus.setText(StringResourceUtils.getString(R.string.YiDaoFang));
            else if (list.get(position).status.equals("YET_DEAL"))
                holder.tv_checkStatus.setText(StringResourceUtils.getString(R.string.YiChengJiao));
            else if (list.get(position).status.equals("KONT_COMMISSION"))
                holder.tv_checkStatus.setText(StringResourceUtils.getString(R.string.YiJieYong1));
            holder.item_tv_more.setVisibility(View.VISIBLE);
            holder.tt.setVisibility(View.VISIBLE);
            holder.layout_no.setVisibility(View.GONE);
            holder.layout_yes.setVisibility(View.VISIBLE);

            holder.item_date.setText(StringResourceUtils.getString(R.string.YouXiaoQiDao) + Format(list.get(position).endTime));
            holder.item_count.setText(Html.fromHtml(StringResourceUtils.getString(R.string.HAISHENG) + "<font color=#FF0000>" + list.get(position).time_remaining + "</font>" + StringResourceUtils.getString(R.string.Tian1)));
        } else if (list.get(position).checkStatus.equals("NO")) {
            holder.item_tv_more.setVisibility(View.VISIBLE);
            holder.tv_checkStatus.setText(StringResourceUtils.getString(R.string.TuiJianWuXiao1));
            holder.tt.setVisibility(View.GONE);
            holder.layout_no.setVisibility(View.VISIBLE);
            holder.layout_yes.setVisibility(View.GONE);
            holder.tx_remark.setText(StringResourceUtils.getString(R.string.WuXiaoYuanYin1) + list.get(position).remark);
        } else {
            holder.tv_checkStatus.setText(StringResourceUtils.getString(R.string.DaiShenHe));
            holder.item_tv_more.setVisibility(View.GONE);
        }

        // Each stage label shows its plain name while its date is empty, or the prefixed name
        // followed by the date once it is set.
        if (list.get(position).createDate.isEmpty())
            holder.item_pro0.setText(StringResourceUtils.getString(R.string.TuiJian));
        else
            holder.item_pro0.setText(StringResourceUtils.getString(R.string.TUIJIANN) + list.get(position).createDate);

        if (list.get(position).affirmDate.isEmpty())
            holder.item_pro1.setText(StringResourceUtils.getString(R.string.DaoFang));
        else
            holder.item_pro1.setText(StringResourceUtils.getString(R.string.DAOFANGN) + list.get(position).affirmDate);
        if (list.get(position).dealDate.isEmpty())
            holder.item_pro2.setText(StringResourceUtils.getString(R.string.ChengJiao));
        else
            holder.item_pro2.setText(StringResourceUtils.getString(R.string.CHENGJIAON) + list.get(position).dealDate);
        if (list.get(position).kontDate.isEmpty())
            holder.item_pro3.setText(StringResourceUtils.getString(R.string.JieYong));
        else
            holder.item_pro3.setText(StringResourceUtils.getString(R.string.JIEYONGN) + list.get(position).kontDate);


        // A flag that is non-null and not "0" marks the row as expanded, showing the detail area
        // and the up arrow.
        if (list.get(position).getFlag() != null && !list.get(position).getFlag().equals("0")) {
            holder.item_more.setVisibility(View.VISIBLE);
            holder.item_tv_more.setBackground(context.getResources().getDrawable(R.drawable.up));
        } else {
            holder.item_more.setVisibility(View.GONE);
            holder.item_tv_more.setBackground(context.getResources().getDrawable(R.drawable.down));
        }

        // Clear resets all stages to the unhighlighted look first, because a recycled row still
        // carries the previous record's colors.
        Clear();
        String roleType = SharedPreferencesUtil.getString(context, "roleType");

        // The notify link shows only for status YET_BAOBEI and a stored roleType containing
        // APP_PARTNERS_ or equal to the APP_IHK_STAFF string.
        holder.text_notify.setVisibility(list.get(position).status.equals("YET_BAOBEI") && (roleType.contains("APP_PARTNERS_") || roleType.equals(context.getResources().getString(R.string.APP_IHK_STAFF))) ? View.VISIBLE: View.GONE);

        if (list.get(position).status.equals("YET_BAOBEI")) {
            setTv(holder.item_pro0);
        }
        if (list.get(position).status.equals("YET_AFFIRM")) {
            setTv(holder.item_pro0);
            setTv(holder.item_pro1);
            setIv(holder.item_line1);
        }
        if (list.get(position).status.equals("YET_DEAL")) {
            setTv(holder.item_pro0);
            setTv(holder.item_pro1);
            setTv(holder.item_pro2);
            setIv(holder.item_line1);
            setIv(holder.item_line2);
        }
        if (list.get(position).status.equals("KONT_COMMISSION")) {
            setTv(holder.item_pro0);
            setTv(holder.item_pro1);
            setTv(holder.item_pro2);
            setTv(holder.item_pro3);
            setIv(holder.item_line1);
            setIv(holder.item_line2);
            setIv(holder.item_line3);
        }


        return view;
    }

    /**
     * Works on the holder field, so it has to run after getView has assigned the current row's
     * holder.
     */
    private void Clear() {
        holder.item_line1.setBackgroundColor(Color.parseColor("#F2F2F2"));
        holder.item_line2.setBackgroundColor(Color.parseColor("#F2F2F2"));
        holder.item_line3.setBackgroundColor(Color.parseColor("#F2F2F2"));
        holder.item_pro0.setTextColor(Color.parseColor("#999999"));
        holder.item_pro0.setBackgroundResource(R.drawable.round_gray);
        holder.item_pro1.setTextColor(Color.parseColor("#999999"));
        holder.item_pro1.setBackgroundResource(R.drawable.round_gray);
        holder.item_pro2.setTextColor(Color.parseColor("#999999"));
        holder.item_pro2.setBackgroundResource(R.drawable.round_gray);
        holder.item_pro3.setTextColor(Color.parseColor("#999999"));
        holder.item_pro3.setBackgroundResource(R.drawable.round_gray);
    }

    /**
     * Parses with the yyyyMMdd resource pattern and reformats with the second pattern; empty input
     * returns "" at once, and a parse failure is printed and also returns "".
     */
    private String Format(String dateto) {
        Date date = null;
        String n = "";
        if (dateto.isEmpty())
            return "";
        try {
            SimpleDateFormat oldst = new SimpleDateFormat(StringResourceUtils.getString(R.string.yyyyMMdd));
            date = oldst.parse(dateto);
            SimpleDateFormat newst = new SimpleDateFormat(StringResourceUtils.getString(R.string.yyyyNianMMYueddRi));
            n = newst.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return n;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder {
        TextView item_title;
        TextView item_tv_more;
        ImageView item_tel;
        ImageView item_msg;
        RelativeLayout rl_more;
        LinearLayout item_more, tt, layout_yes, layout_no;
        ImageView item_line0, item_line1, item_line2, item_line3, item_line4;
        TextView item_pro0, item_pro1, item_pro2, item_pro3;
        TextView item_count, item_date;
        TextView tv_checkStatus;
        TextView tv_tips;
        TextView tx_remark, item_tv_pptname, text_notify;
    }


    /**
     * Marks a connector line between two reached stages.
     */
    private void setIv(ImageView v) {
        v.setBackgroundColor(Color.parseColor("#ff0000"));
    }

    /**
     * Marks a reached stage with white text on the red rounded background.
     */
    private void setTv(TextView tv) {
        tv.setTextColor(Color.parseColor("#ffffff"));
        tv.setBackgroundResource(R.drawable.round_red);
    }

    /**
     * Replaces the list view's item click listener; position 0 and positions past the list size
     * are ignored, and the record index is position - 1.
     */
    public void setListView(AutoListView lv) {
        this.lv = lv;
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.d("lvaaaaa");
                if (position > 0 && position <= list.size()) {
                    // UNTREATED records are always kept collapsed; any other record toggles, so a
                    // null flag becomes "1" on the first click and "0" on the next.
                    if (list.get(position - 1).checkStatus.equals("UNTREATED"))
                        list.get(position - 1).setFlag("0");
                    else {
                        if (list.get(position - 1).getFlag() == null || list.get(position - 1).getFlag().equals("0"))
                            list.get(position - 1).setFlag("1");
                        else
                            list.get(position - 1).setFlag("0");
                    }
                    // Rebinding makes getView read the new flag and show or hide the details.
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * One instance is attached to each clickable view per bind, and onClick dispatches on the
     * clicked view's id.
     */
    class SmsOrCall implements View.OnClickListener {

        final int position;

        public SmsOrCall(int index) {
            position = index;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_msg:
                    AppUtils.sendSMS(context,list.get(position).customerPhone);
                    break;
                case R.id.iv_tel:
                    AppUtils.callPhone(context,list.get(position).customerPhone);
                    break;
                case R.id.text_notify:
                    // Kept in a field because the submit click builds the URL later from it.
                    linkCustomerProjectId = list.get(position).linkCustomerProjectId;
                    // The dialog height is the picker's height when one exists, otherwise a third
                    // of the screen plus 30dp; at 1920px and density 3 that is 640 + 90 = 730px.
                    dialog = new NotifyDialog(context, StringResourceUtils.getString(R.string.DaoFangXinXiQueRen), StringResourceUtils.getString(R.string.QueRen), StringResourceUtils.getString(R.string.QuXiao), pvNoLinkOptions != null ? pvNoLinkOptions.getHeight() : ScreenUtils.getScreenHeight(context) / 3 + DensityUtil.dip2px(context, 30));
                    // the part after the space is the time-of-day entry
                    String defDateStr = dialog.getCurrentTime().split(" ")[1];
                    int currentIndex;
                    // Linear search for the time entry equal to the dialog's default time-of-day
                    // string.
                    for (currentIndex = 0; currentIndex < timeList.size() && !timeList.get(currentIndex).equals(defDateStr); currentIndex++) {
                    }
                    // Preselects the last week entry, which is the current day's label, together
                    // with the matched time index.
                    pvNoLinkOptions.setSelectOptions(weekList.size()-1, currentIndex, 0);
                    dialog.setClicklistener(new NotifyDialog.ClickListenerInterface() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                // Tapping the wheel field adjusts the dialog's window attributes
                                // and shows the picker at the bottom; the picker's dismiss
                                // listener restores them.
                                case R.id.edt_wheel:
                                    if (pvNoLinkOptions != null) {
                                        dialog.setAttributes();
                                        pvNoLinkOptions.getDialog().getWindow().setGravity(Gravity.BOTTOM);
                                        pvNoLinkOptions.show();
                                    }
                                    break;
                                case R.id.text_submit:
                                    // Spaces in the picked date become %20 and the sales name is
                                    // URI-encoded, so both can go straight into the query string.
                                    notifyVisitDate = dialog.getEdt_wheel().getText().toString().replace(" ", "%20");
                                    notifyReceptionSales = Uri.encode(dialog.getEdt_name().getText().toString());
                                    url = IP.notifyCustomerVisit + MD5Utils.md5("API_KEY_PLACEHOLDER")
                                            + "&linkCustomerProjectId=" + linkCustomerProjectId
                                            + "&notifyVisitDate=" + notifyVisitDate
                                            + "&notifyReceptionSales="+notifyReceptionSales;
                                    http();
                                    break;
                            }
                        }
                    });
                    dialog.show();
                    break;
            }
        }
    }

    /**
     * Shows a loading dialog, then sends the GET request. A failure shows a toast and closes the
     * loading dialog. A success closes it first, then toasts the server's msg and dismisses the
     * notify dialog only when result is 10000, so any other result leaves the dialog open for
     * another attempt. JSON errors are only printed.
     */
    private void http() {
        showDialog();
        LogUtils.d(url);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(context, StringResourceUtils.getString(R.string.TongZhiShiBai), Toast.LENGTH_LONG).show();
                closeDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeDialog();
                JSONObject jsonObject = null;
                try {
                    // Both getString and getInt throw JSONException when a key is missing, which
                    // lands in the catch below.
                    jsonObject = new JSONObject(responseInfo.result);
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    if (jsonObject.getInt("result") == 10000) {
                        dialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Builds the two-column picker, its custom layout with submit and cancel buttons, and the HTTP
     * client that http() uses later.
     */
    private  void initOptions(){
        pvNoLinkOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3,int options4,View v) {
                // The current day's label becomes today's date in the yyyyMMdd resource pattern.
                // Any other entry has Nian1 and Yue replaced by "-" and Ri removed, so month 3 day
                // 5 gives the year followed by "-3-5" with no zero padding. A space and the chosen
                // time entry are then appended.
                String tx = (weekList.get(options1).equals(StringResourceUtils.getString(R.string.JinTian)) ? new SimpleDateFormat(StringResourceUtils.getString(R.string.yyyyMMdd)).format(new Date()) : weekList.get(options1).replace(StringResourceUtils.getString(R.string.Nian1), "-").replace(StringResourceUtils.getString(R.string.Yue), "-").replace(StringResourceUtils.getString(R.string.Ri), ""))
                        + " " + timeList.get(option2);
                dialog.getEdt_wheel().setText(tx);
            }

            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Same text as the four-option overload above, so the result matches whichever
                // overload the picker calls.
                String tx = (weekList.get(options1).equals(StringResourceUtils.getString(R.string.JinTian)) ? new SimpleDateFormat(StringResourceUtils.getString(R.string.yyyyMMdd)).format(new Date()) : weekList.get(options1).replace(StringResourceUtils.getString(R.string.Nian1), "-").replace(StringResourceUtils.getString(R.string.Yue), "-").replace(StringResourceUtils.getString(R.string.Ri), ""))
                        + " "+timeList.get(options2);
                dialog.getEdt_wheel().setText(tx);
            }
        })
                .setLayoutRes(R.layout.layout_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.text_submit);
                        TextView tvCancel = (TextView) v.findViewById(R.id.text_cancel);

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Hands the current wheel selection to the select listener above,
                                // which writes it into the dialog's wheel field.
                                pvNoLinkOptions.returnData();
                            }
                        });

                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvNoLinkOptions.dismiss();
                            }
                        });
                    }
                })
                .isDialog(true)
                .setOutSideCancelable(false)
                .setBgColor(Color.parseColor("#FFF3E5"))
                .build()
                .setNPicker(weekList, timeList);

        // Undoes the attribute change made when the picker was shown from the dialog.
        pvNoLinkOptions.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(Object o) {

                dialog.resetAttributes();
            }
        });
        // Created here, so http() relies on the constructor having run initOptions.
        httpUtils = new HttpUtils();
    }

    private void initOptionData() {
        weekList = getWeekList();
        timeList = getTimeList();
    }

    /**
     * Produces seven entries, oldest first, by subtracting i whole days of milliseconds from now
     * for i = 6 down to 0. The last entry, for i = 0, is the JinTian label instead of a date. One
     * is added to the month because Calendar months start at 0.
     */
    private List<String> getWeekList() {
        List<String> list = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        long todayMills = System.currentTimeMillis();
        long dayMills = 24 * 60 * 60 * 1000;
        for (int i = 6; i >= 0; --i) {
            long tick = todayMills - i * dayMills;
            c.setTimeInMillis(tick);
            if (i == 0) {
                list.add(StringResourceUtils.getString(R.string.JinTian));
            } else {
                list.add(c.get(Calendar.YEAR) + StringResourceUtils.getString(R.string.Nian1) + (c.get(Calendar.MONTH)+1) + StringResourceUtils.getString(R.string.Yue) + c.get(Calendar.DAY_OF_MONTH) + StringResourceUtils.getString(R.string.Ri));
            }
        }
        return list;
    }

    /**
     * Three fixed time-period entries, matched by the picker's second column and by the default
     * search in SmsOrCall.
     */
    private List<String> getTimeList() {
        List<String> list = new ArrayList<>();
        list.add(StringResourceUtils.getString(R.string.ShangWu));
        list.add(StringResourceUtils.getString(R.string.XiaWu));
        list.add(StringResourceUtils.getString(R.string.WanShang));
        return list;
    }


    /**
     * Skips when there is no context; otherwise a fresh loading dialog is created and shown on
     * each call.
     */
    private void showDialog() {
        if (context == null)
            return;
        loadingDialog = new ProgressDialog().reateLoadingDialog(context);
        loadingDialog.show();
    }

    /**
     * Nulls the reference after cancelling, so a second call does nothing.
     */
    private void closeDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }
}
