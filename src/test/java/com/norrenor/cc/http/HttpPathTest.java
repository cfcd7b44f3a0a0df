/*
 * Tests the app's request path end to end against a JDK HttpServer on an OS-chosen loopback port.
 * Each test sets the canned reply, sends a request through ReqUtil or RequestHelper, and waits on
 * the main looper until the HttpCallBack stores a result or a failure. The handler copies every
 * query and form parameter into received so tests can check what was sent. JUnit makes a new
 * instance per test, so the fields start empty, and each test gets its own server from setUp that
 * tearDown stops.
 */
package com.norrenor.cc.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;

import com.norrenor.cc.AppTest;
import com.norrenor.cc.bean.AboutData;
import com.norrenor.cc.bean.UserInfoData;
import com.norrenor.cc.module.activity.login.LoginActivity;
import com.norrenor.cc.utils.MD5Utils;
import com.norrenor.cc.utils.PreferencesHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

/** ReqUtil → RequestHelper → OkHttpHelper → HttpCallBack against a small server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class HttpPathTest {
    private HttpServer server;
    private String reply;
    private final Map<String, String> received = new HashMap<>();
    private Object result;
    private Integer failCode;
    private String failMsg;

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port, so this server never collides with the fixed backend port;
        // url_test then gets the chosen port plus an /api/ prefix.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String query = ex.getRequestURI().getRawQuery();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Query and body are joined with & so GET parameters and POST form fields land in one
            // map. For example, query a=1 and body b=2 give a→1 and b→2. Pieces without = are
            // dropped, values are URL-decoded, and a repeated key keeps its last value.
            for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) received.put(kv[0], java.net.URLDecoder.decode(kv[1], "UTF-8"));
            }
            // Every path answers 200 with the current reply, so outcomes are decided only by the
            // JSON envelope's code field.
            byte[] b = reply.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        UrlApi.url_test = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Records either outcome and waits for whichever arrives first, so a failing request ends the
     * wait instead of running into the 10-second timeout.
     */
    private void about() {
        ReqUtil.api_get_about(new HttpCallBack<AboutData>() {
            @Override
            public void success(AboutData data) {
                result = data;
            }

            @Override
            public boolean failure(int state, String msg) {
                failCode = state;
                failMsg = msg;
                return true;
            }
        });
        AppTest.await(() -> result != null || failCode != null);
    }

    @Test
    public void beanInDataReachesSuccess() {
        reply = "{\"code\":200,\"msg\":\"ok\",\"data\":{\"andriod_ver\":\"7\",\"andriod_url\":\"http://x/a.apk\"}}";
        about();
        assertEquals("7", ((AboutData) result).getAndriod_ver());
    }

    @Test
    public void stringDataReachesSuccess() {
        reply = "{\"code\":200,\"msg\":\"ok\",\"data\":\"已发送\"}";
        ReqUtil.api_SendSmsCode("13800000009", new HttpCallBack<String>() {
            @Override
            public void success(String data) {
                result = data;
            }
        });
        AppTest.await(() -> result != null);
        assertEquals("已发送", result);
    }

    @Test
    public void uploadedFilesUrlsReachSuccess() throws Exception {
        reply = "{\"code\":200,\"msg\":\"ok\",\"data\":[\"http://127.0.0.1/up/1.png\"]}";
        java.io.File file = java.io.File.createTempFile("proof", ".png");
        java.nio.file.Files.write(file.toPath(), new byte[]{1, 2, 3});
        ReqUtil.api_upload_file(java.util.Collections.singletonList(file), new HttpCallBack<String[]>() {
            @Override
            public void success(String[] data) {
                result = data;
            }
        });
        AppTest.await(() -> result != null);
        assertArrayEquals(new String[]{"http://127.0.0.1/up/1.png"}, (String[]) result);
    }

    @Test
    public void listOfStringsReachesSuccess() {
        reply = "{\"code\":200,\"msg\":\"ok\",\"data\":[\"兼职\",\"任务\"]}";
        // Calls RequestHelper directly with a path relative to url_test and an empty form. The
        // generic List<String> type must be parsed from the data array.
        RequestHelper.sendOkGet(false, "Index/words", new FormBody.Builder().build(), new HttpCallBack<List<String>>() {
            @Override
            public void success(List<String> data) {
                result = data;
            }

            @Override
            public boolean failure(int state, String msg) {
                failCode = state;
                return true;
            }
        });
        AppTest.await(() -> result != null || failCode != null);
        assertEquals(Arrays.asList("兼职", "任务"), result);
    }

    @Test
    public void otherCodeGivesFailureWithMessage() {
        // A code other than 200 never reaches success; failure receives the envelope's code and
        // msg unchanged.
        reply = "{\"code\":400,\"msg\":\"参数错误\",\"data\":\"\"}";
        about();
        assertNull(result);
        assertEquals(400, (int) failCode);
        assertEquals("参数错误", failMsg);
    }

    @Test
    public void bodyThatIsNotTheEnvelopeGivesFailure() {
        // A body that is not the JSON envelope reaches failure with Integer.MIN_VALUE as its
        // state, not an HTTP status.
        reply = "<html>502 Bad Gateway</html>";
        about();
        assertNull(result);
        assertEquals(Integer.MIN_VALUE, (int) failCode);
    }

    @Test
    public void storedUidSignsRequests() {
        reply = "{\"code\":200,\"msg\":\"ok\",\"data\":{}}";
        about();
        // With no uid stored, requests carry no auth parameter.
        assertTrue("no uid stored, no signature", !received.containsKey("auth"));
        PreferencesHelper.save("key_userid", "42");
        // result is cleared so the second about() waits for the new reply instead of returning at
        // once on the first one.
        result = null;
        about();
        assertEquals("42", received.get("uid"));
        // The expected signature is the MD5 of uid, rand, rtime and the secret concatenated in
        // that order. It is recomputed from the values the server actually received.
        String expected = MD5Utils.MD5Encode("42" + received.get("rand") + received.get("rtime") + "YOUR_API_SECRET", "utf-8");
        assertEquals(expected, received.get("auth"));
    }

    @Test
    public void getValuesReachTheServerAsWritten() {
        reply = "{\"code\":200,\"msg\":\"ok\",\"data\":{}}";
        // The value contains a space, a percent sign and &a=b. It must arrive decoded as one
        // parameter; had it been split, qq_openid would hold only the part before the &.
        ReqUtil.api_login_qq("兼职 100%&a=b", new HttpCallBack<UserInfoData>() {
            @Override
            public void success(UserInfoData data) {
                result = data;
            }
        });
        AppTest.await(() -> result != null);
        assertEquals("兼职 100%&a=b", received.get("qq_openid"));
    }

    @Test
    public void networkFailureReachesTheMainThreadAndTheSpinnerGoes() {
        Robolectric.buildActivity(LoginActivity.class).setup();
        // Stopping the server before the request makes the connection fail. The test expects state
        // 500, delivered on the main looper's thread, and the loading dialog to close.
        server.stop(0);
        Thread[] failedOn = new Thread[1];
        ReqUtil.api_get_about(new HttpCallBack<AboutData>() {
            @Override
            public void success(AboutData data) {
                result = data;
            }

            @Override
            public boolean failure(int state, String msg) {
                failCode = state;
                failedOn[0] = Thread.currentThread();
                return true;
            }
        });
        // The dialog must already be showing right after the call, before any reply is handled.
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        AppTest.await(() -> failCode != null);
        assertEquals(500, (int) failCode);
        assertEquals(Looper.getMainLooper().getThread(), failedOn[0]);
        AppTest.await(() -> !spinner.isShowing());
    }
}
