package com.norrenor.cc.module.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.norrenor.cc.AppTest;
import com.norrenor.cc.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Test support for the Me tab's jobs: the tab opened logged in, texts, toasts, dialogs and going back. */
public final class MeTab {

    /** Logs in (password 123456), opens the Me tab and waits for its profile. */
    public static Activity open(String phone) {
        Activity main = AppTest.startLoggedIn(phone, "123456");
        AppTest.click(((ViewGroup) main.findViewById(R.id.bottom_menu)).getChildAt(3));
        AppTest.await(() -> !text(main, R.id.tv_balance).equals("--"));
        return main;
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Clicks a view of the screen and opens the screen that it starts. */
    public static <T extends Activity> T go(Activity screen, int id) {
        AppTest.click(screen.findViewById(id));
        return AppTest.next();
    }

    /** Waits until the screen's text view shows text. */
    public static void awaitText(Activity screen, int id, String text) {
        AppTest.await(() -> text(screen, id).equals(text));
    }

    /** Waits for a toast shown since the last one waited for. */
    public static void awaitToast(String text) {
        try {
            AppTest.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError("toast " + ShadowToast.getTextOfLatestToast() + ", not " + text);
        }
        ShadowToast.reset();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** A visible text view of the screen whose text contains text, or null. */
    public static TextView shown(Activity screen, String text) {
        return (TextView) find(screen.getWindow().getDecorView(), text, false);
    }

    /** Clicks the view in the latest dialog that shows text. */
    public static void clickInDialog(String text) {
        View view = find(dialog().getWindow().getDecorView(), text, true);
        if (view == null) throw new AssertionError("no " + text + " in the dialog");
        AppTest.click(view);
    }

    private static View find(View view, String text, boolean whole) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && (whole ? text.contentEquals(((TextView) view).getText())
                : ((TextView) view).getText().toString().contains(text))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, whole);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A finished screen hands its result to the one that started it for one, which comes to the front again. */
    public static void back(Activity from, Activity to) {
        if (!from.isFinishing()) throw new AssertionError(from.getClass().getSimpleName() + " did not finish");
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        front(to);
    }

    /** The screen comes to the front again (the one in front finished). */
    public static void front(Activity screen) {
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        AppTest.wait(0);
    }

    /** Clicks the clickable row or button that holds the visible text. */
    public static void tap(Activity screen, String text) {
        View view = shown(screen, text);
        if (view == null) throw new AssertionError("no " + text + " on " + screen.getClass().getSimpleName());
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        AppTest.click(view);
    }

    private MeTab() {
    }
}
