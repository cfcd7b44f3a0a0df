package com.norrenor.cc.module.activity.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norrenor.cc.AppTest;
import com.norrenor.cc.R;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.utils.PreferencesHelper;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.zhouyou.recyclerview.XRecyclerView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.Consumer;

/** Steps the task tests share: tabs, list rows, dialogs, the image picker, and requests made for another user. */
public final class TaskSteps {

    /** Lets layout and posted work run. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Clicks tab i of the screen's tab strip and returns the page's fragment. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T tab(Activity a, int i) {
        AppTest.click(((SmartTabLayout) a.findViewById(R.id.smartTabLayout)).getTabAt(i));
        settle();
        ViewPager vp = a.findViewById(R.id.vp);
        return (T) ((FragmentPagerItemAdapter) vp.getAdapter()).getPage(i);
    }

    /** Logs in and opens the "趣任务" page of the home pager; returns the main screen. */
    public static Activity homeTasks(String phone) {
        Activity main = AppTest.startLoggedIn(phone, "123456");
        tab(main, 3);
        return main;
    }

    /** Logs in and opens the task centre from the Me tab. */
    public static Activity taskCentre(String phone) {
        Activity main = AppTest.startLoggedIn(phone, "123456");
        AppTest.click(((ViewGroup) main.findViewById(R.id.bottom_menu)).getChildAt(3));
        settle();
        AppTest.click(main.findViewById(R.id.ll_task_center));
        Activity centre = AppTest.next();
        assertEquals(TaskCenterActivity.class, centre.getClass());
        return centre;
    }

    /** Logs in and opens the task hall from the task centre's "更多任务". */
    public static Activity taskHall(String phone) {
        Activity centre = taskCentre(phone);
        AppTest.click(centre.findViewById(R.id.tv_more_task));
        Activity hall = AppTest.next();
        assertEquals(TaskHallActivity.class, hall.getClass());
        return hall;
    }

    /** Logs in and opens the task-management menu from the hall's title bar. */
    public static Activity taskManager(String phone) {
        Activity hall = taskHall(phone);
        AppTest.click(hall.findViewById(R.id.tv_more));
        Activity manager = AppTest.next();
        assertEquals(TaskManagerActivity.class, manager.getClass());
        return manager;
    }

    /** Taps entry i of the task-management menu; returns the screen it opens. */
    public static <T extends Activity> T managerEntry(Activity manager, int i) {
        android.widget.ListView lv = manager.findViewById(R.id.lv);
        AppTest.click(clickable(lv.getAdapter().getView(i, null, lv)));
        return AppTest.next();
    }

    /** The page of the home pager shown last. */
    public static View homePage(Activity main) {
        ViewPager vp = main.findViewById(R.id.vp);
        return ((FragmentPagerItemAdapter) vp.getAdapter()).getPage(vp.getCurrentItem()).getView();
    }

    /** The list of a fragment or screen. */
    public static XRecyclerView list(View root) {
        return root.findViewById(R.id.rv);
    }

    /** Rows of the list's own adapter (without refresh row, headers and footer). */
    public static int rows(XRecyclerView rv) {
        RecyclerView.Adapter<?> inner = ReflectionHelpers.getField(rv.getAdapter(), "mInner");
        return inner.getItemCount();
    }

    /** Waits for the list to hold n rows. */
    public static XRecyclerView rows(XRecyclerView rv, int n) {
        AppTest.await(() -> rv.getAdapter() != null && rows(rv) == n);
        return rv;
    }

    /** Row i of the list, scrolled into view. */
    public static View row(XRecyclerView rv, int i) {
        int at = (int) ReflectionHelpers.callInstanceMethod(rv.getAdapter(), "offset") + i;
        rv.scrollToPosition(at);
        settle();
        return rv.findViewHolderForAdapterPosition(at).itemView;
    }

    /** Taps row i of the list where it takes taps; returns the screen it opens. */
    public static <T extends Activity> T openRow(XRecyclerView rv, int i) {
        AppTest.click(clickable(row(rv, i)));
        return AppTest.next();
    }

    private static View clickable(View v) {
        if (v.hasOnClickListeners()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View c = clickable(((ViewGroup) v).getChildAt(i));
            if (c != null) return c;
        }
        return null;
    }

    /** At the end of the list, swipes up as a user does, which asks for the next page. */
    public static void loadMore(XRecyclerView rv) {
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        settle();
        long t = SystemClock.uptimeMillis();
        float x = rv.getWidth() / 2f, y = rv.getHeight() * 0.8f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + 20 * i, actions[i], x, y - i * rv.getHeight() * 0.2f, 0);
            rv.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** The visible texts under a view, joined. */
    public static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        return out.toString();
    }

    public static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with this text. */
    public static void awaitToast(String text) {
        AppTest.await(() -> text.equals(toast()));
    }

    /** The dialog shown last. */
    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks a view of the dialog shown last. */
    public static void clickInDialog(int id) {
        AppTest.click(dialog().findViewById(id));
    }

    /** Waits for the app to open the next screen and opens it. */
    public static <T extends Activity> T awaitNext() {
        Intent[] next = new Intent[1];
        AppTest.await(() -> (next[0] = AppTest.nextIntent()) != null);
        return AppTest.open(next[0]);
    }

    /** A small picture file, as one in the gallery. */
    public static File image() {
        try {
            File f = File.createTempFile("shot", ".png");
            Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
            return f;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Chooses the photo-sheet's gallery entry; the picker the screen started answers with the file. */
    public static void pickFromGallery(Activity a, File f) {
        clickInDialog(R.id.iv_photo);
        Intent picker = AppTest.nextIntent();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(f.getPath());
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", picked));
    }

    /** A screen's field, for what it holds and does not show. */
    public static <T> T field(Object screen, String name) {
        return ReflectionHelpers.getField(screen, name);
    }

    /** The proof uploaded so far for step i on a task screen, as the screen will submit it ("" for none). */
    public static String proof(Activity screen, int i) {
        java.util.List<com.norrenor.cc.bean.TaskStepData> steps = ReflectionHelpers.getField(screen, "mList");
        return steps.get(i).getContent() == null ? "" : steps.get(i).getContent();
    }

    /** Leaves the picker or camera the screen started without a picture. */
    public static void cancel(Activity a, int sheetEntry) {
        clickInDialog(sheetEntry);
        shadowOf(a).receiveResult(AppTest.nextIntent(), Activity.RESULT_CANCELED, null);
    }

    /** Makes requests through ReqUtil as another signed-in user (setting up what that user did), then signs back. */
    public static void as(String uid, Runnable requests) {
        String me = PreferencesHelper.find("key_userid", "");
        PreferencesHelper.save("key_userid", uid);
        try {
            requests.run();
        } finally {
            PreferencesHelper.save("key_userid", me);
        }
    }

    /** A reply to a request a test makes; made as new Reply<Type>() { } so that HttpCallBack reads the reply's type. */
    public abstract static class Reply<T> extends HttpCallBack<T> {
        private T data;
        private boolean done;

        @Override
        public void success(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public boolean failure(int state, String msg) {
            throw new AssertionError(state + " " + msg);
        }
    }

    /** Makes a request through ReqUtil and waits for its success; returns the reply. */
    public static <T> T call(Reply<T> reply, Consumer<HttpCallBack<T>> request) {
        request.accept(reply);
        AppTest.await(() -> reply.done);
        return reply.data;
    }

    private TaskSteps() {
    }
}
