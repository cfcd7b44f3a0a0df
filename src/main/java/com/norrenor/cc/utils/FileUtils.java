package com.norrenor.cc.utils;

import android.content.Context;

import com.norrenor.cc.app.PtjBaseApp;

import java.io.File;

public class FileUtils {

    /**
     * The app's own folder for photos it takes (callers add "/images/"): app-specific external
     * storage, or internal files when that is not mounted.
     */
    public static String SAVE_SCEENSHORT_VIDEO = baseDir(PtjBaseApp.mContext);

    private static String baseDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
