/*
 * Builds one HTTP request for each backend action the app uses, covering SMS codes, login and
 * registration, résumé editing, job search and applications, wallet and withdrawals, points, and
 * tasks, then hands it to RequestHelper. Every method except api_upload_file packs its arguments
 * into an OkHttp FormBody under the field names the endpoint expects, turning numbers into text
 * with String.valueOf; api_upload_file builds a multipart body instead. Each method then calls
 * sendOkGet or sendOkPost with true, a path taken from UrlApi or written as a literal, and the
 * caller's HttpCallBack, whose type argument varies by endpoint. The methods keep no state between
 * calls and return void, so results reach the caller only through the callback.
 */
package com.norrenor.cc.http;

import android.text.TextUtils;

import com.norrenor.cc.bean.AboutData;
import com.norrenor.cc.bean.AdvertData;
import com.norrenor.cc.bean.BalanceData;
import com.norrenor.cc.bean.CashData;
import com.norrenor.cc.bean.Citys;
import com.norrenor.cc.bean.CompanyDatailData;
import com.norrenor.cc.bean.ComplainData;
import com.norrenor.cc.bean.CurrentTuandouData;
import com.norrenor.cc.bean.GroupData;
import com.norrenor.cc.bean.GuideData;
import com.norrenor.cc.bean.IMDataModel;
import com.norrenor.cc.bean.IdentityData;
import com.norrenor.cc.bean.IncomeData;
import com.norrenor.cc.bean.IndexSignData;
import com.norrenor.cc.bean.IndexTextData;
import com.norrenor.cc.bean.InviteUserDetail;
import com.norrenor.cc.bean.InviteUserList;
import com.norrenor.cc.bean.JZPayModel;
import com.norrenor.cc.bean.Job;
import com.norrenor.cc.bean.JobTypeData;
import com.norrenor.cc.bean.MessageTopData;
import com.norrenor.cc.bean.PartnerGood;
import com.norrenor.cc.bean.PayFormData;
import com.norrenor.cc.bean.ProfitData;
import com.norrenor.cc.bean.ProfitDetail;
import com.norrenor.cc.bean.SelectedData;
import com.norrenor.cc.bean.SendTaskData;
import com.norrenor.cc.bean.SigninData;
import com.norrenor.cc.bean.SystemMsgDatas;
import com.norrenor.cc.bean.TaskCenterData;
import com.norrenor.cc.bean.TaskDetail;
import com.norrenor.cc.bean.TaskDetailData;
import com.norrenor.cc.bean.TaskSettingData;
import com.norrenor.cc.bean.TaskStepData;
import com.norrenor.cc.bean.TaskType;
import com.norrenor.cc.bean.TuandouData;
import com.norrenor.cc.bean.UserInfoData;
import com.norrenor.cc.bean.UserResumeData;
import com.norrenor.cc.utils.GFLog;
import com.norrenor.cc.utils.GsonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Holds only static methods and no fields, so calls need no instance and never share data with
 * each other.
 */
public class ReqUtil {

    //验证手机号,发送短信
    public static void api_SendSmsCode(String phone, HttpCallBack<String> cb) {
        // Sends the number under the field name phone. api_SendSmsCodex below posts to the same
        // URL_SENDSMSCODE path, and the two differ only in that key.
        RequestBody requestBody = new FormBody.Builder()
                .add("phone",phone)
                .build();
        RequestHelper.sendOkPost(true, UrlApi.URL_SENDSMSCODE, requestBody, cb);
    }
    /**
     * Uses the same path as api_SendSmsCode but names the field mobile. Which of the two to call
     * depends on the key the endpoint should receive.
     */
    public static void api_SendSmsCodex(String mobile, HttpCallBack<String> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("mobile",mobile)
                .build();
        RequestHelper.sendOkPost(true, UrlApi.URL_SENDSMSCODE, requestBody, cb);
    }

    //注册
    public static void api_reg(String phone, String smscode,String password_hash, String parent_id, HttpCallBack<UserInfoData> cb) {
        // All four fields are added without any emptiness check, so parent_id is always present in
        // the form, unlike the optional ids in api_add_certificate. The argument password_hash
        // goes out under the plain key password, and the reply is typed UserInfoData, the same
        // type login returns.
        FormBody.Builder body = new FormBody.Builder();
        body.add("phone", phone);
        body.add("password", password_hash);
        body.add("smscode", smscode);
        body.add("parent_id", parent_id);
        RequestBody requestBody = body.build();
        RequestHelper.sendOkPost(true, UrlApi.URL_REGISTER, requestBody, cb);
    }

  //完善个人信息
    public static void api_complete_info(String  uid, String real_name, String sex, String age, String career, String start_year,String school,String avatar,HttpCallBack<String> cb) {
        // The argument real_name goes out under the key name, and every field, avatar included, is
        // always added. age and start_year are Strings, so the caller must format them before
        // calling.
        FormBody.Builder body = new FormBody.Builder();
        body.add("uid", uid);
        body.add("name", real_name);
        body.add("sex", sex);
        body.add("age", age);
        body.add("career", career);
        body.add("start_year", start_year);
        body.add("school", school);
        body.add("avatar", avatar);

        RequestBody requestBody = body.build();
        RequestHelper.sendOkPost(true, UrlApi.URL_REGISTER_PERFECTPERSONAL, requestBody, cb);
    }

    //忘记密码
    //参数:phone 用户电话 smscode 验证码 password 新密码
    public static void api_forgetpwd(String phone, String smscode, String password, HttpCallBack<UserInfoData> cb) {
        // Adds the three fields unconditionally. The reply is typed UserInfoData like login,
        // whereas api_change_password and api_change_phone receive a plain String.
        RequestBody requestBody = new FormBody.Builder()
                .add("phone", phone)
                .add("smscode", smscode)
                .add("password", password)
                .build();
        RequestHelper.sendOkPost(true, UrlApi.URL_FORGETPASSWORD, requestBody, cb);
    }

    //用户登陆
    public static void api_Login(String mobile, String password_hash, HttpCallBack<UserInfoData> cb) {
        // The argument mobile is sent under the key phone, the key registration and api_forgetpwd
        // also use, and password_hash is sent as password.
        RequestBody requestBody = new FormBody.Builder()
                .add("phone", mobile)
                .add("password", password_hash)
                .build();
        RequestHelper.sendOkPost(true, UrlApi.URL_LOGIN, requestBody, cb);
    }

