/*
 * Small helpers for goal images: naming new PNG files, decoding a bitmap from a path, and deleting
 * an image file.
 */
package com.sytenia.app.goaltracker.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class ImageUtil {
    private static final String TAG = ImageUtil.class.getName();

    /**
     * Named by the current milliseconds, so two calls in the same millisecond give the same name.
     */
    public static String newImageFileName() {
        return System.currentTimeMillis() + ".png";
    }

    public static Bitmap decodeBitmap(String filePath) {
        return BitmapFactory.decodeFile(filePath, null);
    }

    /**
     * An empty path counts as already deleted.
     */
    public static boolean deleteImage(String path) {
        if(StringUtils.isEmpty(path)) {
            return true;
        } else {
            File image = new File(path);
            boolean ret = image.delete();
            return ret;
        }
    }

}
