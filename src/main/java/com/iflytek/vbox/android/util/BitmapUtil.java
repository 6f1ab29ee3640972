/*
 * Reads the EXIF rotation of an image file, decodes image files at a reduced sample size to limit
 * memory use, and rescales bitmaps with a matrix. Decoding takes two passes: the first reads only
 * the bounds, calculateInSampleSize turns them into a power-like shrink factor, and the second
 * pass decodes the pixels with that factor. The rotation and scaling helpers stand alone.
 */
package com.iflytek.vbox.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 图片工具类
 */
public class BitmapUtil {
    /**
     * Returns 0, 90, 180 or 270 degrees; any failure to open the file, a missing tag, or any other
     * orientation value (normal, flips, transpose) gives 0.
     */
    public static int readExifRotation(String fileName) {
        int orientation = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(fileName);
        } catch (IOException e) {
            // On failure exif stays null, so the method falls through and returns 0.
            e.printStackTrace();
        }
        if (exif != null) {
            // The -1 default marks a missing orientation tag, which is then treated like no
            // rotation.
            int value = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (value != -1) {
                switch (value) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        orientation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        orientation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        orientation = 270;
                        break;
                }
            }
        }
        return orientation;
    }

    /**
     * 通过Option的inSampleSize来压缩bitmap，避免耗费太多内存
     *
     * @param path
     *            文件路径
     * @param reqWidth
     *            指定压缩宽度
     * @param reqHeight
     *            指定压缩高度
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;// 使我们不用去真正加载bitmap到内存中
        BitmapFactory.decodeFile(path, options);// 获取options的值
        // The bounds-only decode filled outWidth and outHeight, which calculateInSampleSize reads
        // to pick the factor.
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Must be reset, otherwise the second decode would again read only bounds and return no
        // bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 计算inSampleSize
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;

        // Images no larger than the request in both dimensions keep a factor of 1 and decode at
        // full size.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Takes the smaller rounded ratio. Example: 4000x3000 with a 1000x1000 request gives
            // widthRatio 4 and heightRatio 3, so 3.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            // Buckets the factor: 1 and 2 stay as they are, 3 to 6 become 4, 7 becomes 8, and 8 or
            // more is kept unchanged; the 3 from the example above becomes 4.
            if(inSampleSize<3){
            }else if (inSampleSize<6.5) {
                inSampleSize=4;
            }else if (inSampleSize<8) {
                inSampleSize=8;
            }

        }
        return inSampleSize;
    }

    /**
     * bitmap缩放
     *
     * @param bitmap
     *            原始的bitmap
     * @param bitmapWidth
     *            bitmap要缩放的宽度
     * @param bitmapHeight
     *            bitmap要缩放的高度
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int bitmapWidth, int bitmapHeight) {
        // 得到缩放比
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Each axis is scaled on its own, so the aspect ratio changes unless the targets match it.
        // Example: 200x100 scaled to 100x100 gives 0.5 across and 1.0 down.
        float scaleWidth = (float) bitmapWidth / width;
        float scaleHeight = (float) bitmapHeight / height;
        // 处理原始图片大小
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // Copies the whole source through the matrix into a new bitmap; filter false samples
        // without smoothing, and the source bitmap is left untouched.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
    }
}
