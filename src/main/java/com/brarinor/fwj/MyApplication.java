package com.brarinor.fwj;

import android.app.Application;
import android.content.Context;

import com.brarinor.fwj.config.AppConfig;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.UIUtils;
import com.brarinor.fwj.utils.language.AppLanguageUtils;

/**
 * 应用入口: 保存全局 Context 与当前城市/定位信息。
 * 其余初始化(网络、数据库、推送等)在同意隐私政策后由 AppInitManager 完成(见 WelcomeActivity)。
 */
public class MyApplication extends Application {
    //当前城市
    public static int CurrentCityId = 0;
    public static String CurrentCityName = "广州市";
    public static String CurrentCityprovince = "广东省";
    public static double CurrentLat = 23.120049;
    public static double CurrentLng = 113.307650;
    //定位信息是否已写入
    public static boolean Location = false;
    public static boolean Location_Falg = false;
    //是否已开启GPS定位
    public static boolean GPS = false;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //IP 的静态初始化、推送接收器的字段经由 UIUtils 取 Context, 须最先设置
        UIUtils.init(this);
        AppConfig.INSTANCE.setApplication(this);
        //按语言设置页保存的语言启动
        AppLanguageUtils.changeAppLanguage(this, SharedPreferencesUtil.getLanguageString(), false);
    }

    public static Context getContext() {
        return UIUtils.getContext();
    }
}
