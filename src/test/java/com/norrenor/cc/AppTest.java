package com.norrenor.cc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Shared test support: the backend stand-in on the app's api_url port, and waiting on the main looper. */
public final class AppTest {
    public static final int PORT = 8790;

    public static BackendServer startBackend() {
        try {
            return BackendServer.start(PORT);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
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

    private AppTest() {
    }
}
