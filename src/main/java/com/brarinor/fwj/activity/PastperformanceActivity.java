/*
 * Shows a performance report in a WebView, either for the current month or for a month the user
 * picks, depending on the "type" intent extra. onCreate reads that extra and calls initView.
 * initView builds the twelve month labels, connects the WebView callbacks to the progress bar,
 * builds the report URL and loads it when the network is up. Tapping the month label inflates a
 * list (initDate) and shows it as a drop-down (initPopupWindow). Picking a row rebuilds the URL
 * for that month and reloads the page. The popupWindow field is shared, so any popup still showing
 * is dismissed before a new one is built.
 */
package com.brarinor.fwj.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.ScaleAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brarinor.fwj.R;
import com.brarinor.fwj.base.MyBaseAdapter;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.DensityUtil;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.LvHeightUtil;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.view.pagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PastperformanceActivity extends Activity implements View.OnClickListener{
    private WebView wv;
    private ListView list_view;
    private RelativeLayout RL_title,relativeLayout_month;
    private TextView title_bar_centre;
    private TextView title_bar_left;
    private View title_line;
    /**
     * Month labels, newest first: index 0 is the month before the current one and index 11 is
     * twelve months back. The current month is never included.
     */
    private List<String> list_date;
    private TextView tv_title;
    private String url;
    private ProgressBar progressBar;
    private TextView select_month;
    private PopupWindow popupWindow;
    private TabPageIndicator indicator;
    private ViewPager pager;
    private LvHeightUtil heihtUtil;
    /**
     * Value "CurMonth" selects the current-month report; any other value shows the month picker
     * row and uses the past-month URL.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_web_record);
        Calendar.getInstance();
        type=getIntent().getStringExtra("type");
        initView();
    }

    private void initView() {
        RL_title= (RelativeLayout) findViewById(R.id.RelativeLayout1);
        RL_title.setBackgroundColor(getResources().getColor(R.color.white));
        title_bar_centre=(TextView)findViewById(R.id.title_bar_centre);
        title_bar_left= (TextView) findViewById(R.id.title_bar_left);
        relativeLayout_month=(RelativeLayout)findViewById(R.id.relativeLayout_month);
        title_bar_left.setVisibility(View.VISIBLE);
        wv= (WebView) findViewById(R.id.wv);
        wv.getSettings().setAllowFileAccess(true);
        wv.getSettings().setJavaScriptEnabled(true);
        initdate_list();
        select_month= (TextView) findViewById(R.id.select_month);
        select_month.setText(""+list_date.get(0));
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turns a label of the form year + Nian1 + two-digit month + Yue into "year-MM" by
        // replacing Nian1 with "-" and dropping Yue. This value goes into the yearMonth query
        // parameter.
        String  yearMonth = list_date.get(0).replace(StringResourceUtils.getString(R.string.Nian1), "-").replace(StringResourceUtils.getString(R.string.Yue), "");
        select_month.setOnClickListener(this);
        if(type.equals("CurMonth")){
            title_bar_centre.setText(StringResourceUtils.getString(R.string.BenYueYeJi1));
        }else{
            title_bar_centre.setText(StringResourceUtils.getString(R.string.WangQiYeJi));
            relativeLayout_month.setVisibility(View.VISIBLE);
        }

        title_bar_left.setOnClickListener(this);
        title_line=findViewById(R.id.title_line);
        title_line.setVisibility(View.VISIBLE);
        // The WebView callbacks drive the progress bar: it is shown and reset to 0 when a page
        // starts and hidden when the page finishes.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);// 使用当前WebView处理跳转
                return true;// true表示此事件在此处被处理，不需要再广播
            };

        });


        wv.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Copies the WebView's 0-100 progress straight into the bar. postInvalidate
                // requests a redraw and may also be called off the UI thread.
                progressBar.setProgress(newProgress);
                progressBar.postInvalidate();
            }
        });
        // Both URLs share the same base, an MD5 digest of a fixed string, the "encrypt" value from
        // shared preferences and the push ID. Only the past-month form adds yearMonth, taken from
        // list_date index 0.
        if(type.equals("CurMonth")){
            url = IP.Achievements_CurMonth + MD5Utils.md5("API_KEY_PLACEHOLDER") + "&userEncrypt=" +SharedPreferencesUtil.getString(this, "encrypt")+"&userPushToken="+ AppUtils.getJpushID(this);
        }else {
            url = IP.Achievements_CurMonth + MD5Utils.md5("API_KEY_PLACEHOLDER") + "&yearMonth=" + yearMonth + "&userEncrypt=" + SharedPreferencesUtil.getString(this, "encrypt")+"&userPushToken="+ AppUtils.getJpushID(this);
        }
        // Without a connection nothing is loaded here and the page stays blank. Picking a month
        // later calls loadUrl without this check.
        if (InternetUtils.getInstance().getNetConnect()) {
            wv.loadUrl(url);
        }
        initData();
    }

    @Override
    public void onClick(View v) {
        // The back control closes the activity. The month label builds fresh popup content on
        // every tap, so the current selection is highlighted again.
        switch (v.getId()) {
            case R.id.title_bar_left:
                finish();
                break;
            case R.id.select_month:
                View root = initDate(list_date);
                initPopupWindow(root, v);
                break;
        }
    }

    /**
     * Reverses the oldest-first array from getLast12Months into list_date, reading from index 11
     * down to 0. The list is created only if it is null, so each call appends twelve more entries.
     */
    private void initdate_list() {
        if(list_date == null){
            list_date = new ArrayList<>();
        }
        String[] last12Months = getLast12Months();
        for (int i = last12Months.length; i > 0;i--){
            list_date.add(last12Months[i - 1]);
        }
    }

    /**
     * Steps the calendar back one month before each label, so the first label is last month. It
     * writes from slot 11 toward slot 0, giving oldest-first order. For example, if the current
     * month is March, slot 11 holds February and slot 0 holds March of the previous year.
     */
    public static String[] getLast12Months() {
        String[] last12Months = new String[12];
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MONTH, cal.get(Calendar.MONTH));

        for (int i = 0; i < 12; i++) {
            cal.add(Calendar.MONTH, -1); // 逐次往前推1个月
            // Calendar.MONTH is zero-based, so 1 is added. A single digit is then padded, so month
            // index 2 becomes "3" and then "03".
            String month = (cal.get(Calendar.MONTH) + 1) + "";
            last12Months[11 - i] = cal.get(Calendar.YEAR)  + StringResourceUtils.getString(R.string.Nian1) + (month.length() == 1 ? "0" + month : month) +StringResourceUtils.getString(R.string.Yue);
        }
        return last12Months;
    }

    //生成pop布局
    public View initDate(List<String>list_text ) {
        // Closes any popup still showing so two drop-downs are never open at once.
        dismissPopupWindow();
        View view = View.inflate(this, R.layout.popupwindow_initdate, null);
        ListView lv = ((ListView)view.findViewById(R.id.leixing_lv));
        MypopuAdapter myPopuAdapter = new MypopuAdapter(list_text,this);
        lv.setAdapter(myPopuAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismissPopupWindow();
                // The position indexes list_date, which onClick passes in as list_text, so the row
                // tapped and the label shown are the same entry.
                select_month.setText(list_date.get(position));
                // Always builds the yearMonth form of the URL, using the same label-to-"year-MM"
                // conversion as initView.
                url = IP.Achievements_CurMonth + MD5Utils.md5("API_KEY_PLACEHOLDER") + "&yearMonth=" + (list_date.get(position).replace(StringResourceUtils.getString(R.string.Nian1), "-").replace(StringResourceUtils.getString(R.string.Yue), "")) + "&userEncrypt=" + SharedPreferencesUtil.getString(PastperformanceActivity.this, "encrypt")+"&userPushToken="+ AppUtils.getJpushID(PastperformanceActivity.this);
                wv.loadUrl(url);
            }
        });
        return view;
    }

    public void initPopupWindow(View root, View v) {
        // The popup wraps its content. A transparent background, outside touch and focus let a
        // touch outside the popup close it.
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        int[] pos = new int[2];
        v.getLocationInWindow(pos);
        // The offsets are given in dp and converted to pixels, placing the drop-down 100dp to the
        // left of and 10dp above the anchor's lower-left corner.
        int offX = DensityUtil.dip2px(PastperformanceActivity.this, -100);
        int offY = DensityUtil.dip2px(PastperformanceActivity.this, -10);
        popupWindow.showAsDropDown(v, offX, offY);

        // Keeps the X scale at 1 and grows Y from 0 to 1, pivoting on the top-left corner. Over
        // 300 ms the list unfolds downward from the label.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0, 1.0f, 0, 0);
        scaleAnimation.setDuration(300);
        root.startAnimation(scaleAnimation);
    }


    public void initData() {

    }
    /**
     * Clears the reference only when the popup is still showing. A popup already closed by an
     * outside touch keeps its stale reference until initPopupWindow replaces it.
     */
    private void dismissPopupWindow() {
        if(popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
    /**
     * Row adapter for the month popup; the labels come from the list handed to MyBaseAdapter.
     */
    private class MypopuAdapter extends MyBaseAdapter<String, ListView> {
        public MypopuAdapter(List<String> lists, Context context) {
            super(lists, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(PastperformanceActivity.this, R.layout.item_list_popupwindow, null);
            TextView tv = (TextView) view.findViewById(R.id.tv);
            tv.setTextColor(Color.BLACK);
            // Each row is inflated fresh and set to black. The row whose label equals the month
            // label's current text is then turned red to mark the selection.
            if (lists.get(position).equals(select_month.getText()))
            {
                tv.setTextColor(Color.RED);
            }
            tv.setText(lists.get(position));
            return view;
        }
    }

}