    //修改密码
    public static void api_change_password(String phone,String uid, String password, String password1, String password2, HttpCallBack<String> cb) {
        // Sends phone and uid with three password values, all unconditionally. No comparison
        // between password1 and password2 is made here, so any agreement check has to happen
        // before the call.
        RequestBody requestBody = new FormBody.Builder()
                .add("phone", phone)
                .add("uid", uid)
                .add("password", password)
                .add("password1", password1)
                .add("password2", password2)
                .build();
        RequestHelper.sendOkPost(true, UrlApi.URL_CHANGEPASSWORD, requestBody, cb);
    }

    //修改手机
    public static void api_change_phone(String phone,String phone1, String smscode, HttpCallBack<String> cb) {
        // Sends both numbers and the SMS code unchanged, with no format check, under the keys
        // phone, phone1 and smscode.
        RequestBody requestBody = new FormBody.Builder()
                .add("phone", phone)
                .add("phone1", phone1)
                .add("smscode", smscode)
                .build();
        RequestHelper.sendOkPost(true, UrlApi.URL_CHANGEPHONE, requestBody, cb);
    }

   //获得user简历
   public static  void api_getResume(String uid, HttpCallBack<UserResumeData> cb) {
       // Reads the résumé through sendOkGet, while the edits around it post. The uid still travels
       // in a form body, as it does for every GET call in this class.
       RequestBody requestBody = new FormBody.Builder()
                 .add("uid",uid)
                 .build();
         RequestHelper.sendOkGet(true, UrlApi.URL_SELRESUME, requestBody, cb);
   }


    //修改用户自我描写
    public static void api_postDescription(String uid, String content, HttpCallBack<String> cb) {
        // content is sent exactly as given, with no trimming or length check.
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("content",content)
                .build();
        RequestHelper.sendOkPost(true, UrlApi.URL_SELFDESCRIPTION, requestBody, cb);
    }

    //修改获奖经历:
    //params uid 用户ID,rid,简历ID work_content 获奖经历
    public static void api_add_certificate( String uid, String rid, String work_content, HttpCallBack<String> cb) {
        // uid and work_content are always sent, but rid is added only when TextUtils.isEmpty
        // reports it non-null and non-empty. A null or empty rid yields a two-field form, while
        // rid "7" yields three fields in the order uid, rid, work_content.
        FormBody.Builder requestBody = new FormBody.Builder()
                .add("uid",uid);
           if (!TextUtils.isEmpty(rid)){
               requestBody.add("rid", rid);
           }
                 requestBody.add("work_content",work_content);
                 RequestHelper.sendOkPost(true, UrlApi.URL_ADDCERT, requestBody.build(), cb);
    }

    //增加个人工作经历
    //params uid问用户ID rid 简历ID company公司名称dates_start几号几月几岁开始日期dates_end结束日期work_content内容position 岗位
    public static void api_postSelfwork(String uid, String rid,String wid, String company,String dates_start, String dates_end, String work_content, String position,HttpCallBack<String> cb) {
        // Builds the form step by step so that two ids can be left out. rid and wid each appear
        // only when non-empty, while company, both dates, work_content and position are always
        // added. With rid "3" and wid null the form holds seven fields: uid, rid and the five work
        // fields.
        FormBody.Builder requestBody = new FormBody.Builder()
                .add("uid",uid);
        if (!TextUtils.isEmpty(rid)){
            requestBody.add("rid", rid);
        }
        if (!TextUtils.isEmpty(wid)){
            requestBody.add("wid", wid);
        }
        requestBody.add("company",company);
        requestBody.add("dates_start",dates_start);
        requestBody.add("dates_end",dates_end);
        requestBody.add("work_content",work_content);
        requestBody.add("position",position);
        RequestHelper.sendOkPost(true, UrlApi.URL_SELFWORK, requestBody.build(), cb);
    }

    /**
     * Reads the account by uid through sendOkGet. The result is typed UserInfoData, the same type
     * login and registration deliver.
     */
    public static void api_getInfo(String uid, HttpCallBack<UserInfoData> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid", uid)
                .build();
        RequestHelper.sendOkGet(true, UrlApi.URL_GETINFO, requestBody, cb);
    }

    /**
     * Puts every usable file into one multipart form as a part named file[], so several files
     * share one field name. Each part's file name is the file's absolute path, and every part is
     * labelled image/png whatever the file actually holds. The callback expects a String array.
     */
    public static void api_upload_file(List<File> files,HttpCallBack<String[]> cb) {
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
        multipartBodyBuilder.setType(MultipartBody.FORM);
        for (int i = 0; i < files.size(); i++) {
            // Null entries and files that no longer exist on disk are skipped silently. If none
            // remain, MultipartBody.Builder.build() throws, because OkHttp requires at least one
            // part, and no request is sent.
            if (files.get(i)!=null&&files.get(i).exists()) {
                RequestBody image = RequestBody.create(MediaType.parse("image/png"), files.get(i));
                multipartBodyBuilder.addFormDataPart("file[]",
                        files.get(i).getAbsolutePath(), image);
            }
        }
        RequestBody requestBody = multipartBodyBuilder.build();
        RequestHelper.sendOkPost(true, UrlApi.URL_UPLOADS, requestBody, cb);
    }

    /**
     * pages becomes text through String.valueOf, so page 2 is sent as "2". Every paged call in
     * this class converts the page number the same way.
     */
    public static void api_getSelected( int pages,HttpCallBack<List<Job>> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("pages",String.valueOf(pages))
                .build();
         RequestHelper.sendOkGet(true, UrlApi.URL_JOBSCHOICENESS, requestBody, cb);
    }

    /**
     * Sends an empty form, so the request carries no parameters of its own. The result is typed
     * Citys.
     */
    public static void api_getCitys(HttpCallBack<Citys> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .build();
        RequestHelper.sendOkGet(true, UrlApi.URL_CITYS_LIST, requestBody, cb);
    }

    /**
     * The three ints are turned into strings. longitude and latitude already arrive as Strings and
     * are passed through unparsed and unchecked.
     */
    public static void api_getJobsRecommend(int pages,int is_recommend,int city_id,String longitude,String latitude,HttpCallBack<List<Job>> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("pages",String.valueOf(pages))
                .add("is_recommend",String.valueOf(is_recommend))
                .add("city_id",String.valueOf(city_id))
                .add("longitude",longitude)
                .add("latitude",latitude)
                .build();
        RequestHelper.sendOkGet(true, UrlApi.URL_JOBSRECOMMEND, requestBody, cb);
    }
    /**
     * Hits the same URL_JOBSRECOMMEND path as api_getJobsRecommend. The only difference is that
     * the second field is named types instead of is_recommend.
     */
    public static void api_getJobsRecommendAtHome(int pages,int types,int city_id,String longitude,String latitude,HttpCallBack<List<Job>> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("pages",String.valueOf(pages))
                .add("types",String.valueOf(types))
                .add("city_id",String.valueOf(city_id))
                .add("longitude",longitude)
                .add("latitude",latitude)
                .build();
        RequestHelper.sendOkGet(true, UrlApi.URL_JOBSRECOMMEND, requestBody, cb);
    }

