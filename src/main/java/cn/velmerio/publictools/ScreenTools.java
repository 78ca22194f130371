package cn.velmerio.publictools;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Describe:屏幕工具类
 */
public class ScreenTools {
    private Context context;
    private static volatile ScreenTools instance;

    static ScreenTools getInstance() {
        if (instance == null) {
            synchronized (ScreenTools.class) {
                if (instance == null) {
                    instance = new ScreenTools();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    private DisplayMetrics getDisplayMetrics() {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Describe:屏幕宽度(px)
     */
    public static int getScreenWidth() {
        return getInstance().getDisplayMetrics().widthPixels;
    }

    /**
     * Describe:屏幕高度(px)
     */
    public static int getScreenHeight() {
        return getInstance().getDisplayMetrics().heightPixels;
    }
}
