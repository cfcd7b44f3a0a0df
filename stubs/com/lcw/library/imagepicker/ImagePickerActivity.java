// Stand-in for the picker screen of ImagePicker (com.lcw.library.imagepicker): a grid of the device's MediaStore images (and videos) with a camera tile.
package com.lcw.library.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lcw.library.imagepicker.utils.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Needs a manifest entry. Result: RESULT_OK with the picked paths under ImagePicker.EXTRA_SELECT_IMAGES. */
public class ImagePickerActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private static final int REQUEST_MEDIA_PERMISSION = 1, REQUEST_CAMERA_PERMISSION = 2, REQUEST_CAMERA = 3;

    private final List<String> mPaths = new ArrayList<>();
    private final ArrayList<String> mSelected = new ArrayList<>();
    private boolean mShowCamera, mShowImage, mShowVideo;
    private int mMaxCount, mCellSize;
    private ImageLoader mLoader;
    private Button mConfirm;
    private BaseAdapter mAdapter;
    private Uri mCameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        mShowCamera = in.getBooleanExtra(ImagePicker.EXTRA_SHOW_CAMERA, false);
        mShowImage = in.getBooleanExtra(ImagePicker.EXTRA_SHOW_IMAGE, true);
        mShowVideo = in.getBooleanExtra(ImagePicker.EXTRA_SHOW_VIDEO, false);
        mMaxCount = in.getIntExtra(ImagePicker.EXTRA_MAX_COUNT, 1);
        mLoader = ImagePicker.getInstance().mImageLoader;
        if (savedInstanceState != null) mCameraUri = savedInstanceState.getParcelable("cameraUri");
        ArrayList<String> preselected = in.getStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES);
        if (preselected != null) {
            for (String path : preselected) {
                if (path != null && new File(path).isFile() && mSelected.size() < mMaxCount) mSelected.add(path);
            }
        }

        float density = getResources().getDisplayMetrics().density;
        int spacing = (int) (2 * density), padding = (int) (10 * density);
        mCellSize = (getResources().getDisplayMetrics().widthPixels - 3 * spacing) / 4;
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFF333333);
        bar.setPadding(padding, padding / 2, padding, padding / 2);
        TextView title = new TextView(this);
        title.setText(in.getStringExtra(ImagePicker.EXTRA_TITLE));
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mConfirm = new Button(this);
        mConfirm.setOnClickListener(v -> finishWithResult());
        bar.addView(mConfirm);
        // One grid holds all images and videos, newest first; the library also lets the user
        // switch between album folders.
        GridView grid = new GridView(this);
        grid.setNumColumns(4);
        grid.setHorizontalSpacing(spacing);
        grid.setVerticalSpacing(spacing);
        grid.setAdapter(mAdapter = new GridAdapter());
        grid.setOnItemClickListener((parent, view, position, id) -> onItemClick(position));
        grid.setOnItemLongClickListener((parent, view, position, id) -> {
            String path = item(position);
            if (path != null) preview(path);
            return path != null;
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateConfirm();

        List<String> missing = new ArrayList<>();
        for (String permission : mediaPermissions()) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) missing.add(permission);
        }
        if (missing.isEmpty()) loadMedia();
        else ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_MEDIA_PERMISSION);
    }

    private List<String> mediaPermissions() {
        List<String> permissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 33) {
            if (mShowImage) permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            if (mShowVideo) permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
        } else {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        return permissions;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_MEDIA_PERMISSION) {
            loadMedia();
        } else if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) openCamera();
            else Toast.makeText(this, "没有使用相机的权限", Toast.LENGTH_SHORT).show();
        }
    }

    /** Newest first. */
    private void loadMedia() {
        Map<String, Long> dates = new HashMap<>();
        if (mShowImage) query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, dates);
        if (mShowVideo) query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, dates);
        mPaths.clear();
        mPaths.addAll(dates.keySet());
        Collections.sort(mPaths, (a, b) -> Long.compare(dates.get(b), dates.get(a)));
        mAdapter.notifyDataSetChanged();
    }

    private void query(Uri uri, Map<String, Long> dates) {
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED};
        try (Cursor cursor = getContentResolver().query(uri, projection, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                if (cursor.getString(0) != null) dates.put(cursor.getString(0), cursor.getLong(1));
            }
        } catch (SecurityException e) {
            Toast.makeText(this, "没有读取相册的权限", Toast.LENGTH_SHORT).show();
        }
    }

    /** Null for the camera tile. */
    private String item(int position) {
        if (mShowCamera) position--;
        return position < 0 ? null : mPaths.get(position);
    }

    private void onItemClick(int position) {
        String path = item(position);
        if (path == null) {
            openCamera();
            return;
        }
        if (!mSelected.remove(path)) {
            if (mMaxCount == 1) {
                mSelected.clear();
                mSelected.add(path);
                finishWithResult();
                return;
            }
            if (mSelected.size() >= mMaxCount) {
                Toast.makeText(this, "最多只能选择" + mMaxCount + "张", Toast.LENGTH_SHORT).show();
                return;
            }
            mSelected.add(path);
        }
        updateConfirm();
        mAdapter.notifyDataSetChanged();
    }

    private void updateConfirm() {
        mConfirm.setText("确定(" + mSelected.size() + "/" + mMaxCount + ")");
        mConfirm.setEnabled(!mSelected.isEmpty());
    }

    private void finishWithResult() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES, new ArrayList<>(mSelected)));
        finish();
    }

    /** The photo goes into MediaStore; its file path is returned. */
    private void openCamera() {
        if (mMaxCount > 1 && mSelected.size() >= mMaxCount) {
            Toast.makeText(this, "最多只能选择" + mMaxCount + "张", Toast.LENGTH_SHORT).show();
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        mCameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (mCameraUri == null) {
            Toast.makeText(this, "无法保存照片", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (SecurityException e) {
            dropCameraUri();
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        } catch (ActivityNotFoundException e) {
            dropCameraUri();
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    private void dropCameraUri() {
        getContentResolver().delete(mCameraUri, null, null);
        mCameraUri = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || mCameraUri == null) return;
        String path = null;
        if (resultCode == RESULT_OK) {
            try (Cursor cursor = getContentResolver().query(mCameraUri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) path = cursor.getString(0);
            }
        }
        if (path == null) {
            dropCameraUri();
            return;
        }
        mCameraUri = null;
        if (mMaxCount == 1) mSelected.clear();
        mSelected.add(path);
        finishWithResult();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraUri", mCameraUri);
    }

    private void show(ImageView view, String path, boolean preview) {
        if (mLoader == null) view.setImageURI(Uri.fromFile(new File(path)));
        else if (preview) mLoader.loadPreImage(view, path);
        else mLoader.loadImage(view, path);
    }

    private void preview(String path) {
        Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView view = new ImageView(this);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        show(view, path, true);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLoader != null) mLoader.clearMemoryCache();
    }

    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPaths.size() + (mShowCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return item(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(ImagePickerActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mCellSize));
                ImageView image = new ImageView(ImagePickerActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView label = new TextView(ImagePickerActivity.this);
                label.setText("拍照");
                label.setTextColor(Color.WHITE);
                cell.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                TextView mark = new TextView(ImagePickerActivity.this);
                mark.setTextColor(Color.WHITE);
                mark.setBackgroundColor(0xFF1AAD19);
                mark.setGravity(Gravity.CENTER);
                int size = mCellSize / 4;
                cell.addView(mark, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
            }
            ImageView image = (ImageView) cell.getChildAt(0);
            View label = cell.getChildAt(1);
            TextView mark = (TextView) cell.getChildAt(2);
            String path = item(position);
            label.setVisibility(path == null ? View.VISIBLE : View.GONE);
            int index = path == null ? -1 : mSelected.indexOf(path);
            mark.setVisibility(index >= 0 ? View.VISIBLE : View.GONE);
            mark.setText(String.valueOf(index + 1));
            image.setAlpha(index >= 0 ? 0.6f : 1f);
            if (path == null) {
                image.setImageDrawable(null);
                image.setBackgroundColor(0xFF555555);
            } else {
                image.setBackgroundColor(0xFFDDDDDD);
                show(image, path, false);
            }
            return cell;
        }
    }
}
