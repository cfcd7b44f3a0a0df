package com.norrenor.cc.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.norrenor.cc.AppTest;
import com.norrenor.cc.bean.Job;
import com.norrenor.cc.bean.UserInfoData;
import com.norrenor.cc.utils.PreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.BackendServer;

/** The backend rules the jobs rest on, through the app's own request path. */
@RunWith(RobolectricTestRunner.class)
public class BackendRulesTest {
    private BackendServer backend;
    private UserInfoData user;
    private Integer failCode;

    @Before
    public void setUp() {
        backend = AppTest.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private class UserReply extends HttpCallBack<UserInfoData> {
        @Override
        public void success(UserInfoData data) {
            user = data;
        }

        @Override
        public boolean failure(int state, String msg) {
            failCode = state;
            return true;
        }
    }

    private void awaitUser() {
        AppTest.await(() -> user != null || failCode != null);
    }

    @Test
    public void signedRequestAcceptedUnsignedRefused() {
        ReqUtil.api_getInfo("10001", new UserReply());
        awaitUser();
        assertEquals(BackendServer.CODE_UNSIGNED, (int) failCode);

        failCode = null;
        PreferencesHelper.save("key_userid", "10001");
        ReqUtil.api_getInfo("10001", new UserReply());
        awaitUser();
        assertNotNull(user);
        assertEquals("10001", user.getUid());
    }

    @Test
    public void registerTakesOnlyTheSmsCodeSent() {
        String phone = "13900000077";
        List<String> sent = new ArrayList<>();
        ReqUtil.api_SendSmsCode(phone, new HttpCallBack<String>() {
            @Override
            public void success(String data) {
                sent.add(data);
            }
        });
        AppTest.await(() -> !sent.isEmpty());
        String code = backend.lastSmsCode(phone);
        String wrong = code.equals("000000") ? "111111" : "000000";

        ReqUtil.api_reg(phone, wrong, "secret1", "", new UserReply());
        awaitUser();
        assertNotNull("a wrong code is refused", failCode);

        failCode = null;
        ReqUtil.api_reg(phone, code, "secret1", "", new UserReply());
        awaitUser();
        assertNotNull(user);
        assertTrue(!user.getUid().isEmpty());
    }

    @Test
    public void uploadAnswersTheStoredFilesUrls() throws Exception {
        java.io.File file = java.io.File.createTempFile("proof", ".png");
        java.nio.file.Files.write(file.toPath(), new byte[]{1, 2, 3});
        List<String[]> got = new ArrayList<>();
        ReqUtil.api_upload_file(java.util.Collections.singletonList(file), new HttpCallBack<String[]>() {
            @Override
            public void success(String[] data) {
                got.add(data);
            }
        });
        AppTest.await(() -> !got.isEmpty());
        assertEquals(1, got.get(0).length);
        assertTrue(got.get(0)[0].startsWith(backend.baseUrl()));
    }

    @Test
    public void jobListPagesPastTheFirst() {
        Set<String> ids = new HashSet<>();
        int[] sizes = new int[2];
        for (int page = 1; page <= 2; page++) {
            final int p = page;
            List<Job> got = new ArrayList<>();
            boolean[] done = {false};
            ReqUtil.api_getJobsRecommendAtHome(page, 1, 0, "", "", new HttpCallBack<List<Job>>() {
                @Override
                public void success(List<Job> data) {
                    got.addAll(data);
                    done[0] = true;
                }
            });
            AppTest.await(() -> done[0]);
            sizes[p - 1] = got.size();
            for (Job job : got) ids.add(job.getJid());
        }
        assertEquals(BackendServer.PAGE_SIZE, sizes[0]);
        assertTrue("page 2 has jobs", sizes[1] > 0);
        assertEquals("no job repeats", sizes[0] + sizes[1], ids.size());
    }
}
