/*
 * Shows the user's resume as an editable form, lets them change it and uploads the result.
 * onCreate binds the views, sets up the lists and the dropdown, then loadData fetches the resume
 * for the stored user id and showUi fills every field from it. Simple fields are set by choice
 * dialogs, a year picker or a three-level area picker. The avatar comes from the camera or the
 * gallery, is compressed and uploaded, and the returned path is kept in user_head. Work,
 * certificate, appraisal and job-content edits open other screens; a "refresh_jili" broadcast or a
 * 1010 result brings the changes back. The expand button checks every field and sends the whole
 * profile.
 */
package com.norrenor.cc.module.activity.mine;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.norrenor.cc.R;
import com.norrenor.cc.bean.JobTypeData;
import com.norrenor.cc.bean.JsonBean;
import com.norrenor.cc.bean.UserResumeData;
import com.norrenor.cc.component.CircleImageView;
import com.norrenor.cc.component.DatePickerDialog;
import com.norrenor.cc.component.search.DropDownAdapter;
import com.norrenor.cc.component.search.DropDownMenu;
import com.norrenor.cc.helper.ImageHelper;
import com.norrenor.cc.helper.NavigationHelper;
import com.norrenor.cc.helper.UILLoader;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.module.adapter.CertAdapter;
import com.norrenor.cc.module.adapter.WorkAdapter;
import com.norrenor.cc.utils.FileUtils;
import com.norrenor.cc.utils.GFLog;
import com.norrenor.cc.utils.GetJsonDataUtil;
import com.norrenor.cc.utils.ImgCompressUtil;
import com.norrenor.cc.utils.PreferencesHelper;
import com.lcw.library.imagepicker.ImagePicker;
import com.zhouyou.recyclerview.XRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;

import lib_mgson.util.StringUtils;

/**
 * State shared across the flows is uid (set in loadData), mResult (the last loaded resume) and
 * user_head (the avatar path that upLoadData requires), so loadData must run before the avatar or
 * add-job actions use them.
 */
public class WriteInfoActivity extends CommonActivity {

