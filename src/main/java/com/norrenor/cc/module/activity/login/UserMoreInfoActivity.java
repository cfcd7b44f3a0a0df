/*
 * Collects a new user's profile (name, sex, age, career, start year, school and avatar), uploads
 * the avatar, submits the profile, then logs the user into the app server and the JMessage IM
 * service before opening the main screen. onCreate wires the title bar and calls initView, which
 * reads phone from preferences and uid/password from the launching intent. The avatar comes from
 * the image picker (request 99) or the camera (request 88); onActivityResult hands the paths to
 * upLoadFile, which stores the first uploaded result in avatar. completeInfo requires every field,
 * avatar included, before calling api_complete_info. Both that success path and the "跳过" button
 * end in loginApp → api_login_im → loginIM.
 */
package com.norrenor.cc.module.activity.login;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.norrenor.cc.R;
import com.norrenor.cc.app.AppEnter;
import com.norrenor.cc.bean.IMDataModel;
import com.norrenor.cc.bean.JobTypeData;
import com.norrenor.cc.bean.UserInfoData;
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
import com.norrenor.cc.utils.DialogUtils;
import com.norrenor.cc.utils.FileUtils;
import com.norrenor.cc.utils.GFLog;
import com.norrenor.cc.utils.ImgCompressUtil;
import com.norrenor.cc.utils.MD5Util;
import com.norrenor.cc.utils.PreferencesHelper;
import com.lcw.library.imagepicker.ImagePicker;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lib_mgson.util.StringUtils;

