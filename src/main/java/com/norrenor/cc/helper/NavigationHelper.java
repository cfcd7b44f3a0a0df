/*
 * Central place for opening the app's screens. Each public go or start method builds an explicit
 * Intent for one activity class, puts that screen's arguments into it as extras under fixed string
 * keys, and launches it from the activity returned by getActivity(), which comes from Basic.
 * Callers reach the methods through one lazily created shared instance, and each launch uses
 * whatever getActivity() returns at the moment of the call. Most launches go through the private
 * startActivity wrapper. goIdentityCard, goCashGet and goJobContent use startActivityForResult, so
 * their result comes back to that activity's onActivityResult under the request code passed in.
 * The extra keys written here must match the ones the target screens read, because a read under a
 * different key just returns null or the default value.
 */
package com.norrenor.cc.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.norrenor.cc.app.Basic;
import com.norrenor.cc.bean.GuideData;
import com.norrenor.cc.bean.InviteUser;
import com.norrenor.cc.bean.Job;
import com.norrenor.cc.bean.PartnerGood;
import com.norrenor.cc.bean.SendTaskData;
import com.norrenor.cc.bean.TaskDetailData;
import com.norrenor.cc.bean.UserResumeData;
import com.norrenor.cc.module.activity.ImgPreviewActivity;
import com.norrenor.cc.module.activity.LocationActivity;
import com.norrenor.cc.module.activity.MainActivity;
import com.norrenor.cc.module.activity.WebViewActivity;
import com.norrenor.cc.module.activity.job.AddGroupActivity;
import com.norrenor.cc.module.activity.job.AppraiseActivity;
import com.norrenor.cc.module.activity.job.CertificateActivity;
import com.norrenor.cc.module.activity.job.ChatPagesActivity;
import com.norrenor.cc.module.activity.job.CompanyDetailsActivity;
import com.norrenor.cc.module.activity.job.ComplainActivity;
import com.norrenor.cc.module.activity.job.JobActivity;
import com.norrenor.cc.module.activity.job.JobDetailsActivity;
import com.norrenor.cc.module.activity.job.JobNotifyActivity;
import com.norrenor.cc.module.activity.job.OnLineChatActivity;
import com.norrenor.cc.module.activity.job.SearchActivity;
import com.norrenor.cc.module.activity.job.SignupDetailActivity;
import com.norrenor.cc.module.activity.login.LoginActivity;
import com.norrenor.cc.module.activity.login.RegisterActivity;
import com.norrenor.cc.module.activity.login.UserMoreInfoActivity;
import com.norrenor.cc.module.activity.message.SystemMsgActivity;
import com.norrenor.cc.module.activity.mine.AboutActivity;
import com.norrenor.cc.module.activity.mine.AddBankCardActivity;
import com.norrenor.cc.module.activity.mine.BalanceActivity;
import com.norrenor.cc.module.activity.mine.CashGetActivity;
import com.norrenor.cc.module.activity.mine.ChangePhoneActivity;
import com.norrenor.cc.module.activity.mine.ChangePwdActivity;
import com.norrenor.cc.module.activity.mine.ForgetPwActivity;
import com.norrenor.cc.module.activity.mine.GuideDetailActivity;
import com.norrenor.cc.module.activity.mine.IdentityCardActivity;
import com.norrenor.cc.module.activity.mine.InvitationActivity;
import com.norrenor.cc.module.activity.mine.InviteDetailActivity;
import com.norrenor.cc.module.activity.mine.JobContentActivity;
import com.norrenor.cc.module.activity.mine.MyCollectActivity;
import com.norrenor.cc.module.activity.mine.MySignUpActivity;
import com.norrenor.cc.module.activity.mine.NewGuideActivity;
import com.norrenor.cc.module.activity.mine.PartnerActivity;
import com.norrenor.cc.module.activity.mine.PartnerProfitActivity;
import com.norrenor.cc.module.activity.mine.PayCrownActivity;
import com.norrenor.cc.module.activity.mine.PrivateActivity;
import com.norrenor.cc.module.activity.mine.ProfitDetailActivity;
import com.norrenor.cc.module.activity.mine.ServiceActivity;
import com.norrenor.cc.module.activity.mine.SettingActivity;
import com.norrenor.cc.module.activity.mine.TuandouActivity;
import com.norrenor.cc.module.activity.mine.TuandouChangeActivity;
import com.norrenor.cc.module.activity.mine.WriteInfoActivity;
import com.norrenor.cc.module.activity.task.AddAlippyActivity;
import com.norrenor.cc.module.activity.task.AlreadyTaskdetailActivity;
import com.norrenor.cc.module.activity.task.BohuiTaskdetailActivity;
import com.norrenor.cc.module.activity.task.CompleteTaskdetailActivity;
import com.norrenor.cc.module.activity.task.DayTaskActivity;
import com.norrenor.cc.module.activity.task.GetTaskActivity;
import com.norrenor.cc.module.activity.task.MoreTaskActivity;
import com.norrenor.cc.module.activity.task.NextSendTaskActivity;
import com.norrenor.cc.module.activity.task.PayFillActivity;
import com.norrenor.cc.module.activity.task.PayManagerActivity;
import com.norrenor.cc.module.activity.task.PayManagerDetailActivity;
import com.norrenor.cc.module.activity.task.ReturnNextSendTaskActivity;
import com.norrenor.cc.module.activity.task.ReturnSendTaskActivity;
import com.norrenor.cc.module.activity.task.ReturnTaskDetailActivity;
import com.norrenor.cc.module.activity.task.SendTaskActivity;
import com.norrenor.cc.module.activity.task.SendTaskListActivity;
import com.norrenor.cc.module.activity.task.TaskApplyActivity;
import com.norrenor.cc.module.activity.task.TaskApplyDetailActivity;
import com.norrenor.cc.module.activity.task.TaskCenterActivity;
import com.norrenor.cc.module.activity.task.TaskFillActivity;
import com.norrenor.cc.module.activity.task.TaskGetDetailActivity;
import com.norrenor.cc.module.activity.task.TaskHallActivity;
import com.norrenor.cc.module.activity.task.TaskHallDetailActivity;
import com.norrenor.cc.module.activity.task.TaskManagerActivity;
import com.norrenor.cc.module.activity.task.TaskSendDetailActivity;
import com.norrenor.cc.module.activity.task.TaskdetailActivity;
import com.norrenor.cc.module.activity.task.TaskdetailUploadActivity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Extends Basic only for getActivity(). Every method dereferences what it returns, either directly
 * or through context.startActivity, so it must not be null when a go method runs.
 */