    private static final int REQUEST_PERMISSION_CODE = 1100;
    @BindView(R.id.rv_job_content)
    XRecyclerView rvJobContent;
    @BindView(R.id.user_head)
    CircleImageView userHead;
    @BindView(R.id.ll_job)
    LinearLayout llJob;
    @BindView(R.id.ll_appraise)
    LinearLayout llAppraise;
    @BindView(R.id.btn_ex_more)
    Button btnExMore;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_job)
    TextView tvJob;
    @BindView(R.id.tv_phone)
    EditText tvPhone;
    @BindView(R.id.ll_no_job_data)
    LinearLayout llNoJobData;
    @BindView(R.id.ll_have_job_data)
    LinearLayout llHaveJobData;
    @BindView(R.id.ll_no_certificate)
    LinearLayout llNoCertificate;
    @BindView(R.id.ll_have_certificate)
    LinearLayout llHaveCertificate;
    @BindView(R.id.rv_certificate)
    XRecyclerView rvCertificate;
    @BindView(R.id.ll_no_appraise)
    LinearLayout llNoAppraise;
    @BindView(R.id.ll_have_appraise)
    LinearLayout llHaveAppraise;
    @BindView(R.id.tv_appraise)
    TextView tvAppraise;
    @BindView(R.id.tv_start_year)
    TextView tvStartYear;
    @BindView(R.id.tv_school_name)
    EditText tvSchoolName;
    @BindView(R.id.tv_study)
    EditText tvStudy;
    @BindView(R.id.tv_job_type)
    TextView tvJobType;
    @BindView(R.id.tv_favorite_area)
    TextView tvFavoriteArea;
    @BindView(R.id.tv_job_content)
    TextView tvJobContent;
    @BindView(R.id.tv_education)
    TextView tvEducation;
    @BindView(R.id.ll_certificate)
    LinearLayout llCertificate;
    @BindView(R.id.tv_appraise_edit)
    TextView tvAppraiseEdit;
    /**
     * Today's year, 1-based month and day, filled by initDateTime and passed to the year picker as
     * its starting date.
     */
    private int mYear;
    private int month;
    private int day;
    /**
     * Tracks whether the work, certificate and appraisal sections are expanded; btn_ex_more flips
     * it on each press.
     */
    private boolean isShow = false;
    private String percent = "30%";
    /**
     * Starts as an empty object and is replaced only when the resume request succeeds, so add-job
     * and appraisal actions taken before that see the empty object.
     */
    private UserResumeData mResult = new UserResumeData();
    private String uid;
    private File filePhoto;
    private String mFilePath;
    private Dialog mShareDialog;
    private Uri mUri;
    private int limitPhotoNumber = 1;
    private List<JobTypeData> jobType = new ArrayList<>();
    /**
     * Empty until either the loaded resume has an avatar or an upload returns a path; upLoadData
     * refuses to send while it is empty.
     */
    private String user_head = "";
    /**
     * Registered in onCreate and unregistered in onDestroy, so refresh requests are handled only
     * while the screen exists.
     */
    private BroadcastReceiver mBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //刷新简历页面
            initView();
            // Rereads the user id and fetches the resume again, so edits saved on other screens
            // show up here.
            loadData();
            initDateTime();
        }
    };
    /**
     * Local paths of the picked or captured images; the camera and gallery results overwrite it
     * and upLoadFile reads it.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Three parallel picker levels: provinces, each province's city names, and each city's area
     * names, all indexed by province first.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private DropDownMenu dropDownMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_info);
        // Must come before initView and showUi, which use the bound views.
        ButterKnife.bind(this);
        enableTitleDelegate();
        getTitleDelegate().setTitle("填写信息");
        getTitleDelegate().enableLeftBtn("", R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
        loadData();
        // Sets the default date for the year picker, and runs after loadData because the resume
        // request only completes later, through its callback.
        initDateTime();
        // Other screens send this action after changing resume data, and that triggers the reload
        // in mBroadcast.
        registerReceiver(mBroadcast, new IntentFilter("refresh_jili"));
    }

    @OnClick({R.id.user_head, R.id.ll_no_certificate, R.id.tv_education, R.id.tv_sex,
            R.id.tv_start_year, R.id.ll_no_appraise, R.id.tv_appraise_edit,
            R.id.tv_age, R.id.tv_job, R.id.ll_no_job_data, R.id.tv_addjob, R.id.tv_job_type,
            R.id.tv_favorite_area, R.id.tv_job_content, R.id.btn_ex_more, R.id.tv_add_certificate})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_head:
                // uid is filled by loadData from preferences, so with no stored user id the avatar
                // dialog does not open.
                if (!TextUtils.isEmpty(uid)) {
                    showivDialog();
                }
                break;
            case R.id.tv_sex:
                showChooseDialog(tvSex, "性别", new String[]{"男", "女"});
                break;
            case R.id.tv_age:
                // 89 entries from "10" up to "98": i=0 gives "10" and i=88 gives 88+10 = "98".
                String[] age = new String[89];
                for (int i = 0; i < 89; i++) {
                    age[i] = ((i + 10) + "");
                }
                showChooseDialog(tvAge, "年龄", age);
                break;
            case R.id.tv_job:
                showChooseDialog(tvJob, "职业", new String[]{"在读", "上班", "自由职业"});
                break;
            case R.id.tv_education:
                showChooseDialog(tvEducation, "最高学历", new String[]{"初中", "高中", "大专", "本科", "硕士", "博士", "其他"});
                break;
            case R.id.tv_start_year:
                showTimeChoose();
                break;
            //工作经历添加
            case R.id.tv_addjob:
            case R.id.ll_no_job_data:
                // Opens the work editor with a blank entry and the resume id from mResult, so it
                // depends on the resume having loaded.
                NavigationHelper.getInstance().goAddJob(new UserResumeData.Worklist(), mResult.getResumelist().getRid());
                break;
            //证书添加
            case R.id.tv_add_certificate:
            case R.id.ll_no_certificate:
                NavigationHelper.getInstance().goAddCertificate(mResult);
                break;
            //评价添加
            case R.id.tv_appraise_edit:
            case R.id.ll_no_appraise:
                NavigationHelper.getInstance().goAddAppraise(mResult.getContent());
                break;
            case R.id.tv_favorite_area:
                //联动城市选择
                showCityChoose();
                break;
            case R.id.tv_job_type:
                //求职类型选择
                showChooseDialog(tvJobType, "求职类型", new String[]{"我想找长期稳定工作", "我想找短期兼职工作", "在家赚钱", "什么工作都行"});
                break;
            case R.id.tv_job_content:
                //去到申请工作具体
                NavigationHelper.getInstance().goJobContent(1010);
                break;
            case R.id.btn_ex_more:
                if (!isShow) {
                    isShow = true;
                    llJob.setVisibility(View.VISIBLE);
                    llCertificate.setVisibility(View.VISIBLE);
                    llAppraise.setVisibility(View.VISIBLE);

                    btnExMore.setText("收起");
                } else {
                    isShow = false;
                    llJob.setVisibility(View.GONE);
                    llCertificate.setVisibility(View.GONE);
                    llAppraise.setVisibility(View.GONE);
                    btnExMore.setText("展开更多并保存");
                }
                // Runs on both expanding and collapsing, so each press of the button checks the
                // form and, if it passes, uploads it.
                upLoadData();
                break;
        }
    }

    /**
     * 上传修改个人资料
     */
    private void upLoadData() {
        // Every value is read from the visible widgets, so whatever showUi or the pickers last
        // wrote is what gets sent.
        String user_name = etName.getText().toString();
        String sex = StringUtils.getSex(tvSex.getText().toString());
        String age = tvAge.getText().toString();
        String career = tvJob.getText().toString();
        String phone = tvPhone.getText().toString();


        String jobType = tvJobType.getText().toString();
        String location = tvFavoriteArea.getText().toString();
        String position = tvJobContent.getText().toString();

        String startYear = tvStartYear.getText().toString();
        String school = tvSchoolName.getText().toString();
        String major = tvStudy.getText().toString();
        String grade = tvEducation.getText().toString();

        // Checks go in form order and stop at the first empty value, so the user sees one toast
        // naming the first missing field and nothing is sent.
        if (TextUtils.isEmpty(user_head)) {
            showToast("请上传头像");
            return;
        }

        if (TextUtils.isEmpty(user_name)) {
            showToast("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(sex)) {
            showToast("请选择性别");
            return;
        }
        if (TextUtils.isEmpty(age)) {
            showToast("请选择年龄");
            return;
        }
        if (TextUtils.isEmpty(career)) {
            showToast("请选择职业");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }


        if (TextUtils.isEmpty(jobType)) {
            showToast("请选择求职类型");
            return;
        }
        if (TextUtils.isEmpty(location)) {
            showToast("请选择偏好地区");
            return;
        }
        if (TextUtils.isEmpty(position)) {
            showToast("请选择期望职位");
            return;
        }

        if (TextUtils.isEmpty(startYear)) {
            showToast("请输入入学年份");
            return;
        }
        if (TextUtils.isEmpty(school)) {
            showToast("请输入学校名称");
            return;
        }
        if (TextUtils.isEmpty(major)) {
            showToast("请输入所学专业");
            return;
        }
        if (TextUtils.isEmpty(grade)) {
            showToast("请选择最高学历");
            return;
        }


        // Values are sent as displayed text, sex as its code. For example, the start year goes as
        // "2021年".
        ReqUtil.api_upload_user_info(uid, user_name, user_head, sex, age, career, phone, startYear
                , school, major, grade, jobType, location, position, new HttpCallBack<String>() {
                    @Override
                    public void success(String result) {
                        showToast("成功");
                        // Tells other screens listening for "refresh_mydata" that the profile
                        // changed.
                        sendBroadcast(new Intent("refresh_mydata"));
                    }

                    @Override
                    public boolean failure(int state, String msg) {
                        showToast("失败");
                        // Shows the toast and then lets the base callback decide the return value.
                        return super.failure(state, msg);
                    }
                });

    }

    private void loadData() {
        // Empty string when no user id is stored; the request is made with it anyway.
        uid = PreferencesHelper.find("key_userid", "");
        ReqUtil.api_getResume(uid, new HttpCallBack<UserResumeData>() {
            @Override
            public void success(UserResumeData result) {
                // Only success is handled; on failure the form keeps its current contents and
                // mResult stays as it was.
                mResult = result;
                showUi(result);
            }
        });
    }

    /**
     * 初始化日期
     */
    private void initDateTime() {
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so March reads as 2 and is stored as 3.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 简历详情
     */
    private void showUi(UserResumeData result) {
        //头像
        if (!TextUtils.isEmpty(result.getAvatar())) {
            // Keeping the server avatar here lets the user save without uploading a new photo.
            user_head = result.getAvatar();
            ImageHelper.getInstance().displayAvatar(userHead, result.getAvatar());
        }
        //简历列表
        UserResumeData.Resumelist resume = result.getResumelist();
        // Falls back to the account phone when no real name is stored.
        etName.setText(!TextUtils.isEmpty(resume.getReal_name()) ? resume.getReal_name() : result.getPhone());
        // Only the code "1" shows 男; any other value, including an empty one, shows 女.
        tvSex.setText(!TextUtils.isEmpty(resume.getSex()) && (resume.getSex().equals("1")) ? "男" : "女");
        if (!TextUtils.isEmpty(resume.getAge())) {
            tvAge.setText((resume.getAge()));
        } else {
            // Without a stored age the field shows "18" rather than staying blank, so the age
            // check in upLoadData passes.
            tvAge.setText("18");
        }
        if (!TextUtils.isEmpty(resume.getCareer())) {
            tvJob.setText(resume.getCareer());
        }
        // Prefers the account's phone and falls back to its mobile field.
        tvPhone.setText(!TextUtils.isEmpty(result.getPhone()) ? result.getPhone() : result.getMobile());
        //拿到教育数据
        List<UserResumeData.Edulist> education = result.getResumeEdulist();
        if (education != null && education.size() > 0) {
            // Only the first education entry is shown, and only its non-empty values replace what
            // the fields already hold.
            UserResumeData.Edulist edulist = education.get(0);
            if (!TextUtils.isEmpty(edulist.getStart_year())) {
                tvStartYear.setText(edulist.getStart_year());
            }
            if (!TextUtils.isEmpty(edulist.getSchool())) {
                tvSchoolName.setText(edulist.getSchool());
            }
            if (!TextUtils.isEmpty(edulist.getMajor())) {
                tvStudy.setText(edulist.getMajor());
            }
            if (!TextUtils.isEmpty(edulist.getGrade())) {
                tvEducation.setText(edulist.getGrade());
            }
        }

        //拿到工作经历
        List<UserResumeData.Worklist> workList = result.getResumeWorklist();
        // Each section shows either its list or its "add" placeholder; the placeholders are also
        // the click targets that open the add screens.
        if (workList != null && workList.size() > 0) {
            llNoJobData.setVisibility(View.GONE);
            llHaveJobData.setVisibility(View.VISIBLE);

            WorkAdapter adapter = new WorkAdapter(this, workList);
            rvJobContent.setAdapter(adapter);
        } else {
            llNoJobData.setVisibility(View.VISIBLE);
            llHaveJobData.setVisibility(View.GONE);
        }
        //拿到证书
        List<UserResumeData.Certlist> certificate = result.getResumeCertlist();
        if (certificate != null && certificate.size() > 0) {
            llNoCertificate.setVisibility(View.GONE);
            llHaveCertificate.setVisibility(View.VISIBLE);

            CertAdapter adapter = new CertAdapter(this, certificate);
            rvCertificate.setAdapter(adapter);
        } else {
            llNoCertificate.setVisibility(View.VISIBLE);
            llHaveCertificate.setVisibility(View.GONE);
        }
        //评论
        if (!TextUtils.isEmpty(result.getContent())) {
            llNoAppraise.setVisibility(View.GONE);
            llHaveAppraise.setVisibility(View.VISIBLE);
            tvAppraise.setText(result.getContent());
        } else {
            llNoAppraise.setVisibility(View.VISIBLE);
            llHaveAppraise.setVisibility(View.GONE);
        }

        //求职意向
        List<UserResumeData.Wishlist> resumewishlist = result.getResumewishlist();
        if (resumewishlist != null && resumewishlist.size() > 0) {
            // Only the first wish entry fills the job type, area and position fields.
            tvJobType.setText(resumewishlist.get(0).getType());
            tvFavoriteArea.setText(resumewishlist.get(0).getArea());
            tvJobContent.setText(resumewishlist.get(0).getWish());
        }

    }

    @Override
    public void initView() {
        // Work entries are listed vertically and certificates in a 3-column grid; pull-to-refresh
        // and load-more are turned off on both lists because they show a fixed list.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setAutoMeasureEnabled(true);
        rvJobContent.setPullRefreshEnabled(false);
        rvJobContent.setLoadingMoreEnabled(false);
        rvJobContent.setLayoutManager(manager);

        GridLayoutManager manager1 = new GridLayoutManager(this, 3);
        manager.setAutoMeasureEnabled(true);
        rvCertificate.setPullRefreshEnabled(false);
        rvCertificate.setLoadingMoreEnabled(false);
        rvCertificate.setLayoutManager(manager1);

        //dropdownmenu
        dropDownMenu = DropDownMenu.getInstance(this, new DropDownMenu.OnListCkickListence() {
            @Override
            public void search(String code, int type) {
                System.out.println("======" + code + "=========" + type);
                dropDownMenu.dismiss();
            }

            @Override
            public void changeSelectPanel(DropDownAdapter madapter, View view) {

            }
        });
        dropDownMenu.setShowShadow(true);
        dropDownMenu.setShowName("name");
        dropDownMenu.setSelectName("code");
    }

    public void showivDialog() {
        // A full-width bottom sheet with gallery, camera and cancel actions; each action also
        // closes it.
        mShareDialog = new Dialog(this, R.style.dialog_bottom_full);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.setCancelable(true);

        Window window = mShareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottomDialogStyle);

        View view = View.inflate(this, R.layout.lay_share, null);
        view.findViewById(R.id.iv_photo).setOnClickListener(new View.OnClickListener() {//选择图片
            @Override
            public void onClick(View view) {
                //选择图片
                ImagePicker.getInstance().setTitle("选择图片").showCamera(true).showImage(true).showVideo(false).setMaxCount(limitPhotoNumber)
                        .setImageLoader(new UILLoader()).start(WriteInfoActivity.this, 99);
                if (mShareDialog != null && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.iv_takePhoto).setOnClickListener(new View.OnClickListener() {//拍照
            @Override
            public void onClick(View view) {
                // Runtime permissions exist from Android 6.0 on; below that the camera starts
                // straight away.
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    //判断是否6.0以上。是则动态获取权限
                    if (!checkPermission(Manifest.permission.CAMERA)) {
                        //调用方法获取权限
                        requestPermissions(Manifest.permission.CAMERA, REQUEST_PERMISSION_CODE);
                    } else {
                        takePhoto();
                    }
                } else {
                    takePhoto();
                }
                if (mShareDialog != null && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mShareDialog != null && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }
            }
        });
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mShareDialog.show();
    }

    /**
     * 动态获取权限
     */
    public boolean checkPermission(String permission) {
        // Both the given permission and external-storage write must be granted for this to return
        // true.
        boolean haveCameraPermission = ContextCompat.checkSelfPermission(this, permission) ==
                PackageManager.PERMISSION_GRANTED;
        boolean haveWritePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;
        return haveCameraPermission && haveWritePermission;
    }

    /**
     * 动态申请权限 适配6.0以上 启动
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestPermissions(String permission, int rqcode) {

        // Asks for the given permission together with storage write, matching the pair that
        // checkPermission tests.
        requestPermissions(new String[]{
                permission,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        }, rqcode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE) {
            //允许权限，有调起相机拍照。
            boolean all = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    all = true;
                } else {
                    all = false;
                    break;
                }
            }
            if (all) {
                takePhoto();
            } else {
                //拒绝权限，弹出提示框。
                Toast.makeText(this, "该功能需要授权方可使用", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * 拍照功能
     */
    private void takePhoto() {
        String path = FileUtils.SAVE_SCEENSHORT_VIDEO + File.separator + "images" + File.separator;
        // The file name is the current time in milliseconds, so each capture gets a new file; the
        // path is kept in filePhoto for onActivityResult.
        filePhoto = new File(path, System.currentTimeMillis() + ".jpg");
        // Creates the images directory on first use so the camera app can write into it.
        if (!filePhoto.getParentFile().exists()) {
            filePhoto.getParentFile().mkdirs();
        }
        //7.0 文件共享
        if (Build.VERSION.SDK_INT >= 24) {
            mUri = FileProvider.getUriForFile(this, "com.norrenor.cc", filePhoto);
        } else {
            mUri = Uri.fromFile(filePhoto);
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        // The camera writes the full image to mUri; the result comes back under request code 88.
        startActivityForResult(intent, 88);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<File> fileList = new ArrayList<>();
        new ImgCompressUtil(this);
        switch (requestCode) {
            case 88:
                // resultCode is not checked; a capture counts only when the target file exists.
                if (filePhoto != null && filePhoto.exists()) {
                    imagePaths.clear();
                    imagePaths.add(filePhoto.getPath());

                    //上传文件
                    upLoadFile();
                }
                break;
            case 99://相册返回
                if (data == null) {
                    return;
                }
                fileList.clear();
                // The picker returns the chosen paths under "selectItems"; this replaces the list
                // rather than adding to it.
                imagePaths = data.getStringArrayListExtra("selectItems");

                if (imagePaths == null || imagePaths.size() == 0) {
                    return;
                }

                //上传文件
                upLoadFile();
                break;
            case 1010://求职具体
                if (data != null) {
                    String wish = data.getStringExtra("wish");
                    tvJobContent.setText(wish);
                }
                break;

        }
    }

    private void upLoadFile() {

        // Works on clones so the compression and filtering below do not alter the field itself.
        ArrayList<String> imagePaths = (ArrayList<String>) this.imagePaths.clone();
        ArrayList<String> imagePathsUpload = (ArrayList<String>) this.imagePaths.clone();

        List<File> fileList = new ArrayList<>();
        //遍历集合 如果包含new图片时 那么集合中就去除new图片。
        for (int i = 0; i < imagePaths.size(); i++) {
            // Paths equal to the literal "new" are taken out of the upload copy, while the loop
            // reads from the other clone.
            if ("new".equals(imagePaths.get(i))) {
                imagePathsUpload.remove(i);
            }
        }

        //压缩图片
        imagePathsUpload = ImgCompressUtil.checkImgs(imagePathsUpload);
        for (int i = 0; i < imagePathsUpload.size(); i++) {
            File file = new File(imagePathsUpload.get(i));
            fileList.add(file);
        }


        ReqUtil.api_upload_file(fileList, new HttpCallBack<String[]>() {
            @Override
            public void success(String[] result) {
                if (result == null) {
                    return;
                }
                // Only the first returned path is kept as the avatar, which fits the single-image
                // limit; a null result leaves the old avatar.
                user_head = result[0];
                ImageHelper.getInstance().displayAvatar(userHead, user_head);
            }
        });
    }

    /**
     * 选择器
     */
    private void showChooseDialog(TextView textView, String title, String[] item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setItems(item, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Writes the chosen label into the given field; upLoadData later reads that text
                // back, so the labels are the values sent.
                textView.setText(item[which]);
            }
        });
        builder.show();
        WindowManager.LayoutParams params = builder.create().getWindow().getAttributes();
        params.width = 20;
        params.height = 20;
        builder.create().getWindow().setAttributes(params);
    }

    /**
     * 时间选择器弹出框
     */
    private void showTimeChoose() {
        //入学年份时间弹窗
        DatePickerDialog dialog = new DatePickerDialog(this, 0, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker startDatePicker, int startYear,
                                  int startMonthOfYear, int startDayOfMonth) {
                // Only the year is used; the month and day passed in are dropped.
                String textString = String.format("%d年", startYear);
                //更新数据
                tvStartYear.setText(textString);
            }
        }, mYear, month, day);
        dialog.showOnlyYear();
        dialog.show();
    }

    /**
     * 地址选择器
     */
    private void showCityChoose() {
        // Parses the asset file and fills the three option lists each time the picker opens.
        initJsonData();
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + "-" + options2Items.get(options1).get(options2)
                        + "-" + options3Items.get(options1).get(options2).get(options3);
                GFLog.getInstance().i(tx);
                tvFavoriteArea.setText(tx);
            }
        }).setTitleText("偏好地区")
                .setDividerColor(getResources().getColor(R.color.color_F9F9FB))
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(18)
                .setSubmitText("完成")
                .setSubmitColor(getResources().getColor(R.color.color_333333))
                .setCancelColor(getResources().getColor(R.color.color_333333))
                .build();

        // The three lists must line up index by index, which initJsonData guarantees by adding one
        // city list and one area list per province.
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }

    private void initJsonData() {//解析数据
        /**
         * 注意：assets 目录下的Json文件仅供参考，实际使用可自行替换文件
         * 关键逻辑在于循环体
         *
         * */
        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据

        // Empty if the asset cannot be parsed, in which case the picker has no options.
        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            // For every city, its name goes into the second level and its areas into the third at
            // the same position, so options3Items[i][c] always belongs to options2Items[i][c].
            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    // A city with null or no areas gets a single empty string so every city has at
                    // least one third-level option.
                    City_AreaList.add("");
                } else {
                    City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);
            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }
    }

    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // Each array element is turned back into text and mapped to a JsonBean on its own.
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBroadcast != null) {
            // Undoes the registration from onCreate so the receiver does not outlive the activity.
            unregisterReceiver(mBroadcast);
        }
    }

}
