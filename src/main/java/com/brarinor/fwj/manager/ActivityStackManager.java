package com.brarinor.fwj.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.brarinor.fwj.utils.customerCopyInfo.ParseUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity 栈管理: 跟踪应用内的 Activity, 提供当前(最上层)的 Activity
 * 由 {@link #register(Application)} 注册生命周期回调(AppInitManager 中调用, 可在 Application.onCreate 中更早调用)
 */
public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

    private static volatile ActivityStackManager instance;

    private final List<WeakReference<Activity>> stack = new ArrayList<>();
    private Application registeredApplication;

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        if (instance == null) {
            synchronized (ActivityStackManager.class) {
                if (instance == null) {
                    instance = new ActivityStackManager();
                }
            }
        }
        return instance;
    }

    /**
     * 注册到 Application(同一个 Application 只注册一次)
     */
    public synchronized void register(Application application) {
        if (application == null || application == registeredApplication) {
            return;
        }
        if (registeredApplication != null) {
            registeredApplication.unregisterActivityLifecycleCallbacks(this);
            stack.clear();
        }
        registeredApplication = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * 当前最上层且未结束的 Activity, 没有时返回 null
     */
    public synchronized Activity getCurrentActivity() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (activity == null) {
                stack.remove(i);
            } else if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    private synchronized void moveToTop(Activity activity) {
        remove(activity);
        stack.add(new WeakReference<>(activity));
    }

    private synchronized void remove(Activity activity) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (a == null || a == activity) {
                stack.remove(i);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        moveToTop(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        moveToTop(activity);
        // 回到前台: 复制的客户信息可快捷报备
        ParseUtil.getInstance().checkCopyInfo(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        remove(activity);
    }
}