public class NavigationHelper extends Basic {

    /**
     * Static and never reset, so once created the same object serves every caller.
     */
    private static NavigationHelper instance = null;

    public static NavigationHelper getInstance() {
        // Only the first call reaches the constructor; every later call returns the object stored
        // here.
        if (instance == null) {
            instance = new NavigationHelper();
        }
        return instance;
    }

    /**
     * Starting an activity from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, or
     * it throws. The callers here pass getActivity(), so the flag is only set where the task
     * itself has to change.
     */
    private void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    /**
     * The started screen's result is delivered to context.onActivityResult tagged with
     * RequestCode. A negative code makes this act like a plain start, with no result delivered.
     */
    private void startActivityForResult(Activity context, Intent intent, int RequestCode) {
        context.startActivityForResult(intent, RequestCode);
    }
    /**
     * 进入主页面
     */
    public void goMainActivity() {
        Intent i = new Intent(getActivity(), MainActivity.class);
        // CLEAR_TASK together with NEW_TASK finishes every activity in the current task before
        // MainActivity starts, so Back from the main screen leaves the app instead of returning to
        // the screen that called this.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(getActivity(), i);
    }

    /**
     * 进入登录界面
     */
    public void goLogin() {
        Intent i = new Intent(getActivity(), LoginActivity.class);
        // goLogin always sends the fixed value "login" under "show"; startReg sends a
        // caller-chosen value under the same key.
        i.putExtra("show", "login");
        // Calls startActivity on the activity directly rather than through the wrapper, with the
        // same effect. No task flags are set, so the login screen is stacked on the current one
        // and Back returns to it.
        getActivity().startActivity(i);
    }

    /**
     * Opens the same LoginActivity as goLogin, but tag replaces "login" under the "show" key and
     * the screens of the logged-out account are cleared from under it.
     */
    public void startReg(String tag) {
        Intent i = new Intent(getActivity(), LoginActivity.class);
        // Unlike goLogin, this clears the task, so nothing the user had open before stays under
        // the login screen.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.putExtra("show", tag);
        startActivity(getActivity(), i);
    }

