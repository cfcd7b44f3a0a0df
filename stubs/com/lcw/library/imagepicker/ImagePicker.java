// Stand-in for ImagePicker (com.lcw.library.imagepicker): opens ImagePickerActivity and returns the picked paths in "selectItems".
package com.lcw.library.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.lcw.library.imagepicker.utils.ImageLoader;

import java.util.ArrayList;

public class ImagePicker {

    public static final String EXTRA_SELECT_IMAGES = "selectItems";
    static final String EXTRA_TITLE = "title", EXTRA_SHOW_CAMERA = "showCamera", EXTRA_SHOW_IMAGE = "showImage",
            EXTRA_SHOW_VIDEO = "showVideo", EXTRA_MAX_COUNT = "maxCount";

    private static ImagePicker sInstance;

    private String mTitle = "";
    private boolean mShowCamera, mShowImage = true, mShowVideo;
    private int mMaxCount = 1;
    private ArrayList<String> mImagePaths = new ArrayList<>();
    ImageLoader mImageLoader;

    public static synchronized ImagePicker getInstance() {
        if (sInstance == null) sInstance = new ImagePicker();
        return sInstance;
    }

    public ImagePicker setTitle(String title) {
        mTitle = title;
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        mShowCamera = showCamera;
        return this;
    }

    public ImagePicker showImage(boolean showImage) {
        mShowImage = showImage;
        return this;
    }

    public ImagePicker showVideo(boolean showVideo) {
        mShowVideo = showVideo;
        return this;
    }

    public ImagePicker setMaxCount(int maxCount) {
        mMaxCount = maxCount;
        return this;
    }

    public ImagePicker setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    /** Paths that start out selected (those that are not files on the device are left out). */
    public ImagePicker setImagePaths(ArrayList<String> imagePaths) {
        mImagePaths = imagePaths != null ? new ArrayList<>(imagePaths) : new ArrayList<String>();
        return this;
    }

    /** The preselected paths go with this start only. */
    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ImagePickerActivity.class)
                .putExtra(EXTRA_TITLE, mTitle)
                .putExtra(EXTRA_SHOW_CAMERA, mShowCamera)
                .putExtra(EXTRA_SHOW_IMAGE, mShowImage)
                .putExtra(EXTRA_SHOW_VIDEO, mShowVideo)
                .putExtra(EXTRA_MAX_COUNT, Math.max(1, mMaxCount))
                .putStringArrayListExtra(EXTRA_SELECT_IMAGES, mImagePaths);
        mImagePaths = new ArrayList<>();
        activity.startActivityForResult(intent, requestCode);
    }
}
