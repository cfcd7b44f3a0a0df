/*
 * Lets a user compose a task (title, a type chosen from a server-fetched list, requirements, a
 * list of step entries and submission notes) and hands it to the next screen. Step entries live in
 * mList, which TaskStepAdapter displays. Tapping a step's image stores its position in index and
 * opens a bottom sheet. The sheet offers the gallery picker (request 99) or the camera (request
 * 88, which needs camera and storage permissions on API 23 and above). Both results reach
 * onActivityResult, which fills imagePaths and calls upLoadFile; the server's reply becomes the
 * thumb of the tapped step. Submitting goes through loadIdenData(1), which fetches the user's
 * identity record and calls next() for validation only when if_real is "2"; opening the screen
 * runs the same check with status 0, which only redirects unverified users.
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
import android.view.ViewGroup;
import android.view.Window;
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
import com.norrenor.cc.bean.IdentityData;
import com.norrenor.cc.bean.SendTaskData;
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
import com.norrenor.cc.utils.PreferencesHelper;
import com.lcw.library.imagepicker.ImagePicker;
import com.zhouyou.recyclerview.XRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SendTaskActivity extends CommonActivity{
    private static final String TAG = SendTaskActivity.class.getName();
    /**
     * Static reference to the most recently created instance, assigned in onCreate and not cleared
     * anywhere in this class.
     */
    public static SendTaskActivity mInstance;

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

    /**
     * Backing list for the step adapter. Clicks and deletes change it in place, and next()
     * serializes the whole list as the steps JSON. Steps of type "0" and "1" are validated
     * differently.
     */
    private List<TaskStepData> mList;
    private TaskStepAdapter adapter;

    private String uid;

    /**
     * Set only when the user picks a type whose name is non-empty; next() reads its cid.
     */
    private TaskType mTaskType;
    private List<TaskType> mTypeList;
    /**
     * Position of the step whose image was last tapped; upLoadFile attaches the upload result to
     * the step at this position.
     */
    private int index = 0;
    /**
     * Paths to upload. The camera branch replaces the contents with one path, and the picker
     * branch replaces the whole list with the returned extra.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();

    private Dialog mShareDialog;
    /**
     * Output file for the camera capture; onActivityResult checks that it exists to decide whether
     * a photo was taken.
     */
    private File filePhoto;
    private Uri mUri;
    /**
     * Shared by the camera permission request and its callback so the result can be matched.
     */
    private final static int REQUEST_PERMISSION_CODE = 1100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_task);
        mInstance = this;
        // Binding must follow setContentView; until it runs, every @BindView field is null.
        ButterKnife.bind(this);

        enableTitleDelegate();
        getTitleDelegate().setTitle("发布任务",R.color.color_000000);
        getTitleDelegate().enableLeftBtn("", 0, R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // initView must run first because it loads uid from preferences. With an empty uid,
        // loadIdenData sends no request at all.
        initView();
        //检测实名认证
        loadIdenData(0);
    }

    /**
     * status 0 is the check on opening and status 1 comes from the submit button. The value is
     * passed through unchanged to sendTask. If uid is empty nothing happens and the user gets no
     * feedback.
     */
    private void loadIdenData(int status){
        if(!TextUtils.isEmpty(uid)){
            ReqUtil.api_get_iden_data(uid, new HttpCallBack<IdentityData>() {
                @Override
                public void success(IdentityData result) {
                    if (result != null) {
                        sendTask(result,status);
                    }
                }

                @Override
                public boolean failure(int state, String msg) {
                    return super.failure(state, msg);
                }
            });
        }
    }

    /**
     * Only an if_real value of exactly "2" counts as verified. Any other value, empty or null
     * included, shows a toast and opens the identity card screen with 1010. A verified user with
     * status 0 gets no action, so the check on opening only affects unverified users.
     */
    private void sendTask(IdentityData result,int status) {
        if (!TextUtils.isEmpty(result.getIf_real()) && result.getIf_real().equals("2")) {
            if (status == 1) {
                next();
            }
        } else {
            showToast("请先实名认证，再发布任务");
            NavigationHelper.getInstance().goIdentityCard(1010);
        }
    }

    /**
     * The type list is fetched again on every tap of the type field, and its contents replace
     * mTypeList before the picker dialog opens. A null result means no dialog is shown. Picked
     * types with an empty name are ignored, which leaves tvType and mTaskType unchanged.
     */
    private void loadTaskType() {
        ReqUtil.api_get_task_type(new HttpCallBack<List<TaskType>>() {
            @Override
            public void success(List<TaskType> result) {
                if (result == null) {
                    return;
                }
                mTypeList.clear();
                mTypeList.addAll(result);
                DialogUtils.getInstance().showTypeDialog(SendTaskActivity.this, mTypeList, new DialogUtils.OnTypeClickListener() {
                    @Override
                    public void onTypeClick(TaskType taskType) {
                        if (!TextUtils.isEmpty(taskType.getType_name())) {
                            GFLog.getInstance().i("" + taskType.getType_name());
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
        //获取本地userid
        uid = PreferencesHelper.find("key_userid", "");

        // Pull-to-refresh and load-more are turned off because the list only holds local,
        // user-entered steps.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvStep.setPullRefreshEnabled(false);
        rvStep.setLoadingMoreEnabled(false);
        rvStep.setLayoutManager(manager);

        // Seeds one image-text step so the form starts with a step to fill in.
        mList = new ArrayList<>();
        TaskStepData dInfo = new TaskStepData();
        dInfo.setTitle("（图文说明）");
        dInfo.setHint("请输入任务步骤,图片选填");
        dInfo.setType("0");
        mList.add(dInfo);

        adapter = new TaskStepAdapter(this, mList, R.layout.view_explain);
        rvStep.setAdapter(adapter);

        adapter.setOnItemClickListener(new TaskStepAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ImageView view, int position) {
                // Stores the tapped position before the dialog opens so the later upload knows
                // which step to update.
                index = position;
                showivDialog();
            }

            @Override
            public void onItemDelete(View v, int position) {
                if(mList != null && mList.size()>0){
                    // Removes the step and redraws the whole list. If every step is deleted, the
                    // validation loop in next() has nothing to check.
                    mList.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        mTypeList = new ArrayList<>();
    }

    /**
     * Builds a new bottom-sheet dialog on each call and overwrites mShareDialog. Each of the three
     * actions dismisses the sheet after it runs.
     */
    public void showivDialog() {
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
                // The picker allows one image, offers the camera and shows no videos; its result
                // returns under request code 99.
                ImagePicker.getInstance()
                        .setTitle("选择图片")
                        .showCamera(true)
                        .showImage(true)
                        .showVideo(false)
                        .setMaxCount(1)
                        .setImageLoader(new UILLoader())
                        .start(SendTaskActivity.this, 99);
                if (mShareDialog != null && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.iv_takePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Below API 23, permissions are granted at install time, so the camera can start
                // without a runtime request.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    takePhoto();
                } else if (!checkPermission(Manifest.permission.CAMERA)) {
                    // Asks for the camera and for external storage writes together.
                    // onRequestPermissionsResult starts the camera only if both are granted.
                    requestPermissions(Manifest.permission.CAMERA, REQUEST_PERMISSION_CODE);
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
     * 检查给定权限和外部存储写入权限
     */
    public boolean checkPermission(String permission) {
        // Both must be granted. For example, a granted camera but denied storage returns false and
        // triggers the request again.
        boolean haveCameraPermission = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
        boolean haveWritePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        return haveCameraPermission && haveWritePermission;
    }

    /**
     * 动态申请给定权限和外部存储写入权限
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestPermissions(String permission, int rqcode) {
        // Calls the framework's array overload, since the single-permission overload is this
        // method itself.
        requestPermissions(new String[]{permission, Manifest.permission.WRITE_EXTERNAL_STORAGE}, rqcode);
    }

    /**
     * 申请权限的回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        boolean allowAllPermission = false;

        if (requestCode == REQUEST_PERMISSION_CODE) {
            // allowAllPermission ends true only if every entry is granted; the first denial breaks
            // out with false. An empty grantResults, as happens when the request is interrupted,
            // leaves it false and shows the toast.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    //同意
                    allowAllPermission = true;
                    continue;
                } else {
                    //不同意相应的权限申请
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

    /**
     * Names the photo by the current time in milliseconds and creates its directory if missing. On
     * API 24 and above the camera gets a content URI from FileProvider, whose authority
     * "com.norrenor.cc" must match a provider declared in the manifest. Older versions get a file
     * URI. The camera writes the full image to filePhoto and the result returns under code 88.
     */
    private void takePhoto() {
        //创建临时文件的目录
        String path = FileUtils.SAVE_SCEENSHORT_VIDEO + File.separator + "images" + File.separator;
        filePhoto = new File(path, System.currentTimeMillis() + ".jpg");
        if (!filePhoto.getParentFile().exists()) {
            filePhoto.getParentFile().mkdirs();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//android 7.0以上版本处理
            mUri = FileProvider.getUriForFile(this, "com.norrenor.cc", filePhoto);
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

        // resultCode is not checked. The camera branch decides whether a photo was taken by
        // whether filePhoto exists.
        if (requestCode == 88) {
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
            // The picker returns its selection under "selectItems". A null or empty list means
            // nothing was picked, so no upload starts.
            imagePaths = data.getStringArrayListExtra("selectItems");
            if (imagePaths == null || imagePaths.size() == 0) {
                return;
            }

            upLoadFile();
        }
    }

    private void upLoadFile() {
        // Works on copies so that filtering and compression leave this.imagePaths untouched.
        ArrayList<String> imagePaths = (ArrayList<String>) this.imagePaths.clone();
        ArrayList<String> imagePathsUpload = (ArrayList<String>) this.imagePaths.clone();

        List<File> fileList = new ArrayList<>();
        for (int i = 0; i < imagePaths.size(); i++) {
            // Entries equal to "new" are kept out of the upload.
            if ("new".equals(imagePaths.get(i))) {
                imagePathsUpload.remove(i);
            }
        }
        imagePathsUpload = ImgCompressUtil.checkImgs(imagePathsUpload);

        for (int i = 0; i < imagePathsUpload.size(); i++) {
            File file = new File(imagePathsUpload.get(i));
            fileList.add(file);
        }

        // Only the first returned value is stored, as the thumb of the step at index when the upload
        // starts, even if steps are deleted meanwhile. This matches the single image from the picker
        // or camera.
        final TaskStepData step = mList.get(index);
        ReqUtil.api_upload_file(fileList, new HttpCallBack<String[]>() {
            @Override
            public void success(String[] result) {
                // A null response leaves the step's thumb unchanged.
                if(result == null){
                    return;
                }
                step.setThumb(result[0]);
                adapter.notifyDataSetChanged();
            }
        });

    }

    @OnClick({R.id.tv_add_info, R.id.tv_add_certificate,R.id.tv_type,R.id.btn})
    public void onClick(View view) {
        switch (view.getId()) {
            // Appends an image-text step of type "0". Like the proof step below, it starts with an
            // empty thumb.
            case R.id.tv_add_info:
                TaskStepData dInfo = new TaskStepData();
                dInfo.setTitle("（图文说明）");
                dInfo.setHint("请输入任务步骤,图片选填");
                dInfo.setType("0");
                dInfo.setThumb("");
                mList.add(dInfo);
                adapter.notifyDataSetChanged();
                break;
            // Appends a proof step of type "1". next() requires both a description and an uploaded
            // image for this type.
            case R.id.tv_add_certificate:
                TaskStepData vInfo = new TaskStepData();
                vInfo.setTitle("（完成凭证）");
                vInfo.setHint("请详细说明需要截图的页面，图片必填");
                vInfo.setThumb("");
                vInfo.setType("1");
                mList.add(vInfo);
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_type:
                loadTaskType();
                break;
            // Submission first re-runs the identity check with status 1; next() only runs if the
            // user is verified.
            case R.id.btn:
                loadIdenData(1);
                break;
            default:
                break;
        }
    }

    /**
     * Logs each step and then validates the fields in order, stopping at the first failure with a
     * toast. For example, steps [type "0" with a description, type "1" with a description but
     * empty thumb] pass the first and stop at the second with the proof-image toast. The
     * requirements field is never checked, so it may be empty. On success it builds SendTaskData
     * and navigates on.
     */
    private void next(){
        if(mList != null && mList.size()>0){
            for (int i = 0; i < mList.size(); i++) {
                GFLog.getInstance().i(TAG,mList.get(i).getType()+","+mList.get(i).getThumb()+","+mList.get(i).getDescription());
            }
        }

        String title = etTitle.getText().toString();
        String type = tvType.getText().toString();
        String require = etRequire.getText().toString();
        String info = etInfo.getText().toString();
        
        if(TextUtils.isEmpty(title)){
            showToast("请输入任务标题");
            return;
        }
        if(TextUtils.isEmpty(type)){
            showToast("请选择任务类型");
            return;
        }

        // Steps with a type other than "0" or "1" skip all checks.
        for (int i = 0; i < mList.size(); i++) {
            TaskStepData data = mList.get(i);
            String stepType = data.getType();
            if(stepType.equals("0")){ //图文
                if(TextUtils.isEmpty(data.getDescription())){
                    showToast("请填写任务步骤");
                    return;
                }
            }else if(stepType.equals("1")){ //凭证
                if(TextUtils.isEmpty(data.getDescription())){
                    showToast("请填写凭证说明");
                    return;
                }
                if(TextUtils.isEmpty(data.getThumb())){
                    showToast("请上传凭证图片");
                    return;
                }
            }
        }

        if(TextUtils.isEmpty(info)){
            showToast("请输入提交数据");
            return;
        }

        SendTaskData sendTaskData = new SendTaskData();
        sendTaskData.setTitle(title);
        sendTaskData.setCid(mTaskType.getCid());
        sendTaskData.setTask_require(require);
        // The whole step list goes out as one JSON string, including the thumbs that uploads
        // filled in.
        sendTaskData.setSteps(GsonUtil.toJson(mList));
        sendTaskData.setRemark_tips(info);
        NavigationHelper.getInstance().goNextSendTask(sendTaskData);
    }
}
