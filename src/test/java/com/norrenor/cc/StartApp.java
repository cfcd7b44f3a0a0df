/*
 * Drives the app from its launcher screen with no assertions. It starts the local backend, opens
 * SplashActivity through AppTest.launch, then repeatedly lets three seconds of main-looper time
 * pass and opens whichever screen was requested next, printing each screen's visible texts. The
 * walk ends at the first pause in which no new screen was started, and the backend is stopped even
 * when a screen throws.
 */
package com.norrenor.cc;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/**
 * The app's start command (README): the backend stand-in up on 127.0.0.1, SplashActivity opened as the
 * launcher does, each screen the app reaches printed with what it shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        BackendServer backend = AppTest.startBackend();
        try {
            Activity screen = AppTest.launch();
            print(screen);
            // The loop has no condition of its own and stops only when no intent is pending, so a
            // screen that keeps starting others keeps it going. The 3-second wait comes before
            // each check so splash timers and delayed navigation can fire.
            for (android.content.Intent next; ; ) {
                AppTest.wait(3);
                if ((next = AppTest.nextIntent()) == null) break;
                screen = AppTest.open(next);
                print(screen);
            }
        } finally {
            backend.stop();
        }
    }

    private static void print(Activity screen) {
        StringBuilder shown = new StringBuilder();
        texts(screen.getWindow().getDecorView(), shown);
        System.out.println("SCREEN " + screen.getClass().getSimpleName() + ":" + shown);
    }

    /**
     * Depth-first walk in child order. A hidden view returns before recursing, so its whole
     * subtree is skipped. A WebView adds the URL it last loaded instead of text, empty TextViews
     * add nothing, and a screen with nothing visible prints only its class name and a colon.
     */
    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof android.webkit.WebView) {
            out.append(" [page ").append(org.robolectric.Shadows.shadowOf((android.webkit.WebView) view).getLastLoadedUrl()).append(']');
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
