/*
 * Shows a task the user has already claimed. The task passed in the launching intent is drawn at
 * once, then the server detail for the same issue id replaces it through loadData and showUI. An
 * upload grid holds up to three local images, headed by a "new" add tile while there is room. It
 * is filled from a bottom dialog that opens either an image picker (request 99) or the camera
 * (request 88), and onActivityResult folds their results back into imagePaths. Uploading first
 * sends the files, then posts the returned server names with the user and issue ids.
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

/**
 * 已领取的任务详情
 */
public class AlreadyTaskdetailActivity extends CommonActivity {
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
    LinearLayout llTaskDetail;              //  任务详情区
    @BindView(R.id.ll_task_require)
    LinearLayout llTaskRequire;             //  任务要求区
    @BindView(R.id.ll_task_bohui)
    LinearLayout llTaskBohui;               //  驳回区
    @BindView(R.id.ll_task_upload)
    LinearLayout llTaskUpload;              //  上传区
    @BindView(R.id.ll_task_attention)
    LinearLayout llTaskAttention;           //  注意事项
    @BindView(R.id.ll_task_picture)
    LinearLayout llTaskPicture;             //  上传图片区
    @BindView(R.id.tv_task_attention)
    TextView tvTaskAttention;
    @BindView(R.id.tv_task_content)         //  任务需求
            TextView tvTaskContent;
    @BindView(R.id.gv_task_picture)
    GridView gvTaskPicture;
    /**
     * Task passed by the launcher under the "data" extra; the share action also reads its title
     * and reward.
     */
    private TaskDetailData data;
    private Dialog mShareDialog;
    /**
     * Target file of the last camera launch; read back when request 88 returns.
     */
    private String mFilePath;
    /**
     * Selected image paths shared with mSelectAdapter; index 0 holds the "new" add tile whenever
     * fewer than limitPhotoNumber entries are present, e.g. two photos give [new, a, b] and three
     * give [a, b, c].
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private SelectImageAdapter mSelectAdapter;
    /**
     * Count of real images, i.e. the list size minus one when the add tile is at index 0.
     */
    private int size = 0;
    /**
     * Cap on images, used both by the picker and by the grid's own add and delete logic.
     */
    private int limitPhotoNumber = 3;
    private String id;
    private String uid;
    private String issue_id;
    private String shareText = "";
    /**
     * Detail type sent with the request; initView always sets "0".
     */
    private String types;