public class UserMoreInfoActivity extends CommonActivity {
    @BindView(R.id.user_head)
    CircleImageView userHead;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_job)
    TextView tvJob;
    @BindView(R.id.tv_school_name)
    TextView tvSchoolName;
    private DropDownMenu dropDownMenu;
    /**
     * Taken from the intent; completeInfo sends nothing when it is empty, and loginApp passes it
     * to api_login_im.
     */
    private String uid;
    /**
     * Read from the "key_mobile" preference in initView and rewritten from the login response in
     * loginApp.
     */
    private String phone;
    private String password;
    //头像
    private String avatar;
    /**
     * Bottom sheet for choosing the avatar source; showivDialog creates a fresh one on every call,
     * and each button dismisses it.
     */
    private Dialog mShareDialog;
    /**
     * Output location handed to the camera app through EXTRA_OUTPUT.
     */
    private Uri mUri;
    /**
     * Matched in onRequestPermissionsResult so that only the camera permission request triggers
     * takePhoto.
     */
    private static final int REQUEST_PERMISSION_CODE = 1100;
    /**
     * Target file of the latest camera capture; onActivityResult uploads it only if it exists.
     */
    private File filePhoto;
    /**
     * Filled by loadJobTypeData; the job dialog in onClick uses its own fixed list instead.
     */
    private List<JobTypeData> jobType = new ArrayList<>();
    private String mFilePath;
    /**
     * Max selection count passed to the image picker; with 1, only one path comes back, matching
     * the single avatar.
     */
    private int limitPhotoNumber = 1;
    /**
     * Paths that upLoadFile sends; the camera result refills it, and the picker result replaces
     * the whole list.
     */
    private ArrayList<String> imagePaths = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_more_info);
        ButterKnife.bind(this);
        enableTitleDelegate();
        getTitleDelegate().setTitle("填写信息");
        // Leaves without saving anything entered on this screen.
        getTitleDelegate().enableLeftBtn("", R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Skips the profile and logs in right away with the stored phone and intent password.
        getTitleDelegate().enableMoreBtn("跳过", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginApp(phone, password);
            }
        });
        // initView must run first so that phone, password and uid are set before any button can
        // use them; initDateTime seeds the start-year picker.
        initView();
        loadJobTypeData();
        initDateTime();

    }

    @Override
    public void initView() {
        // If the extras are absent, password and uid stay null, and completeInfo then makes no
        // request.
        phone = PreferencesHelper.find("key_mobile", "");
        password = getIntent().getStringExtra("password");

        uid = getIntent().getStringExtra("uid");
    // The search callback only prints the chosen code and type and closes the menu.
    dropDownMenu = DropDownMenu.getInstance(this, new DropDownMenu.OnListCkickListence() {
            @Override
            public void changeSelectPanel(DropDownAdapter madapter, View view) {

            }

            @Override
            public void search(String code, int type) {
                System.out.println("======" + code + "=========" + type);

                dropDownMenu.dismiss();
            }
        });
        dropDownMenu.setShowShadow(true);
        // Items are shown by their "name" key and identified by their "code" key.
        dropDownMenu.setShowName("name");
        dropDownMenu.setSelectName("code");
    }

    @OnClick({R.id.btn_register, R.id.tv_age, R.id.tv_job, R.id.tv_sex, R.id.tv_start_year, R.id.user_head})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_register:
                completeInfo();
                break;
            case R.id.tv_age:
                // 年龄 10 到 98
                String[] age = new String[89];
                // Builds 89 labels: i=0 gives "10" and i=88 gives "98".
                for (int i = 0; i < 89; i++) {
                    age[i] = 10 + i + "";
                }
                // The listener does nothing here; completeInfo later reads the chosen age back
                // from tvAge's text.
                DialogUtils.getInstance().showChooseDialog(tvAge, "年龄", age, new DialogUtils.OnShowTextListener() {
                    @Override
                    public void onShowText(String s) {

                    }
                });
                break;
            case R.id.tv_job:

                // The three career labels are fixed here and do not come from the jobType list.
                DialogUtils.getInstance().showChooseDialog(tvJob, "职业", new String[]{"在读", "上班", "自由职业"}, new DialogUtils.OnShowTextListener() {
                    @Override
                    public void onShowText(String s) {

                    }
                });
                break;
            case R.id.tv_sex:

                // These labels are turned into the request value by StringUtils.getSex in
                // completeInfo.
                DialogUtils.getInstance().showChooseDialog(tvSex, "性别", new String[]{"男", "女"}, new DialogUtils.OnShowTextListener() {
                    @Override
                    public void onShowText(String s) {

                    }
                });
                break;
            case R.id.tv_start_year:
                showTimeChoose();
                break;
            case R.id.user_head:
                showivDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 底部弹框
     */
    public void showivDialog() {
        // Replaces any earlier dialog reference, so later dismiss calls act on this instance.
        mShareDialog = new Dialog(this, R.style.dialog_bottom_full);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.setCancelable(true);
        Window window = mShareDialog.getWindow();
        //设置显示动画
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottomDialogStyle);
        final View view = View.inflate(this, R.layout.lay_share, null);
        //相册选择
        view.findViewById(R.id.iv_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开选择,本次允许选择的数量
                ImagePicker.getInstance()
                        .setTitle("选择图片")
                        .showCamera(true)
                        .showImage(true)
                        .showVideo(false)
                        .setMaxCount(limitPhotoNumber)
                        .setImageLoader(new UILLoader())
                        .start(UserMoreInfoActivity.this, 99);
                if (mShareDialog != null && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }

            }
        });
        //拍照
        view.findViewById(R.id.iv_takePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 23, permissions are granted at install time, so the camera starts
                // directly. From API 23 on, both camera and storage must be granted first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!checkPermission(Manifest.permission.CAMERA)) {
                        requestPermissions(Manifest.permission.CAMERA, REQUEST_PERMISSION_CODE);
                    } else {
                        takePhoto();
                    }
                } else
                    takePhoto();
                // Runs on every path, so the sheet closes even while the permission prompt is
                // pending.
                if (mShareDialog != null && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareDialog != null && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }
            }
        });
        window.setContentView(view);
        // Full width at the bottom; the height wraps the inflated layout.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mShareDialog.show();
    }

    /**
     * Returns true only when both the given permission and WRITE_EXTERNAL_STORAGE are granted, so
     * storage is always checked together with the camera.
     */
    public boolean checkPermission(String permission) {
        boolean haveCameraPermission = (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED);
        boolean haveWritePermission = (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        return haveCameraPermission && haveWritePermission;
    }

    /**
     * Requests the given permission together with storage in one prompt; the answer arrives in
     * onRequestPermissionsResult under rqcode.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestPermissions(String permission, int rqcode) {
        this.requestPermissions(new String[]{permission, Manifest.permission.WRITE_EXTERNAL_STORAGE}, rqcode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // Becomes true only if every entry is granted. For [GRANTED, DENIED] the loop breaks
            // with false. An empty array, as when the prompt is cancelled, also leaves false and
            // shows the toast.
            boolean allowAllPermission = false;
            for (int i = 0; i < grantResults.length; ++i) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    allowAllPermission = true;
                } else {
                    allowAllPermission = false;
                    break;
                }
            }
            if (allowAllPermission) {//允许授权
                takePhoto();
            } else {
                Toast.makeText(this, "该功能需要授权方可使用", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void takePhoto() {
        // Saves under FileUtils.SAVE_SCEENSHORT_VIDEO/images/ with a millisecond-timestamp name,
        // so each capture gets a new file.
        String path = FileUtils.SAVE_SCEENSHORT_VIDEO + File.separator + "images" + File.separator;
        filePhoto = new File(path, System.currentTimeMillis() + ".jpg");
        if (!filePhoto.getParentFile().exists()) {
            filePhoto.getParentFile().mkdirs();
        }
        // 隐式意图，系统相机应用来响应
        if (Build.VERSION.SDK_INT >= 24) {
            mUri = FileProvider.getUriForFile(this, "com.norrenor.cc", filePhoto);
        } else {
            mUri = Uri.fromFile(filePhoto);
        }
        // MediaStore.EXTRA_OUTPUT：系统相机应用会将拍摄的大图输出到该对象，如果没有，则相机应用只会返回带有小型缩略图的Intent对象
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        // Request code 88 is matched in onActivityResult, which reads filePhoto rather than the
        // returned intent.
        startActivityForResult(intent, 88);
    }


    /**
     * Checks the fields in a fixed order and stops at the first empty one with its own toast. The
     * avatar only counts once an upload has succeeded.
     */
    private void completeInfo() {
        String real_name = etName.getText().toString();
        // getSex maps the displayed label to the value the server takes; an empty result fails the
        // next check.
        String sex = StringUtils.getSex(tvSex.getText().toString());
        String age = tvAge.getText().toString();
        String career = tvJob.getText().toString();
        String start_year = tvStartYear.getText().toString();
        String school = tvSchoolName.getText().toString();
        if (TextUtils.isEmpty(real_name)) {
            showToast("请填写姓名");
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
            showToast("请填写职业");
            return;
        }
        if (TextUtils.isEmpty(start_year)) {
            showToast("请选择入学年份");
            return;
        }

        if (TextUtils.isEmpty(school)) {
            showToast("请填写学校名称");
            return;
        }
        if (TextUtils.isEmpty(avatar)) {
            showToast("请上传头像");
            return;
        }
        // With no uid, a complete form sends nothing and shows no message.
        if (!TextUtils.isEmpty(uid)) {
            ReqUtil.api_complete_info(uid, real_name, sex, age, career, start_year, school, avatar, new HttpCallBack<String>() {
                @Override
                public void success(String result) {
                    // The profile is saved, so the user is logged in the same way as through the
                    // skip button.
                    loginApp(phone, password);
                }


                @Override
                public boolean failure(int state, String msg) {
                    showToast("失败");
                    return super.failure(state, msg);
                }
            });
        }

    }

    /**
     * On success, stores the user model and saves uid under both "key_token" and "key_userid",
     * plus avatar and phone. The push alias is "norrenor_dev_" + uid, so uid 42 gives
     * "norrenor_dev_42". The IM step then uses the activity's uid field from the intent, not the
     * uid from the response.
     */
    private void loginApp(String phone, final String password) {
        ReqUtil.api_Login(phone, password, new HttpCallBack<UserInfoData>() {
            @Override
            public void success(UserInfoData result) {
                AppEnter.getInstance().setMyInfoDataModel(result);
                PreferencesHelper.save("key_token", result.getUid());
                PreferencesHelper.save("key_userid", result.getUid());
                PreferencesHelper.save("key_avatar", result.getAvatar());

                PreferencesHelper.save("key_mobile", result.getPhone());
                //注册别名
                String alias = "norrenor_dev_" + result.getUid();
                setTagAndAlias(alias);
                ReqUtil.api_login_im(uid, "user", new HttpCallBack<IMDataModel>() {
                    @Override
                    public void success(IMDataModel result) {
                        // The IM user name also serves as the first password attempt.
                        loginIM(result.getIm_user(), result.getIm_user(), false);
                    }

                });
            }

            @Override
            public boolean failure(int state, String msg) {
                showToast(msg);
                return super.failure(state, msg);
            }
        });
    }

    /**
     * Code 0 from JMessageClient means success: open the main activity and close this one. On the
     * first failure (md5 false), it retries once with the MD5 hash of the password and md5 true. A
     * second failure shows the SDK message, so there are at most two attempts.
     */
    private void loginIM(final String uid, final String password, final boolean md5) {

        JMessageClient.login(uid, password, new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                GFLog.getInstance().i("jg登录/" + i + "/" + s);
                if (i == 0) {
                    NavigationHelper.getInstance().goMainActivity();
                    finish();
                } else if (!md5)
                    loginIM(uid, MD5Util.getMD5(password), true);
                else
                    showToast(s);
            }
        });

    }


    /**
     * resultCode is not checked; the camera branch relies on the file existing, and the picker
     * branch on the returned list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<File> fileList = new ArrayList<>();
        ImgCompressUtil imgCompressUtil = new ImgCompressUtil(this);
        switch (requestCode) {
            case 88:
                if (filePhoto != null && filePhoto.exists()) {
                    imagePaths.clear();
                    imagePaths.add(filePhoto.getPath());
                    upLoadFile();
                }
                break;
            case 99:
                if (null == data) {
                    return;
                }
                fileList.clear();
                //接收返回进行处理
                imagePaths = data.getStringArrayListExtra("selectItems");
                if (imagePaths == null || imagePaths.size() == 0) {
                    return;
                }
                upLoadFile();

                break;
        }

    }

    /**
     * Drops entries equal to "new" from a copy of imagePaths, compresses what is left, and uploads
     * the files. The first string in the server's answer becomes avatar and is shown in userHead,
     * and completeInfo later sends it.
     */
    private void upLoadFile() {
        ArrayList<String> imagePathCopy = (ArrayList<String>) imagePaths.clone();
        ArrayList<String> imageUpload = (ArrayList<String>) imagePaths.clone();
        List<File> fileList = new ArrayList<>();
        for (int i = 0; i < imagePathCopy.size(); i++) {
            if ("new".equals(imagePathCopy.get(i))) {
                imageUpload.remove(i);
            }
        }
        // 压缩图片
        imageUpload = ImgCompressUtil.checkImgs(imageUpload);
        for (int i = 0; i < imageUpload.size(); i++) {
            File file = new File(imageUpload.get(i));
            fileList.add(file);
        }
        ReqUtil.api_upload_file(fileList, new HttpCallBack<String[]>() {
            @Override
            public void success(String[] result) {
                // A null answer leaves avatar as it was, so completeInfo keeps asking for a photo
                // until an upload succeeds.
                if (result == null) {
                    return;
                }
                // Only the first result is kept, in line with the picker limit of one.
                avatar = result[0];
                ImageHelper.getInstance().displayAvatar(userHead, avatar);
            }


        });

    }

    private void loadJobTypeData() {

        // Clears and refills the shared list, so a repeated call leaves no duplicate entries.
        ReqUtil.api_get_job_type(new HttpCallBack<List<JobTypeData>>() {
            @Override
            public void success(List<JobTypeData> result) {
                jobType.clear();
                jobType.addAll(result);
            }


        });
    }

    // 日期对话框用
    private int mYear;
    private int month;
    private int day;

    /**
     * 初始化当前日期与时间
     */
    private void initDateTime() {
        // Calendar.MONTH counts from 0, so the +1 makes month 1-based: March gives 2 + 1 = 3.
        // These three values seed the picker's initial date.
        final Calendar cd = Calendar.getInstance();
        mYear = cd.get(Calendar.YEAR);
        month = cd.get(Calendar.MONTH) + 1;
        day = cd.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Bound by the same ButterKnife.bind call in onCreate as the fields at the top, whatever its
     * position in the class.
     */
    @BindView(R.id.tv_start_year)
    TextView tvStartYear;

    /**
     * 显示年份选择对话框
     */
    private void showTimeChoose() {
        // Shows the custom picker limited to the year, starting at today's date. Only startYear is
        // used: it is formatted with a trailing "年" into tvStartYear, and completeInfo reads it
        // from there.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                0,
                new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker startDatePicker,
                                          int startYear, int startMonthOfYear,
                                          int startDayOfMonth) {
                        String yearText = String.format("%d年", startYear);
                        tvStartYear.setText(yearText);
                    }

                }, mYear, month, day);
        datePickerDialog.showOnlyYear();
        datePickerDialog.show();
    }
}
