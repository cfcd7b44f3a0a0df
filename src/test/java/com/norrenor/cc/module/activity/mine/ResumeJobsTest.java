/*
 * Drives the resume screens end to end against a local backend, signed in as the user with phone
 * 13800000002. Each test opens the 我的 tab and reaches the resume form from it, then works the form
 * through its pickers, typed fields and sub-screens. A second visit from the main screen reads the
 * values back from the server. The static helpers from MeTab find, type into and tap views, and
 * choose wraps the repeated step of opening a list dialog and picking from it.
 */
package com.norrenor.cc.module.activity.mine;

import static com.norrenor.cc.module.fragment.MeTab.awaitText;
import static com.norrenor.cc.module.fragment.MeTab.awaitToast;
import static com.norrenor.cc.module.fragment.MeTab.go;
import static com.norrenor.cc.module.fragment.MeTab.shown;
import static com.norrenor.cc.module.fragment.MeTab.tap;
import static com.norrenor.cc.module.fragment.MeTab.text;
import static com.norrenor.cc.module.fragment.MeTab.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.norrenor.cc.AppTest;
import com.norrenor.cc.R;
import com.norrenor.cc.module.activity.ImgPreviewActivity;
import com.norrenor.cc.module.fragment.MeTab;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import backend.BackendServer;

