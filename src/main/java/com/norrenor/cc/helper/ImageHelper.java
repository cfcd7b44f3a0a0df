package com.norrenor.cc.helper;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.norrenor.cc.http.BaseApi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Loads images into ImageViews through Universal Image Loader (set up in PtjBaseApp): web URLs,
 * server paths and local "file://" files.
 */
public class ImageHelper {

    private static ImageHelper instance;

    private final DisplayImageOptions webOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    private final DisplayImageOptions localOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public static ImageHelper getInstance() {
        if (instance == null) {
            instance = new ImageHelper();
        }
        return instance;
    }

    public void display(ImageView imageView, String url) {
        ImageLoader.getInstance().displayImage(url, imageView, webOptions);
    }

    public void display(ImageView imageView, String url, DisplayImageOptions options, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(url, imageView, options, listener);
    }

    /**
     * url may be a server path ("./upload/..."), which is resolved against the API host.
     */
    public void displayAvatar(ImageView imageView, String url) {
        display(imageView, BaseApi.getImageService(url));
    }

    /**
     * url may be a server path ("./upload/..."), which is resolved against the API host.
     */
    public void displayAdvert(ImageView imageView, String url) {
        display(imageView, BaseApi.getImageService(url));
    }

    /**
     * uri is a local file as "file://" + path.
     */
    public void displayLocalImage(ImageView imageView, String uri) {
        ImageLoader.getInstance().displayImage(uri, imageView, localOptions);
    }
}
