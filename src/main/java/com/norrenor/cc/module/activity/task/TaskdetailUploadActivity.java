/*
 * Shows one task's details and lets the user attach photos and a note, then submit them. The task
 * bean arrives as the "data" intent extra. initView reads it, and loadData then fetches fresh
 * details by uid, issue id and status, which showUI draws. Photos come from the image picker
 * (request 99) or the camera (request 88) and are kept in imagePaths, which the SelectImageAdapter
 * grid displays. Submitting first uploads the files, then sends the returned strings with the
 * note; on success it opens the done-task screen and closes.
 */
package com.norrenor.cc.module.activity.task;

import android.app.Dialog;
import android.content.ClipboardManager;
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

public class TaskdetailUploadActivity extends CommonActivity {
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
    @BindView(R.id.tv_task_other)
    EditText tvTaskOther;
    @BindView(R.id.ll_task_other)
    LinearLayout llTaskOther;
    @BindView(R.id.tv_task_attention)
    TextView tvTaskAttention;
    @BindView(R.id.tv_task_content)
    TextView tvTaskContent;
    private SelectImageAdapter mSelectAdapter;
    /**
     * Paths of the chosen photos for the upload grid. A literal "new" entry at index 0 stands for
     * the add slot and is put back whenever the photo count drops below limitPhotoNumber, so any
     * code that counts or uploads photos must skip it.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * The file path the camera is told to write to. It is kept in a field because the capture
     * result only arrives later, in onActivityResult.
     */
    private String mFilePath;
    /**
     * Count of real photos: the list size minus one when the add slot is at index 0. For example,
     * [new, a, b] gives 2.
     */
    private int size = 0;
    /**
     * issue_id and types (the bean's status) are copied from the intent bean in initView; loadData
     * needs both to be non-empty. uid is read from preferences.
     */
    private String issue_id;
    private String uid;
    private String types;
    private Dialog mShareDialog;
    private String id;
    /**
     * Upper bound on photos: it is the picker's max count and the size at which the add slot is no
     * longer shown.
     */
    private int limitPhotoNumber = 3;