/** Job 2: editing the resume, its pickers and its sub-screens. */
@RunWith(RobolectricTestRunner.class)
public class ResumeJobsTest {
    /**
     * JUnit builds a new instance for each test method, so every test starts its own backend here
     * and stop shuts it down after that test.
     */
    private final BackendServer backend = AppTest.startBackend();

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void personalFieldsComeBackAsSaved() throws Exception {
        Activity main = MeTab.open("13800000002");
        Activity info = go(main, R.id.tv_perfect);
        awaitText(info, R.id.et_name, "小李");
        // Tapping the avatar opens a dialog, and its photo entry fires a picker intent. The result
        // for that intent is faked a few lines below.
        AppTest.click(info.findViewById(R.id.user_head));
        AppTest.click(MeTab.dialog().findViewById(R.id.iv_photo));
        File photo = new File(info.getCacheDir(), "me.png");
        // Writes a small cache file whose first bytes match a PNG header, so the app has a real
        // path to upload without needing a real image.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // Delivers the picker's reply to the intent that was just started, with the chosen paths
        // under "selectItems", the key the screen reads.
        shadowOf(info).receiveResult(AppTest.nextIntent(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", picked));
        choose(info, R.id.tv_sex, 0);
        // Index 15 of the age list comes back as "25" in the later assertion, so the list does not
        // start at zero.
        choose(info, R.id.tv_age, 15);
        choose(info, R.id.tv_job, 1);
        choose(info, R.id.tv_job_type, 1);
        choose(info, R.id.tv_education, 3);
        AppTest.click(info.findViewById(R.id.tv_favorite_area));
        // The area picker is confirmed with its default choice, which reads back as 北京市-北京市-东城区.
        MeTab.clickInDialog("完成");
        AppTest.click(info.findViewById(R.id.tv_start_year));
        DatePickerDialog year = (DatePickerDialog) MeTab.dialog();
        // DatePicker months start at zero, so 8 is September. The field shows only the year,
        // "2019年".
        year.getDatePicker().updateDate(2019, 8, 1);
        AppTest.click(year.getButton(DialogInterface.BUTTON_POSITIVE));
        type(info, R.id.tv_school_name, "深圳大学");
        type(info, R.id.tv_study, "会计");

        Activity wish = go(info, R.id.tv_job_content);
        AppTest.await(() -> shown(wish, "超市促销") != null);
        tap(wish, "超市促销");
        tap(wish, "商场导购");
        tap(wish, "线上兼职");
        // These taps push the selection past its limit. The screen answers with the 最多选择5个 toast,
        // and the list below still holds only five names, in the order they were tapped.
        for (String name : new String[]{"问卷调查", "打字录入", "网络推广", "家教助教", "学科辅导"}) tap(wish, name);
        awaitToast("最多选择5个");
        tap(wish, "确定");
        MeTab.back(wish, info);
        assertEquals("超市促销,商场导购,问卷调查,打字录入,网络推广", text(info, R.id.tv_job_content));
        // This button saves the form. The 成功 toast confirms the server accepted it before the
        // screen is opened again.
        AppTest.click(info.findViewById(R.id.btn_ex_more));
        awaitToast("成功");

        // Opening the form again from main makes it load from the server, so every value below
        // proves a round trip and not leftover view state.
        Activity again = go(main, R.id.tv_perfect);
        awaitText(again, R.id.tv_start_year, "2019年");
        assertEquals("男 25 上班 我想找短期兼职工作 北京市-北京市-东城区 超市促销,商场导购,问卷调查,打字录入,网络推广 深圳大学 会计 本科",
                String.join(" ", text(again, R.id.tv_sex), text(again, R.id.tv_age), text(again, R.id.tv_job), text(again, R.id.tv_job_type),
                        text(again, R.id.tv_favorite_area), text(again, R.id.tv_job_content), text(again, R.id.tv_school_name),
                        text(again, R.id.tv_study), text(again, R.id.tv_education)));
        AppTest.click(main.findViewById(R.id.user_head));
        // The avatar on main opens a preview whose first "imgUrls" entry must be a server
        // "/upload/" path, showing the cached file was uploaded rather than kept locally.
        ArrayList<String> avatar = AppTest.nextIntent().getStringArrayListExtra("imgUrls");
        assertTrue(avatar.toString(), avatar.get(0).contains("/upload/"));
    }

    @Test
    public void workCertificateAndAppraisal() {
        Activity main = MeTab.open("13800000002");
        Activity info = go(main, R.id.tv_perfect);
        awaitText(info, R.id.et_name, "小李");
        AppTest.click(info.findViewById(R.id.btn_ex_more));

        // With no work entries, the empty placeholder is the way into the add screen.
        Activity job = go(info, R.id.ll_no_job_data);
        type(job, R.id.tv_company_name, "星巴克");
        type(job, R.id.tv_your_job, "店员");
        type(job, R.id.tv_job_content, "收银");
        tap(job, "保存");
        // A save without a start date is refused with a toast. The date dialog is then confirmed
        // with its default day.
        awaitToast("请填写入职时间");
        AppTest.click(job.findViewById(R.id.tv_duty_time));
        MeTab.clickInDialog("确定");
        tap(job, "保存");
        awaitToast("成功");
        // front brings the form back to the foreground so its list can reload and show the new
        // entry.
        MeTab.front(info);
        AppTest.await(() -> shown(info, "星巴克") != null);
        Activity edit = go(info, R.id.tv_edit);
        awaitText(edit, R.id.tv_company_name, "星巴克");
        type(edit, R.id.tv_job_content, "收银和点单");
        tap(edit, "保存");
        MeTab.front(info);
        AppTest.await(() -> shown(info, "收银和点单") != null);
        // Opening edit again and pressing delete should leave no entries, so the empty placeholder
        // becomes visible again.
        Activity delete = go(info, R.id.tv_edit);
        AppTest.click(delete.findViewById(R.id.btn_delete_job));
        MeTab.front(info);
        AppTest.await(() -> info.findViewById(R.id.ll_no_job_data).getVisibility() == View.VISIBLE);

        Activity cert = go(info, R.id.ll_no_certificate);
        AppTest.click(cert.findViewById(R.id.tv_add));
        ((android.widget.EditText) MeTab.dialog().findViewById(R.id.et_content)).setText("英语六级");
        // The certificate is typed into the dialog's text field directly and confirmed with the
        // dialog's sure button.
        AppTest.click(MeTab.dialog().findViewById(R.id.dialog_sure));
        MeTab.front(info);
        AppTest.await(() -> shown(info, "英语六级") != null);

        Activity appraise = go(info, R.id.ll_no_appraise);
        type(appraise, R.id.et_appraise, "认真负责");
        tap(appraise, "保存");
        awaitToast("保存成功");
        // After saving, the appraisal screen returns to the form, whose field must show the saved
        // text.
        awaitText(info, R.id.tv_appraise, "认真负责");
    }

    /** Picks the item at index in the list dialog that the field opens. */
    private static void choose(Activity screen, int field, int index) {
        // Clicks the field, then performs a click on row index of the AlertDialog's list; the view
        // argument is null and the id equals the position. It then calls AppTest.wait with zero so
        // the pick is handled before the caller reads the field.
        AppTest.click(screen.findViewById(field));
        ((AlertDialog) MeTab.dialog()).getListView().performItemClick(null, index, index);
        AppTest.wait(0);
    }
}
