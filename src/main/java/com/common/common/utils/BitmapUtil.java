/*
 * Saves bitmaps as JPEG files and decodes image files at a reduced size. getSmallBitmap decodes
 * twice: first only the bounds, to choose a power-of-two sample size, then the pixels at that
 * size.
 */
package com.common.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * 存为 JPEG 文件，成功返回 true
     */
    public static boolean saveBitmap(Bitmap bitmap, File file) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // Quality 100 is the highest JPEG quality; the stream is closed in finally
                // whatever compress returns.
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return saveBitmap(bitmap, new File(path));
    }

    /**
     * 按 2 的幂缩小解码，使图不小于 reqWidth x reqHeight
     */
    public static Bitmap getSmallBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample only while the halved image still covers both requested sides; e.g.
        // 4000x3000 with 1000x800: 2 gives 2000x1500, 4 would give 750 rows, so the sample stays
        // 2.
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