    /**
     * Posts uid and the job id jid. Nothing here records the collected state, so the outcome is
     * known only from what the callback receives.
     */
    public static void api_collect(String uid,String jid,HttpCallBack<String> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("jid",jid)
                .build();
        RequestHelper.sendOkPost(true, UrlApi.URL_COLLECT_ACTION, requestBody, cb);
    }

    /**
     * Besides uid and jid, the company id corp_id is always added, so the caller must have it
     * before applying.
     */
    public static void api_signup(String uid,String jid,String corp_id,HttpCallBack<String> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("jid",jid)
                .add("corp_id",corp_id)
                .build();
        RequestHelper.sendOkPost(true, UrlApi.URL_JOBSAPPLY, requestBody, cb);
    }

    /**
     * status is an int turned into text next to pages. Any value passes through unchecked, since
     * this method defines no allowed range.
     */
    public static void api_get_signup(String uid,int pages, int status, HttpCallBack<List<Job>> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("pages",String.valueOf(pages))
                .add("status",String.valueOf(status))
                .build();
        RequestHelper.sendOkGet(true, UrlApi.URL_MYAPPLY_LIST, requestBody, cb);
    }

    /**
     * Returns the user's collected jobs page by page, typed as the same Job list that search and
     * recommendation return.
     */
    public static void api_my_collect(String uid,int pages,HttpCallBack<List<Job>> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("pages",String.valueOf(pages))
                .build();
        RequestHelper.sendOkGet(true, UrlApi.URL_COLLECT_LIST, requestBody, cb);
    }

    /**
     * The parameters come in the order jid then uid, while the form adds uid first. Because both
     * are Strings, swapped arguments at a call site would still compile and would send the values
     * under the wrong keys.
     */
    public static void api_get_job_detail(String jid,String uid,HttpCallBack<Job> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("jid",jid)
                .build();
        RequestHelper.sendOkGet(true, UrlApi.URL_JOBSDETAIL, requestBody, cb);
    }

    /**
     * Fetches with an empty form. The result is typed as a list of ComplainData.
     */
    public static void api_get_complain_type(HttpCallBack<List<ComplainData>> cb) {
        RequestBody requestBody = new FormBody.Builder()

                .build();
        RequestHelper.sendOkGet(true, UrlApi.URL_COMPLAINTTYPES, requestBody, cb);
    }

    /**
     * Sends both the complaint type code and its display name, and both the company id and its
     * name, so all six values are required. The add order differs from the parameter order, but
     * fields are matched by key, not position.
     */
    public static void api_complain(String uid,String types,String types_name,String jid,String corp_name,String corp_id,HttpCallBack<String> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("jid",jid)
                .add("corp_id",corp_id)
                .add("types",types)
                .add("types_name",types_name)
                .add("corp_name",corp_name)

                .build();
        RequestHelper.sendOkPost(true, UrlApi.URL_COMPLAINT_PRESENT, requestBody, cb);
    }

    /**
     * Paged the same way as the job lists, but the callback receives GuideData items.
     */
    public static void api_get_guide(int pages,HttpCallBack<List<GuideData>> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("pages",String.valueOf(pages))
                .build();
        RequestHelper.sendOkGet(true, UrlApi.URL_NOOBGUIDE, requestBody, cb);
    }

    /**
     * Joins the image paths into one string after passing each through BaseApi.getApiUrl, and
     * sends it together with uid and the text describet.
     */
    public static void api_upload_fankui(String uid,String describet,String arr[],HttpCallBack<String> cb) {
        StringBuffer stringBuffer=new StringBuffer();
        // A null or empty arr leaves the buffer empty, and the arr field is still sent, as an
        // empty string.
        if (arr!=null&&arr.length>0){
            // The loop bound keeps i at most arr.length-1, so the first branch runs for every
            // entry and each value is followed by a comma. For arr {"a","b"} the field becomes
            // getApiUrl("a") + "," + getApiUrl("b") + ",".
            for (int i = 0; i <arr.length; i++) {
                if (i<=arr.length-1){
                    stringBuffer.append(BaseApi.getApiUrl(arr[i])+",");
                }else {
                    stringBuffer.append(BaseApi.getApiUrl(arr[0]));
                }
            }
        }
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("describet",describet)
                .add("arr",stringBuffer.toString())

                .build();
        RequestHelper.sendOkPost(true, UrlApi.URL_FEEDBACK_ACTION, requestBody, cb);
    }

    /**
     * String.valueOf on a String variable resolves to valueOf(Object), so a null uid is sent as
     * the four letters "null" instead of stopping the form build.
     */
    public static void api_get_invite_list(String uid,HttpCallBack<InviteUserList> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",String.valueOf(uid))
                .build();
        RequestHelper.sendOkGet(true, UrlApi.URL_INVITELIST, requestBody, cb);
    }
    /**
     * Uses the same String.valueOf wrapping as the invite list, so a null uid becomes the text
     * "null". The result is typed BalanceData.
     */
    public static void api_get_balance(String uid,HttpCallBack<BalanceData> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",String.valueOf(uid))
                .build();
        RequestHelper.sendOkGet(true, UrlApi.URL_MYMONEY_TOP, requestBody, cb);
    }
    /**
     * Returns income entries page by page, keyed by uid, as a list of IncomeData.
     */
    public static void api_get_income_detail(String uid,int pages,HttpCallBack<List<IncomeData>> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("pages",String.valueOf(pages))
                .build();
        RequestHelper.sendOkGet(true, UrlApi.URL_MYMONEY_YUE_LIST, requestBody, cb);
    }
    /**
     * Unlike most paged calls here, which deliver lists, this callback receives a single
     * SystemMsgDatas object.
     */
    public static void api_get_sys_msg(String uid,int pages,HttpCallBack<SystemMsgDatas> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("pages",String.valueOf(pages))
                .build();
        RequestHelper.sendOkGet(true, UrlApi.URL_SYSLIST, requestBody, cb);
    }

    /**
     * Takes no parameters and returns JobTypeData items, the same type
     * api_get_category_tree_simple returns from another path.
     */
    public static void api_get_job_type(HttpCallBack<List<JobTypeData>> cb) {
        RequestBody requestBody = new FormBody.Builder()

                .build();
        RequestHelper.sendOkGet(true, UrlApi.URL_JOBSCATEGORYLIST, requestBody, cb);
    }
    /**
     * Returns the points history page by page as a single TuandouData object, not as a list.
     */
    public static void api_get_tuandou(String uid,int pages,HttpCallBack<TuandouData> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("pages",String.valueOf(pages))

                .build();
        RequestHelper.sendOkGet(true, UrlApi.URL_JIFENLIST, requestBody, cb);
    }

