package com.norrenor.cc.app;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Base of the helpers that work on the screen in front (NavigationHelper, ProgressDialogView).
 * PtjBaseApp's lifecycle tracker keeps the current activity here.
 */
public class Basic {

    private static WeakReference<Activity> sCurrent;

    /**
     * The activity last created or resumed that is not yet destroyed, or null.
     */
    public Activity getActivity() {
        return sCurrent == null ? null : sCurrent.get();
    }

    static void track(Activity activity) {
        sCurrent = new WeakReference<>(activity);
    }

    static void forget(Activity activity) {
        if (sCurrent != null && sCurrent.get() == activity) {
            sCurrent = null;
        }
    }
}
