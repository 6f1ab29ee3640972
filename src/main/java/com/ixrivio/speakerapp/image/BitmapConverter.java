/*
 * Compresses a Bitmap into PNG bytes in memory and can recycle the source bitmap once compression
 * has finished.
 */
package com.ixrivio.speakerapp.image;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 用于将bitmap转换为png
 *
 */
public class BitmapConverter {

    public static byte[] toPngBytes(Bitmap bitmap, boolean needRecycle) {
        byte[] bytes;
        // 初始化一个流对象
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 把位图PNG这里容器中
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // Recycling happens only after compress has read the pixels, and the caller must not use
        // the bitmap afterwards.
        if (needRecycle) {
            bitmap.recycle();// 销毁原图片
        }
        bytes = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

}