    /**
     * Every filter except pages is a String, and all eleven are always added, so callers must pass
     * a value for each filter even when it is unused.
     */
    public static void api_get_Job_s(int pages,String jc_parent_id,String jc_id,String jiesuan,
                                     String sex_req,String types,String keyword,String city_id ,String sort,String longitude,String latitude ,HttpCallBack<List<Job>> cb) {
        // Logs the whole query through GFLog before building the body, which lets a log line be
        // matched to the request that follows.
        GFLog.getInstance().i("ddddpage="+pages+",jc_parent_id="+jc_parent_id+",jc_id="+jc_id+",jiesuan="+jiesuan+",sex_req="+sex_req+",types="+types+",keyword="+keyword+",city_id="+city_id+",sort="+sort+",longitude="+longitude+",latitude="+latitude);
        // Search is sent as a POST, unlike the other list calls, which use GET. The sort argument
        // goes out under the key orderbyo, so renaming the parameter leaves the wire name
        // unchanged.
        RequestBody requestBody = new FormBody.Builder()
                .add("pages",String.valueOf(pages))
                .add("jc_parent_id",jc_parent_id)
                .add("jc_id",jc_id)
                .add("jiesuan",jiesuan)
                .add("sex_req",sex_req)
                .add("types",types)
                .add("keyword",keyword)
                .add("city_id",city_id)
                .add("longitude",longitude)
                .add("latitude",latitude)
                .add("orderbyo",sort)
                .build();
        RequestHelper.sendOkPost(true, UrlApi.URL_SEARCHING, requestBody, cb);
    }

    /**
     * Deletes a certificate through sendOkGet, not POST, sending uid and the certificate id cid.
     */
    public static void api_delete_cert(String uid,String cid,HttpCallBack<String> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("cid",cid)
                .build();
        RequestHelper.sendOkGet(true, UrlApi.URL_DELCERT, requestBody, cb);
    }

    /**
     * Fourteen String values map to fourteen form fields, all always present. Three keys differ
     * from the argument names: user_name is sent as real_name, phone as mobile and startYear as
     * start_year. Because so many Strings sit side by side, argument order at the call site is the
     * only thing that places them correctly.
     */
    public static void api_upload_user_info(String uid,String user_name,String avatar,String sex,String age,
                                                   String career,String phone,String startYear,String school,
                                                   String major,String grade, String wish_type,String area,String wish,
                                                   HttpCallBack<String> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid", uid)
                .add("real_name", user_name)
                .add("avatar", avatar)
                .add("sex", sex)
                .add("age", age)
                .add("career", career)
                .add("mobile", phone)
                .add("start_year",startYear)
                .add("school", school)
                .add("major", major)
                .add("grade", grade)
                .add("wish_type", wish_type)
                .add("area", area)
                .add("wish", wish)
                .build();
        RequestHelper.sendOkPost(true, UrlApi.URL_PERFECTRESUME, requestBody, cb);
    }

    /**
     * Reads sign-in status with a GET, while api_signin below posts. Both send only uid, so the
     * two are told apart only by HTTP method and path.
     */
    public static void api_get_signin(String uid, HttpCallBack<SigninData> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .build();
        RequestHelper.sendOkGet(true, UrlApi.URL_SIGNINSELECT, requestBody, cb);
    }

    public static void api_signin(String uid, HttpCallBack<String> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .build();
        RequestHelper.sendOkPost(true, UrlApi.URL_SIGNIN, requestBody, cb);
    }

    /**
     * status is a String here, unlike the int status of api_get_signup, and it is passed through
     * untouched.
     */
    public static void api_signup_detail(String uid,String apply_id,String status, HttpCallBack<SelectedData> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("apply_id",apply_id)
                .add("status",status)
                .build();
        RequestHelper.sendOkGet(true, UrlApi.URL_MYAPPLY_DETAIL, requestBody, cb);
    }

    /**
     * Looks up an account by QQ openid with a GET to URL_QQLOGIN. api_reg_qq posts full profile
     * fields to that same path.
     */
    public static void api_login_qq(String qq_openid, HttpCallBack<UserInfoData> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("qq_openid", qq_openid)
                .build();
        RequestHelper.sendOkGet(true, UrlApi.URL_QQLOGIN, requestBody, cb);
    }

    /**
     * Reads one company by corp_id. The result type is CompanyDatailData, spelled as it stands.
     */
    public static void api_get_company_detail(String corp_id, HttpCallBack<CompanyDatailData> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("corp_id",corp_id)
                .build();
        RequestHelper.sendOkGet(true, UrlApi.URL_CORPS_DETAIL, requestBody, cb);
    }
    /**
     * Returns a company's jobs page by page by corp_id, as the same Job list type used by search.
     */
    public static void api_get_job_list(String corp_id, int pages, HttpCallBack<List<Job>> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("corp_id",corp_id)
                .add("pages",String.valueOf(pages))
                .build();
        RequestHelper.sendOkGet(true, UrlApi.URL_CORPS_JOBSLIST, requestBody, cb);
    }

