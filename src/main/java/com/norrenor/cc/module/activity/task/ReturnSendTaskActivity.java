/*
 * First step of republishing a task: it loads the earlier TaskDetailData from the "data" extra
 * into the title, type, requirement, remark fields and an editable list of steps. The user can add
 * or delete steps, pick a task type from a server list, and attach one image per step from the
 * gallery (request 99) or the camera (request 88). The image is uploaded and its returned URL
 * becomes that step's thumbnail. The next button checks the form and sends a SendTaskData, with
 * the steps as JSON, plus the earlier task to ReturnNextSendTaskActivity. That screen finishes
 * this one through the static mInstance after a successful submit.
 */
package com.norrenor.cc.module.activity.task;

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
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.norrenor.cc.bean.SendTaskData;
import com.norrenor.cc.bean.TaskDetailData;
import com.norrenor.cc.bean.TaskStepData;
import com.norrenor.cc.bean.TaskType;
import com.norrenor.cc.helper.NavigationHelper;
import com.norrenor.cc.helper.UILLoader;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.module.adapter.TaskStepAdapter;
import com.norrenor.cc.utils.DialogUtils;
import com.norrenor.cc.utils.FileUtils;
import com.norrenor.cc.utils.GFLog;
import com.norrenor.cc.utils.GsonUtil;
import com.norrenor.cc.utils.ImgCompressUtil;
import com.norrenor.cc.utils.TextManager;
import com.lcw.library.imagepicker.ImagePicker;
import com.zhouyou.recyclerview.XRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 重新发布任务
 */
