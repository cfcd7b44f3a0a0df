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
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norrenor.cc.AppTest;
import com.norrenor.cc.R;
import com.norrenor.cc.bean.TaskStepData;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.utils.PreferencesHelper;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.zhouyou.recyclerview.XRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;

import backend.BackendServer;

/** Base of the task tests: the backend stand-in per test, a phone-sized screen (the home pager needs the height), shared steps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public abstract class TaskSteps {
    protected static final int PAGE = BackendServer.PAGE_SIZE;
    private BackendServer backend;

    @Before
    public void startBackend() {
        backend = AppTest.startBackend();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected static void click(View v) {
        AppTest.click(v);
    }

    protected static void await(BooleanSupplier cond) {
        AppTest.await(cond);
    }

    protected static Intent nextIntent() {
        return AppTest.nextIntent();
    }

    /** Opens the next screen the app asked for, of this class. */
    protected static Activity next(Class<? extends Activity> screen) {
        Activity a = AppTest.next();
        assertEquals(screen, a.getClass());
        return a;
    }

    /** Waits for the app to ask for the next screen, of this class, and opens it. */
    protected static Activity awaitNext(Class<? extends Activity> screen) {
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next(screen);
    }

    protected static Activity open(Class<? extends Activity> screen, Intent extras) {
        return AppTest.open(extras.setClass(RuntimeEnvironment.getApplication(), screen));
    }

    protected static String nextScreen() {
        return nextIntent().getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    protected static String text(Activity a, int id) {
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Clicks tab i of the screen's tab strip; returns the page. */
    protected static Fragment tab(Activity a, int i) {
        click(((SmartTabLayout) a.findViewById(R.id.smartTabLayout)).getTabAt(i));
        settle();
        return ((FragmentPagerItemAdapter) ((ViewPager) a.findViewById(R.id.vp)).getAdapter()).getPage(i);
    }

    protected static XRecyclerView tabList(Activity a, int i) {
        return tab(a, i).getView().findViewById(R.id.rv);
    }

    protected static XRecyclerView list(Activity a) {
        return a.findViewById(R.id.rv);
    }

    /** Logs in, opens the home pager's "趣任务" page; returns the main screen. */
    protected static Activity homeTasks(String phone) {
        Activity main = AppTest.startLoggedIn(phone, "123456");
        tab(main, 3);
        return main;
    }

    protected static View homePage(Activity main) {
        ViewPager vp = main.findViewById(R.id.vp);
        return ((FragmentPagerItemAdapter) vp.getAdapter()).getPage(vp.getCurrentItem()).getView();
    }

    /** Logs in; the task centre from the Me tab. */
    protected static Activity taskCentre(String phone) {
        Activity main = AppTest.startLoggedIn(phone, "123456");
        click(((ViewGroup) main.findViewById(R.id.bottom_menu)).getChildAt(3));
        settle();
        click(main.findViewById(R.id.ll_task_center));
        return next(TaskCenterActivity.class);
    }

    /** Logs in; the task hall from the task centre's "更多任务". */
    protected static Activity taskHall(String phone) {
        click(taskCentre(phone).findViewById(R.id.tv_more_task));
        return next(TaskHallActivity.class);
    }

    /** Logs in; the task-management menu from the hall's title bar. */
    protected static Activity taskManager(String phone) {
        click(taskHall(phone).findViewById(R.id.tv_more));
        return next(TaskManagerActivity.class);
    }

    protected static Activity managerEntry(Activity manager, int i, Class<? extends Activity> screen) {
        ListView lv = manager.findViewById(R.id.lv);
        click(clickable(lv.getAdapter().getView(i, null, lv)));
        return next(screen);
    }

    /** Rows of the list's own adapter (no refresh row, headers, footer). */
    protected static int rows(XRecyclerView rv) {
        RecyclerView.Adapter<?> inner = ReflectionHelpers.getField(rv.getAdapter(), "mInner");
        return inner.getItemCount();
    }

    protected static XRecyclerView rows(XRecyclerView rv, int n) {
        await(() -> rv.getAdapter() != null && rows(rv) == n);
        return rv;
    }

    /** Row i of the list, scrolled into view. */
    protected static View row(XRecyclerView rv, int i) {
        int at = (int) ReflectionHelpers.callInstanceMethod(rv.getAdapter(), "offset") + i;
        rv.scrollToPosition(at);
        settle();
        return rv.findViewHolderForAdapterPosition(at).itemView;
    }

    protected static Activity openRow(XRecyclerView rv, int i, Class<? extends Activity> screen) {
        click(clickable(row(rv, i)));
        return next(screen);
    }

    private static View clickable(View v) {
        if (v.hasOnClickListeners()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View c = clickable(((ViewGroup) v).getChildAt(i));
            if (c != null) return c;
        }
        return null;
    }

    /** At the list's end, swipes up as a user does: asks for the next page. */
    protected static void loadMore(XRecyclerView rv) {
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

    protected static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('|');
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        return out.toString();
    }

    protected static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    protected static String texts(Dialog d) {
        return texts(d.getWindow().getDecorView());
    }

    protected static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static void clickInDialog(int id) {
        click(dialog().findViewById(id));
    }

    /** Chooses the photo sheet's gallery entry; the picker answers with a small picture file. */
    protected static void pickFromGallery(Activity a) throws IOException {
        clickInDialog(R.id.iv_photo);
        File f = File.createTempFile("shot", ".png");
        Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        ArrayList<String> picked = new ArrayList<>();
        picked.add(f.getPath());
        shadowOf(a).receiveResult(nextIntent(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", picked));
    }

    /** Chooses a photo-sheet entry, then leaves the picker or camera with no picture. */
    protected static void cancel(Activity a, int sheetEntry) {
        clickInDialog(sheetEntry);
        shadowOf(a).receiveResult(nextIntent(), Activity.RESULT_CANCELED, null);
    }

    /** A screen's field: what it holds and does not show. */
    protected static <T> T field(Object screen, String name) {
        return ReflectionHelpers.getField(screen, name);
    }

    /** The proof uploaded for step i of a task screen, as it will be submitted ("" for none). */
    protected static String proof(Activity screen, int i) {
        List<TaskStepData> steps = field(screen, "mList");
        return steps.get(i).getContent() == null ? "" : steps.get(i).getContent();
    }

    /** Makes requests through ReqUtil signed as another user (what that user did), then signs back. */
    protected static <T> T as(String uid, Supplier<T> requests) {
        String me = PreferencesHelper.find("key_userid", "");
        PreferencesHelper.save("key_userid", uid);
        try {
            return requests.get();
        } finally {
            PreferencesHelper.save("key_userid", me);
        }
    }

    /** A reply to a test's request, made as new Reply<Type>() { } so that HttpCallBack reads its type. */
    protected abstract static class Reply<T> extends HttpCallBack<T> {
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

    /** Makes a request through ReqUtil, waits for its success; returns the reply. */
    protected static <T> T call(Reply<T> reply, Consumer<HttpCallBack<T>> request) {
        request.accept(reply);
        await(() -> reply.done);
        return reply.data;
    }
}
