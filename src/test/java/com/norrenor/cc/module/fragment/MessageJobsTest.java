/*
 * Exercises the message tab and the chat screens through Robolectric, logged in. A backend is
 * started before each test, and after it the backend is stopped and JMessageClient is reset. Tests
 * build their state through ReqUtil calls and JMessageClient.simulateIncomingMessage. They then
 * switch tabs by bottom-menu index and read screens through the private helpers at the end. Those
 * helpers flatten views into bracketed texts: rows and index ask the adapter for every row, texts
 * and shown walk visible views, and names collects row_name texts. tap, row and withText find a
 * view by the text it shows and act on it, so a row need not be laid out on screen.
 */
package com.norrenor.cc.module.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norrenor.cc.AppTest;
import com.norrenor.cc.R;
import com.norrenor.cc.bean.JZPayModel;
import com.norrenor.cc.bean.SendTaskData;
import com.norrenor.cc.component.chat_list.SimpleUserdefEmoticonsKeyBoard;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.activity.job.ChatPagesActivity;
import com.norrenor.cc.module.activity.job.JobNotifyActivity;
import com.norrenor.cc.module.activity.job.OnLineChatActivity;
import com.norrenor.cc.module.activity.message.BrowserViewPagerActivity;
import com.norrenor.cc.module.activity.message.SystemMsgActivity;
import com.norrenor.cc.module.activity.message.SystemMsgDetailActivity;
import com.norrenor.cc.module.activity.task.SendTaskListActivity;
import com.norrenor.cc.utils.FileUtils;
import com.zhouyou.recyclerview.XRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.FutureTask;

import backend.BackendServer;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

