/*
 * Shows one store's summary in a bottom popup. onCreate fills the layout's text views from the
 * StoreAllListResult passed to the constructor. Tapping the details row opens StoreDetailActivity
 * with that store's id and then closes the popup. Each dismissal runs the base dismissal logic
 * first and then calls the OnDismiss listener, if one was set.
 */
package com.brarinor.fwj.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.StoreDetailActivity;
import com.brarinor.fwj.utils.retrofit.bean.StoreAllListResult;
import com.lxj.xpopup.core.BottomPopupView;

public class StoreMapBottomDialog extends BottomPopupView implements View.OnClickListener {
    private StoreAllListResult storeAllListResult;
    private OnDismiss onDismiss;

    public StoreMapBottomDialog(Context context, StoreAllListResult storeAllListResult) {
        super(context);
        this.storeAllListResult = storeAllListResult;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    private void initView() {
        // Only the details row gets a click listener, so onClick has a single id to check.
        findViewById(R.id.ll_details).setOnClickListener(this);
        TextView tv_name = findViewById(R.id.tv_name);
        TextView tv_agent_count = findViewById(R.id.tv_agent_count);
        TextView tv_address = findViewById(R.id.tv_address);
        TextView tv_report_count = findViewById(R.id.tv_report_count);
        TextView tv_vistors_count = findViewById(R.id.tv_vistors_count);
        TextView tv_deal_sount = findViewById(R.id.tv_deal_sount);
        tv_name.setText(storeAllListResult.getStoreName());
        tv_agent_count.setText(storeAllListResult.getAgentCount());
        tv_address.setText(storeAllListResult.getStoreAddress());
        tv_report_count.setText(storeAllListResult.getReportCount());
        tv_vistors_count.setText(storeAllListResult.getVistorsCount());
        tv_deal_sount.setText(storeAllListResult.getDealCount());
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_store_map_bottom;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_details) {
            Intent intent = new Intent(getContext(), StoreDetailActivity.class);
            intent.putExtra("storeId", storeAllListResult.getStoreId());
            getContext().startActivity(intent);
            // The activity is started before the popup is dismissed, and the dismissal then fires
            // the onDismiss override below.
            dismiss();
        }
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // The listener is optional; without setOnDismiss a dismissal only runs the base behaviour.
        if (onDismiss != null) {
            onDismiss.dismiss();
        }
    }

    public void setOnDismiss(OnDismiss onDismiss) {
        this.onDismiss = onDismiss;
    }

    /**
     * Callback with no arguments that onDismiss calls after each dismissal of this popup, once the
     * base class has finished.
     */
    public interface OnDismiss {
        void dismiss();

    }
}