    /**
     * 进入设置界面
     */
    public void goSettings() {
        Intent i = new Intent(getActivity(), SettingActivity.class);
        startActivity(getActivity(), i);
    }

    /**
     * 进入关于面板
     */
    public void goAbout() {
        Intent i = new Intent(getActivity(), AboutActivity.class);
        startActivity(getActivity(), i);
    }

    /**
     * req becomes the request code, so the caller's onActivityResult has to test for the same
     * value to pick up this screen's result.
     */
    public void goIdentityCard(int req) {
        Intent i = new Intent(getActivity(), IdentityCardActivity.class);
        startActivityForResult(getActivity(), i,req);
    }

    public void goInvitation() {
        Intent i = new Intent(getActivity(), InvitationActivity.class);
        startActivity(getActivity(), i);
    }

    public void goBalance() {
        Intent i = new Intent(getActivity(), BalanceActivity.class);
        startActivity(getActivity(), i);
    }

    public void goTuandou() {
        Intent i = new Intent(getActivity(), TuandouActivity.class);
        startActivity(getActivity(), i);
    }

    /**
     * Sent as an int extra, so MySignUpActivity must read it with getIntExtra under "status".
     * Reading it as a string would give null.
     */
    public void goMySignUp(int status) {
        Intent i = new Intent(getActivity(), MySignUpActivity.class);
        i.putExtra("status", status);
        startActivity(getActivity(), i);
    }

    public void goWriteInfo() {
        Intent i = new Intent(getActivity(), WriteInfoActivity.class);
        startActivity(getActivity(), i);
    }

    public void goTaskCenter() {
        Intent i = new Intent(getActivity(), TaskCenterActivity.class);
        startActivity(getActivity(), i);
    }

    public void goMyCollect() {
        Intent i = new Intent(getActivity(), MyCollectActivity.class);
        startActivity(getActivity(), i);
    }

    public void goService() {
        Intent i = new Intent(getActivity(), ServiceActivity.class);
        startActivity(getActivity(), i);
    }

    public void goNewGuide() {
        Intent i = new Intent(getActivity(), NewGuideActivity.class);
        startActivity(getActivity(), i);
    }

    public void goChangePwd() {
        Intent i = new Intent(getActivity(), ChangePwdActivity.class);
        startActivity(getActivity(), i);
    }

    public void goChangePhone() {
        Intent i = new Intent(getActivity(), ChangePhoneActivity.class);
        startActivity(getActivity(), i);
    }

    /**
     * Job goes in as an object extra, so it has to remain Serializable or Parcelable for this
     * putExtra call to compile. The screen reads it back under "datas".
     */
    public void goJobDetails(Job datas) {
        Intent i = new Intent(getActivity(), JobDetailsActivity.class);
        i.putExtra("datas",datas);
        startActivity(getActivity(), i);
    }

    /**
     * 完善用户信息
     * @param uid
     * @param password the password just registered, for the login that follows; it is not stored
     */
    public void goMoreUserInfo(String uid, String password) {
        Intent i = new Intent(getActivity(), UserMoreInfoActivity.class);
        i.putExtra("uid", uid);
        i.putExtra("password", password);
        startActivity(getActivity(), i);
    }

    /**
     * 注册用户
     */
    public void goRegister(Object o) {
        Intent i = new Intent(getActivity(), RegisterActivity.class);
        // The cast throws ClassCastException before any screen opens if o is neither Serializable
        // nor null. A null o is stored as a null extra.
        i.putExtra("data",(Serializable) o);
        startActivity(getActivity(), i);
    }

    public void goForgotPwd() {
        Intent i = new Intent(getActivity(), ForgetPwActivity.class);
        startActivity(getActivity(), i);
    }

    /**
     * The Worklist item goes under "data" and rid goes separately under "rid". A null worklist is
     * passed on as null, and the screen gets null back for "data".
     */
    public void goAddJob(UserResumeData.Worklist worklist,String rid) {
        Intent i = new Intent(getActivity(), JobActivity.class);
        i.putExtra("data",worklist);
        i.putExtra("rid",rid);
        startActivity(getActivity(), i);
    }

    /**
     * UserResumeData must be Serializable or Parcelable for this putExtra overload to compile.
     */
    public void goAddCertificate(UserResumeData datas) {
        Intent i = new Intent(getActivity(), CertificateActivity.class);
        i.putExtra("data",datas);
        startActivity(getActivity(), i);
    }

