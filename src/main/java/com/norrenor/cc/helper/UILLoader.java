package com.norrenor.cc.helper;

import android.widget.ImageView;

import com.lcw.library.imagepicker.utils.ImageLoader;

public class UILLoader implements ImageLoader {
    @Override
    public void loadImage(ImageView imageView, String imagePath) {
        ImageHelper.getInstance().displayLocalImage(imageView,"file://"+imagePath);
    }

    @Override
    public void loadPreImage(ImageView imageView, String imagePath) {
        ImageHelper.getInstance().displayLocalImage(imageView,"file://"+imagePath);
    }

    @Override
    public void clearMemoryCache() {

    }
}
