/*
 * Shows one task's details and lets the user submit up to three screenshots for it. initView reads
 * the task from the "data" intent extra and the user id from preferences, fills the intro and
 * image grid, and seeds the upload grid with the "new" add-tile marker. loadData then asks the
 * server for fresh detail, and showUI redraws the screen and keeps the result in mResult for the
 * tutorial link. Images arrive through a bottom dialog, from either the picker (request 99) or the
 * camera (request 88), and onActivityResult merges them into imagePaths. Uploading sends
 * compressed files first, then passes the returned server paths to api_upload_task.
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
import android.view.ViewGroup;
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
import com.lcw.library.imagepicker.ImagePicker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadTaskActivity extends CommonActivity {

    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_copy)
    TextView tvCopy;
    @BindView(R.id.gv_show)
    GridView gvShow;
    @BindView(R.id.gv_upload)
    GridView gvUpload;
    @BindView(R.id.btn_upload)
    Button btnUpload;

    @BindView(R.id.ll_task_detail)
    LinearLayout llTaskDetail;
    @BindView(R.id.ll_task_picture)
    LinearLayout llTaskPicture;
    @BindView(R.id.ll_task_upload)
    LinearLayout llTaskUpload;
    @BindView(R.id.ll_task_bohui)
    LinearLayout llTaskBohui;
    @BindView(R.id.ll_task_attention)
    LinearLayout llTaskAttention;
    @BindView(R.id.tv_task_content)
    TextView tvTaskContent;
    @BindView(R.id.ll_task_require)
    LinearLayout llTaskRequire;
    @BindView(R.id.tv_task_attention)
    TextView tvTaskAttention;

    /**
     * Task passed in through the "data" intent extra; its issue id and status drive the detail
     * request, the share links and the submission.
     */
    private TaskDetailData data;
    private String uid;
    private String issue_id;
    private String types;
    /**
     * Backing list of the upload grid, shared with mSelectAdapter. The string "new" at index 0
     * stands for the add tile and is put back only while fewer than limitPhotoNumber entries
     * remain.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private SelectImageAdapter mSelectAdapter;
    /**
     * Target file for a camera capture, set just before the camera is launched and read back in
     * onActivityResult for request 88.
     */
    private String mFilePath;
    /**
     * Count of real images: the list size minus one when "new" leads the list, so ["new", a, b]
     * gives 2.
     */
    private int size = 0;
    /**
     * Upper bound on chosen images; it is passed to ImagePicker as the maximum count and decides
     * whether the add tile is shown.
     */
    private int limitPhotoNumber = 3;
    private Dialog mShareDialog;
    private String shareText = "";
    /**
     * Latest server detail; it starts as an empty object so the tutorial-link handler can read it
     * before loadData has answered.
     */
    private TaskDetailData mResult = new TaskDetailData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_download);
        ButterKnife.bind(this);
        enableTitleDelegate();
        // The share action builds its title, description, link and QR-code address from data, uid
        // and issue_id, which initView has already filled before any tap can reach it.
        getTitleDelegate().enableMore(R.mipmap.icon_task_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.shareShow(DownloadTaskActivity.this, "【兼职团】" + data.getTitle(), "兼职团的任务简单易做奖励丰厚，我已获得" + data.getTaskmass() + "元奖励，手快有手慢无~你也快来一起做任务吧！", UrlApi.DOWNLOAD_TASK + "?from_uid=" + uid + "&id=" + issue_id, shareText, UrlApi.DOWNLOAD_SCODE + uid + "&id=" + issue_id + "&types=3", "http://wx3.sinaimg.cn/square/00759G0pgy1g7bjwpvi86j3028028mx3.jpg");
            }
        });
        getTitleDelegate().enableLeftBtn("", R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadTaskActivity.this.finish();
            }
        });
        // initView must run before loadData because it sets issue_id and types, without which
        // loadData sends nothing.
        initView();
        loadData();
    }

    /**
     * Requests task detail for this user, using the status taken from the intent as the type;
     * nothing is sent when issue_id or types is empty, and failures go to the base callback
     * handling.
     */
    private void loadData() {
        if (TextUtils.isEmpty(this.issue_id)) {
            return;
        }
        if (TextUtils.isEmpty(this.types)) {
            return;
        }
        ReqUtil.api_getTask_detail(uid, issue_id, types, new HttpCallBack<TaskDetailData>() {
            @Override
            public void success(TaskDetailData result) {
                if (result == null) return;
                // Kept so the tutorial-link click in onClick() uses the server's link rather than
                // the intent's copy.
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
     * Redraws the screen with server data; the intro and requirements only overwrite the text when
     * non-empty, so earlier text stays otherwise, and the tutorial link shows only when the detail
     * carries one.
     */
    private void showUI(TaskDetailData result) {
        getTitleDelegate().setTitle(result.getTitle());
        if (!TextUtils.isEmpty(result.getJc_links())) {
            tvTaskAttention.setVisibility(View.VISIBLE);
        } else {
            tvTaskAttention.setVisibility(View.GONE);
        }
        if (result != null) {
            if (!TextUtils.isEmpty(result.getIntro())) {
                tvContent.setText(result.getIntro());
            }
            if (!TextUtils.isEmpty(result.getRequires())) {
                tvTaskContent.setText(result.getRequires());
            }
            if (!TextUtils.isEmpty(result.getThumb())) {
                //对图片进行处理展示
                ArrayList<String> list = new ArrayList<>();
                // The thumb field holds comma-separated image entries: "a.jpg,b.jpg" yields two
                // grid cells, while a value without a comma yields one.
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
        // Fills the screen from the intent's copy of the task at once, so content appears before
        // the server reply arrives.
        data = (TaskDetailData) getIntent().getSerializableExtra("data");
        // User id defaults to an empty string, and updateData then stops before submitting.
        uid = PreferencesHelper.find("key_userid", "");
        issue_id = data.getIssue_id();
        types = data.getStatus();
        // Plain-text invite link handed to the share helper alongside the structured share fields.
        shareText = "兼职团\n" + UrlApi.DOWNLOAD_TASK + "?from_uid=" + uid + "&id=" + issue_id;
        if (data != null) {
            if (!TextUtils.isEmpty(data.getIntro())) {
                tvContent.setText(data.getIntro());
            }
            if (!TextUtils.isEmpty(data.getThumb())) {
                //对图片进行处理展示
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
        //设置上传图片部分的数据
        imagePaths.add("new");
        // The adapter is given this same list object, so in-place edits appear after
        // notifyDataSetChanged.
        mSelectAdapter = new SelectImageAdapter(this, imagePaths);
        mSelectAdapter.setImageRowEventListener(new SelectImageAdapter.ImageRowEventListener() {
            @Override
            public void add_img_click() {
                showivDialog();
            }

            // Removes the image at position, recounts size, then restores the add tile at the
            // front if the list fell below the limit without one; for example, deleting b from the
            // full [a, b, c] gives [a, c], size 2, then [new, a, c].
            @Override
            public void del_img_click(int position) {
                imagePaths.remove(position);

                if ("new".equals(imagePaths.get(0))) {
                    size = imagePaths.size() - 1;
                } else {
                    size = imagePaths.size();
                }

                if (imagePaths.size() < limitPhotoNumber) {
                    if (!"new".equals(imagePaths.get(0))) {
                        imagePaths.add(0, "new");
                    }
                }

                mSelectAdapter.notifyDataSetChanged();
            }
        });
        gvUpload.setAdapter(mSelectAdapter);

        // Initial count; with only the add tile present this gives 0.
        if ("new".equals(imagePaths.get(0))) {
            size = imagePaths.size() - 1;
        } else {
            size = imagePaths.size();
        }

        // The upload and rejection sections are forced visible whatever the task's status.
        llTaskUpload.setVisibility(View.VISIBLE);
        llTaskBohui.setVisibility(View.VISIBLE);

    }

    /**
     * Handles the copy button, which puts the intro text on the clipboard, and the upload button,
     * which starts updateImage.
     */
    @OnClick({R.id.tv_copy, R.id.btn_upload})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_copy:
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                String content = tvContent.getText().toString();
                cm.setText(content);
                showToast("复制成功");
                break;
            case R.id.btn_upload:
                updateImage();
                break;
            default:
                break;
        }
    }

    /**
     * Works on clones so the grid's list is left untouched: the "new" marker is stripped, the
     * remaining paths go through ImgCompressUtil.checkImgs, and each result becomes a File. For
     * example, [new, a, b] becomes two files, while [new] alone ends with the "upload at least one
     * photo" toast.
     */
    private void updateImage() {
        ArrayList<String> imagePaths = (ArrayList<String>) this.imagePaths.clone();
        ArrayList<String> imagePathsUpload = (ArrayList<String>) this.imagePaths.clone();
        List<File> fileList = new ArrayList<>();
        for (int i = 0; i < imagePaths.size(); i++) {
            if ("new".equals(imagePaths.get(i))) {
                imagePathsUpload.remove(i);
            }
        }
        imagePathsUpload = ImgCompressUtil.checkImgs(imagePathsUpload);//压缩
        for (int i = 0; i < imagePathsUpload.size(); i++) {
            File file = new File(imagePathsUpload.get(i));
            fileList.add(file);
        }
        if (fileList.size() == 0) {
            showToast("请至少上传一张照片");
            return;
        }
        // Files are uploaded first; the server answers with an array of paths, which updateData
        // then submits as the task's screenshots, and a null answer stops there.
        ReqUtil.api_upload_file(fileList, new HttpCallBack<String[]>() {

            @Override
            public void success(String[] result) {
                if (result == null) return;
                updateData(result);
            }
        });

    }

    /**
     * Submits the uploaded paths for this task with an empty string as the third argument, and
     * toasts success or failure; it does nothing without a uid or issue id.
     */
    private void updateData(String[] printscreen) {
        if (TextUtils.isEmpty(uid)) return;
        if (TextUtils.isEmpty(issue_id)) return;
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
     * Opens a bottom sheet with gallery, camera and cancel options; each option dismisses the
     * sheet after acting, and the sheet also closes on an outside touch or back.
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
                // The add-tile marker is removed so only real paths are passed to the picker as
                // preselected; onActivityResult for request 99 puts it back.
                for (int i = 0; i < imagePaths.size(); i++) {
                    if (imagePaths.get(i).equals("new")) {
                        imagePaths.remove(imagePaths.get(i));
                    }
                }
                //打开选择,本次允许选择的数量
                ImagePicker.getInstance()
                        .setTitle("选择图片")
                        .showCamera(true)
                        .showImage(true)
                        .showVideo(false)
                        .setMaxCount(limitPhotoNumber)
                        .setImageLoader(new UILLoader())
                        .setImagePaths(imagePaths)//已选中的图片路径集合
                        .start(DownloadTaskActivity.this, 99);
                if (mShareDialog != null && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.iv_takePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The photo goes to a "Pictures" folder on external storage under a name of the
                // form IMG_<current millis>.jpg, so each capture gets its own file.
                File fileDir = new File(Environment.getExternalStorageDirectory(), "Pictures");
                if (!fileDir.exists()) {
                    fileDir.mkdir();
                }
                mFilePath = fileDir.getAbsolutePath() + "/IMG_" + System.currentTimeMillis() + ".jpg";
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(DownloadTaskActivity.this, getPackageName() + ".provider", new File(mFilePath));
                } else {
                    uri = Uri.fromFile(new File(mFilePath));
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                DownloadTaskActivity.this.startActivityForResult(intent, 88);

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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera result appends the new file; when the list is already at the limit, index 0 is
        // dropped first, so [new, a, b] becomes [a, b, photo]. The adapter is refreshed even when
        // the capture was cancelled.
        if (requestCode == 88) {
            if (resultCode == RESULT_OK && !TextUtils.isEmpty(mFilePath)) {
                if (imagePaths.size() >= limitPhotoNumber) {
                    imagePaths.remove(0);
                    imagePaths.add(mFilePath);
                } else {
                    imagePaths.add(mFilePath);
                }
            }
            mSelectAdapter.setValueList(imagePaths);
            mSelectAdapter.notifyDataSetChanged();
            return;
        }
        // On cancel, the picker returns no intent and the tile stripped before launch is restored.
        // On success, imagePaths is replaced by the picker's "selectItems" list, so setValueList
        // rebinds the adapter to the new object; for example, two picks give [new, p1, p2].
        if (requestCode == 99) {
            if (data == null) { // cancelled: the add tile stripped for the picker comes back
                if (imagePaths.size() < limitPhotoNumber) imagePaths.add(0, "new");
                mSelectAdapter.notifyDataSetChanged();
                return;
            }
            imagePaths = data.getStringArrayListExtra("selectItems");
            if (imagePaths == null || imagePaths.size() == 0) return;
            try {
                if (imagePaths.size() < limitPhotoNumber)
                    imagePaths.add(0, "new");
                mSelectAdapter.setValueList(imagePaths);
                mSelectAdapter.notifyDataSetChanged();
            } catch (Exception e) {

            }
            return;
        }
    }

    /**
     * Opens the tutorial link from the server detail in the in-app web page with mode "NORMAL";
     * nothing happens when no link is set.
     */
    @OnClick(R.id.tv_task_attention)
    public void onClick() {
        if (!TextUtils.isEmpty(mResult.getJc_links())) {
            NavigationHelper.getInstance().goWeb("", mResult.getJc_links(), "NORMAL", "");
        }
    }
}
