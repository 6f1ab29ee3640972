/*
 * Stand-in for the QR scanner library's camera manager (com.zxing). There is no camera here; it
 * only keeps the context it is given.
 */
package com.zxing.camera;

import android.content.Context;

public class CameraManager {
    private static CameraManager cameraManager;

    private final Context context;

    private CameraManager(Context context) {
        this.context = context;
    }

    public static synchronized void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }
}