    /**
     * Starts as an empty object so the attention click can read it before the server answer
     * arrives.
     */
    private TaskDetailData mResult = new TaskDetailData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taskdetail);
        ButterKnife.bind(this);
        enableTitleDelegate();

        // Share title, text and link are built at click time from the intent task, the user id and
        // the issue id.
        getTitleDelegate().enableMore(R.mipmap.icon_task_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.shareShow(AlreadyTaskdetailActivity.this, "【兼职团】"+data.getTitle(), "兼职团的任务简单易做奖励丰厚，我已获得"+data.getTaskmass()+"元奖励，手快有手慢无~你也快来一起做任务吧！", UrlApi.DOWNLOAD_TASK+"?from_uid="+uid+"&id="+issue_id, shareText, UrlApi.DOWNLOAD_SCODE+uid+"&id="+issue_id+"&types=3", "http://wx3.sinaimg.cn/square/00759G0pgy1g7bjwpvi86j3028028mx3.jpg");
            }
        });
        getTitleDelegate().enableLeftBtn("", R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // initView must run first, because it sets the uid, issue_id and types that loadData
        // checks.
        initView();
        loadData();
    }

    private void loadData() {
        // Skips the request when no issue id came with the intent.
        if (!TextUtils.isEmpty(issue_id) && !TextUtils.isEmpty(types)) {
            ReqUtil.api_getTask_detail(uid, issue_id, types, new HttpCallBack<TaskDetailData>() {
                @Override
                public void success(final TaskDetailData result) {
                    if (result == null) {
                        return;
                    }
                    // Kept for the attention link click, which reads its link.
                    mResult = result;
                    showUI(result);
                }

                @Override
                public boolean failure(int state, String msg) {
                    return super.failure(state, msg);
                }
            });
        }
    }

    private void showUI(TaskDetailData result) {
        getTitleDelegate().setTitle(result.getTitle());

        // The attention text acts as a link, so it is only shown when there is a link to open.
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
                // A comma-separated thumb string becomes one grid entry per part, e.g.
                // "a.jpg,b.jpg" gives [a.jpg, b.jpg]; a string without a comma is a single entry.
                ArrayList<String> list = new ArrayList<>();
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
            // Previously submitted screenshots, split the same way, fill the task picture grid.
            if (!TextUtils.isEmpty(result.getPrintscreen())) {
                ArrayList<String> list = new ArrayList<>();
                if (result.getPrintscreen().indexOf(",") > -1) {
                    String[] thumbs = result.getPrintscreen().split(",");
                    for (int i = 0; i < thumbs.length; i++) {
                        list.add(thumbs[i]);
                    }
                } else {
                    list.add(result.getPrintscreen());
                }
                GridShowImageAdapter mShowAdapter = new GridShowImageAdapter(this, list);
                gvTaskPicture.setAdapter(mShowAdapter);
            }
        }
    }

    @Override
    public void initView() {
        // Read from the launching intent before anything else uses data, uid or issue_id.
        data = (TaskDetailData) getIntent().getSerializableExtra("data");
        // Empty when no user id is stored, which makes updateData skip the submission.
        uid = PreferencesHelper.find("key_userid", "");
        shareText = "兼职团"+"\n"+UrlApi.DOWNLOAD_APP+"?from="+uid+"&isappinstalled=0";

        // 任务ID
        issue_id = data.getIssue_id();
        types = "0";

        // Draws the intent copy right away; showUI overwrites it when the server detail arrives.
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

        // Seeds the add tile so the empty grid still offers a way to pick images.
        imagePaths.add("new");
        mSelectAdapter = new SelectImageAdapter(this, imagePaths);
        mSelectAdapter.setImageRowEventListener(new SelectImageAdapter.ImageRowEventListener() {
            @Override
            public void add_img_click() {
                showivDialog();
            }

            @Override
            public void del_img_click(int position) {
                // After removal, puts the add tile back at the front if the list dropped below the
                // cap and has none, e.g. deleting b from [a, b, c] leaves [a, c], then [new, a, c]
                // with size 2.
                imagePaths.remove(position);

                if ("new".equals(imagePaths.get(0))) {
                    size = imagePaths.size() - 1;
                } else {
                    size = imagePaths.size();
                }
                if ((imagePaths.size() < limitPhotoNumber) && (!"new".equals(imagePaths.get(0)))) {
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

        // The upload area is always shown here, but the button is styled as already submitted.
        llTaskPicture.setVisibility(View.VISIBLE);
        btnUpload.setVisibility(View.VISIBLE);
        btnUpload.setText("已提交");
        // Runs after ButterKnife.bind, so it clears the clickable flag that attaching the click
        // listener had set, and taps are no longer turned into clicks.
        btnUpload.setClickable(false);
        btnUpload.setBackground(getResources().getDrawable(R.drawable.btn_gray_bg));
    }

    @OnClick({R.id.tv_copy, R.id.btn_upload})
    public void onClick(View view) {
        switch (view.getId()) {
            // 复制
            case R.id.tv_copy:
                // Copies whatever the intro view currently shows, whether from the intent or from
                // the server.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                String content = tvContent.getText().toString();
                cm.setText(content);
                showToast("复制成功");
                break;
            // 上传
            case R.id.btn_upload:
                updateImage();
                break;
        }
    }

    private void updateImage() {
        // Works on copies so that removing the add tile does not change the grid's list.
        ArrayList<String> imagePaths = (ArrayList<String>) this.imagePaths.clone();
        ArrayList<String> imagePathsUpload = (ArrayList<String>) this.imagePaths.clone();
        List<File> fileList = new ArrayList<>();
        for (int i = 0; i < imagePaths.size(); i++) {
            if ("new".equals(imagePaths.get(i))) {
                imagePathsUpload.remove(i);
            }
        }

        // Paths pass through ImgCompressUtil.checkImgs before being turned into files.
        imagePathsUpload = ImgCompressUtil.checkImgs(imagePathsUpload);

        for (int i = 0; i < imagePathsUpload.size(); i++) {
            File file = new File(imagePathsUpload.get(i));
            fileList.add(file);
        }

        // Stops with a hint when no real image is selected, e.g. when the list is only [new].
        if (fileList.size() == 0) {
            showToast("请至少上传一张照片");
            return;
        }

        // Files go up first; the server names they return become the printscreen array passed to
        // updateData.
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

    private void updateData(String[] printscreen) {
        // Both ids are needed for the task submission; with either one empty, nothing is sent.
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(issue_id)) {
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
    }

    public void showivDialog() {
        // Bottom sheet with picker, camera and cancel actions; each action dismisses it.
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
                // The picker receives the current paths as preselected, so the add tile is removed
                // first; onActivityResult puts it back.
                for (int i = 0; i < imagePaths.size(); i++) {
                    if (imagePaths.get(i).equals("new")) {
                        imagePaths.remove(imagePaths.get(i));
                    }
                }
                ImagePicker.getInstance()
                        .setTitle("选择图片")
                        .showCamera(true)
                        .showImage(true)
                        .showVideo(false)
                        .setMaxCount(limitPhotoNumber)
                        .setImageLoader(new UILLoader())
                        .setImagePaths(imagePaths)
                        .start(AlreadyTaskdetailActivity.this, 99);
                if (mShareDialog != null && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.iv_takePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera output goes to a timestamped JPEG in the external Pictures folder, kept
                // in mFilePath for the result.
                File fileDir = new File(Environment.getExternalStorageDirectory(), "Pictures");
                if (!fileDir.exists()) {
                    fileDir.mkdir();
                }
                mFilePath = fileDir.getAbsolutePath() + "/IMG_" + System.currentTimeMillis() + ".jpg";
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(AlreadyTaskdetailActivity.this, getPackageName() + ".provider", new
                            File(mFilePath));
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
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mShareDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: at the cap, the first entry is removed before the new path is appended,
        // e.g. [new, a, b] becomes [a, b, photo]; below the cap, [new, a] becomes [new, a, photo].
        if (requestCode == 88) {
            if (resultCode == RESULT_OK && !TextUtils.isEmpty(mFilePath)) {
                if (imagePaths.size() >= limitPhotoNumber) {
                    imagePaths.remove(0);
                    imagePaths.add(mFilePath);
                } else {
                    imagePaths.add(mFilePath);
                }
            }
            // Refreshes the grid even when the capture was cancelled.
            mSelectAdapter.setValueList(imagePaths);
            mSelectAdapter.notifyDataSetChanged();
        } else if (requestCode == 99) {
            if (data == null) { // cancelled: the add tile stripped for the picker comes back
                if (imagePaths.size() < limitPhotoNumber) imagePaths.add(0, "new");
                mSelectAdapter.notifyDataSetChanged();
                return;
            }
            // The picker result replaces the whole list with the chosen paths; fewer than the cap
            // gets the add tile back, e.g. two picks give [new, x, y].
            imagePaths = data.getStringArrayListExtra("selectItems");
            if (imagePaths == null || imagePaths.size() == 0) {
                return;
            }

            try {
                if (imagePaths.size() < limitPhotoNumber) {
                    imagePaths.add(0, "new");
                }

                // The adapter is handed the list again because imagePaths now refers to a
                // different object.
                mSelectAdapter.setValueList(imagePaths);
                mSelectAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
    }

    @OnClick(R.id.tv_task_attention)
    public void onClick() {
        // The link comes from the server detail; before loading finishes, mResult is empty and
        // nothing opens.
        if (!TextUtils.isEmpty(mResult.getJc_links())) {
            NavigationHelper.getInstance().goWeb("", mResult.getJc_links(), "NORMAL", "");
        }
    }
}
