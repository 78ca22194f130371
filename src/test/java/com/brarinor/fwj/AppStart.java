package com.brarinor.fwj;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.brarinor.fwj.activity.WelcomeActivity;

import fwjserver.BackendStandIn;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start of the program under its host (Robolectric): `mvn -B test -Dtest=AppStart`.
 * Launches WelcomeActivity as Android would, accepts the privacy consent as a user would, follows
 * the started activities to MainActivity, logs in from the "me" tab and opens each tab; every screen's
 * visible texts are printed and its picture written under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        run();
    }

    /** The start path; returns each screen's visible texts by the screen's name, in order. */
    static Map<String, List<String>> run() throws Exception {
        Map<String, List<String>> screens = new LinkedHashMap<>();
        BackendStandIn server = AppRun.server();
        System.out.println("backend stand-in: " + server.baseUrl());

        final WelcomeActivity welcome = AppRun.launch();
        show(screens, "01-splash", welcome.getWindow().getDecorView());

        // The consent dialog is expected on this first launch; if none shows, the next line
        // throws.
        Dialog consent = AppRun.topDialog();
        show(screens, "02-consent", consent.getWindow().getDecorView());
        consent.findViewById(R.id.dialog_ok).performClick();

        // The advert view appears only after consent and the advert request.
        AppRun.waitFor(() -> welcome.findViewById(R.id.tv_advertising).getVisibility() == View.VISIBLE);
        show(screens, "03-advert", welcome.getWindow().getDecorView());

        // One-element array so the lambda can hand back the intent it found.
        final Intent[] next = new Intent[1];
        AppRun.waitFor(() -> (next[0] = AppRun.nextStarted(welcome)) != null);
        Activity guide = AppRun.start(next[0]);
        show(screens, "04-guide", guide.getWindow().getDecorView());
        guide.findViewById(R.id.tv_guide_skip).performClick();

        // Skipping the guide must start MainActivity.
        MainActivity main = AppRun.start(AppRun.nextStarted(guide));
        AppRun.settle(1500);
        show(screens, "05-home", main.getWindow().getDecorView());

        // 我的 -> 登录
        main.selectTab(MainActivity.TAB_ME);
        AppRun.settle(500);
        show(screens, "06-me", main.getWindow().getDecorView());
        main.findViewById(R.id.tv_my_login).performClick();
        final Activity login = AppRun.start(AppRun.nextStarted(main));
        ((EditText) login.findViewById(R.id.edittext_phone)).setText("13800138000");
        ((EditText) login.findViewById(R.id.edittext_note)).setText("fwj123456");
        show(screens, "07-login", login.getWindow().getDecorView());
        login.findViewById(R.id.button_login).performClick();
        // A finishing login screen means the login went through.
        AppRun.waitFor(login::isFinishing);
        AppRun.settle(1000);

        // The array index is passed as the tab index, so the names must follow MainActivity's tab
        // order 0 to 4.
        String[] names = {"08-home", "09-customers", "10-performance", "11-me", "12-messages"};
        for (int tab = 0; tab < names.length; tab++) {
            main.selectTab(tab);
            AppRun.settle(1500);
            show(screens, names[tab], main.getWindow().getDecorView());
        }
        return screens;
    }

    private static void show(Map<String, List<String>> screens, String name, View root) throws Exception {
        screens.put(name, AppRun.show(name, root));
    }
}
