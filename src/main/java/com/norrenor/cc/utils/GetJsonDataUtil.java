/*
 * Reads a whole file from the app's assets as UTF-8 text.
 */
package com.norrenor.cc.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class GetJsonDataUtil {

    /**
     * The text of an assets file (UTF-8); "" when it cannot be read.
     */
    public String getJson(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 8 KB chunks until read returns -1; try-with-resources closes the asset
            // stream on both paths.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A missing asset or a read error is logged and yields "", so callers cannot tell it
            // apart from an empty file.
            GFLog.getInstance().e("GetJsonDataUtil", "cannot read asset " + fileName, e);
            return "";
        }
    }
}
