package com.brarinor.fwj.wallet;

import android.app.Activity;
import android.content.Context;

import com.brarinor.fwj.account.LogoutActivateTest;

import org.robolectric.Robolectric;

/** What the wallet tests share: a logged-in user, the intent a static starter fired. */
final class Wallet {
    private Wallet() {
    }


    /** The screen a static newInstance(context, ...) is called from (a web page of the app, in the app). */
    static Activity host() {
        // A bare Activity that has been set up. Tests read the next intent it started.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Answers the paths from their data files again (an answer a test put stays for the next tests). */
    static void dataAnswers(fwjserver.BackendStandIn server, String... paths) throws Exception {
        // Files are read from stubs/server/data relative to the working directory. A missing file
        // throws and fails the test.
        for (String path : paths) {
            server.put(path, new String(java.nio.file.Files.readAllBytes(
                    java.nio.file.Paths.get("stubs/server/data" + path + ".json")), "UTF-8"));
        }
    }
}