    /**
     * Returns a single TaskCenterData object. api_get_day_task uses its nested Day type for its
     * own list.
     */
    public static void api_get_task(String uid, int pages, HttpCallBack<TaskCenterData> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("pages",String.valueOf(pages))
                .build();
        RequestHelper.sendOkGet(true, UrlApi.URL_TASKSLIST, requestBody, cb);
    }
    /**
     * uid, realname and passport are always sent. card, band, bandf and phone are each added only
     * when non-empty, so a call that gives only card produces a four-field form.
     */
    public static void api_post_realname(String uid, String realname, String passport,String card, String band,String bandf, String phone,
                                         HttpCallBack<String> cb) {
        FormBody.Builder builder= new FormBody.Builder()
                .add("uid",uid)
                .add("realname",realname)
                .add("passport",passport);
        if (!TextUtils.isEmpty(card)){
            builder.add("card",card);
        }
        if (!TextUtils.isEmpty(band)){
            builder.add("band",band);
        }
        if (!TextUtils.isEmpty(bandf)){
            builder.add("bandf",bandf);
        }
        if (!TextUtils.isEmpty(phone)){
            builder.add("phone",phone);
        }
        RequestBody requestBody =builder.build();
        RequestHelper.sendOkPost(true, UrlApi.URL_REAL_NAME, requestBody, cb);
    }
    /**
     * Unlike api_post_realname, every field here is added unconditionally. The path is the literal
     * "user/real_nameget", the same path api_get_iden_data reads with a GET.
     */
    public static void api_post_bank(String uid, String realname, String card, String band,String bandf,
                                         HttpCallBack<String> cb) {
        FormBody.Builder builder= new FormBody.Builder()
                .add("uid",uid)
                .add("realname",realname);
            builder.add("card",card);
        builder.add("band",band);
        builder.add("bandf",bandf);
        RequestBody requestBody =builder.build();
        RequestHelper.sendOkPost(true, "user/real_nameget", requestBody, cb);
    }
    /**
     * Sends the same five fields as api_post_bank, all always present, but posts them to
     * "user/real_name_card".
     */
    public static void api_band_bank(String uid, String realname, String card, String band,String bandf,
                                     HttpCallBack<String> cb) {
        FormBody.Builder builder= new FormBody.Builder()
                .add("uid",uid)
                .add("realname",realname);
        builder.add("card",card);
        builder.add("band",band);
        builder.add("bandf",bandf);
        RequestBody requestBody =builder.build();
        RequestHelper.sendOkPost(true, "user/real_name_card", requestBody, cb);
    }
    /**
     * The parameters account and name go out under the keys alipay_account and alipay_name.
     */
    public static void api_band_alipay(String uid, String account, String name, HttpCallBack<String> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("alipay_account",account)
                .add("alipay_name",name)
                .build();
        RequestHelper.sendOkPost(true, "user/real_name_alipay", requestBody, cb);
    }
    /**
     * Joins the screenshot strings with commas, as the feedback upload does, but without
     * BaseApi.getApiUrl. Every entry keeps a trailing comma, so {"x.png"} becomes "x.png,", and a
     * null or empty arr sends printscreen as an empty string.
     */
    public static void api_upload_task(String uid, String issue_id, String explain, String[] arr,
                                       HttpCallBack<String> cb) {
        StringBuffer stringBuffer=new StringBuffer();
        if (arr!=null&&arr.length>0){
            for (int i = 0; i <arr.length; i++) {
                if (i<=arr.length-1){
                    stringBuffer.append(arr[i]+",");
                }else {
                    stringBuffer.append(arr[0]);
                }
            }
        }
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("issue_id",issue_id)
                .add("explain",explain)
                .add("printscreen",stringBuffer.toString())

                .build();
        RequestHelper.sendOkPost(true, UrlApi.URL_EDITDETIAN, requestBody, cb);
    }

    /**
     * Looks up an account by WeChat openid, sent as wx_openid, with a GET to URL_WXLOGIN.
     */
    public static void api_login_wx(String openId, HttpCallBack<UserInfoData> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("wx_openid", openId)
                .build();
        RequestHelper.sendOkGet(true, UrlApi.URL_WXLOGIN, requestBody, cb);
    }

    /**
     * Posts to the same URL_WXLOGIN path that the openid lookup reads. The argument code goes out
     * as smscode and headimgurl as avatar, and all eleven fields are always present.
     */
    public static void api_reg_wx(String phone, String code, String password,String parent_id,String openid,String name,String sex,String headimgurl,String province,String city,String country, HttpCallBack<UserInfoData> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("phone", phone)
                .add("smscode", code)
                .add("password", password)
                .add("parent_id", parent_id)
                .add("wx_openid", openid)
                .add("name", name)
                .add("sex", sex)
                .add("avatar", headimgurl)
                .add("province", province)
                .add("city", city)
                .add("country", country)
                .build();
        RequestHelper.sendOkPost(true, UrlApi.URL_WXLOGIN, requestBody, cb);
    }

    /**
     * Sends the same eleven fields as the WeChat registration, with qq_openid in place of
     * wx_openid, but the parameter order differs. Here the profile fields come first and phone,
     * code, password, parent_id and openid come last, so call sites cannot be copied between the
     * two methods.
     */
    public static void api_reg_qq( String name, String sex, String headimgurl, String province, String city, String country,String phone, String code, String password,String parent_id,String openid, HttpCallBack<UserInfoData> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("phone", phone)
                .add("smscode", code)
                .add("password", password)
                .add("parent_id", parent_id)
                .add("qq_openid", openid)
                .add("name", name)
                .add("sex", sex)
                .add("avatar", headimgurl)
                .add("province", province)
                .add("city", city)
                .add("country", country)
                .build();
        RequestHelper.sendOkPost(true, UrlApi.URL_QQLOGIN, requestBody, cb);
    }

    /**
     * Returns the withdrawal history page by page as PayFormData items.
     */
    public static void api_get_cash_detail(String uid, int pages, HttpCallBack<List<PayFormData>> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("pages",String.valueOf(pages))
                .build();
        RequestHelper.sendOkGet(true, UrlApi.URL_MYMONEY_TX_LIST, requestBody, cb);
    }
    /**
     * money is a double made into text by String.valueOf, so 12.5 is sent as "12.5" and 10 as
     * "10.0". Amounts of ten million or more come out in exponent form, such as "1.0E7". No
     * rounding to two decimals happens here.
     */
    public static void api_cash_out(String uid,double money,String realname,String phone,String bank_name,String bank_no, HttpCallBack<String> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("money",String.valueOf(money))
                .add("realname",realname)
                .add("phone",phone)
                .add("bank_name",bank_name)
                .add("bank_no",bank_no)
                .build();
        RequestHelper.sendOkPost(true, UrlApi.URL_TX, requestBody, cb);
    }
    /**
     * Uses URL_TX, the same path api_cash_out posts to, but with a GET carrying only uid. The
     * result is typed CashData.
     */
    public static void api_get_cash(String uid, HttpCallBack<CashData> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .build();
        RequestHelper.sendOkGet(true, UrlApi.URL_TX, requestBody, cb);
    }
    /**
     * types is a caller-supplied String that is passed through unchecked together with uid.
     */
    public static void api_receive_tuandou(String uid,String types, HttpCallBack<String> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("types",types)
                .build();
        RequestHelper.sendOkPost(true, UrlApi.URL_DRAWTD, requestBody, cb);
    }
    /**
     * Returns TaskDetailData items page by page from URL_TASKS for the given uid.
     */
    public static void api_get_task_qu(String uid,int pages, HttpCallBack<List<TaskDetailData>> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("pages",String.valueOf(pages))
                .build();
        RequestHelper.sendOkGet(true, UrlApi.URL_TASKS, requestBody, cb);
    }

    /**
     * Returns one MessageTopData object per page request.
     */
    public static void api_get_msg_top( String uid,int pages, HttpCallBack<MessageTopData> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("pages",String.valueOf(pages))
                .build();
        RequestHelper.sendOkGet(true, UrlApi.URL_CLICKMESS, requestBody, cb);
    }

