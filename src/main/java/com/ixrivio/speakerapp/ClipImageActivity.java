/*
 * Lets the user crop an image whose Uri arrives as the launching Intent's data, using a
 * ClipViewLayout. OK takes the clipped bitmap, writes it as a JPEG into the app's cache directory,
 * and returns that file's Uri with RESULT_OK. Cancel just finishes.
 */
package com.ixrivio.speakerapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.view.ClipViewLayout;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 对已选取的图片进行裁剪的界面，使用的是控件ClipViewLayout
 */
public class ClipImageActivity extends Activity implements View.OnClickListener{
	
	private TextView cancelButton;
	private TextView okButton;
	private ClipViewLayout clipView;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clip_image);
		initViews();
	}
	
	public void initViews(){

        clipView = (ClipViewLayout) findViewById(R.id.clipViewLayout1);
		cancelButton = (TextView) findViewById(R.id.btn_cancel);
		okButton = (TextView) findViewById(R.id.bt_ok);
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Called in onResume rather than onCreate, so setImageSrc runs again each time the screen
		// returns to the front.
		clipView.setImageSrc(getIntent().getData());
 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.bt_ok:
			saveCroppedImage();
			break;
		}	
	}
	
	/**
	 * When the clip view gives no bitmap, this logs and returns, so the screen stays open and no
	 * result is set.
	 */
	private void saveCroppedImage(){
        Bitmap zoomedCropBitmap = clipView.getClippedBitmap();
        if (zoomedCropBitmap == null) {
            LogUtil.error("zpp", "更换头像:zoomedCropBitmap == null");
            return;
        }
        
		// The millisecond timestamp gives each crop a new file name in the cache directory, so an
		// earlier crop is not overwritten.
		Uri mSaveUri = Uri.fromFile(new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg"));
		if (mSaveUri != null) {
			            OutputStream outputStream = null;
			            try {
			                outputStream = getContentResolver().openOutputStream(mSaveUri);
			                if (outputStream != null) {
			                    // JPEG quality 90 out of 100. An IOException from opening or
			                    // writing is only logged, and the stream is still closed in
			                    // finally.
			                    zoomedCropBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
			                }
			            } catch (IOException ex) {
			                LogUtil.error("zpp", "更换头像: exception:"+ex.getMessage());
			            } finally {
			                if (outputStream != null) {
			                    try {
			                        outputStream.close();
			                    } catch (IOException e) {
			                        e.printStackTrace();
			                    }
			                }
			            }
			// Reached after the stream is closed, both on success and after a logged IOException.
			Intent data = new Intent();
			data.setData(mSaveUri);
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
