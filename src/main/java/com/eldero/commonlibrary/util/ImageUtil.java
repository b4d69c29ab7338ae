package com.eldero.commonlibrary.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

public class ImageUtil {

    /**
     * Saves a copy of the image scaled down to at most maxSize pixels on its longer side, as JPEG
     * under the source file's name in folder. Returns the copy's path, or the source path when
     * the image can't be read.
     */
    public static String getZipImg(String srcPath, String folder, int maxSize) {
        return getZipImg(srcPath, folder, new File(srcPath).getName(), maxSize);
    }

    public static String getZipImg(String srcPath, String folder, String name, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        // A size of zero or less means the bounds-only decode could not read the file as an image.
        if (longer <= 0) {
            return srcPath;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles inSampleSize while half the sampled size is still at least maxSize. For example,
        // longer 4000 and maxSize 800 go 1→2→4 and stop, because 4000/8 = 500 is below 800; the
        // image is decoded at 1000.
        while (longer / (options.inSampleSize * 2) >= maxSize) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return srcPath;
        }
        // Finishes the exact fit after sampling. In the example above, 800/1000 gives a scale of
        // 0.8, so the longer side becomes 800. The scale is capped at 1 so small images are never
        // enlarged.
        float scale = Math.min(1f, (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        File out = FileUtil.createNewFolder(folder + (folder.endsWith("/") ? "" : "/") + name);
        try {
            FileOutputStream fos = new FileOutputStream(out);
            // Always written as JPEG at quality 85, keeping the source file's name and extension.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
            fos.close();
        } catch (Exception e) {
            // On a write error the source path is returned, so the caller falls back to the
            // unscaled file.
            return srcPath;
        }
        return out.getAbsolutePath();
    }
}