    /**
     * Posts only uid. The reply is a plain String.
     */
    public static void api_receive_gift( String uid, HttpCallBack<String> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .build();
        RequestHelper.sendOkPost(true, UrlApi.URL_DRAWSPREEPACKS, requestBody, cb);
    }

    /**
     * Fetches adverts by page alone from URL_CARADV.
     */
    public static void api_get_advlert( int pages, HttpCallBack<List<AdvertData>> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("pages",String.valueOf(pages))
                .build();
        RequestHelper.sendOkGet(true, UrlApi.URL_CARADV, requestBody, cb);
    }
    /**
     * Uses the same URL_CARADV path and callback type as api_get_advlert, adding uid and if_pupup
     * to the page number.
     */
    public static void api_get_dialog( int pages,String uid,String if_pupup, HttpCallBack<List<AdvertData>> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("pages",String.valueOf(pages))
                .add("uid",uid)
                .add("if_pupup",if_pupup)
                .build();
        RequestHelper.sendOkGet(true, UrlApi.URL_CARADV, requestBody, cb);
    }

    /**
     * Cancels an application by apply_id for the given uid through a POST.
     */
    public static void api_cancel_apply(String uid,String apply_id, HttpCallBack<String> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("apply_id",apply_id)
                .build();
        RequestHelper.sendOkPost(true, UrlApi.URL_CANCEL_APPLY, requestBody, cb);
    }

    /**
     * Sends an empty form and receives a single AboutData object.
     */
    public static void api_get_about(HttpCallBack<AboutData> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .build();
        RequestHelper.sendOkGet(true, UrlApi.URL_ABOUTLIST, requestBody, cb);
    }
    /**
     * Reads the exchange data for uid from URL_EXCHANGELIST as one CurrentTuandouData object.
     */
    public static void api_get_current_tuandou(String uid,HttpCallBack<CurrentTuandouData> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .build();
        RequestHelper.sendOkGet(true, UrlApi.URL_EXCHANGELIST, requestBody, cb);
    }

    /**
     * mass is a String sent as given, with no numeric check or conversion here.
     */
    public static void api_change_balance(String uid,String mass, HttpCallBack<String> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("mass",mass)
                .build();
        RequestHelper.sendOkPost(true, UrlApi.URL_EXCHANGEMASS, requestBody, cb);
    }
    /**
     * Posts only uid to URL_SHAREFINISH and receives a plain String.
     */
    public static void api_upload_gift( String uid,HttpCallBack<String> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .build();
        RequestHelper.sendOkPost(true, UrlApi.URL_SHAREFINISH, requestBody, cb);
    }

    //删除工作经历
    public static void api_delete_job(String uid, String rid, String wid,HttpCallBack<String> cb) {
        // Deletion uses a GET to the literal path "Resume/delselfwork". Unlike api_postSelfwork,
        // both rid and wid are always sent.
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("rid",rid)
                .add("wid",wid)
                .build();
        RequestHelper.sendOkGet(true, "Resume/delselfwork", requestBody, cb);
    }

    /**
     * Reads identity data with a GET from "user/real_nameget", the same literal path api_post_bank
     * posts to.
     */
    public static void api_get_iden_data( String uid, HttpCallBack<IdentityData> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .build();
        RequestHelper.sendOkGet(true, "user/real_nameget", requestBody, cb);
    }

    /**
     * The path "JobApply/newestask" differs from the next method's path by one trailing letter,
     * and the two return different types.
     */
    public static void api_get_text_scroll(HttpCallBack<List<IndexTextData>> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .build();
        RequestHelper.sendOkGet(true, "JobApply/newestask", requestBody, cb);
    }
    /**
     * Reads "JobApply/newestasks" and receives a single IndexSignData object.
     */
    public static void api_getsign(HttpCallBack<IndexSignData> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .build();
        RequestHelper.sendOkGet(true, "JobApply/newestasks", requestBody, cb);
    }

    /**
     * Returns items typed as TaskCenterData.Day, the nested type of the task center result, page
     * by page.
     */
    public static void api_get_day_task( String uid,int pages, HttpCallBack<List<TaskCenterData.Day>> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("pages",String.valueOf(pages))
                .build();
        RequestHelper.sendOkGet(true, "jifen/dayresult", requestBody, cb);
    }

    /**
     * types is sent as a String along with the task id and uid.
     */
    public static void api_getTask_detail( String uid,String id,String types, HttpCallBack<TaskDetailData> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("id",id)
                .add("types",types)
                .build();
        RequestHelper.sendOkGet(true, "tasks/tasktdetian", requestBody, cb);
    }

    /**
     * status is a String here, while the user-task list calls below take an int status.
     */
    public static void api_get_task_complete( String uid,int pages,String status, HttpCallBack<List<TaskDetailData>> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("status",status)
                .add("pages",String.valueOf(pages))
                .build();
        RequestHelper.sendOkGet(true, "jifen/taskst", requestBody, cb);
    }

    /**
     * Reads the literal path "user/user/Cet" with a GET and receives a plain String.
     */
    public static void api_get_auth(String uid ,HttpCallBack<String> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .build();
        RequestHelper.sendOkGet(true, "user/user/Cet", requestBody, cb);
    }

    /**
     * The uid argument goes out under the key id, not uid as in the rest of this class, together
     * with type.
     */
    public static void api_login_im(String uid, String type, HttpCallBack<IMDataModel> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("id",uid)
                .add("type",type)
                .build();
        RequestHelper.sendOkGet(true, "user/im_user", requestBody, cb);
    }

    /**
     * Sends an empty form and receives a list of PartnerGood items.
     */
    public static void api_get_good_partner( HttpCallBack<List<PartnerGood>> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .build();
        RequestHelper.sendOkGet(true, "Partner/goods_partner", requestBody, cb);
    }

    /**
     * payType goes out under the key payment_code. order_from is supplied by the caller here,
     * whereas api_pay_assure fixes it.
     */
    public static void api_pay( String uid, String payType,String id,String order_from, HttpCallBack<JZPayModel> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("payment_code",payType)
                .add("id",id)
                .add("order_from",order_from)
                .build();
        RequestHelper.sendOkPost(true, "Partner/create_order", requestBody, cb);
    }

