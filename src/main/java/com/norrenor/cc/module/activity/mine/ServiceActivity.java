/*
 * Collects a feedback text of 5 to 200 characters and up to three screenshots, then submits them
 * in two network steps: the image files are uploaded first, and the strings returned by that
 * upload are sent with the text and the stored user id. Screenshots come from a gallery picker
 * (request code 99) or from the camera (request code 88), chosen in a bottom dialog. Both results
 * land in onActivityResult and rewrite imagePaths. imagePaths is shared with SelectImageAdapter
 * and may hold the marker "new" at index 0, which the grid shows as the add button while fewer
 * than three photos are chosen. The image and text counter labels are set by hand wherever the
 * list or the text changes.
 */
package com.norrenor.cc.module.activity.mine;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrenor.cc.R;
import com.norrenor.cc.helper.UILLoader;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.module.adapter.SelectImageAdapter;
import com.norrenor.cc.utils.FileUtils;
import com.norrenor.cc.utils.ImgCompressUtil;
import com.norrenor.cc.utils.PreferencesHelper;
import com.lcw.library.imagepicker.ImagePicker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ServiceActivity extends CommonActivity {
    @BindView(R.id.photos_show)
    GridView photosShow;
    @BindView(R.id.can_image_qty)
    TextView canImageQty;
    @BindView(R.id.can_input_qty)
    TextView canInputQty;
    @BindView(R.id.tv_content)
    EditText tvContent;
    @BindView(R.id.service_tijiao)
    Button serviceTijiao;
    /**
     * Paths shown by the grid. Index 0 holds "new" while fewer than three photos are chosen, so a
     * full list such as [a, b, c] has no marker. The picker result replaces this object, and the
     * adapter is then given the new list through setValueList.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private SelectImageAdapter selectImageAdapter;
    /**
     * Cap on photos, passed to the picker as its max count and compared with imagePaths.size() in
     * the camera and picker results.
     */
    private int limitPhotoNumber = 3;
    private Dialog mShareDialog;
    /**
     * Kept as a field because takePhoto creates it and onActivityResult reads it when request 88
     * returns.
     */
    private File filePhoto;
    private Uri mUri;
    private String mFilePath, mConfigPath;
    private static final int REQUEST_PERMISSION_CODE = 1100;
    private CharSequence temp;  //变化后的文本
    private int nowNum;
    /**
     * Text limit enforced in afterTextChanged; the counter label writes the same 200 as a literal.
     */
    private int maxNum = 200;
    private String uid, imageUrl;
    /**
     * Count of real photos after a deletion, excluding the "new" marker.
     */
    private int size = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        ButterKnife.bind(this);
        enableTitleDelegate();
        getTitleDelegate().setTitle("意见反馈");
        getTitleDelegate().enableLeftBtn("", R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
    }


    @Override
    public void initView() {
        // uid is read once here and later gates updateData; with an empty id the feedback request
        // is never sent.
        uid = PreferencesHelper.find("key_userid", "");
        // Start with only the marker, so the grid opens showing just the add button.
        imagePaths.add("new");
        selectImageAdapter = new SelectImageAdapter(ServiceActivity.this, imagePaths);
        selectImageAdapter.setImageRowEventListener(new SelectImageAdapter.ImageRowEventListener() {
            @Override
            public void add_img_click() {
                showivDialog();
            }

            @Override
            public void del_img_click(int position) {
                //删除某项数据
                imagePaths.remove(position);
                // The count is taken before the marker is re-added. Deleting b from [a, b, c]
                // leaves [a, c]; index 0 is not "new", so size is 2 and the label reads 2/3.
                // Deleting a from ["new", a, b] leaves ["new", b], so size is 1.
                if ("new".equals(imagePaths.get(0))) {
                    size = imagePaths.size() - 1;
                } else {
                    size = imagePaths.size();
                }
                canImageQty.setText(size + "/3");
                // The marker comes back at the front whenever fewer than three entries remain and
                // it is missing, so [a, c] becomes ["new", a, c].
                if (imagePaths.size() < 3 && !"new".equals(imagePaths.get(0))) {
                    imagePaths.add(0, "new");
                }
                selectImageAdapter.notifyDataSetChanged();
            }
        });
        photosShow.setAdapter(selectImageAdapter);
        tvContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                //实时监听
                temp = charSequence;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // nowNum is read before any trimming; temp is the same text captured in
                // onTextChanged.
                nowNum = editable.length();
                int editStart = tvContent.getSelectionStart();    //编辑框的开始位置
                int editEnd = tvContent.getSelectionEnd();        //编辑框的结束位置

                // Past 200 characters, the character just before the cursor is cut. Typing a 201st
                // character at the end puts the cursor at 201, so range 200 to 201 is deleted, the
                // text is reset and the cursor moves to the end. Edits made here run this watcher
                // again for the shortened text.
                if (temp.length() > maxNum) {     //如果大于规定个数，则进行删除处理
                    editable.delete(editStart - 1, editEnd);
                    tvContent.setText(editable.toString());
                    int selection = editable.length();
                    tvContent.setSelection(selection);
                }
                canInputQty.setText(nowNum + "/200");
            }
        });
    }

    public void showivDialog() {
        // A new Dialog is built on every call and stored in mShareDialog, which each of the three
        // buttons dismisses.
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

                // Take the add slot out of a copy before passing it, so the picker preselects
                // only real paths and the grid keeps its slot if the picker is cancelled.
                ArrayList<String> selected = new ArrayList<>(imagePaths);
                for (int i = 0; i < selected.size(); i++) {
                    if (selected.get(i).equals("new")) {
                        selected.remove(selected.get(i));
                    }
                }

                // The picker opens with the current real paths preselected and allows at most
                // limitPhotoNumber picks; its result arrives under request code 99.
                ImagePicker.getInstance()
                        .setTitle("选择图片")//设置标题
                        .showCamera(true)//设置是否显示拍照按钮
                        .showImage(true)//设置是否展示图片
                        .showVideo(false)//设置是否展示视频
                        .setMaxCount(limitPhotoNumber)//设置最大选择图片数目
                        .setImageLoader(new UILLoader())//设置自定义图片加载器
                        .setImagePaths(selected)
                        .start(ServiceActivity.this, 99);//99为Intent调用的requestCode

                if (mShareDialog != null && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.iv_takePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before API 23, permissions are granted at install, so the camera opens directly.
                // From 23 on, camera and storage must both be granted at runtime; otherwise a
                // request is made and takePhoto waits for onRequestPermissionsResult.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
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
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mShareDialog != null && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }
            }
        });
        window.setContentView(view);

        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mShareDialog.show();
    }

    public boolean checkPermission(String permission) {
        // True only when the given permission and external-storage write are both granted;
        // takePhoto writes the image to a file path, and write access is checked together with the
        // camera.
        boolean permissionG = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
        boolean permissionW = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean hasPermission = (permissionG && permissionW);
        return hasPermission;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestPermissions(String permission, int rqcode) {
        // Both permissions go in one request, so the answer arrives in a single
        // onRequestPermissionsResult call with REQUEST_PERMISSION_CODE.
        String[] arr = {permission, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        requestPermissions(arr, rqcode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // hasPermission becomes true only if every entry is granted; an empty result array
            // keeps it false and shows the toast.
            boolean hasPermission = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    hasPermission = false;
                    break;
                }
                hasPermission = true;
            }
            if (hasPermission) {
                takePhoto();
            } else {
                Toast.makeText(this, "该功能需要授权方可使用", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void takePhoto() {
        String dir = FileUtils.SAVE_SCEENSHORT_VIDEO + File.separator + "images" + File.separator;
        // The file is named by the current time in milliseconds, so each shot gets a new file. The
        // parent folders are created on first use.
        filePhoto = new File(dir, System.currentTimeMillis() + ".jpg");
        if (!filePhoto.getParentFile().exists()) {
            filePhoto.getParentFile().mkdirs();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mUri = FileProvider.getUriForFile(this, "com.norrenor.cc", filePhoto); //通过FileProvider创建一个content类型的Uri
        } else {
            mUri = Uri.fromFile(filePhoto);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri); //设置Uri
        // The camera writes into mUri and replies under request code 88.
        startActivityForResult(intent, 88);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 88) {
            // Whether the photo is added depends on the target file existing; resultCode is not
            // consulted.
            if (filePhoto != null && filePhoto.exists()) {
                // Adding a third photo: ["new", a, b] has size 3, so the marker at index 0 is
                // removed and the photo appended, giving [a, b, c] and 3/3. With ["new", a], the
                // photo is appended to give ["new", a, c], and the label subtracts the marker for
                // 2/3.
                if (imagePaths.size() >= limitPhotoNumber) {
                    imagePaths.remove(0);
                    imagePaths.add(filePhoto.getPath());
                    canImageQty.setText(limitPhotoNumber + "/3");
                } else {
                    imagePaths.add(filePhoto.getPath());
                    canImageQty.setText(imagePaths.size() - 1 + "/3");
                }
            }
            // The adapter is refreshed even when no photo was added.
            selectImageAdapter.setValueList(imagePaths);
            selectImageAdapter.notifyDataSetChanged();
        } else if (requestCode == 99) {
            // When the picker returns no list, the current selection and grid stay as they were.
            if (data == null || data.getStringArrayListExtra("selectItems") == null) {
                return;
            }
            // The picker result replaces the whole list; an empty one leaves only the add slot.
            // The label is set before the add slot is re-added, so it counts picked photos only.
            imagePaths = data.getStringArrayListExtra("selectItems");
            canImageQty.setText(imagePaths.size() + "/3");
            try {
                // Picking two photos gives [a, b], labelled 2/3, then ["new", a, b] so the add
                // button returns; three picks stay as [a, b, c].
                if (imagePaths.size() < limitPhotoNumber) {
                    imagePaths.add(0, "new");
                }
                selectImageAdapter.setValueList(imagePaths);
                selectImageAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }

    }

    @OnClick(R.id.service_tijiao)
    public void onClick() {
        String content = tvContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            showToast("请填写问题");
            return;
        }
        // Both text checks run before any upload, so text under five characters causes no network
        // call.
        if (content.length() < 5) {
            showToast("文字不能少于5个字");
            return;
        }
        // More than one entry means at least one real photo. A lone entry can only be the "new"
        // marker, because a list without the marker holds three photos.
        if (imagePaths != null && imagePaths.size() > 1) {
            updateImage();
        } else {
            showToast("请上传截图");
        }
    }

    private void updateImage() {
        //上传完 才能请求
        ArrayList<String> imgs = (ArrayList<String>) imagePaths.clone();
        ArrayList<String> imgs_upload = (ArrayList<String>) imagePaths.clone();
        List<File> files = new ArrayList<>();
        for (int i = 0; i < imgs.size(); i++) {
            if ("new".equals(imgs.get(i))) {
                imgs_upload.remove(i);
            }
        }
        // checkImgs takes and returns the path list; each returned path becomes a File for the
        // upload.
        imgs_upload = ImgCompressUtil.checkImgs(imgs_upload);
        for (int i = 0; i < imgs_upload.size(); i++) {
            File file = new File(imgs_upload.get(i));
            files.add(file);
        }
        if (files.size() == 0) {
            showToast("请至少上传一张照片");
            return;
        }
        // Feedback is posted only after the upload succeeds, since it needs the strings the upload
        // returns; a null result ends the chain there.
        ReqUtil.api_upload_file(files, new HttpCallBack<String[]>() {
            @Override
            public void success(String[] result) {
                if (result == null) {
                    return;
                }
                updateData(result, tvContent.getText().toString());
            }
        });

    }

    private void updateData(String[] result, String content){
        if(!TextUtils.isEmpty(uid)) {
            // On success the screen closes. On failure a toast is shown and the default handling
            // in HttpCallBack.failure still runs.
            ReqUtil.api_upload_fankui(uid, content, result, new HttpCallBack<String>() {
                @Override
                public void success(String result) {
                    showLongToast("提交成功");
                    finish();
                }
                @Override
                public boolean failure(int state, String msg) {
                    showToast("提交失败");
                    return super.failure(state, msg);
                }
            });
        }
    }
}
