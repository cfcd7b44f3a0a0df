/*
 * Backs a swipeable full-screen image viewer in which each page is a zoomable PhotoView built on
 * demand for one entry of the path list, loaded through ImageHelper and removed again when the
 * pager destroys it. Remote URLs are used as given and local paths get a file scheme, and both
 * pass through BaseApi.getImageService before loading or saving. A tap finishes the hosting
 * activity and a long press offers to save the picture, so the context must be a CommonActivity or
 * the casts in those handlers fail.
 */
package com.norrenor.cc.module.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.github.chrisbanes.photoview.PhotoView;
import com.norrenor.cc.R;
import com.norrenor.cc.helper.ImageHelper;
import com.norrenor.cc.http.BaseApi;
import com.norrenor.cc.listener.DialogButtonClickListener;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.utils.AppUtil;
import com.norrenor.cc.utils.ImageDownLoad;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PreViewPicAdapter extends PagerAdapter {
    private LinkedList<View> mViewCache;
    private Context mContext;
    private int mChildCount;
    private List<String> mThumbs = new ArrayList<>();
    /**
     * Holds the bitmap from whichever page finished loading last, since every page's load callback
     * overwrites it.
     */
    private Bitmap shareimg = null;

    public PreViewPicAdapter(Context context, List<String> thumbs) {
        mContext = context;
        mThumbs = thumbs;
        mViewCache = new LinkedList<>();
    }
    @Override
    public int getCount() {
        return mThumbs.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are matched by identity because instantiateItem returns the PhotoView itself as
        // the page key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        PhotoView photoView = new PhotoView(mContext);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String httpUrl = mThumbs.get(position);
        String path = "";
        if (httpUrl.indexOf("http") > -1) {
            path = mThumbs.get(position);
        } else {
            path = "file://" + mThumbs.get(position);
        }

        // The logo image stands in while loading, for an empty URI and on failure; bitmaps go to
        // the disk cache only and are decoded unscaled in ARGB_8888, honouring EXIF orientation.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.icon_logo_login)
                .showImageForEmptyUri(R.mipmap.icon_logo_login)
                .showImageOnFail(R.mipmap.icon_logo_login).cacheInMemory(false)
                .cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.NONE)
                .bitmapConfig(android.graphics.Bitmap.Config.ARGB_8888)
                .build();
        // The resolved path is copied into a final local so the save handler below can capture it.
        final String s = path;
        ImageHelper.getInstance().display(photoView, BaseApi.getImageService(path), options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                try {

                    System.out.println(String.format("URL:%s,加载完毕.", imageUri));
                    photoView.setImageBitmap(loadedImage);
                    shareimg = loadedImage;
                    photoView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // An empty entry shows a wait toast instead of the save dialog.
                if (TextUtils.isEmpty(mThumbs.get(position))) {
                    AppUtil.showToast("请稍后操作,图片还在加载中...");
                } else {
                    ((CommonActivity) mContext).showDialog(mContext, "确认保存图片", new DialogButtonClickListener() {
                        @Override
                        public void sure() {
                            // Saving runs ImageDownLoad on a new thread, keeping the download off
                            // the UI thread.
                            new Thread(new ImageDownLoad((CommonActivity) mContext, BaseApi.getImageService(s))).start();
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CommonActivity) mContext).finish();
            }
        });
        container.addView(photoView);
        return photoView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        // This only detaches the page; nothing is reused, because instantiateItem builds a fresh
        // PhotoView on every call.
        container.removeView(view);
    }
}
