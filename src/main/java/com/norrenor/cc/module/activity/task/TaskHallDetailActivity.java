/*
 * Shows one task's detail screen and runs the actions a user can take on it: claim it, upload
 * proof images, submit, give it up, or resubmit. initView reads the logged-in uid and the
 * TaskDetailData passed under the intent key "data". loadData then fetches the full detail by that
 * task id, and showUI fills the views and step list from the response. Proof images come from the
 * picker (request 99) or the camera (request 88), go through upLoadFile, and the returned URL is
 * stored on the step at index. The enroll status string in mData ("1" or "3") decides what each
 * button does.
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
import com.norrenor.cc.utils.TimerUtils;
import com.lcw.library.imagepicker.ImagePicker;
import com.zhouyou.recyclerview.XRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TaskHallDetailActivity extends CommonActivity {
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
    @BindView(R.id.tv_require)
    TextView tvRequire;
    @BindView(R.id.tv_doing)
    TextView tvDoing;
    @BindView(R.id.tv_data)
    TextView tvData;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv_get)
    TextView tvGet;
    @BindView(R.id.ll_doing)
    LinearLayout llDoing;
    @BindView(R.id.ll_task_require)
    LinearLayout llTaskRequire;

    /**
     * Request code for the combined camera and storage permission request;
     * onRequestPermissionsResult calls takePhoto only for this code.
     */
    private static final int REQUEST_PERMISSION_CODE = 1100;
    /**
     * Step rows passed to the adapter; showUI fills it and upLoadFile writes an uploaded URL into
     * one entry.
     */
    private List<TaskStepData> mList;
    private TaskStepDetailAdapter adapter;
    private String uid;
    /**
     * Starts as the object from the intent, which loadData uses only for its task id, and is
     * replaced by the server response in showUI; every button handler reads it.
     */
    private TaskDetailData mData;
    private Dialog mShareDialog;
    /**
     * Target file of the latest camera capture; the request 88 branch uploads it only if it
     * exists.
     */
    private File filePhoto;
    private Uri mUri;
    /**
     * Set by onProofClick before the picker dialog opens, and read when the upload succeeds, so
     * the URL lands on the step that was tapped.
     */
    private int index = 0;//修改哪一张

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_hall_detail);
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
        // Must run after initView, because loadData dereferences mData and sends the uid that
        // initView sets.
        loadData();
    }

    private void loadData() {
        // A null response returns early, leaving the screen with empty views and no steps.
        ReqUtil.api_get_task_detail(uid, mData.getTask_id(), new HttpCallBack<TaskDetailData>() {
            @Override
            public void success(TaskDetailData data) {
                if (data == null) {
                    return;
                }

                showUI(data);
            }
        });
    }

    /**
     * Steps are appended to mList without clearing it, so the screen expects one call per load; a
     * second call would show each step twice.
     */
    private void showUI(TaskDetailData data) {
        mData = data;
        ImageHelper.getInstance().displayAvatar(userHead, BaseApi.getImageService(data.getAvatar()));
        TextManager.setText(tvCompanyName, data.getUsername());
        TextManager.setText(tvId, "ID:", data.getUid());
        TextManager.setText(tvTitle, data.getTitle());
        TextManager.setText(tvStatus, data.getType_name());
        // When the task's uid equals the logged-in uid, the single price is shown; otherwise the
        // user's income is shown.
        if (data.getUid().equals(uid)) {
            TextManager.setText(tvPrice, "￥", data.getSingle_price());
        } else {
            TextManager.setText(tvPrice, "￥", data.getUser_income());
        }
        TextManager.setText(tvAdvance, data.getLeft_num());
        TextManager.setText(tvAlready, data.getFinish_num());
        TextManager.setText(tvSurplus, data.getCheck_time_text());
        tvData.setHint(data.getRemark_tips());
        // tvRequire gets require_data first and is overwritten here when task_require is
        // non-empty; when task_require is empty its container is hidden.
        TextManager.setText(tvRequire, data.getRequire_data());
        if (data.getSteps() != null && data.getSteps().size() > 0) {
            mList.addAll(data.getSteps());
            adapter.notifyDataSetChanged();
        }

        if (!TextUtils.isEmpty(data.getTask_require())) {
            llTaskRequire.setVisibility(View.VISIBLE);
            TextManager.setText(tvRequire, data.getTask_require());
        } else {
            llTaskRequire.setVisibility(View.GONE);
        }

        // Three layouts: enrolled with a positive expiry gets a countdown and btnGetStatus;
        // enrolled with no expiry, or not enrolled, gets btnHallStatus based on task status and
        // remaining slots.
        if (mData.getEnroll_info() != null) {
            if (mData.getEnroll_info().getExpires_time() > 0) {
                // expires_time is compared with currentTimeMillis/1000, so it is in epoch seconds;
                // an expiry 3600 s ahead starts a one-hour countdown, and a past expiry shows
                // 00:00:00.
                long time = mData.getEnroll_info().getExpires_time() - (System.currentTimeMillis() / 1000);
                GFLog.getInstance().i("sendCode", String.valueOf(time));
                if (time > 0) {
                    TimerUtils.getInstance().timerOn(tvDoing, Math.abs(time));
                } else {
                    tvDoing.setText("00:00:00");
                }
                llDoing.setVisibility(View.VISIBLE);
                TextManager.btnGetStatus(tv1, tvGet, llDoing, data.getEnroll_info().getStatus());
                // The countdown text is made visible only while the enrollment is in status "1".
                if (data.getEnroll_info().getStatus().equals("1")) {
                    tvDoing.setVisibility(View.VISIBLE);
                }
            } else {
                llDoing.setVisibility(View.VISIBLE);
                // left_num must be an integer string here; Integer.valueOf throws
                // NumberFormatException otherwise.
                TextManager.btnHallStatus(tv1, tvGet, llDoing, data.getStatus(), Integer.valueOf(data.getLeft_num()));
            }

        } else {
            llDoing.setVisibility(View.VISIBLE);
            TextManager.btnHallStatus(tv1, tvGet, llDoing, data.getStatus(), Integer.valueOf(data.getLeft_num()));
        }

    }

    @Override
    public void initView() {
        // Empty string when no user id is stored.
        uid = PreferencesHelper.find("key_userid", "");

        // The caller must pass a TaskDetailData under "data"; loadData reads its task id right
        // after this.
        mData = (TaskDetailData) getIntent().getSerializableExtra("data");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv.setPullRefreshEnabled(false);
        rv.setLoadingMoreEnabled(false);
        rv.setLayoutManager(manager);
        mList = new ArrayList<>();
        // The adapter is given mList, which stays empty until showUI appends the fetched steps.
        adapter = new TaskStepDetailAdapter(this, mList, R.layout.view_explain1);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new TaskStepDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ImageView view, int position) {
                if (mList != null && mList.size() > 0) {
                    ArrayList<String> list = new ArrayList<>();
                    // The preview gets a one-item list holding only the tapped step's thumb,
                    // opened at position 0.
                    list.add(mList.get(position).getThumb());
                    NavigationHelper.getInstance().goImagePreview(list, 0);
                }
            }

            @Override
            public void onProofClick(ImageView view, int position) {
                // While enrolled in status "1", tapping a proof slot opens the image-source dialog
                // to replace that step's proof; otherwise it previews the existing proof URL, if
                // any.
                if (mData.getEnroll_info() != null && !TextUtils.isEmpty(mData.getEnroll_info().getStatus()) && mData.getEnroll_info().getStatus().equals("1")) {
                    index = position;
                    showivDialog();
                } else {
                    if (mList != null && mList.size() > 0 && !TextUtils.isEmpty(mList.get(position).getContent())) {
                        ArrayList<String> list = new ArrayList<>();
                        list.add(mList.get(position).getContent());
                        NavigationHelper.getInstance().goImagePreview(list, 0);
                    }
                }
            }

            @Override
            public void onItemDelete(View view, int position) {

            }

            @Override
            public void onCopy(View view, String msg) {
                // Puts the adapter-supplied text on the system clipboard and confirms with a
                // toast.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setText(msg);
                showToast("复制成功");
            }
        });

    }

    /**
     * Builds a full-width bottom dialog with gallery, camera and cancel options. Each option
     * dismisses the dialog after acting, and the result comes back through onActivityResult.
     */
    public void showivDialog() {
        // 弹出菜单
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
                // Single-image picker without video; its result returns under request code 99 with
                // the paths in "selectItems".
                ImagePicker.getInstance()
                        .setTitle("选择图片")//设置标题
                        .showCamera(true)//设置是否显示拍照按钮
                        .showImage(true)//设置是否展示图片
                        .showVideo(false)//设置是否展示视频
                        .setMaxCount(1)//设置最大选择图片数目
                        .setImageLoader(new UILLoader())//设置自定义图片加载器
                        .start(TaskHallDetailActivity.this, 99);
                if (null != mShareDialog && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }
            }
        });

        view.findViewById(R.id.iv_takePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runtime permissions exist only from Android M; on older versions they are
                // granted at install, so the camera opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // 如果没有权限申请相关权限
                    if (!checkPermission(Manifest.permission.CAMERA)) {
                        requestPermissions(Manifest.permission.CAMERA, REQUEST_PERMISSION_CODE);
                    } else { // 调用系统相机
                        takePhoto();
                    }
                } else {
                    takePhoto();
                }
                if (null != mShareDialog && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }
            }
        });

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mShareDialog && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }
            }
        });

        window.setContentView(view);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mShareDialog.show();

    }


    /**
     * check app permission
     */
    public boolean checkPermission(String permission){
        // Returns true only when both the given permission and WRITE_EXTERNAL_STORAGE are granted,
        // so the camera path needs both even though only one is passed in.
        boolean result = false;
        int permissionCameraResult = ContextCompat.checkSelfPermission(this,permission);
        boolean haveCameraPermission = permissionCameraResult == PackageManager.PERMISSION_GRANTED;
        int permissionStorageResult = ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean haveWritePermission = permissionStorageResult == PackageManager.PERMISSION_GRANTED;
        result = haveCameraPermission&&haveWritePermission;
        return result;
    }

    /**
     * request permissions
     * @param permission permission
     * @param rqcode  request code
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestPermissions(String permission, int rqcode){
        // This overload takes a single permission and adds WRITE_EXTERNAL_STORAGE, then calls the
        // framework's array-based requestPermissions; the result arrives in
        // onRequestPermissionsResult with rqcode.
        this.requestPermissions(new String[]{permission, Manifest.permission.WRITE_EXTERNAL_STORAGE}, rqcode);
    }

    /**
     * request permissions callback
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // True only if the loop sees every entry granted; an empty grantResults, which Android
        // returns when the request is cancelled, leaves it false and shows the toast.
        boolean allowAllPermission = false;
        switch (requestCode) {
            case REQUEST_PERMISSION_CODE:     // Photo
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
                break;
        }
    }

    private void takePhoto() {
        // The photo goes under FileUtils.SAVE_SCEENSHORT_VIDEO/images/, named by the current time
        // in milliseconds; missing parent directories are created first.
        String path = FileUtils.SAVE_SCEENSHORT_VIDEO + File.separator + "images" + File.separator;
        filePhoto = new File(path, System.currentTimeMillis() + ".jpg");
        if (!filePhoto.getParentFile().exists()) {
            filePhoto.getParentFile().mkdirs();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mUri = FileProvider.getUriForFile(this, "com.norrenor.cc", filePhoto);
        } else {
            mUri = Uri.fromFile(filePhoto);
        }
        //此处为拍照
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        // The camera writes the full image to mUri rather than returning it in the intent; the
        // result is handled under request code 88.
        startActivityForResult(intent, 88);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        List<File> fileList = new ArrayList<>();
        new ImgCompressUtil(this);

        switch (requestCode) {
            case 88:  //拍摄

                // Only the file's existence is checked, not resultCode; when the file exists,
                // imagePaths is reduced to this one path and uploaded.
                if (filePhoto != null && filePhoto.exists()) {
                    imagePaths.clear();
                    imagePaths.add(filePhoto.getPath());
                    upLoadFile();
                }
                break;
            case 99:  //相册选择

                if (intent == null) {
                    return;
                }

                fileList.clear();
                // Replaces imagePaths with the picker's list; a null or empty list returns without
                // uploading.
                imagePaths = intent.getStringArrayListExtra("selectItems");

                if (imagePaths == null || imagePaths.size() == 0) {
                    return;
                }
                upLoadFile();

                break;
        }
    }


    /**
     * Paths waiting for upload, filled by onActivityResult and read by upLoadFile.
     */
    private ArrayList<String> imagePaths = new ArrayList<String>();

    /**
     * Works on clones, so filtering never changes imagePaths. It drops "new" marker entries,
     * passes the rest through ImgCompressUtil.checkImgs, uploads them as files, and puts the first
     * returned URL on the step at index.
     */
    private void upLoadFile() {
        ArrayList<String> paths = (ArrayList<String>) imagePaths.clone();
        ArrayList<String> temps = (ArrayList<String>) imagePaths.clone();

        List<File> fileList = new ArrayList<>();

        for (int i = 0; i < paths.size(); i++) {
            if ("new".equals(paths.get(i))) {
                temps.remove(i);
            }
        }
        temps = ImgCompressUtil.checkImgs(temps);
        for (int i = 0; i < temps.size(); i++) {
            File f = new File(temps.get(i));
            fileList.add(f);
        }

        // upload images
        ReqUtil.api_upload_file(fileList, new HttpCallBack<String[]>() {
            @Override
            public void success(String[] data) {
                if (data == null) {
                    return;
                }
                // Both sources supply at most one image here, so only the first returned URL is
                // used.
                mList.get(index).setContent(data[0]);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * tv1 only gives up the task when enrolled in status "1". tv_get submits for status "1" and
     * resubmits for status "3"; with no enrollment it claims the task only when the task status is
     * "1".
     */
    @OnClick({R.id.tv1, R.id.tv_get})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv1:
                if (mData.getEnroll_info() == null || TextUtils.isEmpty(mData.getEnroll_info().getStatus()))
                    break;
                if (mData.getEnroll_info().getStatus().equals("1")) {
                    removeTask();
                }
                break;
            case R.id.tv_get:
                if (mData.getEnroll_info() != null && !TextUtils.isEmpty(mData.getEnroll_info().getStatus())) {
                    if (mData.getEnroll_info().getStatus().equals("1")) {
                        updateTask();
                    } else if (mData.getEnroll_info().getStatus().equals("3")) {
                        returnTask();
                    }
                } else {
                    if (mData.getStatus().equals("1"))
                        getTask();
                }
                break;
        }
    }

    /**
     * Blocks submission while any step of type "1" has no uploaded content, or while tvData is
     * empty. It then sends mData with the entered text as require_data, opens the task list at
     * position 1, and finishes.
     */
    private void updateTask() {
        if (mData.getSteps() != null && mData.getSteps().size() > 0) {
            for (int i = 0; i < mData.getSteps().size(); i++) {
                if (mData.getSteps().get(i).getType().equals("1") && TextUtils.isEmpty(mData.getSteps().get(i).getContent())) {
                    showToast("请上传凭证图片");
                    return;
                }
            }
        }


        String s = tvData.getText().toString();
        if (TextUtils.isEmpty(s)) {
            showToast("请输入提交数据");
            return;
        }
        mData.setRequire_data(s);
        ReqUtil.api_update_task(mData, uid, new HttpCallBack<String>() {
            @Override
            public void success(String data) {
                NavigationHelper.getInstance().goGetTask(1);
                finish();
            }
        });
    }

    private void removeTask() {
        // The left button performs the abandon call with the enrollment id and closes this screen
        // on success; the right button only closes the dialog.
        DialogUtils.getInstance().showTestDialog(this, "", "确定放弃任务", "确定", "取消", new DialogUtils.OnDialogListener() {
            @Override
            public void onLeft(String content) {
                ReqUtil.api_remove_task(uid, mData.getEnroll_info().getEnroll_id(), new HttpCallBack<String>() {
                    @Override
                    public void success(String data) {
                        showToast("操作成功");
                        finish();
                    }
                });
            }

            @Override
            public void onRight(String content) {

            }
        });
    }

    /**
     * Like updateTask but without the step-proof check; it is reached only from enrollment status
     * "3".
     */
    private void returnTask() {
        String s = tvData.getText().toString();
        if (TextUtils.isEmpty(s)) {
            showToast("请输入提交数据");
            return;
        }
        mData.setRequire_data(s);
        ReqUtil.api_return_task(mData, uid, new HttpCallBack<String>() {
            @Override
            public void success(String data) {
                NavigationHelper.getInstance().goGetTask(1);
                finish();
            }
        });
    }

    /**
     * Rejects locally when no slots remain, e.g. left_num "0". On success, a dialog states the
     * task time limit and its right button opens the claimed-task detail with mData. On failure,
     * the server message is toasted before the default handling.
     */
    private void getTask() {
        if (Integer.valueOf(mData.getLeft_num()) <= 0) {
            showToast("报名数已满");
            return;
        }
        ReqUtil.api_get_task_this(mData.getTask_id(), uid, new HttpCallBack<String>() {
            @Override
            public void success(String data) {
                DialogUtils.getInstance().showTestDialog(TaskHallDetailActivity.this, "领取成功", "请在" + mData.getTask_time_name() + "内上传凭证\n逾期任务将失效",
                        "", "确定", new DialogUtils.OnDialogListener() {
                            @Override
                            public void onLeft(String content) {

                            }

                            @Override
                            public void onRight(String content) {
                                NavigationHelper.getInstance().goTaskGetDetail(mData);
                                finish();
                            }
                        }
                );

            }

            @Override
            public boolean failure(int error_number, String message) {
                showToast(message);
                return super.failure(error_number, message);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the shared TimerUtils countdown that showUI may have started on tvDoing, so it
        // stops updating this screen after it is destroyed.
        TimerUtils.getInstance().timerOff();
    }


}
