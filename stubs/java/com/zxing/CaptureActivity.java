/*
 * Stand-in for the QR scanner library's scan screen (com.zxing). There is no camera here: it
 * decodes the image whose URI is the intent's data and returns its text as the "QRCodeResult"
 * extra with RESULT_OK; without an image, or when none decodes, it cancels.
 */
package com.zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.google.zxing.Result;
import com.zxing.decode.QrImageDecoder;

import java.io.InputStream;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Result result = decode(getIntent().getData());
        if (result == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("QRCodeResult", result.getText()));
        }
        finish();
    }

    private Result decode(Uri image) {
        if (image == null) {
            return null;
        }
        try {
            InputStream in = getContentResolver().openInputStream(image);
            try {
                return QrImageDecoder.decode(BitmapFactory.decodeStream(in));
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
