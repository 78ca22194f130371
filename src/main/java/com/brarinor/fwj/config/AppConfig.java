package com.brarinor.fwj.config;

import android.app.Application;

/**
 * 应用全局配置(Kotlin object 写法: AppConfig.INSTANCE)
 * 持有 Application, 由 MyApplication.onCreate 通过 setApplication 设置
 */
public final class AppConfig {

    public static final AppConfig INSTANCE = new AppConfig();

    private Application application;

    private AppConfig() {
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }
}
