/*
 * Fetches partner service info over HTTP and, when the server allows it, shows it in a custom
 * AlertDialog with a title, a description and a RecyclerView of staff rows. RequestNetwork drives
 * the flow: it checks connectivity, posts to the built URL behind a loading dialog, parses the
 * JSON with Gson, then calls getHHRCustomerFocusedDialog before setData, because setData writes
 * into views that only the dialog method looks up. The adapter and its backing list are created
 * once in the constructor and shared, so setData only has to add rows and notify. MyClickListener
 * is a separate click handler that dials or texts a phone number depending on an action string.
 */
package com.brarinor.fwj.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.WebViewActivity;
import com.brarinor.fwj.adapter.HHRCustomerFocuseAdapter;
import com.brarinor.fwj.bean.PartnersServiceInfo;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class HHRCustomerFocusedDialog {


    private Context context;
    private AlertDialog dialog;
    private TextView tv_title,tv_description;

    private RecyclerView lv_list;
    private HHRCustomerFocuseAdapter adapter;



    /**
     * The adapter holds this same list, so rows added here appear once notifyDataSetChanged is
     * called.
     */
    List<PartnersServiceInfo.PartnersServiceStaffList> list;

    public HHRCustomerFocusedDialog(Context context){
        this.context = context;


        list = new ArrayList<>();
        adapter = new HHRCustomerFocuseAdapter(context,list);

    }

    /**
     * Builds the dialog only on the first call and reuses it afterwards, so isCanel2 takes effect
     * only then. show() runs before setContentView, and the view lookups follow setContentView, so
     * tv_title, tv_description and lv_list are usable only after this method has run.
     */
    public AlertDialog getHHRCustomerFocusedDialog(boolean isCanel2){
        if(dialog==null){
            dialog = new AlertDialog.Builder(context, R.style.custom_dialog2).setCancelable(isCanel2).create();

        }
        dialog.show();
        dialog.setContentView(R.layout.layout_dialog_hhf);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets views in the dialog bring up the soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getWindowStyle();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // The dialog is 80% of the screen width; for example, a 1080 px screen gives 864 px.
        layoutParams.width = (int) (ScreenUtils.getScreenWidth(context) * 0.8);
        dialog.getWindow().setAttributes(layoutParams);
        tv_title = (TextView)dialog.findViewById(R.id.tv_title);
        tv_description = (TextView)dialog.findViewById(R.id.tv_description);
        ImageView img_close = (ImageView) dialog.findViewById(R.id.img_close);
        if(img_close!=null){
            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });

        }
        lv_list = (RecyclerView)dialog.findViewById(R.id.lv_list);
        lv_list.setLayoutManager(new LinearLayoutManager(context));
        lv_list.setAdapter(adapter);
        return dialog;
    }

    /**
     * Relies on the views found by getHHRCustomerFocusedDialog, so it must run after that method.
     * It appends the staff rows to the shared list and refreshes the adapter.
     */
    private void setData(PartnersServiceInfo.Data data) throws Exception{
        tv_title.setText(data.getTitle());
        tv_description.setText(data.getDescription());
        list.addAll(data.getPartnersServiceStaffList());
        adapter.notifyDataSetChanged();
    }

    /**
     * The context is used for URL parameters and for the loading dialog, which is closed on both
     * failure and success.
     */
    public void RequestNetwork(final Context context){
        if (InternetUtils.getInstance().getNetConnect()) {
            String url = WebViewActivity.urlparam(context, IP.getPartnersServiceInfo
                    + MD5Utils.md5("SIGN_KEY_PLACEHOLDER"));
            LogUtils.i("url" + url);
            AppUtils.loadingDialog_show(context);
            // 10000 is the client timeout in milliseconds.
            HttpUtils http = new HttpUtils(10000);
            RequestParams param = new RequestParams();
            LogUtils.i("url:::" + url);
            LogUtils.i("urlparams:::" + new Gson().toJson(param));
            http.send(HttpRequest.HttpMethod.POST, url, param,
                    new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException exception, String msg) {
                            ToastUtils.showLoadDataFail();
                            AppUtils.close_dialog(context);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result = responseInfo.result;
                            LogUtils.i("结果集：" + result);
                            AppUtils.close_dialog(context);
                            PartnersServiceInfo partnersServiceInfo = null;
                            // A parse error leaves partnersServiceInfo null, and the null check
                            // below turns that into a load-failure toast.
                            try {
                                partnersServiceInfo = new Gson().fromJson(result,PartnersServiceInfo.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if(partnersServiceInfo == null){
                                ToastUtils.showLoadDataFail();
                                return;
                            }

                            // The dialog opens only when result is "10000" and showStatus is "1";
                            // any other result or status shows the server's msg as a toast.
                            if(partnersServiceInfo.getResult().equals("10000")){
                                if(partnersServiceInfo.getData().getShowStatus().equals("1")){

                                        try {
                                            // The dialog is created non-cancelable here, so back
                                            // and outside touches do not close it, while the close
                                            // icon still calls cancel().
                                            getHHRCustomerFocusedDialog(false);
                                            setData(partnersServiceInfo.getData());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                }else {
                                    ToastUtils.showToastShort(partnersServiceInfo.getMsg());
                                }

                            }else {

                                ToastUtils.showToastShort(partnersServiceInfo.getMsg());
                            }


                        }
                    });

        } else {
            ToastUtils.showNetworkError();
        }
    }
    /**
     * Holds a phone number and an action string, and acts on them when clicked.
     */
    public static class MyClickListener implements View.OnClickListener {

        private Context context;
        private String action = "";
        private String phone = "";

        public MyClickListener(Context context, String phone,String action) {
            this.context = context;
            this.phone = phone;
            this.action = action;
        }


        @Override
        public void onClick(View v) {

            // An empty or null phone shows a toast. Otherwise "call" dials and "msg" opens SMS,
            // and any other action does nothing. An exception from either call shows the
            // wrong-number toast.
            if(TextUtils.isEmpty(phone)){
                ToastUtils.showToastShort(StringResourceUtils.getString(R.string.DianHuaHaoMaBuNengWeiKong));
            }else{
                try{
                    if(action.equals("call")){
                        AppUtils.callPhone(context,phone);
                    }else if(action.equals("msg")){
                        AppUtils.sendSMS(context,phone);
                    }

                }catch (Exception e){
                    ToastUtils.showToastShort(StringResourceUtils.getString(R.string.DianHuaHaoMaCuoWu));
                }
            }

        }
    }
}
