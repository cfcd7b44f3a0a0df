package com.norrenor.cc.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norrenor.cc.app.PtjBaseApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Shrinks local photos before upload: large ones are scaled down and saved as JPEG copies in the
 * app's cache.
 */
public class ImgCompressUtil {

    /** Files up to this size are uploaded as they are. */
    private static final long MAX_BYTES = 300 * 1024;
    /** Longest side of a compressed copy, in pixels. */
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    private static Context sContext;

    public ImgCompressUtil(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * The paths to upload, in order: each large local image replaced by its compressed copy;
     * small files, and files that cannot be decoded, kept as given.
     */
    public static ArrayList<String> checkImgs(ArrayList<String> paths) {
        ArrayList<String> result = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            result.add(compress(paths.get(i), i));
        }
        return result;
    }

    private static String compress(String path, int index) {
        File src = new File(path);
        if (!src.isFile() || src.length() <= MAX_BYTES) {
            return path;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            return path;
        }
        Context context = sContext != null ? sContext : PtjBaseApp.mContext;
        File out = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + "_" + index + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
            return out.getAbsolutePath();
        } catch (IOException e) {
            GFLog.getInstance().e("ImgCompressUtil", "cannot compress " + path, e);
            return path;
        } finally {
            bitmap.recycle();
        }
    }
}
