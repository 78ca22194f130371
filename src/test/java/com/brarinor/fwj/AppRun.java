package com.brarinor.fwj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarinor.fwj.activity.WelcomeActivity;

import fwjserver.BackendStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app under Robolectric as Android would: the backend stand-in on a free port, the app's
 * {@code myIP} setting pointed at it, activities started from the intents the app fires.
 * Shared by {@link AppStart} and the tests.
 */
public final class AppRun {
    /**
     * Started once per JVM on a free port and kept for all later tests.
     */
    private static BackendStandIn server;
    /**
     * The Application the shared state was last prepared for; a different one means a new test.
     */
    private static Object process;

    private AppRun() {
    }

    /**
     * The backend stand-in with stubs/server/data; one per JVM, because IP.BASE_URL is computed once.
     * Also points the app's {@code myIP} setting at it.
     */
    public static synchronized BackendStandIn server() throws Exception {
        // The first call also fixes Retrofit's platform before any app code builds one.
        if (server == null) {
            server = new BackendStandIn(Paths.get("stubs/server/data").toAbsolutePath()).start(0);
            mainThreadRetrofit();
        }
        // Same Application, same test: nothing to reset.
        if (process == RuntimeEnvironment.getApplication()) {
            return server;
        }
        // each test is a new process on a device (Robolectric makes a new Application for each)
        process = RuntimeEnvironment.getApplication();
        // ... and the answers still on their way to the last test's process never reach this one
        java.lang.reflect.Field xutils = com.lidroid.xutils.HttpUtils.class.getDeclaredField("baseClient");
        xutils.setAccessible(true);
        okhttp3.OkHttpClient calls = (okhttp3.OkHttpClient) xutils.get(null);
        for (int seen = -1; seen != server.requests().size()
                || calls != null && calls.dispatcher().runningCallsCount() > 0; Thread.sleep(100)) {
            seen = server.requests().size();
        }
        ((org.robolectric.shadows.ShadowPausedMessageQueue) org.robolectric.shadow.api.Shadow.extract(
                Looper.getMainLooper().getQueue())).reset();
        // After the drain, so late requests from the last test are not recorded against this one.
        server.reset();
        // the settings the app cached in the last test's process go
        java.lang.reflect.Field sp = com.brarinor.fwj.utils.SharedPreferencesUtil.class.getDeclaredField("sp");
        sp.setAccessible(true);
        sp.set(null, null);
        // ... and so do the GET answers xUtils kept in memory (60 s)
        forgetCachedAnswers();
        // 画面随时钟一帧一帧地刷新, 像真机一样(否则一直转的加载圈不让时钟前进)
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        // commit writes synchronously, so myIP is stored before the app starts reading settings.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE)
                .edit().putString("myIP", server.baseUrl()).commit();
        return server;
    }

    /** Empties xUtils' in-memory GET answers (kept 60 s), as a minute passing would. */
    public static void forgetCachedAnswers() throws Exception {
        java.lang.reflect.Field instance = com.lidroid.xutils.http.HttpCache.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        Object cache = instance.get(null);
        java.lang.reflect.Field map = cache.getClass().getDeclaredField("map");
        map.setAccessible(true);
        java.lang.reflect.Field size = cache.getClass().getDeclaredField("size");
        size.setAccessible(true);
        // Map and size are cleared together under the cache's monitor, so they stay consistent
        // with each other.
        synchronized (cache) {
            ((java.util.Map<?, ?>) map.get(cache)).clear();
            size.setInt(cache, 0);
        }
    }

    /**
     * Retrofit answers on Android's main thread, as on a device: it tells Android by the VM name,
     * which under Robolectric is the JVM's, so its platform is made while the name says Dalvik.
     * Retrofit picks its platform once per sandbox: a test that builds a Retrofit itself calls this first.
     */
    public static void mainThreadRetrofit() {
        // Built while the VM name is still the real one.
        new okhttp3.OkHttpClient();
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // The base URL is arbitrary; only the platform choice made during build matters.
            new retrofit2.Retrofit.Builder().baseUrl("http://127.0.0.1/").build();
        } finally {
            // Restored in finally even if build throws.
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Runs the main looper (and lets network answers arrive) until the condition holds or 10 s pass. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds, each moving the looper clock 50 ms and sleeping 50 ms, give about 10 s; one
        // last idle and check follow.
        for (int i = 0; i < 200; i++) {
            tick();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** The app's clock moves on with the real one, so delayed messages (splash, advert) come due. */
    private static void tick() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }

    /** Lets the main looper and the network settle for a while. */
    public static void settle(int millis) throws InterruptedException {
        // One tick per full 50 ms, e.g. 1500 gives 30; under 50 only the final idle runs.
        for (int i = 0; i < millis / 50; i++) {
            tick();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the given one started, or null. */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the activity of the intent, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws Exception {
        // The intent must name its component, or getComponent() is null and this throws.
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        // Runs what creation posted before the activity is handed back.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Starts the app from its launcher icon (WelcomeActivity), as Android would. */
    public static WelcomeActivity launch() throws Exception {
        return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
    }

    /** The dialog on top, or null. */
    public static Dialog topDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is considered, and only while it is showing.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The visible texts of an activity's whole window. */
    public static List<String> texts(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    /** The visible texts of a view tree, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Hidden and gone views are skipped together with their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                // Trimmed, with line breaks turned to spaces, so each text is one entry in the
                // joined output.
                out.add(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // ViewPager: only the page on screen
                if (!(group instanceof androidx.viewpager.widget.ViewPager)
                        || child.getLeft() - group.getScrollX() == 0) {
                    collect(child, out);
                }
            }
        }
    }

    /** Draws a view tree to target/screens/name.png (480x800). */
    public static File render(View root, String name) throws Exception {
        // Fixed 480x800 whatever the device config, so pictures compare across runs.
        int w = 480, h = 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        File out = new File("target/screens/" + name + ".png");
        // Creates target/screens on first use.
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out;
    }

    /** Prints a screen's visible texts and writes its picture; returns the texts. */
    public static List<String> show(String name, View root) throws Exception {
        File png = render(root, name);
        List<String> texts = texts(root);
        System.out.println("== " + name + " (" + png.getPath() + ") at " + new java.util.Date());
        System.out.println("   " + String.join(" | ", texts));
        return texts;
    }
}