    /**
     * Returns partner income page by page as one ProfitData object.
     */
    public static void api_get_partner_profit( String uid, int pages, HttpCallBack<ProfitData> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("pages",String.valueOf(pages))
                .build();
        RequestHelper.sendOkGet(true, "My/getPartnerIncome", requestBody, cb);
    }
    /**
     * type is an int turned into text and selects the income listing at
     * "My/getPartnerIncomeByType".
     */
    public static void api_get_partner_detail( String uid, int pages, int type, HttpCallBack<ProfitDetail> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("pages",String.valueOf(pages))
                .add("type",String.valueOf(type))
                .build();
        RequestHelper.sendOkGet(true, "My/getPartnerIncomeByType", requestBody, cb);
    }
    /**
     * next_uid names a second user whose income contribution to uid is requested, page by page.
     */
    public static void api_get_invite_detail( String uid, int pages,String next_uid, HttpCallBack<InviteUserDetail> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("next_uid",next_uid)
                .add("pages",String.valueOf(pages))
                .build();
        RequestHelper.sendOkGet(true, "My/getPartnerIncomeFromUser", requestBody, cb);
    }
    /**
     * Sends an empty form and receives a single GroupData object.
     */
    public static void api_get_group( HttpCallBack<GroupData> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .build();
        RequestHelper.sendOkGet(true, "My/adv_weixin", requestBody, cb);
    }
    /**
     * Unlike api_getSelected, this reads "task/Usertask/getTaskList" with two int filters,
     * order_by and task_type, and returns a TaskDetail.
     */
    public static void api_get_selected( int pages, int order_by, int task_type, HttpCallBack<TaskDetail> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("order_by",String.valueOf(order_by))
                .add("task_type",String.valueOf(task_type))
                .add("pages",String.valueOf(pages))
                .build();
        RequestHelper.sendOkGet(true, "task/Usertask/getTaskList", requestBody, cb);
    }
    /**
     * Sends an empty form and receives AdvertData, the same item type the advert calls use.
     */
    public static void api_get_selected_banner(HttpCallBack<List<AdvertData>> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .build();
        RequestHelper.sendOkGet(true, "task/Usertask/getBanners", requestBody, cb);
    }
    /**
     * Sends an empty form and receives the task types as a list of TaskType.
     */
    public static void api_get_task_type( HttpCallBack<List<TaskType>> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .build();
        RequestHelper.sendOkGet(true, "task/Usertask/getTaskTypes", requestBody, cb);
    }

    /**
     * Every getter result goes straight into FormBody.add, which takes Strings, so getSteps,
     * getMax_num and getPay_type already return text. Only cid and single_price pass through
     * String.valueOf.
     */
    public static void api_send_task( SendTaskData data, HttpCallBack<JZPayModel> cb) {
        FormBody.Builder builder= new FormBody.Builder()
                .add("uid",data.getUid())
                .add("title",data.getTitle())
                .add("cid",String.valueOf(data.getCid()))
                .add("steps",data.getSteps())
                .add("remark_tips",data.getRemark_tips())
                .add("max_num",data.getMax_num())
                .add("single_price",String.valueOf(data.getSingle_price()))
                .add("task_time",data.getTask_time())
                .add("pay_type",data.getPay_type());
        // task_require is the only optional field. A null or empty value leaves it out of the form
        // entirely.
        if (!TextUtils.isEmpty(data.getTask_require())) {
            builder.add("task_require",data.getTask_require());
        }
        RequestBody requestBody = builder.build();
        RequestHelper.sendOkPost(true, "task/Usertask/releaseTask", requestBody, cb);
    }

    /**
     * Re-release differs from api_send_task in four ways: it adds task_id, fills cid from
     * getTask_type, serialises the step list with GsonUtil.toJson instead of sending ready text,
     * and sends no pay_type.
     */
    public static void api_return_send_task( TaskDetailData data, HttpCallBack<String> cb) {
        FormBody.Builder builder= new FormBody.Builder()
                .add("uid",data.getUid())
                .add("task_id",data.getTask_id())
                .add("title",data.getTitle())
                .add("cid",String.valueOf(data.getTask_type()))
                .add("steps",GsonUtil.toJson(data.getSteps()))
                .add("remark_tips",data.getRemark_tips())
                .add("max_num",data.getMax_num())
                .add("single_price",String.valueOf(data.getSingle_price()))
                .add("task_time",data.getTask_time());
        // As in api_send_task, task_require is added only when non-empty.
        if (!TextUtils.isEmpty(data.getTask_require())) {
            builder.add("task_require",data.getTask_require());
        }
        RequestBody requestBody = builder.build();
        RequestHelper.sendOkPost(true, "task/Usertask/re_release_usertask", requestBody, cb);
    }

    /**
     * This and the next three methods build the same uid, status and pages form and differ only in
     * path, so calling the wrong one quietly queries a different list.
     */
    public static void api_get_send_task_list( String uid, int status, int pages, HttpCallBack<TaskDetail> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("status",String.valueOf(status))
                .add("pages",String.valueOf(pages))
                .build();
        RequestHelper.sendOkGet(true, "task/Usertask/getUserTaskList", requestBody, cb);
    }


    /**
     * Reads "task/Taskenroll/getTaskEnrollList" with the same three fields as the list call above.
     */
    public static void api_get_user_task_list( String uid, int status, int pages, HttpCallBack<TaskDetail> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("status",String.valueOf(status))
                .add("pages",String.valueOf(pages))
                .build();
        RequestHelper.sendOkGet(true, "task/Taskenroll/getTaskEnrollList", requestBody, cb);
    }
    /**
     * Reads "task/Taskenroll/getMyTaskEnrollList" with the same three fields.
     */
    public static void api_get_my_task_enroll_list( String uid, int status, int pages, HttpCallBack<TaskDetail> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("status",String.valueOf(status))
                .add("pages",String.valueOf(pages))
                .build();
        RequestHelper.sendOkGet(true, "task/Taskenroll/getMyTaskEnrollList", requestBody, cb);
    }

    /**
     * Reads "task/Usertask/getUserTaskListWtihPay", path spelled as it stands, with the same three
     * fields.
     */
    public static void api_get_user_task_list_wtihpay( String uid, int status, int pages, HttpCallBack<TaskDetail> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("status",String.valueOf(status))
                .add("pages",String.valueOf(pages))
                .build();
        RequestHelper.sendOkGet(true, "task/Usertask/getUserTaskListWtihPay", requestBody, cb);
    }

    /**
     * Reads the task settings for uid as one TaskSettingData object.
     */
    public static void api_get_task_setting( String uid, HttpCallBack<TaskSettingData> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .build();
        RequestHelper.sendOkGet(true, "task/Usertask/getTaskSetting", requestBody, cb);
    }

