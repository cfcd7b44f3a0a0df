/*
 * Shows one task's detail screen for the signed-in user and runs its enrollment flow: claiming the
 * task, uploading one proof image per step, submitting the entered data and giving the task up.
 * onCreate binds views, then initView reads the user id and the task passed in the intent, then
 * loadData fetches the full task and showUI fills the views and step list from it, replacing
 * mData. Proof images come from the image picker (request 99) or the camera (request 0X58);
 * onActivityResult collects their paths into imagePaths and upLoadFile posts them, writing the
 * returned address into the step at index. The countdown timer that showUI starts is stopped in
 * onDestroy.
 */
package com.norrenor.cc.module.activity.task;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.TaskDetailData;
import com.norrenor.cc.bean.TaskStepData;
import com.norrenor.cc.component.CircleImageView;
import com.norrenor.cc.helper.ImageHelper;
import com.norrenor.cc.helper.NavigationHelper;
import com.norrenor.cc.helper.UILLoader;
import com.norrenor.cc.http.BaseApi;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.module.adapter.TaskStepDetailAdapter;
import com.norrenor.cc.utils.DialogUtils;
import com.norrenor.cc.utils.FileUtils;
import com.norrenor.cc.utils.GFLog;
import com.norrenor.cc.utils.ImgCompressUtil;
import com.norrenor.cc.utils.PreferencesHelper;
import com.norrenor.cc.utils.TextManager;
import com.norrenor.cc.utils.TimeUtil;
import com.norrenor.cc.utils.TimerUtils;
import com.lcw.library.imagepicker.ImagePicker;
import com.zhouyou.recyclerview.XRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TaskGetDetailActivity extends CommonActivity {

    @BindView(R.id.user_head)
    CircleImageView userHead;
    @BindView(R.id.tv_company_name)
    TextView tvCompanyName;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_advance)
    TextView tvAdvance;
    @BindView(R.id.tv_already)
    TextView tvAlready;
    @BindView(R.id.tv_surplus)
    TextView tvSurplus;
    @BindView(R.id.rv)
    XRecyclerView rv;
    @BindView(R.id.tv_get)
    TextView tvGet;
    @BindView(R.id.tv_require)
    TextView tvRequire;
    @BindView(R.id.tv_doing)
    TextView tvDoing;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.ll_doing)
    LinearLayout llDoing;
    @BindView(R.id.tv_data)
    TextView tvData;
    @BindView(R.id.ll_task_require)
    LinearLayout llTaskRequire;
    @BindView(R.id.tv_reject_reason)
    TextView tvRejectReason;
    @BindView(R.id.ll_reject)
    LinearLayout llReject;
    @BindView(R.id.tv_apply_time)
    EditText tvApplyTime;
    @BindView(R.id.ll_apply_time)
    LinearLayout llApplyTime;
    /**
     * Step rows shown by the adapter; this same list instance is handed to TaskStepDetailAdapter
     * in initView, so it is cleared and refilled, never reassigned.
     */
    private List<TaskStepData> mList;
    /**
     * Starts as the task passed in the intent extra "data", whose task id drives the first load,
     * and is replaced by each server result in showUI; the submit and return calls send this
     * object.
     */
    private TaskDetailData mData;
    private TaskStepDetailAdapter adapter;
    /**
     * Signed-in user id from preferences, or an empty string when none is stored; it is compared
     * with the task's uid to pick which price to show.
     */
    private String uid;
    /**
     * Target file for the camera capture; onActivityResult uploads it only if the file exists, so
     * nothing is sent when no image was written.
     */
    private File filePhoto;
    private Dialog mShareDialog;
    private Uri mUri;
    /**
     * Position of the step whose proof is being set; onProofClick stores it before opening the
     * dialog, and the upload callback reads it when the response arrives.
     */
    private int index = 0;
    private static final int REQUEST_PERMISSION_CODE = 1100;
    /**
     * Paths to upload: replaced wholesale by the picker's result list, or cleared and filled with
     * the single camera file.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before initView sets up the list, and initView must read the
        // intent's task before loadData asks for its task id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_get_detail);
        ButterKnife.bind(this);
        enableTitleDelegate();
        getTitleDelegate().setBackground(R.color.colorWhite);
        getTitleDelegate().setTitle("任务详情", R.color.color_000000);
        getTitleDelegate().enableLeftBtn("", 0, R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initView();
        loadData();

    }

    private void loadData() {
        // Fetches the task by user id and task id; a null result leaves the screen unchanged. It
        // runs on creation and again after a successful claim or return.
        ReqUtil.api_get_task_detail(uid, mData.getTask_id(), new HttpCallBack<TaskDetailData>() {
            @Override
            public void success(TaskDetailData result) {
                if (result == null) {
                    return;
                }
                showUI(result);
            }
        });
    }

    private void showUI(TaskDetailData result) {
        // mData now holds the server's copy, so later status checks and submissions use fresh
        // enrollment data rather than the intent's.
        mData = result;
        ImageHelper.getInstance().displayAvatar(userHead, BaseApi.getImageService(result.getAvatar()));
        TextManager.setText(tvCompanyName, result.getUsername());
        TextManager.setText(tvId, "ID:", result.getUid());
        TextManager.setText(tvTitle, result.getTitle());
        TextManager.setText(tvStatus, result.getType_name());
        // The owner sees the single price and anyone else their own income; for example, with uid
        // "12" viewing a task whose uid is "12", single_price is shown.
        if (result.getUid().equals(uid)) {
            TextManager.setText(tvPrice, "￥", result.getSingle_price());
        } else {
            TextManager.setText(tvPrice, "￥", result.getUser_income());
        }
        TextManager.setText(tvAdvance, result.getLeft_num());
        TextManager.setText(tvAlready, result.getFinish_num());
        TextManager.setText(tvSurplus, result.getCheck_time_text());
        // This text is overwritten below when task_require is non-empty, and when it is empty the
        // whole block is hidden, so this value is never left visible.
        TextManager.setText(tvRequire, result.getRequire_data());
        // The adapter's shared list takes this load's steps, and upload results are written back
        // into these same objects by index.
        if (result.getSteps() != null && result.getSteps().size() > 0) {
            // Only a non-empty step list replaces the rows; an empty or missing list keeps the
            // previous rows.
            mList.clear();
            mList.addAll(result.getSteps());
            adapter.notifyDataSetChanged();
        }
        if (!TextUtils.isEmpty(result.getTask_require())) {
            llTaskRequire.setVisibility(View.VISIBLE);
            TextManager.setText(tvRequire, result.getTask_require());
        } else {
            llTaskRequire.setVisibility(View.GONE);
        }
        if (mData.getEnroll_info() != null) {
            if (mData.getEnroll_info().getExpires_time() > 0) {
                // Expiry is in seconds, so the current time is converted from milliseconds; for
                // example, an expiry 3600 seconds ahead gives time 3600 and the timer counts down
                // from there.
                long time = mData.getEnroll_info().getExpires_time() - (System.currentTimeMillis() / 1000);
                GFLog.getInstance().i("sendCode", String.valueOf(time));
                if (time > 0) {
                    TimerUtils.getInstance().timerOn(tvDoing, Math.abs(time));
                } else {
                    // An expiry already passed shows a zeroed countdown instead of starting the
                    // timer.
                    tvDoing.setText("00:00:00");
                }
                llDoing.setVisibility(View.VISIBLE);
                // TextManager.btnGetStatus receives both buttons and the doing row along with the
                // enrollment status; without an enrollment the task's own status is passed
                // instead.
                TextManager.btnGetStatus(tv1, tvGet, llDoing, result.getEnroll_info().getStatus());
                // The countdown text is only made visible for status "1", the same status that
                // allows proof uploads and submission.
                if (result.getEnroll_info().getStatus().equals("1")) {
                    tvDoing.setVisibility(View.VISIBLE);
                }
            }
            // The hint holds data sent before, or else the task's remark tips; returnTask falls
            // back to this hint when the field is left empty.
            if (!TextUtils.isEmpty(result.getEnroll_info().getRequire_data())) {
                tvData.setHint(result.getEnroll_info().getRequire_data());
            } else {
                tvData.setHint(result.getRemark_tips());
            }
            if (result.getEnroll_info().getStatus().equals("4") || result.getEnroll_info().getStatus().equals("3")) {
                llApplyTime.setVisibility(View.VISIBLE);
                // The update time is formatted with the pattern yyyy.MM.dd HH:mm:ss and shown only
                // for statuses "3" and "4".
                tvApplyTime.setText(TimeUtil.getTimeStamptoString(String.valueOf(mData.getEnroll_info().getUpdate_time()), "yyyy.MM.dd HH:mm:ss"));
            } else {
                llApplyTime.setVisibility(View.GONE);
            }
            // Status "3" shows both this refuse reason and the apply time; status "5" shows only
            // the reason.
            if (result.getEnroll_info().getStatus().equals("3") || result.getEnroll_info().getStatus().equals("5")) {
                llReject.setVisibility(View.VISIBLE);
                TextManager.setText(tvRejectReason, result.getEnroll_info().getRefuse_reason());
            } else {
                llReject.setVisibility(View.GONE);
            }

        } else {
            // With no enrollment the countdown row stays hidden and the buttons follow the task's
            // status.
            llDoing.setVisibility(View.GONE);
            TextManager.btnGetStatus(tv1, tvGet, llDoing, result.getStatus());
        }
    }

    @Override
    public void initView() {
        // Read before any request, since loadData, showUI and every action send or compare this
        // id.
        uid = PreferencesHelper.find("key_userid", "");
        mData = (TaskDetailData) getIntent().getSerializableExtra("data");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Pull refresh and load more are off because the rows come only from the single detail
        // request in showUI.
        rv.setPullRefreshEnabled(false);
        rv.setLoadingMoreEnabled(false);
        rv.setLayoutManager(manager);
        mList = new ArrayList<>();
        adapter = new TaskStepDetailAdapter(this, mList, R.layout.view_explain1);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new TaskStepDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemDelete(View v, int position) {

            }

            @Override
            public void onItemClick(ImageView view, int position) {
                // Previews the step's thumbnail as a one-item list opened at position 0.
                if (mList != null && mList.size() > 0) {
                    ArrayList<String> urls = new ArrayList<>();
                    urls.add(mList.get(position).getThumb());
                    NavigationHelper.getInstance().goImagePreview(urls, 0);
                }
            }

            @Override
            public void onProofClick(ImageView view, int position) {
                // With status "1" tapping a proof slot picks a new image for that step; in any
                // other state it only previews the proof already uploaded, if the step has one.
                if (mData.getEnroll_info() != null && !TextUtils.isEmpty(mData.getEnroll_info().getStatus())
                        && mData.getEnroll_info().getStatus().equals("1")) {
                    index = position;
                    showivDialog();
                } else {
                    if (mList != null && mList.size() > 0 && !TextUtils.isEmpty(mList.get(position).getContent())) {
                        ArrayList<String> urls = new ArrayList<>();
                        urls.add(mList.get(position).getContent());
                        NavigationHelper.getInstance().goImagePreview(urls, 0);
                    }
                }
            }

            @Override
            public void onCopy(View v, String text) {

                // Puts the step's text on the clipboard, then confirms with a toast.
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cm.setText(text);
                showToast("复制成功");
            }
        });
    }

    public void showivDialog() {
        // Bottom sheet with picker, camera and cancel actions; each action dismisses it, and the
        // chosen image returns through onActivityResult.
        mShareDialog = new Dialog(this, R.style.dialog_bottom_full);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.setCancelable(true);
        Window window = mShareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottomDialogStyle);
        View view = View.inflate(this, R.layout.lay_share, null);
        view.findViewById(R.id.iv_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //选择相册按钮
                ImagePicker.getInstance()
                        .setTitle("选择图片")//设置标题
                        .showCamera(true)//设置是否显示拍照按钮
                        .showImage(true)//设置是否展示图片
                        .showVideo(false)//设置是否展示视频
                        .setMaxCount(1)//设置最大选择图片数目
                        .setImageLoader(new UILLoader())//设置自定义图片加载器
                        .start(TaskGetDetailActivity.this, 99);//99为Intent调用的requestCode

                if (mShareDialog != null && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.iv_takePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //打开相机按钮
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!checkPermission(Manifest.permission.CAMERA)) {
                        // When not yet granted, the request result arrives in
                        // onRequestPermissionsResult, which opens the camera only if every
                        // permission was granted.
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

    public boolean checkPermission(String permission) {
        // Returns true only when both the given permission and external storage write are granted.
        boolean haveCameraPermission = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
        boolean haveWritePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        return haveCameraPermission && haveWritePermission;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestPermissions(String permission, int rqcode) {
        // Both permissions are requested together, so the result holds one entry for each.
        String[] per = new String[]{permission, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        this.requestPermissions(per, rqcode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean allowAllPermission = false;
        switch (requestCode) {
            case REQUEST_PERMISSION_CODE: {
                // Every entry must be granted; the first denied one sets false and stops the loop.
                // An empty grantResults array leaves false, so the toast is shown.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        allowAllPermission = true;
                    } else {
                        allowAllPermission = false;
                        break;
                    }
                }

                if (allowAllPermission) {
                    takePhoto();
                } else {
                    showToast("该功能需要授权方可使用");
                }
            }
        }
    }

    private void takePhoto() {
        // Each capture gets a new file named by the current millisecond, inside an images folder
        // created if missing.
        String path = FileUtils.SAVE_SCEENSHORT_VIDEO + File.separator + "images" + File.separator;
        filePhoto = new File(path, System.currentTimeMillis() + ".jpg");
        //判断文件是否存在
        if (!filePhoto.getParentFile().exists()) {
            filePhoto.getParentFile().mkdirs();
        }
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mUri = FileProvider.getUriForFile(this, "com.norrenor.cc", filePhoto);
        } else {
            mUri = Uri.fromFile(filePhoto);
        }
        //意图调用系统相机拍照
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        // 0X58 is 88 decimal, the code onActivityResult matches for camera results.
        startActivityForResult(intent, 0X58);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code is checked: the camera branch relies on the file existing, the
        // picker branch on a non-empty selectItems list.
        super.onActivityResult(requestCode, resultCode, data);
        List<File> fileList = new ArrayList<>();
        new ImgCompressUtil(this);
        if (requestCode == 0X58) {

            if (filePhoto != null && filePhoto.exists()) {
                imagePaths.clear();
                imagePaths.add(filePhoto.getPath());
                upLoadFile();
            }

        } else if (requestCode == 99) {
            if (data == null) {
                return;
            }
            fileList.clear();
            // The picker's list under "selectItems" replaces imagePaths; a missing or empty list
            // returns without uploading.
            imagePaths = data.getStringArrayListExtra("selectItems");
            if (imagePaths == null || imagePaths.size() == 0) {
                return;
            }
            upLoadFile();


        }
    }

    private void upLoadFile() {
        // Paths are copied so the placeholder entries named "new" can be removed without touching
        // imagePaths, then checkImgs processes what remains before each path becomes a File.
        ArrayList<String> imagePaths_1 = (ArrayList<String>) imagePaths.clone();
        ArrayList<String> imagePaths_2 = (ArrayList<String>) imagePaths.clone();
        List<File> fileList = new ArrayList<>();
        // imagePaths_1 包括添加按钮, imagePaths_2不包括
        for (int i = 0; i < imagePaths_1.size(); i++) {
            String s = imagePaths_1.get(i);
            if ("new".equals(s)) {
                imagePaths_2.remove(i);
            }
        }
        imagePaths_2 = ImgCompressUtil.checkImgs(imagePaths_2);
        for (int i = 0; i < imagePaths_2.size(); i++) {
            File f = new File(imagePaths_2.get(i));
            fileList.add(f);
        }
        ReqUtil.api_upload_file(fileList, new HttpCallBack<String[]>() {
            @Override
            public void success(String[] result) {
                if (result == null) {
                    return;
                }
                // The first returned address becomes the proof of the step at index, read when the
                // response arrives; for example, picking one image for step 2 stores result[0] as
                // step 2's content.
                mList.get(index).setContent(result[0]);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void getTask() {
        // Claims the task for this user; on success a dialog names the time limit for uploading
        // proof, and the reload brings in the new enrollment so the buttons change.
        ReqUtil.api_get_task_this(mData.getTask_id(), uid, new HttpCallBack<String>() {
            @Override
            public void success(String result) {
                DialogUtils.getInstance().showTestDialog(TaskGetDetailActivity.this, "领取成功", "请在" + mData.getTask_time_name() + "内上传凭证\n逾期任务将失效", "", "确定", new DialogUtils.OnDialogListener() {
                    @Override
                    public void onLeft(String s) {

                    }

                    @Override
                    public void onRight(String s) {

                    }
                });
                loadData();
            }

            @Override
            public boolean failure(int state, String msg) {
                // Shows the server's message, then leaves the default failure handling to run.
                showToast(msg);
                return super.failure(state, msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the shared timer that showUI started on tvDoing.
        TimerUtils.getInstance().timerOff();
    }

    @OnClick({R.id.tv_get, R.id.tv1})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv1:
                // The tv1 button acts only for status "1", where it offers to give the task up.
                if (mData.getEnroll_info() != null && mData.getEnroll_info().getStatus().equals("1")) {
                    removeTask();
                }
                break;
            case R.id.tv_get:
                // Without an enrollment the task is claimed. Status "1" submits proof. Status "3"
                // opens the resubmission screen for this task and closes this one.
                if (mData.getEnroll_info() == null) {
                    getTask();
                } else if (mData.getEnroll_info().getStatus().equals("1")) {
                    updateTask();
                } else if (mData.getEnroll_info().getStatus().equals("3")) {
                    NavigationHelper.getInstance().goReturnTask(mData);
                    finish();
                }
                break;
        }
    }

    private void returnTask() {
        // An empty field falls back to the hint, which showUI fills with earlier data or the
        // remark tips.
        String require_data = tvData.getText().toString();
        if (TextUtils.isEmpty(require_data)) {
            require_data = tvData.getHint().toString();
        }
        mData.setRequire_data(require_data);
        ReqUtil.api_return_task(mData, uid, new HttpCallBack<String>() {
            @Override
            public void success(String result) {
                loadData();
            }
        });
    }

    private void updateTask() {
        // Each step of type "1" needs uploaded content; the first one without it shows a toast and
        // stops the submission.
        if (mData.getSteps() != null && mData.getSteps().size() > 0) {
            for (int i = 0; i < mData.getSteps().size(); i++) {
                if (mData.getSteps().get(i).getType().equals("1") && TextUtils.isEmpty(mData.getSteps().get(i).getContent())) {
                    showToast("请上传凭证图片");
                    return;
                }

            }
        }
        String require_data = tvData.getText().toString();
        // Unlike returnTask, the hint is not accepted here; the field must hold text.
        if (TextUtils.isEmpty(require_data)) {
            showToast("请输入提交数据");
            return;
        }
        mData.setRequire_data(require_data);
        ReqUtil.api_update_task(mData, uid, new HttpCallBack<String>() {
            @Override
            public void success(String result) {
                // On success this opens the claimed task list with argument 1 and closes this
                // screen.
                NavigationHelper.getInstance().goGetTask(1);
                finish();
            }
        });
    }

    private void removeTask() {
        // The left "确定" button confirms and removes the enrollment by its id; the right button
        // only closes the dialog. Success shows a toast and closes the screen.
        DialogUtils.getInstance().showTestDialog(this, "", "确定放弃任务", "确定", "取消", new DialogUtils.OnDialogListener() {
            @Override
            public void onLeft(String s) {
                ReqUtil.api_remove_task(uid, mData.getEnroll_info().getEnroll_id(), new HttpCallBack<String>() {
                    @Override
                    public void success(String result) {
                        showToast("操作成功");
                        finish();
                    }
                });
            }

            @Override
            public void onRight(String s) {

            }
        });

    }
}
