/*
 * Shrinks an image by decoding it with a power-of-two sample size so its longer side is at most
 * 1280 pixels, then saves it as a JPEG at quality 80.
 */
package com.rennozo.bigmanager.forworker.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.rennozo.bigmanager.forworker.constants.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩、保存
 */
public class PicUtil {

    // 压缩后图片的最大边长
    private static final int MAX_SIZE = 1280;

    // 压缩图片，返回压缩后的文件
    public static File zipImage(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Reads only the dimensions, without allocating pixels, so the sample size is chosen
        // before the full decode.
        BitmapFactory.decodeFile(imagePath, options);
        int sampleSize = 1;
        // Example: 4000x3000 tries 4000, 2000, then 1000, giving sampleSize 4; for a 2560-pixel
        // side, 2560/2 is 1280, not above it, so 2.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        return saveBitmap(bitmap, Constants.FILE_CACHE, System.currentTimeMillis() + "_" + new File(imagePath).getName());
    }

    // 保存图片到 dir/fileName
    public static File saveBitmap(Bitmap bitmap, String dir, String fileName) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, fileName);
        // On IOException the trace is printed and the File is still returned, so the return value
        // alone does not show whether writing worked.
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