/** The message tab and chat, from the app's start, logged in: conversations, chats, system messages, push. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    /**
     * Assigned in setUp before each test and stopped in tearDown.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTest.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
        // JMessageClient is reached only through static calls, so its state is reset here rather
        // than dropped with the test instance.
        JMessageClient.reset();
    }

    @Test
    public void messageTabShowsConversationsNoticesAndReloadsOnBroadcast() {
        Activity main = AppTest.startLoggedIn("13800000001", "123456");
        // Signing user 10001 up for job 1001 is what gives the tab its job-apply entry, which is
        // checked below as signed up.
        signUp("1001", "1");
        JMessageClient.simulateIncomingMessage("c1", "优选商贸", new TextContent("明天能来面试吗"));
        JMessageClient.simulateIncomingMessage("im_service", "在线客服", new TextContent("您好"));
        tab(main, 2);
        // The system count loads asynchronously, so the test waits for its badge to become visible
        // before reading the tab.
        AppTest.await(() -> main.findViewById(R.id.tv_sys_sum).getVisibility() == View.VISIBLE);
        // shown turns the visible texts under fl_content into a bracketed string, so each
        // assertion can look for adjacent label and value pairs.
        String tab = shown(main.findViewById(R.id.fl_content));
        assertTrue(tab, tab.contains("[系统通知] [1]"));
        assertTrue(tab, tab.contains("[深圳市优选商贸有限公司：超市周末促销员] [已报名]"));
        // rows asks the adapter for every row, so rows that have not been laid out are included
        // too.
        String rows = rows(main.findViewById(R.id.lv_conversation));
        assertTrue(rows, rows.contains("[优选商贸]") && rows.contains("[明天能来面试吗] [1]") && rows.contains("[在线客服]"));
        assertEquals(View.GONE, main.findViewById(R.id.tv_no_conversation).getVisibility());
        assertTrue(shown(main.findViewById(R.id.bottom_menu)).contains("[消息] [3]"));

        // Tapping the c1 conversation opens its chat, which shows the message simulated earlier.
        tap(main.findViewById(R.id.lv_conversation), "优选商贸");
        OnLineChatActivity chat = AppTest.next();
        assertTrue(shown(chat.findViewById(R.id.lv_chat)).contains("[明天能来面试吗]"));

        // 工作通知 leaves out the service desk; a pull reloads it; a tap tells the tab to reload.
        AppTest.click(main.findViewById(R.id.ll_job_notify));
        JobNotifyActivity notify = AppTest.next();
        // The service desk conversation im_service exists, but only the employer conversation is
        // listed.
        assertEquals("[优选商贸]", names(notify));
        JMessageClient.simulateIncomingMessage("c2", "悦享餐饮", new TextContent("请带身份证"));
        XRecyclerView rv = notify.findViewById(R.id.rv_job);
        rv.refresh();
        AppTest.wait(1);
        // wait(1) lets the refresh finish, and isRefreshing false confirms it ended rather than
        // hanging.
        assertFalse(rv.isRefreshing());
        // After the reload the newer c2 conversation is listed first.
        assertEquals("[悦享餐饮] [优选商贸]", names(notify));
        AppTest.click(withText(notify, "悦享餐饮"));
        // rows rebuilds each row from main's adapter, so the reload triggered by the click shows
        // up without main being redrawn.
        assertTrue(rows(main.findViewById(R.id.lv_conversation)).contains("[悦享餐饮]"));
    }

    @Test
    public void conversationRowsShowANoticeAndDropATakenBackMessage() {
        Activity main = AppTest.startLoggedIn("13800000001", "123456");
        Message hello = JMessageClient.simulateIncomingMessage("c1", "优选商贸", new TextContent("明天能来面试吗"));
        // An anonymous content whose type is eventNotification shows as a notice in the
        // conversation row.
        JMessageClient.simulateIncomingMessage("c2", "悦享餐饮", new MessageContent() {
            @Override
            public ContentType getContentType() {
                return ContentType.eventNotification;
            }
        });
        tab(main, 2);
        ListView lv = main.findViewById(R.id.lv_conversation);
        assertTrue(rows(lv), rows(lv).contains("[悦享餐饮]") && rows(lv).contains("[[通知]] [1]"));
        // The row index is looked up once, and the row view is kept so that it can be passed back
        // in as a recycled view after the retract.
        int i = index(lv, "优选商贸");
        View row = lv.getAdapter().getView(i, null, lv);
        AppTest.click(main.findViewById(R.id.ll_job_notify));
        JobNotifyActivity notify = AppTest.next();
        assertTrue(names(notify).contains("[悦享餐饮]"));

        // The employer takes the message back: the row, drawn again in its view, no longer shows it.
        JMessageClient.simulateRetract(hello);
        // Rebinding the kept view through getView with row as its convertView must clear the
        // retracted text. The recycled path is the one checked here.
        assertEquals("", ((TextView) lv.getAdapter().getView(i, row, lv).findViewById(R.id.row_content)).getText().toString());
        XRecyclerView rv = notify.findViewById(R.id.rv_job);
        // The job-notify list holds its own rows, so it is refreshed before its c1 row is checked
        // for the cleared text as well.
        rv.refresh();
        AppTest.wait(1);
        View c1 = withText(notify, "优选商贸");
        assertEquals("", ((TextView) c1.findViewById(R.id.row_content)).getText().toString());
    }

    @Test
    public void emptyConversationListShowsItsHint() {
        Activity main = AppTest.startLoggedIn("13800000002", "123456");
        tab(main, 2);
        ListView list = main.findViewById(R.id.lv_conversation);
        // This user has no conversations, so the list is empty and the hint is shown. names then
        // trims its empty builder to "".
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_no_conversation).getVisibility());
        AppTest.click(main.findViewById(R.id.ll_job_notify));
        assertEquals("", names(AppTest.next()));
    }

    @Test
    public void serviceChatSendsTextEmojiAndPicturesUnderOwnNameAndDeletes() throws IOException {
        Activity main = AppTest.startLoggedIn("13800000001", "123456");
        // Tab 3 is the Me tab, whose ll_contact_service opens the service chat.
        tab(main, 3);
        AppTest.click(main.findViewById(R.id.ll_contact_service));
        OnLineChatActivity chat = AppTest.next();
        SimpleUserdefEmoticonsKeyBoard kb = chat.findViewById(R.id.keyboard);
        kb.getEtChat().setText("我想咨询提现");
        AppTest.click(kb.getBtnSend());
        // Child 0 of the edit box's parent is clicked to open the emoji grid, and its first item
        // is put into the box.
        AppTest.click(((ViewGroup) kb.getEtChat().getParent()).getChildAt(0));
        find(kb, GridView.class).performItemClick(null, 0, 0);
        // The emoji is read back from the box instead of being written out, so the check follows
        // whatever the grid's first item inserts.
        String emoji = kb.getEtChat().getText().toString();
        AppTest.click(kb.getBtnSend());
        String rows = rows(chat.findViewById(R.id.lv_chat));
        // Both sent messages are labelled with the user's own id, u10001, and none with
        // im_service.
        assertTrue(rows, rows.contains("[u10001] [我想咨询提现]") && rows.contains("[u10001] [" + emoji + "]"));
        assertFalse(rows, rows.contains("[im_service]"));

        // "+" opens the photo sheet; the picked picture is sent as an image message.
        AppTest.click(kb.getBtnMultimedia());
        Dialog sheet = ShadowDialog.getLatestDialog();
        AppTest.click(sheet.findViewById(R.id.iv_photo));
        // The photo option starts an activity for a result, and its Intent is taken so that the
        // result can be answered below.
        Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        // picture writes a real 8x8 PNG into a temp file, so the chosen path points at an image
        // file.
        File png = picture(File.createTempFile("chat", ".png"));
        ArrayList<String> picked = new ArrayList<>();
        picked.add(png.getPath());
        // The picked paths are returned under the "selectItems" extra as a string list.
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", picked));
        AppTest.wait(1);
        Conversation conv = JMessageClient.getSingleConversation("im_service", null);
        // Three messages: the typed text, the emoji text and the picked picture.
        assertEquals(3, conv.getAllMessage().size());
        // So is the camera's photo, once the camera and storage are allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppTest.click(kb.getBtnMultimedia());
        AppTest.click(ShadowDialog.getLatestDialog().findViewById(R.id.iv_takePhoto));
        Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written to the file named by the last path segment of the EXTRA_OUTPUT Uri,
        // under FileUtils.SAVE_SCEENSHORT_VIDEO plus "/images". The camera result is answered with
        // no data Intent.
        picture(new File(FileUtils.SAVE_SCEENSHORT_VIDEO + "/images", photo.getLastPathSegment()));
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
        AppTest.wait(1);
        // The camera photo is the fourth message.
        assertEquals(4, conv.getAllMessage().size());
        ListView lv = chat.findViewById(R.id.lv_chat);
        // The last row is the camera photo, and its iv_content image is visible and opens
        // BrowserViewPagerActivity.
        View image = lv.getAdapter().getView(lv.getCount() - 1, null, lv).findViewById(R.id.iv_content);
        assertEquals(View.VISIBLE, image.getVisibility());
        AppTest.click(image);
        Intent browse = AppTest.nextIntent();
        assertEquals(BrowserViewPagerActivity.class.getName(), browse.getComponent().getClassName());

        // A long press offers to delete the record; confirming deletes it.
        row(lv, "我想咨询提现").performLongClick();
        // The confirm button is looked up by its text in the latest dialog's decor view.
        AppTest.click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        // Deleting the text record brings the conversation back from four messages to three.
        assertEquals(3, conv.getAllMessage().size());
        assertFalse(rows(lv).contains("我想咨询提现"));
    }

    @Test
    public void replyFromTheOtherSideShowsAndAClosedChatNoLongerListens() throws Exception {
        Activity main = AppTest.startLoggedIn("13800000001", "123456");
        tab(main, 3);
        AppTest.click(main.findViewById(R.id.ll_contact_service));
        Intent open = AppTest.nextIntent();
        // The chat is built through a controller rather than started by a click, so the test can
        // later pause, stop and destroy it.
        ActivityController<OnLineChatActivity> chat = Robolectric.buildActivity(OnLineChatActivity.class, open).setup();
        // The messaging library delivers events on its own thread; a notice is taken out of the chat.
        FutureTask<Message> notice = new FutureTask<>(() -> JMessageClient.simulateIncomingMessage("im_service", "客服小美", new MessageContent() {
            @Override
            public ContentType getContentType() {
                return ContentType.eventNotification;
            }
        }));
        new Thread(notice).start();
        Message gone = notice.get();
        // wait(1) gives the main looper time to run whatever the delivery posted to it.
        AppTest.wait(1);
        JMessageClient.simulateIncomingMessage("im_service", "客服小美", new TextContent("请问有什么可以帮您"));
        AppTest.wait(1);
        assertTrue(rows(chat.get().findViewById(R.id.lv_chat)).contains("[客服小美] [请问有什么可以帮您]"));
        Conversation conv = JMessageClient.getSingleConversation("im_service", null);
        // An unread count of 0 means the open chat marked the incoming reply as read.
        assertEquals(0, conv.getUnReadMsgCnt());
        assertFalse(conv.getAllMessage().contains(gone));

        // After destroy, a new message leaves an unread count of 1, so the destroyed chat no
        // longer marks messages as read.
        chat.pause().stop().destroy();
        JMessageClient.simulateIncomingMessage("im_service", "客服小美", new TextContent("还在吗"));
        AppTest.wait(1);
        assertEquals(1, conv.getUnReadMsgCnt());
    }

    @Test
    public void employerChatOpensFromAJobAndFromItsCompany() {
        Activity main = AppTest.startLoggedIn("13800000001", "123456");
        AppTest.click(main.findViewById(R.id.ll_high_job));
        Activity search = AppTest.next();
        // The job list loads asynchronously, so the test waits until a row with that text exists
        // before clicking it.
        AppTest.await(() -> withText(search, "手机卖场导购") != null);
        AppTest.click(withText(search, "手机卖场导购"));
        Activity job = AppTest.next();
        AppTest.await(() -> withText(job, "深圳市优选商贸有限公司") != null);
        AppTest.click(job.findViewById(R.id.ll_chat));
        // The chat peer is c1 and the chat is titled with the company name, whether it is reached
        // from the job or from the company page.
        assertChatWith("c1", "深圳市优选商贸有限公司");

        AppTest.click(job.findViewById(R.id.ll_company));
        Activity company = AppTest.next();
        AppTest.click(company.findViewById(R.id.tv_more));
        assertChatWith("c1", "深圳市优选商贸有限公司");
    }

    @Test
    public void jobApplyEntryOpensTheChatPageWithItsEmployer() {
        Activity main = AppTest.startLoggedIn("13800000001", "123456");
        // Signing up for job 1003 with corp 2 is what makes ll_job_apply appear on the message
        // tab.
        signUp("1003", "2");
        tab(main, 2);
        AppTest.await(() -> main.findViewById(R.id.ll_job_apply).getVisibility() == View.VISIBLE);
        AppTest.click(main.findViewById(R.id.ll_job_apply));
        ChatPagesActivity page = AppTest.next();
        // The chat page creates the c2 conversation asynchronously, so the test waits for it
        // before typing.
        AppTest.await(() -> JMessageClient.getSingleConversation("c2", null) != null);
        SimpleUserdefEmoticonsKeyBoard kb = page.findViewById(R.id.keyboard);
        kb.getEtChat().setText("请问几点到岗");
        AppTest.click(kb.getBtnSend());
        assertEquals(1, JMessageClient.getSingleConversation("c2", null).getAllMessage().size());
        // After one send there is one message and one conversation in total, so opening the page
        // did not create another conversation.
        assertEquals(1, JMessageClient.getConversationList().size());
        assertTrue(rows(page.findViewById(R.id.lv_chat)).contains("[u10001] [请问几点到岗]"));
    }

    @Test
    public void systemMessagesOpenWhatTheirTypePointsTo() {
        Activity main = AppTest.startLoggedIn("13800000001", "123456");
        SendTaskData task = new SendTaskData();
        task.setUid("10001");
        task.setTitle("刷单返利");
        task.setCid(1);
        task.setSteps("[{\"type\":\"1\",\"title\":\"截图\"}]");
        task.setRemark_tips("");
        task.setMax_num("5");
        task.setSingle_price(1f);
        task.setTask_time("1小时");
        task.setPay_type("0");
        // Set by the callback once the task is sent. The test waits on it before opening the
        // message tab.
        boolean[] sent = {false};
        ReqUtil.api_send_task(task, new HttpCallBack<JZPayModel>() {
            @Override
            public void success(JZPayModel result) {
                sent[0] = true;
            }
        });
        AppTest.await(() -> sent[0]);
        tab(main, 2);
        View sysSum = main.findViewById(R.id.tv_sys_sum);
        AppTest.await(() -> sysSum.getVisibility() == View.VISIBLE);
        AppTest.click(main.findViewById(R.id.ll_system_notify));
        SystemMsgActivity list = AppTest.next();
        ListView lv = list.findViewById(R.id.lv_chat);
        AppTest.await(() -> lv.getCount() > 0);
        // Opening the system list clears the badge, so the test waits for it to become GONE.
        AppTest.await(() -> sysSum.getVisibility() == View.GONE);
        tap(lv, "任务审核未通过");
        Intent next = AppTest.nextIntent();
        assertEquals(SendTaskListActivity.class.getName(), next.getComponent().getClassName());
        // A message about a task that failed review opens SendTaskListActivity with the index
        // extra set to 3.
        assertEquals(3, next.getIntExtra("index", 0));
        tap(lv, "兼职团防骗指南");
        next = AppTest.nextIntent();
        assertEquals("im_service", next.getStringExtra("toChatId"));
        tap(lv, "提现到账时间说明");
        assertEquals(SystemMsgDetailActivity.class.getName(), AppTest.nextIntent().getComponent().getClassName());
    }

    @Test
    public void pushBroadcastReloadsTheMessageTab() {
        Activity main = AppTest.startLoggedIn("13800000001", "123456");
        signUp("1002", "1");
        AppTest.wait(1);
        // Before the broadcast the menu must not yet show the badge of one.
        assertFalse(shown(main.findViewById(R.id.bottom_menu)).contains("[消息] [1]"));
        // The broadcast is limited to the app's package and carries a notification id extra.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .setPackage("com.norrenor.cc").putExtra("cn.jpush.android.NOTIFICATION_ID", 7));
        AppTest.await(() -> shown(main.findViewById(R.id.bottom_menu)).contains("[消息] [1]")); // the tab not opened yet
        tab(main, 2);
        // After the tab opens, the system count shows 1.
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_sys_sum)).getText().toString());
    }

    // ---- helpers ----

    /** 10001 signs up for a job through the app's ReqUtil. */
    private static void signUp(String jid, String corpId) {
        // A flag array, because the callback can only capture effectively final locals.
        boolean[] ok = {false};
        ReqUtil.api_signup("10001", jid, corpId, new HttpCallBack<String>() {
            @Override
            public void success(String result) {
                ok[0] = true;
            }
        });
        AppTest.await(() -> ok[0]);
    }

    /**
     * Index 2 is the message tab and index 3 is the Me tab. wait(1) lets the tab's loads run.
     */
    private static void tab(Activity main, int index) {
        AppTest.click(((ViewGroup) main.findViewById(R.id.bottom_menu)).getChildAt(index));
        AppTest.wait(1);
    }

    private static void assertChatWith(String peer, String title) {
        Intent[] open = new Intent[1];
        // The assignment inside the condition keeps the last Intent returned while await retries
        // until one is non-null.
        AppTest.await(() -> (open[0] = AppTest.nextIntent()) != null);
        // The chat is built from that Intent, so its extras can be read and a message sent through
        // it.
        OnLineChatActivity chat = AppTest.open(open[0]);
        assertEquals(peer, chat.getIntent().getStringExtra("toChatId"));
        assertEquals(title, chat.getIntent().getStringExtra("title"));
        SimpleUserdefEmoticonsKeyBoard kb = chat.findViewById(R.id.keyboard);
        kb.getEtChat().setText("在吗");
        AppTest.click(kb.getBtnSend());
        // A non-null latest message shows the send reached the peer's conversation.
        assertNotNull(JMessageClient.getSingleConversation(peer, null).getLatestMessage());
    }

    /** Each row of a list as its adapter draws it, scrolled into view or not. */
    private static String rows(ListView lv) {
        StringBuilder out = new StringBuilder();
        // Each row is built with a null convertView, so every position is read, including rows
        // that are off screen.
        for (int i = 0; i < lv.getCount(); i++) texts(lv.getAdapter().getView(i, null, lv), out);
        return out.toString();
    }

    /** The row of a list that shows text, as its adapter draws it (with its click and long-click handlers). */
    private static View row(ListView lv, String text) {
        return lv.getAdapter().getView(index(lv, text), null, lv);
    }

    private static int index(ListView lv, String text) {
        for (int i = 0; i < lv.getCount(); i++) {
            if (shown(lv.getAdapter().getView(i, null, lv)).contains(text)) return i;
        }
        // Throws when no row matches, so callers never get an index of -1.
        throw new AssertionError("no row shows " + text);
    }

    /** Taps the row that shows text: its own click handler, else the list's item click. */
    private static void tap(ListView lv, String text) {
        int i = index(lv, text);
        View v = lv.getAdapter().getView(i, null, lv);
        // performClick returns false when the row has no click handler of its own. The list's item
        // click then receives the row with its position as both position and id.
        if (!v.performClick()) lv.performItemClick(v, i, i);
        // wait(0) runs the tasks the click posted before the test reads the next Intent.
        AppTest.wait(0);
    }

    /** The conversation names JobNotifyActivity lists. */
    private static String names(Activity notify) {
        StringBuilder out = new StringBuilder();
        collect(notify.findViewById(R.id.rv_job), R.id.row_name, out);
        // Each entry starts with a space, so trim removes the leading one. With no entries the
        // result is "".
        return out.toString().trim();
    }

    private static void collect(View v, int id, StringBuilder out) {
        // Assumes any view with the given id is a TextView.
        if (v.getId() == id) out.append(" [").append(((TextView) v).getText()).append(']');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
    }

    /** The visible texts under v, each in brackets, in order. */
    private static String shown(View v) {
        StringBuilder out = new StringBuilder();
        texts(v, out);
        return out.toString();
    }

    private static void texts(View v, StringBuilder out) {
        // && binds tighter than ||, so a view is skipped when it is not visible, or when it has
        // zero height and its parent is an XRecyclerView. Rows built without a parent are still
        // read.
        if (v.getVisibility() != View.VISIBLE || v.getHeight() == 0 && v.getParent() instanceof XRecyclerView) return;
        // Empty texts add nothing, so blank views leave no empty brackets in the output.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(" [").append(((TextView) v).getText()).append(']');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    private static View withText(Activity screen, String text) {
        return withText(screen.getWindow().getDecorView(), text);
    }

    /** The clickable view that shows text (the text's own view or the row around it), or null. */
    private static View withText(View root, String text) {
        View v = find(root, TextView.class, text);
        while (v != null && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        return v;
    }

    private static <T extends View> T find(View root, Class<T> type) {
        return find(root, type, null);
    }

    private static <T extends View> T find(View v, Class<T> type, String text) {
        // Matching with a non-null text casts the view to TextView and needs an exact, whole-text
        // match. With a null text, only the type and visibility are checked.
        if (type.isInstance(v) && v.getVisibility() == View.VISIBLE
                && (text == null || text.equals(((TextView) v).getText().toString()))) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static File picture(File file) throws IOException {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect on the 8x8 bitmap that is
            // written.
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
