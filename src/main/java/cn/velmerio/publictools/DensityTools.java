/*
 * Converts between dp and px with the display density; the shared instance keeps the Context set
 * by init, which AppTools.init calls, and the static wrappers route through it. Overloads without
 * a Context need init to have run.
 */
package cn.velmerio.publictools;

import android.content.Context;

/**
 * Describe:Density工具类
 */
public class DensityTools {
    private Context context;
    private static volatile DensityTools instance;

    static DensityTools getInstance() {
        if (instance == null) {
            synchronized (DensityTools.class) {
                if (instance == null) {
                    instance = new DensityTools();
                }
            }
        }
        return instance;
    }

    public void init(Context context){
        this.context = context;
    }

    public int toPx(float dp){
        return toPx(context,dp);
    }

    public int toPx(Context context,float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest whole pixel: 10 dp
        // at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * scale + 0.5f);
    }

    public int toDp(float px){
        return toDp(context,px);
    }

    public int toDp(Context context,float px) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Example: 100 px at density 3 gives 33.33 + 0.5 = 33.83, truncated to 33.
        return (int) (px / scale + 0.5f);
    }


    /**
     * Describe:px转dp
     *
     * @param px 像素
     * @return dp
     */
    public static int px2dip(float px) {
        return DensityTools.getInstance().toDp(px);
    }

    /**
     * Describe:px转dp
     *
     * @param context context
     * @param px      像素
     * @return dp
     */
    public static int px2dip(Context context, float px) {
        return DensityTools.getInstance().toDp(context,px);
    }

    /**
     * Describe:dp转px
     */
    public static int dip2px(float dp) {
        return DensityTools.getInstance().toPx(dp);
    }

    /**
     * Describe:dp转px
     */
    public static int dip2px(Context context, float dp) {
        return DensityTools.getInstance().toPx(context,dp);
    }
}