    /**
     * Only the plain string is sent; AppraiseActivity gets it back under "data".
     */
    public void goAddAppraise(String text) {
        Intent i = new Intent(getActivity(), AppraiseActivity.class);
        i.putExtra("data",text);
        startActivity(getActivity(), i);
    }

    public void goJobNotify() {
        Intent i = new Intent(getActivity(), JobNotifyActivity.class);
        startActivity(getActivity(), i);
    }

    public void goLocation() {
        Intent i = new Intent(getActivity(), LocationActivity.class);
        startActivity(getActivity(), i);
    }

    /**
     * Each of the three filter values is sent as a string extra even when it is null, so
     * SearchActivity has to handle null for any filter the caller did not set.
     */
    public void goSearch(String jc_id,String sort,String jiesuan) {
        Intent i = new Intent(getActivity(), SearchActivity.class);
        i.putExtra("jc_id",jc_id);
        i.putExtra("sort",sort);
        i.putExtra("jiesuan",jiesuan);
        startActivity(getActivity(), i);
    }

    public void goCompanyDetails(String crop_id) {
        Intent i = new Intent(getActivity(), CompanyDetailsActivity.class);
        i.putExtra("crop_id",crop_id);
        startActivity(getActivity(), i);
    }

    public void goComplain(Job mData) {
        Intent i = new Intent(getActivity(), ComplainActivity.class);
        i.putExtra("data",mData);
        startActivity(getActivity(), i);
    }

    /**
     * GuideData must be Serializable or Parcelable. position is sent next to it as a separate int
     * extra.
     */
    public void goGuideDetail(GuideData data,int position) {
        Intent i = new Intent(getActivity(), GuideDetailActivity.class);
        i.putExtra("data",data);
        i.putExtra("position",position);
        startActivity(getActivity(), i);
    }

    /**
     * The list is sent as a string ArrayList extra under "imgUrls". position is a separate int
     * extra and is not checked against the list size here.
     */
    public void goImagePreview(ArrayList<String> urls, int position) {
        Intent i = new Intent(getActivity(), ImgPreviewActivity.class);
        i.putStringArrayListExtra("imgUrls",urls);
        i.putExtra("position",position);
        startActivity(getActivity(), i);
    }

    public void goChatPages(Job data) {
        Intent i = new Intent(getActivity(), ChatPagesActivity.class);
        i.putExtra("data",data);
        startActivity(getActivity(), i);
    }
    public void goSignupDetail(Job data) {
        Intent i = new Intent(getActivity(), SignupDetailActivity.class);
        i.putExtra("data",data);
        startActivity(getActivity(), i);
    }
    public void goSystemNotify() {
        Intent i = new Intent(getActivity(), SystemMsgActivity.class);
        startActivity(getActivity(), i);
    }

    /**
     * title and toChatId use different keys, so neither overwrites the other.
     */
    public void goOnLineChat(String toChatId,String title) {
        Intent i = new Intent(getActivity(), OnLineChatActivity.class);
        i.putExtra("title",title);
        i.putExtra("toChatId",toChatId);
        startActivity(getActivity(), i);
    }

    /**
     * index is used only as the request code. It is not put into the Intent, so CashGetActivity
     * cannot read it as an extra.
     */
    public void goCashGet(int index) {
        Intent i = new Intent(getActivity(), CashGetActivity.class);
        startActivityForResult(getActivity(), i, index);
    }

    /**
     * TaskDetailData goes under "data". Many task screens below receive the same bean under the
     * same key, and the caller decides which screen opens; nothing here looks inside the data.
     */
    public void goTaskdetail(TaskDetailData data) {
        Intent i = new Intent(getActivity(), TaskdetailActivity.class);
        i.putExtra("data",data);
        startActivity(getActivity(), i);
    }

    /**
     * The four strings are passed on without change. This method does not pick between links and
     * content; that is left to WebViewActivity.
     */
    public void goWeb(String title,String links,String tag,String content) {
        Intent i = new Intent(getActivity(), WebViewActivity.class);
        i.putExtra("title",title);
        i.putExtra("links",links);
        i.putExtra("tag",tag);
        i.putExtra("content",content);
        startActivity(getActivity(), i);
    }

    /**
     * Sends the same links, tag and content keys as goWeb but no "title", so PrivateActivity gets
     * null if it reads that key.
     */
    public void goPrivate(String links,String tag,String content) {
        Intent i = new Intent(getActivity(), PrivateActivity.class);
        i.putExtra("links",links);
        i.putExtra("tag",tag);
        i.putExtra("content",content);
        startActivity(getActivity(), i);
    }


