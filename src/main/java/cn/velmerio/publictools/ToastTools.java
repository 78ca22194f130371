/*
 * Shows toast messages from any thread through one shared instance set up by init with a Context
 * and a Handler. show drops null or blank text, then calls showTip directly on the main thread or
 * posts it to the handler otherwise. An optional AppConfig gets each message first and, by
 * returning true, stops the system Toast.
 */
package cn.velmerio.publictools;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class ToastTools {
    private Context context;
    private Handler handler;
    private static volatile ToastTools instance;
    private AppConfig appConfig = null;
    /**
     * Fixed text shown by showNetworkError as a short toast.
     */
    private final String networkError = "数据获取失败，请稍后再试";

    static ToastTools getInstance() {
        if (instance == null) {
            synchronized (ToastTools.class) {
                if (instance == null) {
                    instance = new ToastTools();
                }
            }
        }
        return instance;
    }

    public void init(Context context, Handler handler){
        this.context = context;
        this.handler = handler;
    }

    /**
     * 设置APP提示实现
     */
    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    private void show(final String tip, final boolean isShort, final boolean onlyApp) {
        if (tip == null || tip.trim().equals("")) {
            return;
        }
        if (AppTools.isMainThread()) {
            showTip(tip,isShort,onlyApp);
        } else {
            // The handler comes from init; off the main thread it is used without a null check, so
            // init must have run.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showTip(tip, isShort, onlyApp);
                }
            });
        }
    }

    private void showTip(String tip, boolean isShort, boolean onlyApp) {
        // Without an AppConfig, or when it returns false, the system Toast is shown.
        if (appConfig == null || !appConfig.showByApp(context, tip, isShort)) {
            if (onlyApp) {
                // With onlyApp the Toast is built with null text and the message is set afterwards
                // through setText.
                Toast toast = Toast.makeText(context, null, !isShort ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                toast.setText(tip);
                toast.show();
            } else {
                Toast.makeText(context, tip, !isShort ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void showNetworkError() {
        show(networkError, true, false);
    }

    /**
     * 短提示
     *
     * @param tip 提示语
     */
    public static void showShort(String tip) {
        showShort(tip, false);
    }

    /**
     * 短提示
     *
     * @param tip     提示语
     * @param onlyApp 是否先创建空Toast再设置文字显示
     */
    public static void showShort(String tip, boolean onlyApp) {
        // isShort true maps to Toast.LENGTH_SHORT in showTip; showLong passes false for
        // LENGTH_LONG.
        getInstance().show(tip, true, onlyApp);
    }

    /**
     * 长提示
     *
     * @param tip 提示语
     */
    public static void showLong(String tip) {
        showLong(tip, false);
    }

    /**
     * 长提示
     *
     * @param tip     提示语
     * @param onlyApp 是否先创建空Toast再设置文字显示
     */
    public static void showLong(String tip, boolean onlyApp) {
        getInstance().show(tip, false, onlyApp);
    }

    /**
     * 提示接口
     */
    public interface AppConfig {

        /**
         * true 时  Toast将不显示
         */
        boolean showByApp(Context context, String msg, boolean isShort);
    }
}
