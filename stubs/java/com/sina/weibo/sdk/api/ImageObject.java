/*
 * Stand-in for the Weibo SDK's shared image (com.sina.weibo.sdk), written from its callers.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    private Bitmap image;

    public void setImageObject(Bitmap image) {
        this.image = image;
    }
}