    /**
     * Hands url to any installed app that handles ACTION_VIEW for it, instead of WebViewActivity.
     * url must be non-null, because calling startsWith on null throws NullPointerException.
     */
    public void goHtml(String url) {
        Intent intent = new Intent();
        // This literal is the value of Intent.ACTION_VIEW.
        intent.setAction("android.intent.action.VIEW");
        String murl;
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            murl = String.format("http://%s", url);
        } else {
            murl = url;
        }
        Uri content_url = Uri.parse(murl);
        intent.setData(content_url);
        // If no installed app can handle the URI, startActivity throws ActivityNotFoundException,
        // and this method does not catch it.
        startActivity(getActivity(), intent);
    }

    public void goTuandouChange() {
        Intent i = new Intent(getActivity(), TuandouChangeActivity.class);
        startActivity(getActivity(), i);
    }

    public void goDayTask() {
        Intent i = new Intent(getActivity(), DayTaskActivity.class);
        startActivity(getActivity(), i);
    }

    public void goMoreTask() {
        Intent i = new Intent(getActivity(), MoreTaskActivity.class);
        startActivity(getActivity(), i);
    }

    public void goTaskUpload(TaskDetailData data) {
        // TaskdetailUploadActivity receives the same TaskDetailData under "data" as goTaskdetail
        // sends.
        Intent i = new Intent(getActivity(), TaskdetailUploadActivity.class);
        i.putExtra("data",data);
        startActivity(getActivity(), i);
    }

    public void goCompleteTask(TaskDetailData data) {
        Intent i = new Intent(getActivity(), CompleteTaskdetailActivity.class);
        i.putExtra("data",data);
        startActivity(getActivity(), i);
    }
    /**
     * BohuiTaskdetailActivity is opened with the same "data" key as the other task detail screens.
     */
    public void goBohiTask(TaskDetailData data) {
        Intent i = new Intent(getActivity(), BohuiTaskdetailActivity.class);
        i.putExtra("data",data);
        startActivity(getActivity(), i);
    }

    public void goAlreadyTask(TaskDetailData data) {
        Intent i = new Intent(getActivity(), AlreadyTaskdetailActivity.class);
        i.putExtra("data",data);
        startActivity(getActivity(), i);
    }

    public void goPartner() {
        Intent i = new Intent(getActivity(), PartnerActivity.class);
        startActivity(getActivity(), i);
    }

    /**
     * PartnerGood must be Serializable or Parcelable to go under "data"; InviteUser in
     * goInviteDetail has the same requirement.
     */
    public void goPay(PartnerGood mGood) {
        Intent i = new Intent(getActivity(), PayCrownActivity.class);
        i.putExtra("data",mGood);
        startActivity(getActivity(), i);
    }

    public void goPartnerProfit() {
        Intent i = new Intent(getActivity(), PartnerProfitActivity.class);
        startActivity(getActivity(), i);
    }

    /**
     * status goes as an int extra, and s goes under the key "title", so the parameter name and the
     * key differ.
     */
    public void goProfitDetail(int status,String s) {
        Intent i = new Intent(getActivity(), ProfitDetailActivity.class);
        i.putExtra("status",status);
        i.putExtra("title",s);
        startActivity(getActivity(), i);
    }

    public void goAddGroup() {
        Intent intent = new Intent(getActivity(), AddGroupActivity.class);
        startActivity(getActivity(), intent);
    }

    public void goInviteDetail(InviteUser inviteUser) {
        Intent intent = new Intent(getActivity(), InviteDetailActivity.class);
        intent.putExtra("data",inviteUser);
        startActivity(getActivity(), intent);
    }

    public void goTaskManager() {
        Intent intent = new Intent(getActivity(), TaskManagerActivity.class);
        startActivity(getActivity(), intent);
    }

    public void goTaskFill() {
        Intent intent = new Intent(getActivity(), TaskFillActivity.class);
        startActivity(getActivity(), intent);
    }

    public void goSendTask() {
        Intent intent = new Intent(getActivity(), SendTaskActivity.class);
        startActivity(getActivity(), intent);
    }

    /**
     * ReturnSendTaskActivity gets TaskDetailData under "data", not SendTaskData.
     */
    public void goReturnSendTask(TaskDetailData data) {
        Intent intent = new Intent(getActivity(), ReturnSendTaskActivity.class);
        intent.putExtra("data",data);
        startActivity(getActivity(), intent);
    }
    /**
     * SendTaskData must be Serializable or Parcelable. goReturnNextSendTask sends it under this
     * same "data" key.
     */
    public void goNextSendTask(SendTaskData data) {
        Intent intent = new Intent(getActivity(), NextSendTaskActivity.class);
        intent.putExtra("data",data);
        startActivity(getActivity(), intent);
    }

    /**
     * The two beans use different keys, "data" and "mData". A second putExtra with the same key
     * would replace the first value.
     */
    public void goReturnNextSendTask(SendTaskData data,TaskDetailData mData) {
        Intent intent = new Intent(getActivity(), ReturnNextSendTaskActivity.class);
        intent.putExtra("data",data);
        intent.putExtra("mData",mData);
        startActivity(getActivity(), intent);
    }

    public void goPayFill() {
        Intent intent = new Intent(getActivity(), PayFillActivity.class);
        startActivity(getActivity(), intent);
    }

    /**
     * Here index reaches the screen as an int extra under "index". goSendTaskList and goTaskApply
     * use the same key and type.
     */
    public void goGetTask(int index) {
        Intent intent = new Intent(getActivity(), GetTaskActivity.class);
        intent.putExtra("index",index);
        startActivity(getActivity(), intent);
    }

    public void goTaskHall() {
        Intent intent = new Intent(getActivity(), TaskHallActivity.class);
        startActivity(getActivity(), intent);
    }

    public void goSendTaskList(int index) {
        Intent intent = new Intent(getActivity(), SendTaskListActivity.class);
        intent.putExtra("index",index);
        startActivity(getActivity(), intent);
    }

    public void goPayManager() {
        Intent intent = new Intent(getActivity(), PayManagerActivity.class);
        startActivity(getActivity(), intent);
    }

    /**
     * PayManagerDetailActivity gets TaskDetailData under "data", like the task detail screens.
     */
    public void goPayManagerDetail(TaskDetailData data) {
        Intent intent = new Intent(getActivity(), PayManagerDetailActivity.class);
        intent.putExtra("data",data);
        startActivity(getActivity(), intent);
    }

    public void goTaskApply(int index) {
        Intent intent = new Intent(getActivity(), TaskApplyActivity.class);
        intent.putExtra("index",index);
        startActivity(getActivity(), intent);
    }

    public void goTaskApplyDetail(TaskDetailData data) {
        Intent intent = new Intent(getActivity(), TaskApplyDetailActivity.class);
        intent.putExtra("data",data);
        startActivity(getActivity(), intent);
    }

    public void goTaskGetDetail(TaskDetailData data) {
        Intent intent = new Intent(getActivity(), TaskGetDetailActivity.class);
        intent.putExtra("data",data);
        startActivity(getActivity(), intent);
    }

    public void goTaskHallDetail(TaskDetailData data) {
        Intent intent = new Intent(getActivity(), TaskHallDetailActivity.class);
        intent.putExtra("data",data);
        startActivity(getActivity(), intent);
    }

    public void goAddAlippy() {
        Intent intent = new Intent(getActivity(), AddAlippyActivity.class);
        startActivity(getActivity(), intent);
    }

    public void goAddBankCard() {
        Intent intent = new Intent(getActivity(), AddBankCardActivity.class);
        startActivity(getActivity(), intent);
    }

    public void goSendTaskDetail(TaskDetailData data) {
        Intent intent = new Intent(getActivity(), TaskSendDetailActivity.class);
        intent.putExtra("data",data);
        startActivity(getActivity(), intent);
    }

    /**
     * req is only the request code; JobContentActivity gets no extras. Its result returns to the
     * onActivityResult of the activity returned by getActivity().
     */
    public void goJobContent(int req) {
        Intent intent = new Intent(getActivity(), JobContentActivity.class);
        startActivityForResult(getActivity(), intent,req);
    }

    /**
     * ReturnTaskDetailActivity reads the same "data" key as goTaskdetail and the other task detail
     * screens.
     */
    public void goReturnTask(TaskDetailData data) {
        Intent intent = new Intent(getActivity(), ReturnTaskDetailActivity.class);
        intent.putExtra("data",data);
        startActivity(getActivity(), intent);
    }
}
