/*
 * Shows one task's details and lets the user pick or photograph up to three proof images. onCreate
 * binds views, then initView fills the screen from the TaskDetailData passed in the Intent and
 * starts a two-minute countdown on the action button, and then loadData fetches fresh details and
 * redraws through showUI. imagePaths is shared by the upload grid's adapter, the dialog, the
 * picker and onActivityResult. It may hold a "new" entry at index 0 that stands for the add-image
 * tile rather than a file. The request codes 88 (camera) and 99 (picker) tie the dialog's launches
 * to the branches in onActivityResult.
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
import com.norrenor.cc.utils.CountDownTimerUtils;
import com.norrenor.cc.utils.ImgCompressUtil;
import com.norrenor.cc.utils.PreferencesHelper;
import com.norrenor.cc.utils.ShareUtils;
import com.norrenor.cc.utils.TimeUtil;
import com.lcw.library.imagepicker.ImagePicker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TaskdetailActivity extends CommonActivity {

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
    /**
     * Task passed in through the "data" Intent extra; issue_id, types, the share text and the
     * button's navigation all come from it.
     */
    private TaskDetailData data;
    @BindView(R.id.ll_task_detail)
    LinearLayout llTaskDetail;
    @BindView(R.id.ll_task_require)
    LinearLayout llTaskRequire;
    @BindView(R.id.ll_task_bohui)
    LinearLayout llTaskBohui;
    @BindView(R.id.ll_task_upload)
    LinearLayout llTaskUpload;
    @BindView(R.id.tv_task_other)
    EditText tvTaskOther;
    @BindView(R.id.ll_task_other)
    LinearLayout llTaskOther;
    @BindView(R.id.tv_task_attention)
    TextView tvTaskAttention;
    @BindView(R.id.tv_task_content)
    TextView tvTaskContent;
    private String issue_id;
    private String uid;
    private String mFilePath;
    private ArrayList<String> imagePaths = new ArrayList<>();
    private Dialog mShareDialog;
    /**
     * Count of real images in imagePaths, excluding the "new" tile, recomputed after each delete.
     */
    private int size = 0;
    private String types;
    private int limitPhotoNumber = 3;
    // 适配器
    private SelectImageAdapter mSelectAdapter;
    private String shareText = "";
    /**
     * Latest details from the server, starting empty so the attention click can read it before
     * loadData answers.
     */
    private TaskDetailData mResult = new TaskDetailData();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taskdetail);
        ButterKnife.bind(this);
        enableTitleDelegate();
        // The share passes the task title and reward, a download link carrying from_uid and id,
        // shareText, and a code link with types=3.
        getTitleDelegate().enableMore(R.mipmap.icon_task_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.shareShow(TaskdetailActivity.this, "【兼职团】" + data.getTitle(), "兼职团的任务简单易做奖励丰厚，我已获得" + data.getTaskmass() + "元奖励，手快有手慢无~你也快来一起做任务吧！"
                        , UrlApi.DOWNLOAD_TASK + "?from_uid=" + uid + "&id=" + issue_id, shareText, UrlApi.DOWNLOAD_SCODE + uid + "&id=" + issue_id + "&types=" + 3, "http://wx3.sinaimg.cn/square/00759G0pgy1g7bjwpvi86j3028028mx3.jpg");
            }
        });
        getTitleDelegate().enableLeftBtn("", R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initView must run before loadData because loadData returns early unless initView has
        // already set issue_id and types.
        initView();
        loadData();
    }

    private void loadData() {
        // Without an issue id or status the request is skipped and the Intent's data stays on
        // screen.
        if (TextUtils.isEmpty(issue_id) || TextUtils.isEmpty(types)) return;
        ReqUtil.api_getTask_detail(uid, issue_id, types, new HttpCallBack<TaskDetailData>() {
            @Override
            public void success(TaskDetailData result) {
                if (result == null) return;
                // Kept so the attention click opens the links from the fetched details, not the
                // Intent copy.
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
     * Redraws title, texts, the attention link and thumbnails from fetched details; empty fields
     * leave what initView drew.
     */
    private void showUI(TaskDetailData result) {
        this.getTitleDelegate().setTitle(result.getTitle());
        btnUpload.setVisibility(View.VISIBLE);
        // Sets plain text here, but a running countdown from showBtn replaces it on its next tick.
        btnUpload.setText("进行任务");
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
                // 图片一览
                ArrayList<String> list = new ArrayList<>();
                // Thumb holds comma-separated URLs: "a.jpg,b.jpg" gives two grid items, "a.jpg"
                // gives one.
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
        showBtn();
        data = (TaskDetailData) getIntent().getSerializableExtra("data");
        uid = PreferencesHelper.find("key_userid", "");
        issue_id = data.getIssue_id();
        // Same invite link as the share action, with the user id and task id as query parameters.
        shareText = "兼职团" + "\n" + UrlApi.DOWNLOAD_TASK + "?from_uid=" + uid + "&id=" + issue_id;
        types = data.getStatus();
        if (data != null) {
            if (!TextUtils.isEmpty(data.getIntro())) {
                tvContent.setText(data.getIntro());
            }
            if (!TextUtils.isEmpty(data.getThumb())) {
                // 图片一览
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
        // 初始化适配器
        imagePaths.add("new");
        mSelectAdapter = new SelectImageAdapter(this, imagePaths);
        mSelectAdapter.setImageRowEventListener(new SelectImageAdapter.ImageRowEventListener() {
            @Override
            public void add_img_click() {
                showivDialog();
            }

            @Override
            public void del_img_click(int position) {
                // Example with limit 3: [a,b,c] minus index 1 gives [a,c], size 2, and since index
                // 0 is not "new" the tile is put back as ["new",a,c].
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
    }

    @OnClick({R.id.btn_upload, R.id.tv_copy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_upload:
                // Hands the whole Intent task to the upload screen rather than the fetched
                // mResult.
                NavigationHelper.getInstance().goTaskUpload(data);
                break;
            case R.id.tv_copy:
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies whatever the intro view shows, which is the fetched intro once showUI has
                // run.
                String content = tvContent.getText().toString();
                cm.setText(content);
                showToast("复制成功");
                break;
        }
    }

    private void showBtn() {
        // Stops the timer before reconfiguring it, so an earlier countdown on the same instance
        // does not keep ticking.
        CountDownTimerUtils timer = CountDownTimerUtils.getCountDownTimer();
        timer.cancel();
        // Two minutes in one-second ticks; each tick puts the remaining time above the action
        // label.
        timer.setMillisInFuture(2 * 60 * 1000).setCountDownInterval(1000).setTickDelegate(new CountDownTimerUtils.TickDelegate() {
            @Override
            public void onTick(long pMillisUntilFinished) {
                btnUpload.setText(String.format("%s\n进行任务", TimeUtil.getTimeStamptoStringTime(pMillisUntilFinished)));
            }
        }).setFinishDelegate(new CountDownTimerUtils.FinishDelegate() {
            @Override
            public void onFinish() {
                btnUpload.setText("进行任务");
            }
        }).start();
    }

    /**
     * Uploads the chosen images: strips the "new" tile from a copy, passes the paths through
     * checkImgs, turns them into Files, then hands the server's returned strings to updateData.
     */
    private void updateImage() {
        ArrayList<String> imagePaths = (ArrayList<String>) this.imagePaths.clone();
        ArrayList<String> imagePathsUpload = (ArrayList<String>) this.imagePaths.clone();
        List<File> fileList = new ArrayList<>();
        for (int i = 0; i < imagePaths.size(); i++) {
            // The index comes from the unmodified clone and removes from the upload copy; with the
            // tile at index 0 only, that drops exactly the tile.
            if ("new".equals(imagePaths.get(i))) {
                imagePathsUpload.remove(i);
            }
        }
        imagePathsUpload = ImgCompressUtil.checkImgs(imagePathsUpload);
        for (int i = 0; i < imagePathsUpload.size(); i++) {
            File file = new File(imagePathsUpload.get(i));
            fileList.add(file);
        }
        // With only the add tile selected the list is empty, so a prompt is shown and nothing is
        // sent.
        if (fileList.size() == 0) {
            showToast("请至少上传一张照片");
            return;
        }
        ReqUtil.api_upload_file(fileList, new HttpCallBack<String[]>() {
            @Override
            public void success(String[] result) {
                if (result == null) return;
                updateData(result);
            }
        });
    }

    private void updateData(String[] printscreen) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(issue_id)) return;
        // Submits the task with the note typed into tvTaskOther and the values returned by the
        // file upload.
        ReqUtil.api_upload_task(uid, issue_id, tvTaskOther.getText().toString(), printscreen, new HttpCallBack<String>() {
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
     * Builds a full-width bottom dialog with three choices: pick from gallery, take a photo, or
     * cancel.
     */
    public void showivDialog() {
        mShareDialog = new Dialog(this, R.style.dialog_bottom_full);
        mShareDialog.setCanceledOnTouchOutside(true); // 外部点击取消
        mShareDialog.setCancelable(true);
        Window window = mShareDialog.getWindow();
        // 设置显示动画
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottomDialogStyle);
        View view = View.inflate(this, R.layout.lay_share, null);
        view.findViewById(R.id.iv_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The add tile is removed before the list goes to the picker as its preselected
                // paths, so only real files are passed in.
                for (int i = 0; i < imagePaths.size(); i++) {
                    if (imagePaths.get(i).equals("new")) {
                        imagePaths.remove(imagePaths.get(i));
                    }
                }
                ImagePicker.getInstance().setTitle("选择图片").showCamera(true).showImage(true).showVideo(false).setMaxCount(limitPhotoNumber).setImageLoader(new UILLoader())
                        .setImagePaths(imagePaths).start(TaskdetailActivity.this, 99);
                if (mShareDialog != null && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.iv_takePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The photo goes under Pictures on external storage with a timestamped name;
                // mFilePath keeps it for the result handler.
                File fileDir = new File(Environment.getExternalStorageDirectory(), "Pictures");
                if (!fileDir.exists()) {
                    fileDir.mkdir();
                }
                mFilePath = fileDir.getAbsolutePath() + "/" + "IMG_" + System.currentTimeMillis() + ".jpg";
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //通过FileProvider创建一个content类型的Uri
                    uri = FileProvider.getUriForFile(TaskdetailActivity.this, getPackageName() + ".provider", new File(mFilePath));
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
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mShareDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result; a cancelled capture adds nothing but still refreshes the grid.
        if (requestCode == 88) {
            if (resultCode == RESULT_OK && !TextUtils.isEmpty(mFilePath)) {
                // When the list already holds the limit, the first entry is dropped: ["new",a,b]
                // plus c gives [a,b,c], and [a,b,c] plus d gives [b,c,d].
                if (imagePaths.size() >= limitPhotoNumber) {
                    imagePaths.remove(0);
                    imagePaths.add(mFilePath);
                } else {
                    imagePaths.add(mFilePath);
                }
            }
            // 刷新界面
            mSelectAdapter.setValueList(imagePaths);
            mSelectAdapter.notifyDataSetChanged();
        } else if (requestCode == 99)
        {
            if (data == null) { // cancelled: the add tile stripped for the picker comes back
                if (imagePaths.size() < limitPhotoNumber) imagePaths.add(0, "new");
                mSelectAdapter.notifyDataSetChanged();
                return;
            }
            // The field now points at the picker's own list, so the adapter must be given it
            // through setValueList below.
            imagePaths = data.getStringArrayListExtra("selectItems");
            if (imagePaths == null || imagePaths.size() == 0) return;
            try {
                // Two picks with limit 3 get the tile back as ["new",x,y]; three picks leave no
                // add tile.
                if (imagePaths.size() < limitPhotoNumber) {
                    imagePaths.add(0, "new");
                }
                // 刷新界面
                mSelectAdapter.setValueList(imagePaths);
                mSelectAdapter.notifyDataSetChanged();
            } catch (Exception e) {

            }
        }
    }

    @OnClick(R.id.tv_task_attention)
    public void onClick() {
        if (!TextUtils.isEmpty(mResult.getJc_links())) {
            NavigationHelper.getInstance().goWeb("", mResult.getJc_links(), "NORMAL", "");
        }
    }
}