public class ReturnSendTaskActivity extends CommonActivity {
    private static final String TAG = ReturnSendTaskActivity.class.getName();
    /**
     * Assigned in onCreate so ReturnNextSendTaskActivity can finish this screen once the
     * republished task is submitted.
     */
    public static ReturnSendTaskActivity mInstance;
    /**
     * Matched in onRequestPermissionsResult to resume taking the photo.
     */
    private static final int REQUEST_PERMISSION_CODE = 1100;

    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.et_require)
    EditText etRequire;
    @BindView(R.id.rv_step)
    XRecyclerView rvStep;
    @BindView(R.id.et_info)
    EditText etInfo;
    private TaskStepAdapter adapter;

    /**
     * Step list shared by the adapter, the image upload and next; its order is the order sent to
     * the server.
     */
    private List<TaskStepData> mList;
    /**
     * Refilled from the server each time the type dialog opens.
     */
    private List<TaskType> mTypeList;


    /**
     * Holds the cid sent in next; it starts with the earlier task's type and is replaced when a
     * type is picked.
     */
    private TaskType mTaskType;

    /**
     * Position of the step whose image was last tapped; upLoadFile attaches the uploaded image to
     * this step.
     */
    private int index = 0;
    private Dialog mShareDialog;
    /**
     * Camera output file; result 88 counts as a photo only if this file exists.
     */
    private File filePhoto;
    private Uri mUri;
    /**
     * Paths to upload, from either the camera file or the picker's "selectItems".
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private TaskDetailData mData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_task);
        // Set before anything else, so the next screen can reach this instance for as long as the
        // screen lives.
        mInstance = this;
        ButterKnife.bind(this);
        enableTitleDelegate();
        getTitleDelegate().setTitle("发布任务", R.color.color_000000);
        getTitleDelegate().enableLeftBtn("", 0, R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
    }

    private void loadTaskType() {
        // Types are fetched on every tap of the type field; a null result opens no dialog.
        ReqUtil.api_get_task_type(new HttpCallBack<List<TaskType>>() {
            @Override
            public void success(List<TaskType> result) {
                if (result == null) {
                    return;
                }
                mTypeList.clear();
                mTypeList.addAll(result);
                DialogUtils.getInstance().showTypeDialog(ReturnSendTaskActivity.this, mTypeList, new DialogUtils.OnTypeClickListener() {
                    @Override
                    public void onTypeClick(TaskType taskType) {
                        // A type with an empty name is ignored, so both the label and mTaskType
                        // keep their previous values.
                        if (!TextUtils.isEmpty(taskType.getType_name())) {
                            GFLog.getInstance().i(taskType.getType_name() + "");
                            tvType.setText(taskType.getType_name());
                            mTaskType = taskType;
                        }
                    }
                });
            }
        });
    }


    @Override
    public void initView() {
        // With no "data" extra the form starts empty, but next reads mData without a check.
        mData = (TaskDetailData) getIntent().getSerializableExtra("data");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvStep.setPullRefreshEnabled(false);
        rvStep.setLoadingMoreEnabled(false);
        rvStep.setLayoutManager(manager);
        mList = new ArrayList<>();
        mTaskType = new TaskType();

        if (mData != null) {
            //添加已有的任务步骤
            for (int i = 0; i < mData.getSteps().size(); i++) {
                TaskStepData dInfo = mData.getSteps().get(i);
                // Type "0" marks an explanatory step (image optional) and any other value a proof
                // step (image required); the same titles and hints are used when steps are added
                // by hand.
                if (dInfo.getType().equals("0")) {
                    dInfo.setTitle("（图文说明）");
                    dInfo.setHint("请输入任务步骤,图片选填");
                } else {
                    dInfo.setTitle("（完成凭证）");
                    dInfo.setHint("请详细说明需要截图的页面，图片必填");
                }
                mList.add(dInfo);
            }

            TextManager.setText(etTitle, mData.getTitle());
            TextManager.setText(tvType, mData.getType_name());
            // Only the cid is copied, so next sends the earlier type unless the user picks another
            // one.
            mTaskType.setCid(mData.getTask_type());
            TextManager.setText(etRequire, mData.getTask_require());
            TextManager.setText(etInfo, mData.getRemark_tips());
        }

        adapter = new TaskStepAdapter(this, mList, R.layout.view_explain);
        rvStep.setAdapter(adapter);
        adapter.setOnItemClickListener(new TaskStepAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ImageView iv, int position) {
                index = position;
                showivDialog();
            }

            @Override
            public void onItemDelete(View view, int position) {
                // Deleting changes positions, so index is reset by the next image tap, not kept
                // across deletes.
                if (mList != null && mList.size() > 0) {
                    mList.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        mTypeList = new ArrayList<>();
    }

    public void showivDialog() {
        // Bottom sheet with gallery, camera and cancel actions; each action dismisses it.
        mShareDialog = new Dialog(this, R.style.dialog_bottom_full);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.setCancelable(true);
        Window window = mShareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottomDialogStyle);
        View v = View.inflate(this, R.layout.lay_share, null);

        v.findViewById(R.id.iv_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gallery picking is limited to one image and returns under request code 99.
                ImagePicker.getInstance()
                        .setTitle("选择图片")//设置标题
                        .showCamera(true)//设置是否显示拍照按钮
                        .showImage(true)//设置是否展示图片
                        .showVideo(false)//设置是否展示视频
                        .setMaxCount(1)//设置最大选择图片数目
                        .setImageLoader(new UILLoader())//设置自定义图片加载器
                        .start(ReturnSendTaskActivity.this, 99);
                if (mShareDialog != null && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }
            }
        });

        v.findViewById(R.id.iv_takePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From API 23 the camera needs runtime permission; if it is missing, the photo is
                // taken after the user grants it in onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!checkPermission(Manifest.permission.CAMERA)) {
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

        //取消按钮
        v.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mShareDialog != null && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }
            }
        });
        window.setContentView(v);
        // Full width and content height, so the sheet spans the bottom of the screen.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setLayout(lp.width, lp.height);
        mShareDialog.show();
    }

    /**
     * 检查传入的权限与SD卡写入权限
     */
    public boolean checkPermission(String permission) {
        // True only when both the given permission and external storage write are granted, because
        // the photo is saved to external storage.
        boolean haveCameraPermission = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
        boolean haveWritePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        return !(!haveCameraPermission || !haveWritePermission);
    }

    /**
     * 申请权限
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestPermissions(String permission, int rqcode) {
        // Requests the given permission together with storage write under one request code.
        requestPermissions(new String[]{permission, Manifest.permission.WRITE_EXTERNAL_STORAGE}, rqcode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ends true only if every result is granted; for example, [GRANTED, DENIED] gives false,
        // and an empty result array (a cancelled request) also leaves it false.
        boolean allowAllPermission = false;
        if (requestCode == REQUEST_PERMISSION_CODE) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    allowAllPermission = true;
                    continue;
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

    private void takePhoto() {
        // Each photo gets a new file named by the current time in milliseconds, for example
        // 1700000000000.jpg, in an images folder created on demand.
        String path = FileUtils.SAVE_SCEENSHORT_VIDEO + File.separator + "images" + File.separator;
        filePhoto = new File(path, System.currentTimeMillis() + ".jpg");
        if (!filePhoto.getParentFile().exists()) {
            filePhoto.getParentFile().mkdirs();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mUri = FileProvider.getUriForFile(ReturnSendTaskActivity.this, "com.norrenor.cc", filePhoto);
        } else {
            mUri = Uri.fromFile(filePhoto);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        startActivityForResult(intent, 88);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<File> fileList = new ArrayList<>();
        new ImgCompressUtil(this);
        // resultCode is not checked; for camera results the existing file is the success test, and
        // for picker results non-empty paths are.
        switch (requestCode) {
            case 88:
                if (filePhoto != null && filePhoto.exists()) {
                    imagePaths.clear();
                    imagePaths.add(filePhoto.getPath());
                    upLoadFile();
                }
                break;
            case 99:
                if (data == null) {
                    return;
                }
                fileList.clear();
                // The picker returns the chosen paths under "selectItems", which replace
                // imagePaths.
                imagePaths = data.getStringArrayListExtra("selectItems");
                if (imagePaths == null || imagePaths.size() == 0) {
                    return;
                }
                upLoadFile();
                break;
        }
    }

    private void upLoadFile() {
        // Copies are made so that filtering does not change imagePaths.
        ArrayList<String> arrayList = (ArrayList<String>) imagePaths.clone();
        ArrayList<String> imgStrings = (ArrayList<String>) imagePaths.clone();
        List<File> fileList = new ArrayList<>();
        for (int i = 0; i < arrayList.size(); i++) {
            // Entries equal to "new" are dropped, and the rest go through
            // ImgCompressUtil.checkImgs before being turned into files.
            if ("new".equals(arrayList.get(i))) {
                imgStrings.remove(i);
            }
        }
        imgStrings = ImgCompressUtil.checkImgs(imgStrings);
        for (int i = 0; i < imgStrings.size(); i++) {
            File file = new File(imgStrings.get(i));
            fileList.add(file);
        }
        // The step at index when the upload starts, even if steps are deleted meanwhile.
        final TaskStepData step = mList.get(index);
        ReqUtil.api_upload_file(fileList, new HttpCallBack<String[]>() {
            @Override
            public void success(String[] result) {
                if (result == null) {
                    return;
                }
                // Only the first returned URL is used, since one image per step is picked.
                step.setThumb(result[0]);
                adapter.notifyDataSetChanged();
            }
        });
    }


    @OnClick({R.id.tv_add_info, R.id.tv_add_certificate, R.id.tv_type, R.id.btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add_info:
                // Hand-added steps get the same title, hint and type pairs that initView gives
                // loaded steps.
                TaskStepData dInfo = new TaskStepData();
                dInfo.setTitle("（图文说明）");
                dInfo.setHint("请输入任务步骤,图片选填");
                dInfo.setType("0");
                mList.add(dInfo);
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_add_certificate:
                TaskStepData vInfo = new TaskStepData();
                vInfo.setTitle("（完成凭证）");
                vInfo.setHint("请详细说明需要截图的页面，图片必填");
                vInfo.setType("1");
                mList.add(vInfo);
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_type:
                loadTaskType();
                break;
            case R.id.btn:
                next();
                break;
        }
    }

    /**
     * 校验输入并进入下一步
     */
    private void next() {
        // Logs each step's type, thumbnail and description before the checks run.
        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                GFLog.getInstance().i(TAG, mList.get(i).getType() + "," + mList.get(i).getThumb() + "," + mList.get(i).getDescription());
            }
        }
        String title = etTitle.getText().toString();
        String type = tvType.getText().toString();
        String require = etRequire.getText().toString();
        String info = etInfo.getText().toString();
        // Title, type and remark info are required, while the requirement text and the steps are
        // not checked here.
        if (TextUtils.isEmpty(title)) {
            showToast("请输入任务标题");
            return;
        }
        if (TextUtils.isEmpty(type)) {
            showToast("请选择任务类型");
            return;
        }
        if (TextUtils.isEmpty(info)) {
            showToast("请输入提交数据");
            return;
        }
        SendTaskData data = new SendTaskData();
        // The earlier task's task_id is sent as enroll_id.
        data.setEnroll_id(mData.getTask_id());
        data.setTitle(title);
        data.setCid(mTaskType.getCid());
        data.setTask_require(require);
        // Steps are passed on as JSON, which ReturnNextSendTaskActivity parses back into a list.
        data.setSteps(GsonUtil.toJson(mList));
        data.setRemark_tips(info);

        NavigationHelper.getInstance().goReturnNextSendTask(data, mData);
    }
}
