/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: injection by reflection.
 * Each @ViewInject field of the handler gets the view of its id (left alone when the view is not
 * there), and each @OnClick method becomes the click listener of the views of its ids. The views
 * are looked up in the activity, or in the given view. Fields and methods of the handler's class
 * and of its own superclasses (not of android/androidx/java classes) are handled, superclass first.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ViewUtils {

    private static final String TAG = "ViewUtils";

    private ViewUtils() {
    }

    public static void inject(View view) {
        injectObject(view, new ViewFinder(view, null));
    }

    public static void inject(Activity activity) {
        injectObject(activity, new ViewFinder(null, activity));
    }

    public static void inject(Object handler, View view) {
        injectObject(handler, new ViewFinder(view, null));
    }

    private static final class ViewFinder {
        private final View view;
        private final Activity activity;

        ViewFinder(View view, Activity activity) {
            this.view = view;
            this.activity = activity;
        }

        View findViewById(int id) {
            return view != null ? view.findViewById(id) : activity.findViewById(id);
        }
    }

    private static void injectObject(final Object handler, ViewFinder finder) {
        List<Class<?>> types = new ArrayList<>();
        for (Class<?> c = handler.getClass(); c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
            types.add(0, c);
        }
        for (Class<?> type : types) {
            for (Field field : type.getDeclaredFields()) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                if (viewInject == null) {
                    continue;
                }
                try {
                    View view = finder.findViewById(viewInject.value());
                    if (view != null) {
                        field.setAccessible(true);
                        field.set(handler, view);
                    }
                } catch (Throwable e) {
                    Log.e(TAG, "inject " + type.getSimpleName() + "." + field.getName() + ": " + e, e);
                }
            }
            for (final Method method : type.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick == null) {
                    continue;
                }
                method.setAccessible(true);
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (method.getParameterTypes().length == 0) {
                                method.invoke(handler);
                            } else {
                                method.invoke(handler, v);
                            }
                        } catch (InvocationTargetException e) {
                            Throwable cause = e.getCause();
                            if (cause instanceof RuntimeException) {
                                throw (RuntimeException) cause;
                            }
                            if (cause instanceof Error) {
                                throw (Error) cause;
                            }
                            throw new RuntimeException(cause);
                        } catch (IllegalAccessException e) {
                            throw new RuntimeException(e);
                        }
                    }
                };
                for (int id : onClick.value()) {
                    View view = finder.findViewById(id);
                    if (view != null) {
                        view.setOnClickListener(listener);
                    }
                }
            }
        }
    }

    private static boolean isFrameworkClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")
                || name.startsWith("javax.") || name.startsWith("com.google.android.");
    }
}
