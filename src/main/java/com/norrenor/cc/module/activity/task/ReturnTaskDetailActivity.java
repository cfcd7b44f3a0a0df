/*
 * Shows one task's details and the current user's enrolment in it, and lets the user attach proof
 * images to steps, then resubmit or abandon the task. onCreate runs initView, which reads the user
 * id from preferences and the task passed in the intent under "data" and wires the step list, then
 * loadData fetches a fresh copy whose fields showUI writes into the views and whose steps it
 * appends to mList, the list the adapter shares. Tapping a step's proof records its position in
 * index and opens a bottom dialog offering the picker (request 99) or the camera (request 88,
 * gated by runtime permissions). onActivityResult fills imagePaths, and upLoadFile stores the
 * first returned string as that step's content. The tv_get button validates proofs and typed data
 * and posts mData, while tv1 confirms and then removes the enrolment.
 */
package com.norrenor.cc.module.activity.task;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

public class ReturnTaskDetailActivity extends CommonActivity {


    private TaskStepDetailAdapter adapter;
    /**
     * Backing list handed to the adapter in initView; showUI appends to it and upload results edit
     * its entries in place, so it must stay the same instance the adapter holds.
     */
    private List<TaskStepData> mList;
    /**
     * Starts as the intent extra, of which only the task id is read for the first fetch; showUI
     * then replaces it with the server copy, and returnTask writes the typed data into it before
     * sending it whole.
     */
    private TaskDetailData mData;