    /**
     * The deposit order for payType; an answer with neither alipay nor wechat means nothing is left to pay.
     */
    public static void api_pay_assure( String uid, String payType, HttpCallBack<JZPayModel> cb) {
        // Unlike api_pay, there is no id parameter, and order_from is always the literal "App".
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("payment_code",payType)
                .add("order_from","App")
                .build();
        RequestHelper.sendOkPost(true, "task/Usertask/create_assure_order", requestBody, cb);
    }

    /**
     * Reads the deposit state for uid and receives it as a plain String.
     */
    public static void api_get_assure( String uid, HttpCallBack<String> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .build();
        RequestHelper.sendOkGet(true, "task/Usertask/getUserAssure", requestBody, cb);
    }

    /**
     * Identifies the task by id together with uid. The WithPay variants below use the key task_id
     * and send no uid.
     */
    public static void api_get_task_detail( String uid,String id, HttpCallBack<TaskDetailData> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("id",id)
                .build();
        RequestHelper.sendOkGet(true, "task/Usertask/getUsertaskDetail", requestBody, cb);
    }

    /**
     * Arguments arrive as task_id then uid, the same order finish, restart and stop use below,
     * while the form adds uid first.
     */
    public static void api_get_task_this( String task_id,String uid, HttpCallBack<String> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("task_id",task_id)
                .build();
        RequestHelper.sendOkPost(true, "task/Taskenroll/enrollUsertask", requestBody, cb);
    }

    public static void api_get_category_tree_simple(HttpCallBack<List<JobTypeData>> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .build();
        // Sends an empty form and receives the same JobTypeData list type as api_get_job_type,
        // from the literal path "CorpsJobs/category_tree_simple".
        RequestHelper.sendOkGet(true, "CorpsJobs/category_tree_simple", requestBody, cb);
    }

    /**
     * Sends only task_id and receives one TaskDetailData object.
     */
    public static void api_get_pay_task_detail( String task_id, HttpCallBack<TaskDetailData> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("task_id",task_id)
                .build();
        RequestHelper.sendOkGet(true, "task/Usertask/getUsertaskDetailWithPay", requestBody, cb);
    }

    /**
     * Uses the same single task_id field as the call above but reads the payment log path, which
     * returns a TaskDetail.
     */
    public static void api_get_pay_task_list( String task_id, HttpCallBack<TaskDetail> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("task_id",task_id)
                .build();
        RequestHelper.sendOkGet(true, "task/Usertask/getUsertaskDetailWithPayLog", requestBody, cb);
    }

    /**
     * Looks up an enrollment by enroll_id for uid.
     */
    public static void api_get_apply_detail( String uid, String enroll_id, HttpCallBack<TaskDetailData> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("enroll_id",enroll_id)
                .build();
        RequestHelper.sendOkGet(true, "task/Taskenroll/getTaskEnrollDetail", requestBody, cb);
    }

    /**
     * Finish, restart and stop build identical uid and task_id forms and differ only in their
     * path.
     */
    public static void api_finish_task( String task_id, String uid, HttpCallBack<String> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("task_id",task_id)
                .build();
        RequestHelper.sendOkPost(true, "task/Usertask/finish_usertask", requestBody, cb);
    }
    /**
     * Posts to "task/Usertask/restart_usertask" with the same two fields.
     */
    public static void api_restart_task( String task_id, String uid, HttpCallBack<String> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("task_id",task_id)
                .build();
        RequestHelper.sendOkPost(true, "task/Usertask/restart_usertask", requestBody, cb);
    }

    /**
     * Posts to "task/Usertask/stop_usertask" with the same two fields.
     */
    public static void api_stop_task( String task_id, String uid, HttpCallBack<String> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("task_id",task_id)
                .build();
        RequestHelper.sendOkPost(true, "task/Usertask/stop_usertask", requestBody, cb);
    }

    /**
     * Remove, finish and refuse all act on one enroll_id for uid, and only refuse adds a third
     * field.
     */
    public static void api_remove_task( String uid,String enroll_id, HttpCallBack<String> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("enroll_id",enroll_id)
                .build();
        RequestHelper.sendOkPost(true, "task/Taskenroll/RemoveTaskEnroll", requestBody, cb);
    }

    /**
     * Posts to "task/Taskenroll/finishTaskEnroll".
     */
    public static void api_apply_task( String uid,String enroll_id, HttpCallBack<String> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("enroll_id",enroll_id)
                .build();
        RequestHelper.sendOkPost(true, "task/Taskenroll/finishTaskEnroll", requestBody, cb);
    }
    /**
     * refuse_reason is sent exactly as given, with no emptiness check.
     */
    public static void api_refuse_task( String uid,String enroll_id,String refuse_reason, HttpCallBack<String> cb) {
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("enroll_id",enroll_id)
                .add("refuse_reason",refuse_reason)
                .build();
        RequestHelper.sendOkPost(true, "task/Taskenroll/RefuseTaskEnroll", requestBody, cb);
    }

    /**
     * Keeps only the steps whose getType() equals "1" and serialises them with GsonUtil.toJson.
     * For steps typed "0", "1" and "1", the two "1" steps are sent in their original order. A step
     * with a null type makes equals throw before any request is built.
     */
    public static void api_update_task( TaskDetailData data,String uid, HttpCallBack<String> cb) {
        List<TaskStepData> list = new ArrayList<>();
        for (int i = 0; i < data.getSteps().size(); i++) {
            if (data.getSteps().get(i).getType().equals("1")) {
                list.add(data.getSteps().get(i));
            }
        }
        // enroll_id comes from getEnroll_info(), so the enroll info must be present. require_data
        // is passed through as the text the data object holds.
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("enroll_id",data.getEnroll_info().getEnroll_id())
                .add("require_data",data.getRequire_data())
                .add("steps", GsonUtil.toJson(list))
                .build();
        RequestHelper.sendOkPost(true, "task/Taskenroll/submitTaskEnroll", requestBody, cb);
    }

    /**
     * Filters and builds the form exactly as api_update_task does. Only the path differs,
     * re_submitTaskEnroll, so a resubmission is chosen by which method the caller invokes.
     */
    public static void api_return_task( TaskDetailData data,String uid, HttpCallBack<String> cb) {
        List<TaskStepData> list = new ArrayList<>();
        for (int i = 0; i < data.getSteps().size(); i++) {
            if (data.getSteps().get(i).getType().equals("1")) {
                list.add(data.getSteps().get(i));
            }
        }
        RequestBody requestBody = new FormBody.Builder()
                .add("uid",uid)
                .add("enroll_id",data.getEnroll_info().getEnroll_id())
                .add("require_data",data.getRequire_data())
                .add("steps", GsonUtil.toJson(list))
                .build();
        RequestHelper.sendOkPost(true, "task/Taskenroll/re_submitTaskEnroll", requestBody, cb);
    }


}
