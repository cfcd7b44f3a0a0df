/*
 * Shows one task's details so the user can resubmit screenshots, and handles picking or shooting
 * the images and sending them. initView reads a TaskDetailData from the launching Intent, fills
 * the text and thumbnail grid, and builds the upload grid from imagePaths. In imagePaths the
 * placeholder "new" sits at index 0 while fewer than limitPhotoNumber images are chosen. loadData
 * then fetches fresh detail, and showUI overwrites the text; it depends on issue_id and types that
 * initView sets. Images come back through onActivityResult from the picker (request 99) or the
 * camera (request 88). The upload button compresses and uploads the files, then submits the
 * returned names with the note text.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.lcw.library.imagepicker.ImagePicker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BohuiTaskdetailActivity extends CommonActivity{
    @BindView(R.id.tv_copy)
    TextView tvCopy;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.gv_show)
    GridView gvShow;
    @BindView(R.id.gv_upload)
    GridView gvUpload;
    @BindView(R.id.btn_upload)
    Button btnUpload;
    @BindView(R.id.ll_task_detail)
    LinearLayout llTaskDetail;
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
    @BindView(R.id.tv_task_other)
    EditText tvTaskOther;
    @BindView(R.id.ll_task_other)
    LinearLayout llTaskOther;
    @BindView(R.id.tv_task_attention)
    TextView tvTaskAttention;
    @BindView(R.id.tv_task_content)
    TextView tvTaskContent;
    @BindView(R.id.tv_bohui_content)
    TextView tvBohuiContent;
    @BindView(R.id.gv_bohui)
    GridView gvBohui;
    /**
     * Task passed in the Intent extra "data"; it supplies issue_id and types, and the share title
     * and amount.
     */
    private TaskDetailData data;
    private String uid;
    private String issue_id;
    private String types;
    /**
     * Local image paths backing the upload grid; the string "new" is the add-tile placeholder and
     * is only ever inserted at index 0.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Count of real images: the list size, minus one when the placeholder is at index 0, e.g.
     * ["new","a"] gives 1.
     */
    private int size = 0;
    /**
     * Upper bound on chosen images; also the picker's max count, and the placeholder is re-added
     * only while the list is shorter than this.
     */
    private int limitPhotoNumber = 3;
    /**
     * Target file for the camera; set just before the capture starts and read back in the 88
     * result.
     */
    private String mFilePath;
    private String shareText = "";
    private Dialog mShareDialog;
    private SelectImageAdapter mSelectAdapter;
    /**
     * Starts as an empty object so the attention click handler can call getJc_links before
     * loadData has succeeded.
     */
    private TaskDetailData mResult = new TaskDetailData();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taskdetail);
        ButterKnife.bind(this);
        enableTitleDelegate();
        // The share handler reads data, uid and issue_id at click time, after initView has filled
        // them.
        getTitleDelegate().enableMore(R.mipmap.icon_task_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.shareShow(BohuiTaskdetailActivity.this,
                        "【兼职团】"+data.getTitle(),
                        "兼职团的任务简单易做奖励丰厚，我已获得"+ data.getTaskmass()+"元奖励，手快有手慢无~你也快来一起做任务吧！",
                        UrlApi.DOWNLOAD_TASK + "?from_uid=" + uid+"&id="+issue_id,shareText,
                        UrlApi.DOWNLOAD_SCODE + uid + "&id=" + issue_id+"&types=3",
                        "http://wx3.sinaimg.cn/square/00759G0pgy1g7bjwpvi86j3028028mx3.jpg");
            }
        });
        getTitleDelegate().enableLeftBtn("", R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initView must run first, because loadData returns early unless issue_id and types were
        // filled from the Intent.
        initView();
        loadData();
    }

    private void loadData() {
        if (TextUtils.isEmpty(issue_id) || TextUtils.isEmpty(types)) {
            return;
        }
        // Overwritten after the guard, so the Intent's status only decides whether the request is
        // made; the server is always asked with "0".
        types="0";
        ReqUtil.api_getTask_detail(uid, issue_id, types,new HttpCallBack<TaskDetailData>() {
            @Override
            public void success(TaskDetailData result) {
                // A null result keeps the Intent-based content and leaves mResult unchanged.
                if (result == null) return;
                mResult = result;
                showUI(result);
            }
            @Override
            public boolean failure(int state, String msg) {
                return super.failure(state, msg);
            }
        });
    }

    /**
     * Fields are set only when the server value is non-empty, so an empty value keeps the text
     * that initView wrote from the Intent.
     */
    private void showUI(TaskDetailData result) {
        getTitleDelegate().setTitle(result.getTitle());
        if (!TextUtils.isEmpty(result.getJc_links())) {
            tvTaskAttention.setVisibility(View.VISIBLE);
        }else
        {
            tvTaskAttention.setVisibility(View.GONE);
        }
        if (result != null) {
            if (!TextUtils.isEmpty(result.getIntro())) {
                tvContent.setText(result.getIntro());
            }
            if (!TextUtils.isEmpty(result.getRequires())){
                tvTaskContent.setText(result.getRequires());
            }
            if (!TextUtils.isEmpty(result.getRejectcontent())){
                tvBohuiContent.setText(result.getRejectcontent());
            }
            if (!TextUtils.isEmpty(result.getThumb())) {
                ArrayList<String> list = new ArrayList<>();
                // A comma-separated thumb is split into several images, e.g. "a.jpg,b.jpg" gives
                // two; String.split drops trailing empty pieces, so "a.jpg," gives one.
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
    }

    @Override
    public void initView() {
        data = (TaskDetailData) getIntent().getSerializableExtra("data");
        // Empty string when no user id is stored; updateData then refuses to submit.
        uid = PreferencesHelper.find("key_userid", "");
        issue_id = data.getIssue_id();
        types = data.getStatus();
        shareText = "兼职团" + "\n" +
                UrlApi.DOWNLOAD_TASK + "?from_uid=" + uid+"&id="+issue_id;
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
        // The grid starts with only the placeholder, so size becomes 0 below.
        imagePaths.add("new");
        mSelectAdapter = new SelectImageAdapter(this, imagePaths);
        mSelectAdapter.setImageRowEventListener(new SelectImageAdapter.ImageRowEventListener() {
            @Override
            public void add_img_click() {
                showivDialog();
            }
            @Override
            public void del_img_click(int position) {
                // position indexes imagePaths including the placeholder; e.g. deleting index 1
                // from ["new","a","b"] leaves ["new","b"] and size 1.
                imagePaths.remove(position);
                if ("new".equals(imagePaths.get(0))) {
                    size = imagePaths.size() - 1;
                } else {
                    size = imagePaths.size();
                }
                // A full list loses its placeholder, so after a delete it is put back:
                // ["a","b","c"] minus index 0 becomes ["new","b","c"].
                if (imagePaths.size() < limitPhotoNumber && !"new".equals(imagePaths.get(0))) {
                    imagePaths.add(0, "new");
                }
                mSelectAdapter.notifyDataSetChanged();
            }
        });
        gvUpload.setAdapter(mSelectAdapter);
        if ("new".equals(imagePaths.get(0))) {
            size = imagePaths.size() -1;
        } else {
            size = imagePaths.size();
        }
        // These sections and the resubmit label are set unconditionally, whatever the task's
        // status.
        llTaskBohui.setVisibility(View.VISIBLE);
        llTaskUpload.setVisibility(View.VISIBLE);
        llTaskOther.setVisibility(View.VISIBLE);
        btnUpload.setText("重新上传");
    }

    @OnClick({R.id.tv_copy, R.id.btn_upload})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_copy:
                // Copies the intro as currently shown, which may be the server version once showUI
                // has run.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                String content = tvContent.getText().toString();
                cm.setText(content);
                showToast("复制成功");
                break;
            case R.id.btn_upload:
                updateImage();
                break;
        }
    }

    private void updateImage() {
        // Works on copies so the adapter's list is untouched; since the placeholder is only at
        // index 0, removing index i from the copy drops just it, e.g. ["new","a"] becomes ["a"].
        ArrayList<String> imagePaths = (ArrayList<String>) this.imagePaths.clone();
        ArrayList<String> imagePathsUpload = (ArrayList<String>) this.imagePaths.clone();
        List<File> fileList = new ArrayList<>();
        for (int i = 0;i < imagePaths.size(); i++) {    // 去除非图片
            if ("new".equals(imagePaths.get(i))) {
                imagePathsUpload.remove(i);
            }
        }
        //压缩图片
        imagePathsUpload = ImgCompressUtil.checkImgs(imagePathsUpload);
        for (int i = 0;i < imagePathsUpload.size(); i++) {
            File file = new File(imagePathsUpload.get(i));
            fileList.add(file);
        }
        // Checked after compression, so only paths returned by checkImgs count.
        if (fileList.size() == 0) {
            showToast("请至少上传一张照片");
            return;
        }
        ReqUtil.api_upload_file(fileList, new HttpCallBack<String[]>() {
            @Override
            public void success(String[] result) {
                // A null result stops silently, without a toast.
                if (result == null) return;
                updateData(result);
            }
        });
    }

    /**
     * printscreen is the array returned by the file upload; it is sent with the note text for this
     * uid and issue_id.
     */
    private void updateData(String[] printscreen) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(issue_id)) {
            return;
        }
        ReqUtil.api_upload_task(uid,issue_id, tvTaskOther.getText().toString(),printscreen,
                new HttpCallBack<String>() {
                    @Override
                    public void success(String result) {
                        showToast("提交成功");
                        // Sends the "refresh_bohui" broadcast for any listener, then closes this
                        // screen.
                        sendBroadcast(new Intent("refresh_bohui"));
                        finish();
                    }
                    @Override
                    public boolean failure(int state, String msg) {
                        showToast("提交失败");
                        return super.failure(state, msg);
                    }
                });
    }

    /**
     * Builds a new bottom dialog on each call; mShareDialog holds it so each button can dismiss it
     * after acting.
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
                // The placeholder is stripped so the picker is given only real paths as its
                // preselection.
                for (int i = 0; i < imagePaths.size(); i++) {
                    if (imagePaths.get(i).equals("new")) {
                        imagePaths.remove(imagePaths.get(i));
                    }
                }
                // Request code 99 is matched in onActivityResult, where the placeholder is
                // restored.
                ImagePicker.getInstance()
                        .setTitle("选择图片")
                        .showCamera(true)
                        .showImage(true)
                        .showVideo(false)
                        .setMaxCount(limitPhotoNumber)
                        .setImageLoader(new UILLoader())
                        .setImagePaths(imagePaths)
                        .start(BohuiTaskdetailActivity.this, 99);
                if (mShareDialog != null && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.iv_takePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The photo goes to the external Pictures folder under a timestamped name,
                // IMG_<millis>.jpg.
                File fileDir = new File(Environment.getExternalStorageDirectory(), "Pictures");
                if (!fileDir.exists()) {
                    fileDir.mkdir();
                }
                mFilePath = fileDir.getAbsolutePath() + "/" + "IMG_" + System.currentTimeMillis() + ".jpg";
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri uri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(BohuiTaskdetailActivity.this, getPackageName() + ".provider", new File(mFilePath));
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
            public void onClick(View view) {
                if (mShareDialog != null && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }
            }
        });
        window.setContentView(view);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mShareDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 99:
                if (data == null) { // cancelled: the add tile stripped for the picker comes back
                    if (imagePaths.size() < limitPhotoNumber) imagePaths.add(0, "new");
                    mSelectAdapter.notifyDataSetChanged();
                    return;
                }
                // The picker's list replaces the field, so the delete listener and setValueList
                // both use the new list.
                imagePaths = data.getStringArrayListExtra("selectItems");
                if (imagePaths == null || imagePaths.size() == 0) return;
                try {
                    // Two picked images give ["new",p1,p2]; three fill the limit and get no
                    // placeholder.
                    if (imagePaths.size() < limitPhotoNumber) {
                        imagePaths.add(0, "new");
                    }
                    mSelectAdapter.setValueList(imagePaths);
                    mSelectAdapter.notifyDataSetChanged();
                }catch (Exception e){

                }
                break;
            case 88:
                if (resultCode == RESULT_OK && !TextUtils.isEmpty(mFilePath)) {
                    // At the limit, index 0 is dropped first: ["new","a","b"] becomes
                    // ["a","b",photo], while a full ["a","b","c"] loses "a".
                    if (imagePaths.size() >= limitPhotoNumber) {
                        imagePaths.remove(0);
                        imagePaths.add(mFilePath);
                    }else {
                        imagePaths.add(mFilePath);
                    }
                }
                // The adapter is refreshed even when the capture was cancelled.
                mSelectAdapter.setValueList(imagePaths);
                mSelectAdapter.notifyDataSetChanged();
                break;
        }
    }

    @OnClick(R.id.tv_task_attention)
    public void onClick() {
        // Reads mResult, so the link only opens after loadData has returned one.
        if (!TextUtils.isEmpty(mResult.getJc_links())) {
            NavigationHelper.getInstance().goWeb("", mResult.getJc_links(), "NORMAL", "");
        }
    }
}
