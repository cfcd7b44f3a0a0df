/*
 * Shows a task's details in a completed state and lets the user pick up to three images and upload
 * them. onCreate sets up the title bar, then initView fills the screen from the TaskDetailData
 * passed in the intent, and loadData refetches the detail so showUI can overwrite it. The
 * imagePaths field is shared by the upload grid adapter, the gallery picker, the camera result and
 * the upload. The literal "new" entry at index 0 stands for the add slot; it is stripped before
 * picking and skipped on upload. Uploading is two requests: the files go first, and the array
 * returned by that request is passed to the task submission call.
 */
package com.norrenor.cc.module.activity.task;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.TaskDetailData;
import com.norrenor.cc.helper.NavigationHelper;
import com.norrenor.cc.helper.UILLoader;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.http.UrlApi;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.module.adapter.GridShowImageAdapter;
import com.norrenor.cc.module.adapter.SelectImageAdapter;
import com.norrenor.cc.utils.ImgCompressUtil;
import com.norrenor.cc.utils.PreferencesHelper;
import com.norrenor.cc.utils.ShareUtils;
import com.norrenor.cc.utils.TextManager;
import com.lcw.library.imagepicker.ImagePicker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CompleteTaskdetailActivity extends CommonActivity {
    @BindView(R.id.gv_upload)
    GridView gvUpload;
    @BindView(R.id.btn_upload)
    Button btnUpload;
    @BindView(R.id.tv_copy)
    TextView tvCopy;
    @BindView(R.id.ll_task_detail)
    LinearLayout llTaskDetail;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.gv_show)
    GridView gvShow;
    /**
     * Task passed in the intent under the key "data"; it supplies issue_id and types, and the
     * title and reward amount used in the share text.
     */
    private TaskDetailData data;
    private SelectImageAdapter mSelectAdapter;
    private String uid;
    private String mFilePath;
    private String issue_id;
    private String types;
    private Dialog mShareDialog;
    /**
     * Local image paths, with the marker "new" at index 0 whenever fewer than limitPhotoNumber
     * real images are held; the marker is excluded from size and from uploads.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Count of real images in imagePaths, not counting the "new" marker.
     */
    private int size = 0;
    /**
     * Maximum number of images: the picker's max count and the threshold below which the "new"
     * marker is put back.
     */
    private int limitPhotoNumber = 3;
    @BindView(R.id.tv_task_content)
    TextView tvTaskContent;
    @BindView(R.id.ll_task_require)
    LinearLayout llTaskRequire;
    @BindView(R.id.ll_task_bohui)
    LinearLayout llTaskBohui;
    @BindView(R.id.ll_task_upload)
    LinearLayout llTaskUpload;
    @BindView(R.id.ll_task_attention)
    LinearLayout llTaskAttention;
    @BindView(R.id.ll_task_picture)
    LinearLayout llTaskPicture;
    private String shareText = "";
    /**
     * Starts as an empty object so the attention-link click can read getJc_links() before loadData
     * returns; a successful load replaces it.
     */
    private TaskDetailData mResult = new TaskDetailData();
    @BindView(R.id.tv_task_attention)
    TextView tvTaskAttention;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taskdetail);
        ButterKnife.bind(this);
        enableTitleDelegate();
        // The share text reads the intent's data rather than the reloaded mResult; the link
        // carries uid and issue_id as query parameters.
        getTitleDelegate().enableMore(R.mipmap.icon_task_share, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareUtils.shareShow(CompleteTaskdetailActivity.this, "【兼职团】" + data.getTitle(), "兼职团的任务简单易做奖励丰厚，我已获得" + data.getTaskmass() + "元奖励，手快有手慢无~你也快来一起做任务吧！", UrlApi.DOWNLOAD_TASK + "?from_uid=" + uid + "&id=" + issue_id, shareText, UrlApi.DOWNLOAD_SCODE + uid + "&id=" + issue_id + "&types=3", "http://wx3.sinaimg.cn/square/00759G0pgy1g7bjwpvi86j3028028mx3.jpg");
            }
        });
        getTitleDelegate().enableLeftBtn("", R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // initView must run first because loadData reads the issue_id and types it sets.
        initView();
        loadData();
    }

    private void loadData() {
        // With either value missing no request is made, and the screen keeps the content taken
        // from the intent.
        if (TextUtils.isEmpty(issue_id) || TextUtils.isEmpty(types)) {
            return;
        }
        ReqUtil.api_getTask_detail(uid, issue_id, types, new HttpCallBack<TaskDetailData>() {
            @Override
            public void success(TaskDetailData result) {
                if (result == null) {
                    return;
                }
                // Stored for the attention-link click handler, which reads jc_links from this
                // field.
                mResult = result;
                showUI(result);
            }

            @Override
            public boolean failure(int state, String msg) {
                return super.failure(state, msg);
            }
        });
    }

    private void showUI(TaskDetailData result) {
        getTitleDelegate().setTitle(result.getTitle());
        // The attention link is shown only when jc_links is non-empty, the same test the click
        // handler applies.
        if (!TextUtils.isEmpty(result.getJc_links())) {
            tvTaskAttention.setVisibility(View.VISIBLE);
        } else {
            tvTaskAttention.setVisibility(View.GONE);
        }

        if (result == null) {
            return;
        }
        // Empty fields leave in place the text that initView set from the intent.
        if (!TextUtils.isEmpty(result.getIntro())) {
            tvContent.setText(result.getIntro());
        }

        if (!TextUtils.isEmpty(result.getRequires())) {
            tvTaskContent.setText(result.getRequires());
        }

        if (!TextUtils.isEmpty(result.getThumb())) {
            ArrayList<String> list = new ArrayList<>();
            // thumb is a comma-separated list, e.g. "a.jpg,b.jpg" gives two grid entries, while a
            // value with no comma gives one; String.split drops trailing empty parts, so "a.jpg,"
            // also gives one.
            if (result.getThumb().indexOf(",") > -1) {
                String[] thumbs = result.getThumb().split(",");
                for (int i = 0; i < thumbs.length; i++) {
                    list.add(thumbs[i]);
                }
            } else {
                list.add(result.getThumb());
            }
            GridShowImageAdapter mShowAdapter = new GridShowImageAdapter(this, list);
            gvShow.setAdapter(mShowAdapter);
        }
    }

    @Override
    public void initView() {
        data = (TaskDetailData) getIntent().getSerializableExtra("data");
        uid = PreferencesHelper.find("key_userid", "");
        // Share text is a label, a newline, then the download URL with from=uid and
        // isappinstalled=0.
        shareText = "兼职团" + "\n" + UrlApi.DOWNLOAD_APP + "?from=" + uid + "&isappinstalled=0";
        issue_id = data.getIssue_id();
        types = data.getStatus();
        if (data != null) {
            if (!TextUtils.isEmpty(data.getIntro())) {
                tvContent.setText(data.getIntro());
            }
            if (!TextUtils.isEmpty(data.getThumb())) {
                ArrayList<String> list = new ArrayList<>();
                if (data.getThumb().indexOf(",") > -1) {
                    String[] thumbs = data.getThumb().split(",");
                    for (int i = 0; i < thumbs.length; i++) {
                        list.add(thumbs[i]);
                    }
                } else {
                    list.add(data.getThumb());
                }
                GridShowImageAdapter mShowAdapter = new GridShowImageAdapter(this, list);
                gvShow.setAdapter(mShowAdapter);
            }
        }

        // Seeding with only the marker makes the upload grid start with just the add slot, so size
        // is computed as 0 below.
        imagePaths.add("new");
        mSelectAdapter = new SelectImageAdapter(this, imagePaths);
        mSelectAdapter.setImageRowEventListener(new SelectImageAdapter.ImageRowEventListener() {
            @Override
            public void add_img_click() {
                showivDialog();
            }

            // position is used directly as an index into imagePaths. Example with limit 3: [a,b,c]
            // with b deleted becomes [a,c], size 2, then the marker is inserted to give
            // ["new",a,c].
            @Override
            public void del_img_click(int position) {
                imagePaths.remove(position);
                if ("new".equals(imagePaths.get(0))) {
                    size = imagePaths.size() - 1;
                } else {
                    size = imagePaths.size();
                }
                if (imagePaths.size() < limitPhotoNumber && !"new".equals(imagePaths.get(0))) {
                    imagePaths.add(0, "new");
                }
                mSelectAdapter.notifyDataSetChanged();
            }
        });
        gvUpload.setAdapter(mSelectAdapter);
        if ("new".equals(imagePaths.get(0))) {
            size = imagePaths.size() - 1;
        } else {
            size = imagePaths.size();
        }

        // setClickable(false) runs after ButterKnife.bind in onCreate; setting a click listener
        // makes a view clickable again, so this order is what leaves the button inert, greyed and
        // labelled as completed.
        llTaskPicture.setVisibility(View.VISIBLE);
        btnUpload.setClickable(false);
        btnUpload.setBackground(getResources().getDrawable(R.drawable.btn_gray_bg));
        TextManager.setTaskStatus(btnUpload, "已完成");
    }

    @OnClick({R.id.btn_upload, R.id.tv_copy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_upload:
                updateImage();
                break;
            case R.id.tv_copy:
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                String content = tvContent.getText().toString();
                // Copies the intro text currently displayed, which may come from the intent or
                // from the reloaded detail.
                cm.setText(content);
                showToast("复制成功");
                break;
        }
    }

    /*
     * 上传图片
     * */
    private void updateImage() {
        // Works on copies, so the list held by the grid keeps its "new" marker while the upload
        // list has it removed.
        ArrayList<String> imagePaths = (ArrayList<String>) this.imagePaths.clone();
        ArrayList<String> imagePathsUpload = (ArrayList<String>) this.imagePaths.clone();
        List<File> fileList = new ArrayList<>();
        for (int i = 0; i < imagePaths.size(); i++) {
            if ("new".equals(imagePaths.get(i))) {
                imagePathsUpload.remove(i);
            }
        }
        // The paths pass through ImgCompressUtil.checkImgs, and File objects are built from
        // whatever list it returns.
        imagePathsUpload = ImgCompressUtil.checkImgs(imagePathsUpload);
        for (int i = 0; i < imagePathsUpload.size(); i++) {
            File file = new File(imagePathsUpload.get(i));
            fileList.add(file);
        }
        // With no files left, only a toast is shown and no request is made.
        if (fileList.size() == 0) {
            showToast("请至少上传一张照片");
            return;
        }
        // A null result stops the flow, so the task submission runs only after the file upload
        // returns an array.
        ReqUtil.api_upload_file(fileList, new HttpCallBack<String[]>() {
            @Override
            public void success(String[] result) {
                if (result == null) {
                    return;
                }
                updateData(result);
            }
        });
    }

    /*
     * 上传数据
     * */
    private void updateData(String[] printscreen) {
        // Both uid and issue_id are required; if either is empty the submission is silently
        // skipped.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(issue_id)) {
            return;
        }
        // The array returned by the file upload is sent as printscreen, with an empty string as
        // the third argument.
        ReqUtil.api_upload_task(uid, issue_id, "", printscreen, new HttpCallBack<String>() {
            @Override
            public void success(String result) {
                showToast("成功");
            }

            @Override
            public boolean failure(int state, String msg) {
                showToast("失败");
                return super.failure(state, msg);
            }
        });
    }

    /**
     * 加载选择图片来源的dialog
     */
    public void showivDialog() {
        // The dialog is kept in a field so that each of its buttons can dismiss it after acting.
        mShareDialog = new Dialog(this, R.style.dialog_bottom_full);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.setCancelable(true);
        Window window = mShareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottomDialogStyle);
        View view = View.inflate(this, R.layout.lay_share, null);
        view.findViewById(R.id.iv_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The marker is stripped so the picker receives only real paths as its
                // preselection.
                for (int i = 0; i < imagePaths.size(); i++) {
                    if (imagePaths.get(i).equals("new")) {
                        imagePaths.remove(imagePaths.get(i));
                    }
                }
                // Request code 99 routes the picker's result to the second branch of
                // onActivityResult.
                ImagePicker.getInstance()
                        .setTitle("选择图片")
                        .showCamera(true)
                        .showImage(true)
                        .showVideo(false)
                        .setMaxCount(limitPhotoNumber)
                        .setImageLoader(new UILLoader())
                        .setImagePaths(imagePaths)
                        .start(CompleteTaskdetailActivity.this, 99);
                if (mShareDialog != null && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.iv_takePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The photo goes to Pictures under external storage, named IMG_ plus the current
                // time in milliseconds; mFilePath keeps the path for the result handler, since the
                // camera writes to the given URI.
                File fileDir = new File(Environment.getExternalStorageDirectory(), "Pictures");
                if (!fileDir.exists()) {
                    fileDir.mkdir();
                }
                mFilePath = fileDir.getAbsolutePath() + "/" + "IMG_" + System.currentTimeMillis() + ".jpg";
                /*the function of system camera*/
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(CompleteTaskdetailActivity.this, getPackageName() + ".provider", new File(mFilePath));
                } else {
                    uri = Uri.fromFile(new File(mFilePath));
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, 88);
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
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mShareDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result at the limit drops index 0 before appending, e.g. ["new",a,b] becomes
        // [a,b,photo]; below the limit it appends, e.g. ["new",a] becomes ["new",a,photo].
        if (requestCode == 88) {
            if (resultCode == RESULT_OK && !TextUtils.isEmpty(mFilePath)) {
                if (this.imagePaths.size() >= limitPhotoNumber) {
                    this.imagePaths.remove(0);
                    this.imagePaths.add(mFilePath);
                } else {
                    this.imagePaths.add(mFilePath);
                }
            }
            // The adapter is refreshed even when the capture was cancelled.
            mSelectAdapter.setValueList(this.imagePaths);
            mSelectAdapter.notifyDataSetChanged();
        } else if (requestCode == 99) {
            if (data == null) { // cancelled: the add tile stripped for the picker comes back
                if (this.imagePaths.size() < limitPhotoNumber) this.imagePaths.add(0, "new");
                mSelectAdapter.notifyDataSetChanged();
                return;
            }
            // The field is replaced by the picker's "selectItems" list; if that list is null or
            // empty the method returns without touching the adapter.
            this.imagePaths = data.getStringArrayListExtra("selectItems");
            if (this.imagePaths == null || imagePaths.size() == 0)
                return;

            try {
                // Picking two images gives ["new",p1,p2]; picking three leaves no add slot.
                if (this.imagePaths.size() < limitPhotoNumber) {
                    this.imagePaths.add(0, "new");
                }
                // setValueList is needed because imagePaths now refers to a new list object, not
                // the one the adapter was built with.
                mSelectAdapter.setValueList(this.imagePaths);
                mSelectAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
    }

    @OnClick(R.id.tv_task_attention)
    public void onClick() {
        if (!TextUtils.isEmpty(mResult.getJc_links())) {
            // Opens jc_links through NavigationHelper.goWeb with empty first and last arguments
            // and the mode "NORMAL".
            NavigationHelper.getInstance().goWeb("", mResult.getJc_links(), "NORMAL", "");
        }
    }
}
