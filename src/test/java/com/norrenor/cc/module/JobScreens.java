package com.norrenor.cc.module;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norrenor.cc.AppTest;
import com.norrenor.cc.R;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Test support for the job screens (issue 8): reading what a screen shows and touching its lists. */
public final class JobScreens {

    /** Logs in as the official account (10001) and returns the main screen. */
    public static FragmentActivity main() {
        return (FragmentActivity) AppTest.startLoggedIn("13800000001", "123456");
    }

    /** The fragment of a bottom tab, after clicking the tab. */
    public static Fragment tab(FragmentActivity main, int index) {
        AppTest.click(((ViewGroup) main.findViewById(R.id.bottom_menu)).getChildAt(index));
        return main.getSupportFragmentManager().findFragmentByTag("tab" + index);
    }

    /** Page i of the pager with id vp inside a fragment or screen. */
    public static Fragment page(View root, int i) {
        ViewPager vp = root.findViewById(R.id.vp);
        if (vp.getAdapter() instanceof FragmentPagerItemAdapter) return ((FragmentPagerItemAdapter) vp.getAdapter()).getPage(i);
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(i); // PageAdapter hands out the pages it holds
    }

    /** Every text shown under view, joined by "|". */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The view under root that shows exactly this text, or null. */
    public static View view(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = view(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits until the list shows a row with this text, and returns that row. */
    public static View row(RecyclerView list, String text) {
        View[] found = new View[1];
        AppTest.await(() -> (found[0] = rowOrNull(list, text)) != null);
        return found[0];
    }

    public static View rowOrNull(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    /** The texts of the list's rows that show a view with this id, in order. */
    public static List<String> column(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    /** Pulls the list down (refresh) or pushes it up (load more) as a finger does. */
    public static void drag(View list, int fromY, int toY) {
        long t = SystemClock.uptimeMillis();
        int x = list.getWidth() / 2;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, (fromY + toY) / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x, toY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void loadMore(View list) {
        drag(list, 600, 100);
    }

    /** The dialog shown last that is still showing, or null. */
    public static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    /** Waits for a toast with this text. */
    public static void awaitToast(String text) {
        AppTest.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private JobScreens() {
    }
}
