package com.ixrivio.speakerapp;

import static com.ixrivio.speakerapp.AlarmJobsSteps.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixrivio.speakerapp.activity.SinglesImportActivity;
import com.zxing.CaptureActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Importing songs by QR code: the import screen's box filled by the scanner or from a picked photo. Pictures
 * need the native graphics, whose sandbox cannot share the stand-ins' ports with the other tests,
 * so the screen is opened as the my-music tab opens it and the matching is left to MyMusicJobsTest.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyMusicQrImportTest {
    /**
     * The scan half and the photo half share one screen, so the box is filled by the first half
     * and then emptied by the second.
     */
    @Test
    public void aSongListSharedAsAQrCodeIsScannedAndAPhotoWithoutOneRefused() throws Exception {
        SinglesImportActivity importer = Robolectric.buildActivity(SinglesImportActivity.class,
                new Intent().putExtra("songListCount", 0)).setup().get();
        String shared = "Scanned songs\nhttps://y.qq.com/n/list Night Train";
        // the scanner's camera sees the code on another phone's screen
        importer.findViewById(R.id.iv_select_picture).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_QRCode).performClick();
        // The started intent is kept to be handed back with the result, so the importer matches it
        // to the request it is waiting on.
        Intent scan = shadowOf(importer).getNextStartedActivityForResult().intent;
        // The copy keeps the importer's extras. The 240×240 code picture goes in as its data, so
        // the scanner reads that file.
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class,
                new Intent(scan).setData(picture(new QRCodeWriter().encode(shared, BarcodeFormat.QR_CODE, 240, 240)))).setup().get();
        shadowOf(importer).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals(shared, text(importer, R.id.edit_text));
        // a picked photo that holds no code empties the box
        importer.findViewById(R.id.iv_select_picture).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_pick_photo).performClick();
        Intent pick = shadowOf(importer).getNextStartedActivityForResult().intent;
        // A new BitMatrix has every module unset, so this is an all-white 240×240 PNG that holds
        // no code.
        shadowOf(importer).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture(new BitMatrix(240, 240))));
        // Decoding a picked photo finishes later than the result call, so the box is checked only
        // once the failure toast has shown.
        await(() -> importer.getString(R.string.scanning_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(importer, R.id.edit_text));
    }

    /** The black and white picture of these modules, as a PNG file. */
    private static Uri picture(BitMatrix modules) throws Exception {
        // One pixel per module, so a 240×240 matrix gives a 240×240 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(modules.getWidth(), modules.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < modules.getWidth(); x++) {
            for (int y = 0; y < modules.getHeight(); y++) {
                // A set module is black and an unset one is white.
                bitmap.setPixel(x, y, modules.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File file = File.createTempFile("code", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the modules stay exactly black and white; the quality argument
            // does not apply to PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }
}
