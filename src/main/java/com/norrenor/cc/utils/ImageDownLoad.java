package com.norrenor.cc.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.norrenor.cc.module.activity.base.CommonActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Run on a worker thread: saves the image at url (http or file) into the gallery and tells the
 * user how it went.
 */
public class ImageDownLoad implements Runnable {

    private final CommonActivity mActivity;
    private final String mUrl;

    public ImageDownLoad(CommonActivity activity, String url) {
        mActivity = activity;
        mUrl = url;
    }

    @Override
    public void run() {
        String saved = null;
        try (InputStream in = new URL(mUrl).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                saved = MediaStore.Images.Media.insertImage(mActivity.getContentResolver(), bitmap,
                        "IMG_" + System.currentTimeMillis(), mUrl);
            }
        } catch (IOException | RuntimeException e) {
            GFLog.getInstance().e("ImageDownLoad", "cannot save " + mUrl, e);
        }
        mActivity.showToast(saved != null ? "图片已保存到相册" : "图片保存失败");
    }
}
