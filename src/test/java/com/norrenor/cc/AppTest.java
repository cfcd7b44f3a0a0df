package com.norrenor.cc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Shared test support: the backend stand-in on the app's api_url port, and waiting on the main looper. */
public final class AppTest {
    public static final int PORT = 8790;

    /** Starts the backend stand-in on the port the app's api_url names (another with -Dbackend.port). */
    public static BackendServer startBackend() {
        try {
            BackendServer backend = BackendServer.start(Integer.getInteger("backend.port", PORT));
            com.norrenor.cc.http.UrlApi.url_test = backend.baseUrl();
            return backend;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A later launch, logged in through the login screen; returns the main screen it reaches. */
    public static Activity startLoggedIn(String phone, String password) {
        com.norrenor.cc.utils.PreferencesHelper.save("key_isfirst", false);
        launch();
        wait(3);
        Activity login = next();
        ((android.widget.EditText) login.findViewById(com.norrenor.cc.R.id.tvPhone)).setText(phone);
        ((android.widget.EditText) login.findViewById(com.norrenor.cc.R.id.tvPassword)).setText(password);
        click(login.findViewById(com.norrenor.cc.R.id.btn_login));
        Intent[] main = new Intent[1];
        await(() -> (main[0] = nextIntent()) != null);
        return open(main[0]);
    }

    /** Runs the main looper until cond holds (replies arrive on worker threads and are posted to it). */
    public static void await(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets the app's timers (the splash's wait, countdowns) run for the given seconds. */
    public static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Clicks like a user; ButterKnife re-enables its click guard through the main looper. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the app asked for, or null. */
    public static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the next screen the app asked for, as the system would, and returns it. */
    public static <T extends Activity> T next() {
        Intent intent = nextIntent();
        if (intent == null) throw new AssertionError("no screen was started");
        return open(intent);
    }

    /** Opens the screen an intent names, created and resumed. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs step with the app pointed at a closed port, so its requests fail as with no network. */
    public static void offline(Runnable step) {
        String url = com.norrenor.cc.http.UrlApi.url_test;
        com.norrenor.cc.http.UrlApi.url_test = "http://127.0.0.1:1/";
        try {
            step.run();
        } finally {
            com.norrenor.cc.http.UrlApi.url_test = url;
        }
    }

    /** Opens the launcher screen as the launcher does. */
    public static Activity launch() {
        return open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), "com.norrenor.cc.module.activity.splash.SplashActivity"));
    }

    private AppTest() {
    }
}