    @BindView(R.id.user_head)
    CircleImageView userHead;
    @BindView(R.id.tv_company_name)
    TextView tvCompanyName;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.ll_doing)
    LinearLayout llDoing;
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

    @BindView(R.id.ll_task_require)
    LinearLayout llTaskRequire;
    @BindView(R.id.tv_require)
    TextView tvRequire;


    @BindView(R.id.tv_data)
    TextView tvData;
    @BindView(R.id.ll_apply_time)
    LinearLayout llApplyTime;
    @BindView(R.id.tv_get)
    TextView tvGet;
    @BindView(R.id.tv_apply_time)
    EditText tvApplyTime;
    @BindView(R.id.ll_reject)
    LinearLayout llReject;
    @BindView(R.id.tv_reject_reason)
    TextView tvRejectReason;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv_doing)
    TextView tvDoing;


    /**
     * Current user id from preferences ("key_userid", default empty); sent with every request and
     * compared with the task's uid to choose which price to show.
     */
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_get_detail);
        // Binding must precede initView, which configures rv and the adapter through the bound
        // views.
        ButterKnife.bind(this);
        enableTitleDelegate();
        getTitleDelegate().setBackground(R.color.colorWhite);
        getTitleDelegate().setTitle("任务详情", R.color.color_000000);
        getTitleDelegate().enableLeftBtn("", 0, R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initView has to run before loadData, because it sets the uid and mData that loadData
        // reads.
        initView();

        loadData();
    }

    private void loadData() {
        // Uses the task id of the intent-supplied mData; a null result is ignored and leaves the
        // views as the layout defines them.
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
        // Later actions (submit, abandon, step checks) read this server copy rather than the
        // intent extra.
        mData = result;
        ImageHelper.getInstance().displayAvatar(userHead, BaseApi.getImageService(result.getAvatar()));
        TextManager.setText(tvCompanyName, result.getUsername());
        TextManager.setText(tvId, "ID:", result.getUid());


        TextManager.setText(tvTitle, result.getTitle());
        TextManager.setText(tvStatus, result.getType_name());
        // The task's own publisher sees the single price and anyone else sees their income; e.g.
        // uid "7" viewing a task with uid "7" shows single_price, while uid "9" sees user_income.
        if (result.getUid().equals(uid)) {
            TextManager.setText(tvPrice, "￥", result.getSingle_price());
        } else {
            TextManager.setText(tvPrice, "￥", result.getUser_income());
        }

        TextManager.setText(tvAdvance, result.getLeft_num());
        TextManager.setText(tvAlready, result.getFinish_num());
        TextManager.setText(tvSurplus, result.getCheck_time_text());


        // Filled with require_data first, then overwritten below by task_require when that is
        // non-empty; when it is empty the whole block is hidden instead.
        TextManager.setText(tvRequire, result.getRequire_data());


        // Steps are appended to whatever mList already holds and the adapter is told to redraw.
        if (result.getSteps() != null && result.getSteps().size() > 0) {
            mList.addAll(result.getSteps());
            adapter.notifyDataSetChanged();
        }
        if (!TextUtils.isEmpty(result.getTask_require())) {
            llTaskRequire.setVisibility(View.VISIBLE);
            TextManager.setText(tvRequire, result.getTask_require());
        } else {
            llTaskRequire.setVisibility(View.GONE);
        }

        // Only an existing enrolment shows the in-progress area, the countdown and the tv1 button.
        if (mData.getEnroll_info() != null) {
            llDoing.setVisibility(View.VISIBLE);
            tv1.setVisibility(View.VISIBLE);
            tvDoing.setVisibility(View.VISIBLE);
            if (mData.getEnroll_info().getExpires_time() > 0) {
                // expires_time is compared in seconds against now; e.g. expiring 3600 s from now
                // gives time 3600 and starts a countdown on tvDoing, while a past expiry shows
                // "00:00:00".
                long time = mData.getEnroll_info().getExpires_time() - System.currentTimeMillis() / 1000;
                GFLog.getInstance().i("sendCode", String.valueOf(time));
                if (time > 0) {
                    TimerUtils.getInstance().timerOn(tvDoing, Math.abs(time));
                } else {
                    tvDoing.setText("00:00:00");
                }
                // The abandon and resubmit labels are applied only when an expiry time is set
                // (positive).
                tv1.setText("放弃任务");
                tvGet.setText("重新提交");
            }
            // Sets only the hint, with the enrolment's earlier data or else the task's remark
            // tips; returnTask reads the typed text, so a hint alone does not satisfy its check.
            if (!TextUtils.isEmpty(result.getEnroll_info().getRequire_data())) {
                tvData.setHint(result.getEnroll_info().getRequire_data());
            } else {
                tvData.setHint(result.getRemark_tips());
            }
            // Status "3" or "4" shows the update time and status "3" or "5" shows the refuse
            // reason, so status "3" shows both rows.
            if (result.getEnroll_info().getStatus().equals("4") || result.getEnroll_info().getStatus().equals("3")) {
                llApplyTime.setVisibility(View.VISIBLE);
                tvApplyTime.setText(TimeUtil.getTimeStamptoString(String.valueOf(mData.getEnroll_info().getUpdate_time()), "yyyy.MM.dd HH:mm:ss"));
            } else {
                llApplyTime.setVisibility(View.GONE);
            }
            if (result.getEnroll_info().getStatus().equals("3") || result.getEnroll_info().getStatus().equals("5")) {
                llReject.setVisibility(View.VISIBLE);
                TextManager.setText(tvRejectReason, result.getEnroll_info().getRefuse_reason());
            } else {
                llReject.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initView() {
        uid = PreferencesHelper.find("key_userid", "");
        mData = (TaskDetailData) getIntent().getSerializableExtra("data");

        LinearLayoutManager manager = new LinearLayoutManager(ReturnTaskDetailActivity.this);
        // Pull-to-refresh and load-more are off, so the list changes only through showUI and
        // uploads.
        rv.setPullRefreshEnabled(false);
        rv.setLoadingMoreEnabled(false);
        rv.setLayoutManager(manager);
        mList = new ArrayList<>();
        adapter = new TaskStepDetailAdapter(ReturnTaskDetailActivity.this, mList, R.layout.view_explain1);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new TaskStepDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ImageView view, int position) {
                // Previews just the tapped step's thumbnail, as a one-element list opened at
                // position 0.
                if (mList != null && mList.size() > 0) {
                    ArrayList<String> urls = new ArrayList<>();
                    urls.add(mList.get(position).getThumb());
                    NavigationHelper.getInstance().goImagePreview(urls, 0);
                }
            }

            @Override
            public void onProofClick(ImageView view, int position) {
                // The picker and camera results come back later in onActivityResult without a
                // position, so the step is remembered here for upLoadFile to write into.
                index = position;
                showivDialog();
            }

            @Override
            public void onItemDelete(View v, int position) {

            }

            @Override
            public void onCopy(View v, String text) {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the step text the adapter passes in and confirms with a "copied" toast.
                cm.setText(text);
                showToast("复制成功");
            }
        });
    }

    private Dialog mShareDialog;
    /**
     * Position in mList of the step awaiting a proof image; it defaults to 0 until a proof is
     * tapped.
     */
    private int index = 0;

    public void showivDialog() {
        // A new dialog is built on each call and kept in mShareDialog so each button's handler can
        // dismiss it.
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
                // Picker limited to one image with a camera tile; its selection arrives in
                // onActivityResult under request 99 as the "selectItems" extra.
                ImagePicker.getInstance()
                        .setTitle("选择图片")//设置标题
                        .showCamera(true)//设置是否显示拍照按钮
                        .showImage(true)//设置是否展示图片
                        .showVideo(false)//设置是否展示视频
                        .setMaxCount(1)//设置最大选择图片数目
                        .setImageLoader(new UILLoader())//设置自定义图片加载器
                        .start(ReturnTaskDetailActivity.this, 99);
                if (mShareDialog != null && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.iv_takePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From API 23 the camera and write-storage permissions are requested at run time;
                // if either is missing, takePhoto runs later from onRequestPermissionsResult
                // instead of here.
                if (Build.VERSION.SDK_INT >= Build.  //当Android版本大于或等于6.0时，执行动态权限获取
                        VERSION_CODES.M) {
                    if (!checkPermission(Manifest.permission.CAMERA)) {
                        requestPermissions(Manifest.permission.CAMERA, REQUEST_PERMISSION_CODE);
                    } else
                        takePhoto();
                } else
                    takePhoto();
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
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        mShareDialog.show();
    }

    /**
     * @param permission 检查一个权限是否已被赋予
     * @return 是否
     */
    public boolean checkPermission(String permission) {
        // Returns true only when both the given permission and WRITE_EXTERNAL_STORAGE are granted,
        // so a granted camera alone still returns false.
        boolean haveCameraPermission = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
        boolean haveWritePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (haveCameraPermission && haveWritePermission) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param permission
     * @param rqcode     请求码
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestPermissions(String permission, int rqcode) {
        // Always asks for write storage alongside the given permission, matching the pair
        // checkPermission tests.
        this.requestPermissions(new String[]{permission, Manifest.permission.WRITE_EXTERNAL_STORAGE}, rqcode);
    }

    private Uri mUri;

    private File filePhoto;
    private static final int REQUEST_PERMISSION_CODE = 1100;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // Starts false, so an empty grantResults array (an interrupted request) counts as
            // denied; any single denial also stops the loop and shows the toast.
            boolean allowAllPermission = false;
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
                // Permission Denied
                showToast("该功能需要授权方可使用");
                return;
            }
        }
    }

    private void takePhoto() {
        // Photos go under an "images" folder of the FileUtils base path, each named by the current
        // time in milliseconds, e.g. 1700000000000.jpg.
        String path = FileUtils.SAVE_SCEENSHORT_VIDEO
                + File.separator + "images" + File.separator;

        filePhoto = new File(path, System.currentTimeMillis() + ".jpg");
        if (!filePhoto.getParentFile().exists()) {
            filePhoto.getParentFile().mkdirs();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mUri = FileProvider.getUriForFile(this,
                    "com.norrenor.cc", filePhoto);
        } else {
            mUri = Uri.fromFile(filePhoto);
        }
        Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);          //"android.media.action.IMAGE_CAPTURE"
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri); //指定调用相机拍照后照片的储存路径
        // The capture result is handled under request code 88 in onActivityResult.
        startActivityForResult(intent, 88);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<File> fileList = new ArrayList<>();
        new ImgCompressUtil(this);
        switch (requestCode) {
            case 88:
                // The result code is not read, so the existence of the output file is what decides
                // whether an upload happens.
                if (filePhoto == null || !filePhoto.exists()) {
                    return;
                }
                // The camera path replaces any earlier selection, so exactly one file is uploaded.
                imagePaths.clear();
                imagePaths.add(filePhoto.getPath());
                upLoadFile();
                break;
            case 99:
                if (data == null) {
                    return;
                }
                fileList.clear();
                // A missing or empty selection returns before any upload.
                imagePaths = data.getStringArrayListExtra("selectItems");
                if (imagePaths == null || imagePaths.size() == 0) {
                    return;
                }
                upLoadFile();
                break;

        }

    }

    private ArrayList<String> imagePaths = new ArrayList<>();

    private void upLoadFile() {
        // Works on copies, so the field can be reassigned by a later result while this upload is
        // prepared.
        ArrayList<String> imagePaths = (ArrayList<String>) this.imagePaths.clone();
        ArrayList<String> imagePathsUpload = (ArrayList<String>) this.imagePaths.clone();
        List<File> fileList = new ArrayList<>();
        for (int i = 0; i < imagePaths.size(); i++) {
            if ("new".equals(imagePaths.get(i))) {
                imagePathsUpload.remove(i);
            }
        }
        // The list checkImgs returns replaces the cleaned one, and each remaining path becomes a
        // File to send.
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
                // Only the first returned string is kept, stored as the content of the step at
                // index; returnTask later treats a non-empty content as an uploaded proof.
                mList.get(index).setContent(result[0]);
                adapter.notifyDataSetChanged();
            }
        });
    }


    private void getTask() {
        ReqUtil.api_get_task_this(mData.getTask_id(), uid, new HttpCallBack<String>() {
            @Override
            public void success(String result) {
                DialogUtils.getInstance().showTestDialog(ReturnTaskDetailActivity.this, "领取成功", "请在" + mData.getTask_time_name() + "内上传凭证\n逾期任务将失效", "", "确定", new DialogUtils.OnDialogListener() {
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
                showToast(msg);
                return super.failure(state, msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown started in showUI so it no longer updates tvDoing after the screen
        // closes.
        TimerUtils.getInstance().timerOff();

    }

    /**
     * tv1 abandons the enrolment and tv_get submits it; their labels are set in showUI.
     */
    @OnClick({R.id.tv1, R.id.tv_get})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv1:
                removeTask();
                break;
            case R.id.tv_get:
                returnTask();
                break;
        }
    }


    private void returnTask() {
        // Every step of type "1" needs content; e.g. types ["0","1"] with an empty second content
        // block submission with an upload prompt.
        if (mData.getSteps() != null && mData.getSteps().size() > 0) {
            for (int i = 0; i < mData.getSteps().size(); i++) {
                if (mData.getSteps().get(i).getType().equals("1") && TextUtils.isEmpty(mData.getSteps().get(i).getContent())) {
                    showToast("请上传凭证图片");
                    return;
                }
            }
        }
        // Only typed text counts; an empty field stops here with a prompt to enter data.
        String require_data = tvData.getText().toString();
        if (TextUtils.isEmpty(require_data)) {
            showToast("请输入提交数据");
            return;
        }
        // The typed data travels inside mData, which is sent whole with the user id.
        mData.setRequire_data(require_data);
        ReqUtil.api_return_task(mData, uid, new HttpCallBack<String>() {
            @Override
            public void success(String result) {
                // On success it opens the task list with argument 1 and closes this screen;
                // failures fall to the callback's default handling.
                NavigationHelper.getInstance().goGetTask(1);
                finish();
            }
        });
    }

    private void updateTask() {
        if (mData.getSteps() != null && mData.getSteps().size() > 0) {
            for (int i = 0; i < mData.getSteps().size(); i++) {
                if (mData.getSteps().get(i).getType().equals("1") && TextUtils.isEmpty(mData.getSteps().get(i).getContent())) {
                    showToast("请上传凭证图片");
                    return;
                }
            }
        }
        String require_data = tvData.getText().toString();
        if (TextUtils.isEmpty(require_data)) {
            showToast("请输入提交数据");
            return;
        }
        mData.setRequire_data(require_data);
        ReqUtil.api_update_task(mData, uid, new HttpCallBack<String>() {
            @Override
            public void success(String result) {
                NavigationHelper.getInstance().goGetTask(1);
                finish();
            }
        });
    }

    private void removeTask() {
        // Left button confirms and removes the enrolment by its id, the right one cancels; tv1 is
        // made visible in showUI only when enrolment info exists.
        DialogUtils.getInstance().showTestDialog(ReturnTaskDetailActivity.this, "", "确定放弃任务", "确定", "取消", new DialogUtils.OnDialogListener() {
            @Override
            public void onLeft(String s) {
                ReqUtil.api_remove_task(uid, mData.getEnroll_info().getEnroll_id(), new HttpCallBack<String>() {
                    @Override
                    public void success(String result) {
                        // The screen closes only after the server confirms the removal.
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