    private String shareText = "";
    /**
     * Holds the intent bean first, then the server result from loadData. Sharing, the attention
     * link and the navigation after submit all read whichever is current.
     */
    private TaskDetailData mResult = new TaskDetailData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_taskdetail);
        // Binding must come before initView, because initView writes to the bound views at once.
        ButterKnife.bind(this);
        enableTitleDelegate();
        // The title's extra button shares the task: its title, its reward amount, a download link
        // that carries this user's uid and the issue id, and a second link with the same ids and
        // types=3.
        getTitleDelegate().enableMore(R.mipmap.icon_task_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.shareShow(TaskdetailUploadActivity.this,
                        "【兼职团】" + mResult.getTitle(),
                        "兼职团的任务简单易做奖励丰厚，我已获得" + mResult.getTaskmass() + "元奖励，手快有手慢无~你也快来一起做任务吧！",
                        UrlApi.DOWNLOAD_TASK + "?" + "from_uid=" + uid + "&id=" + issue_id,
                        shareText,
                        UrlApi.DOWNLOAD_SCODE + uid + "&id=" +
                                issue_id + "&types=3",
                        "http://wx3.sinaimg.cn/square/00759G0pgy1g7bjwpvi86j3028028mx3.jpg");
            }
        });
        getTitleDelegate().enableLeftBtn("", R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // initView must run first, because it sets the issue_id and types that loadData checks.
        initView();
        loadData();
    }

    /**
     * Returns at once unless both ids are set. A non-null result replaces mResult, so later shares
     * and clicks use fresh data, and is then drawn by showUI. Failures go to the base callback.
     */
    private void loadData() {
        if (TextUtils.isEmpty(issue_id) || TextUtils.isEmpty(types)) {
            return;
        }
        ReqUtil.api_getTask_detail(uid, issue_id, types, new HttpCallBack<TaskDetailData>() {
            @Override
            public void success(TaskDetailData result) {
                if (result == null) {
                    return;
                }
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
     * Empty intro, requires or thumb fields leave the current views alone, so the text initView
     * showed stays. Only the attention link's visibility is always reset.
     */
    private void showUI(TaskDetailData result) {
        //标题
        getTitleDelegate().setTitle(result.getTitle());
        //注意关注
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
                ArrayList<String> list = new ArrayList<>();
                // The thumb string is a comma-separated list. For example, "a.jpg,b.jpg" becomes
                // two grid entries, and a value with no comma becomes one.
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
        // Expects a TaskDetailData under "data". Its issue id and status are what loadData queries
        // with.
        mResult = (TaskDetailData) getIntent().getSerializableExtra("data");
        uid = PreferencesHelper.find("key_userid", "");
        shareText = "兼职团\n" + UrlApi.DOWNLOAD_APP + "?from=" + uid + "&isappinstalled=0";
        issue_id = mResult.getIssue_id();
        types = mResult.getStatus();
        if (mResult != null) {
            if (!TextUtils.isEmpty(mResult.getIntro())) {
                tvContent.setText(mResult.getIntro());
            }
            if (!TextUtils.isEmpty(mResult.getThumb())) {
                ArrayList<String> list = new ArrayList<>();
                if (mResult.getThumb().indexOf(",") > -1) {
                    String[] thumbs = mResult.getThumb().split(",");
                    for (int i = 0; i < thumbs.length; i++) {
                        list.add(thumbs[i]);
                    }
                } else {
                    list.add(mResult.getThumb());
                }
                GridShowImageAdapter mShowAdapter = new GridShowImageAdapter(this, list);
                gvShow.setAdapter(mShowAdapter);
            }
        }

        // Seeds the grid with only the add slot, so size is 0 below.
        imagePaths.add("new");
        mSelectAdapter = new SelectImageAdapter(this, imagePaths);

        mSelectAdapter.setImageRowEventListener(new SelectImageAdapter.ImageRowEventListener() {


            @Override
            public void add_img_click() {
                showivDialog();
            }

            @Override
            public void del_img_click(int position) { //删除某张图片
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
        // The submit button and the upload, attention and note sections are shown without
        // condition.
        btnUpload.setVisibility(View.VISIBLE);
        btnUpload.setText("提交");
        llTaskUpload.setVisibility(View.VISIBLE);
        llTaskAttention.setVisibility(View.VISIBLE);
        llTaskOther.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.tv_copy, R.id.btn_upload})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_copy:
                // 获取系统剪贴板
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies whatever text the intro view currently shows, which may be the intent
                // text or the fetched text.
                String content = tvContent.getText().toString();
                // 将文本内容放到系统剪贴板里。
                cm.setText(content);
                showToast("复制成功");
                break;
            case R.id.btn_upload:
                updateImage();
                break;
        }
    }

    private void updateImage() {
        // 压缩
        ArrayList<String> imagePaths = (ArrayList<String>) this.imagePaths.clone();
        ArrayList<String> imagePathsUpload = (ArrayList<String>) this.imagePaths.clone();
        List<File> fileList = new ArrayList<>();
        for (int i = 0; i < imagePaths.size(); i++) {
            // The copy has the same order as the original, so index i also finds the slot in the
            // copy; the slot sits at index 0.
            if ("new".equals(imagePaths.get(i))) {
                imagePathsUpload.remove(i);
            }
        }
        // The upload list, already free of the slot, passes through ImgCompressUtil.checkImgs, and
        // its returned list is what becomes files.
        imagePathsUpload = ImgCompressUtil.checkImgs(imagePathsUpload);
        for (int i = 0; i < imagePathsUpload.size(); i++) {
            File file = new File(imagePathsUpload.get(i));
            fileList.add(file);
        }

        // A grid holding only the add slot ends here with a toast, and no request is sent.
        if (fileList.size() == 0) {
            showToast("请至少上传一张照片");
            return;
        }
        // Uploads the files; the returned string array is passed to updateData as the screenshot
        // list for the submission.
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

    /**
     * Needs uid and issue_id. It sends the note text and the uploaded strings. On success it opens
     * the done-task screen with mResult and closes; on failure it shows a toast and then runs the
     * base failure handling.
     */
    private void updateData(String[] printscreen) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(issue_id)) {
            return;
        }

        ReqUtil.api_upload_task(uid, issue_id, tvTaskOther.getText().toString(), printscreen, new HttpCallBack<String>() {
            @Override
            public void success(String result) {
                showToast("成功");
                NavigationHelper.getInstance().goAlreadyTask(mResult);
                finish();
            }

            @Override
            public boolean failure(int state, String msg) {
                showToast("失败");
                return super.failure(state, msg);
            }
        });
    }

    /**
     * 底部弹窗
     */
    public void showivDialog() {
        // A new bottom-anchored dialog is built on each call. It offers the picker, the camera or
        // cancel, and each choice dismisses it.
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
                // Strips the add slot before handing the list to the picker. setImagePaths
                // preselects these paths, and the picker's result replaces the whole list.
                for (int i = 0; i < imagePaths.size(); i++) {
                    if (imagePaths.get(i).equals("new")) {
                        imagePaths.remove(imagePaths.get(i));
                    }
                }
                ImagePicker.getInstance()
                        .setTitle("选择图片")//设置标题
                        .showCamera(true)//设置是否显示拍照按钮
                        .showImage(true)//设置是否展示图片
                        .showVideo(false)//设置是否展示视频
                        .setMaxCount(limitPhotoNumber)//设置最大选择图片数目
                        .setImageLoader(new UILLoader())//设置自定义图片加载器
                        .setImagePaths(imagePaths)//保存上一次选择图片的状态
                        .start(TaskdetailUploadActivity.this, 99);//99为Intent调用的requestCode

                if (mShareDialog != null && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.iv_takePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes into a Pictures folder on external storage; the millisecond timestamp in
                // the name keeps each shot's file separate.
                File fileDir = new File(Environment.getExternalStorageDirectory(), "Pictures");
                if (!fileDir.exists()) {
                    fileDir.mkdir();
                }
                mFilePath = fileDir.getAbsolutePath() + "/" + "IMG_" + System.currentTimeMillis() + ".jpg";

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri uri = null;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(TaskdetailUploadActivity.this, getPackageName() + ".provider", new File(mFilePath));
                } else {
                    uri = Uri.fromFile(new File(mFilePath));
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // The camera result comes back under request code 88.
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
        // Set after setContentView so the bottom sheet spans the full width and wraps its height.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mShareDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 88) {
            // When the list already holds limitPhotoNumber entries, the first one is dropped and
            // the shot appended. For example, [new, a, b] plus shot c gives [a, b, c], and [new,
            // a] plus c gives [new, a, c].
            if (resultCode == RESULT_OK && !TextUtils.isEmpty(mFilePath)) {
                if (imagePaths.size() >= limitPhotoNumber) {
                    imagePaths.remove(0);
                    imagePaths.add(mFilePath);
                } else {
                    imagePaths.add(mFilePath);
                }
            }
            // The adapter is refreshed even when the shot was cancelled.
            mSelectAdapter.setValueList(imagePaths);
            mSelectAdapter.notifyDataSetChanged();

        } else if (requestCode == 99) {
            if (data == null) { // cancelled: the add tile stripped for the picker comes back
                if (imagePaths.size() < limitPhotoNumber) imagePaths.add(0, "new");
                mSelectAdapter.notifyDataSetChanged();
                return;
            }
            // The picker returns the full selection under "selectItems". This replaces the list
            // object, so setValueList must pass the new list to the adapter.
            imagePaths = data.getStringArrayListExtra("selectItems");
            if (imagePaths == null || imagePaths.size() == 0) {
                return;
            }
            try {
                // Puts the add slot back while under the limit. For example, picking two photos
                // gives [new, p1, p2].
                if (imagePaths.size() < limitPhotoNumber) {
                    imagePaths.add(0, "new");
                }
                mSelectAdapter.setValueList(imagePaths);
                mSelectAdapter.notifyDataSetChanged();
            } catch (Exception e) {

            }
        }
    }


    /**
     * Opens the task's attention link in the web screen, reading the link from the current
     * mResult.
     */
    @OnClick(R.id.tv_task_attention)
    public void onClick() {
        if (!TextUtils.isEmpty(mResult.getJc_links())) {
            NavigationHelper.getInstance().goWeb("", mResult.getJc_links(), "NORMAL", "");
        }
    }
}
