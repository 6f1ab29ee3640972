/*
 * Activity that shows download progress for an update package and closes itself when the download
 * finishes. On creation it hides the home button for mandatory updates and registers its listener
 * with the shared FileDownloader. It starts a download to update.apk under the app root directory
 * only when none is running, first deleting an existing file whose stored MD5 differs from the
 * expected one. Progress callbacks update the bar and the percentage text. Back presses and
 * down-touches outside the window are swallowed, and the listener is removed in onDestroy.
 */
package com.iflytek.vbox.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.vbox.android.util.FileDownloader;
import com.iflytek.vbox.android.util.UpgradeManager;
import com.iflytek.vbox.embedded.common.AppStorageConfig;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.ixrivio.speakerapp.R;

import java.io.File;

/**
 *
 * 类描述：下载进度显示界面 @层级 dialog
 */
public class AProgressDialog extends Activity implements View.OnClickListener {

    private ProgressBar progressBar;
    private TextView progressText;
    private TextView homeButton;

    private FileDownloader.DownloadListener2 downloadListener = new FileDownloader.DownloadListener2() {
        @Override
        public void onStart() {
        }

        @Override
        public void onError() {
        }

        @Override
        public void onVersionMismatch() {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onProgress(long totalLength, long receivedLength) {
            // Multiplying before dividing keeps precision in long arithmetic; for example, 512 of
            // 2048 bytes gives 51200 / 2048 = 25.
            int progress = (int) (receivedLength * 100 / totalLength);
            progressBar.setProgress(progress);
            progressText.setText(progress + "%");
        }

        @Override
        public void onFinished() {
            // Only onFinished closes the screen; start, error, version mismatch and cancel leave
            // it open.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_dialog_layout);
        bindViews();
        startDownload();
    }

    private void bindViews() {
        progressBar = (ProgressBar) this.findViewById(R.id.download_progressbar);
        progressText = (TextView) this.findViewById(R.id.download_progress);
        homeButton = (TextView)this.findViewById(R.id.download_home);
        homeButton.setOnClickListener(this);
    }

    private void startDownload() {

        //显示回到桌面按钮
        if (UpgradeManager.getInstance().mandatory) {
            //强制更新隐藏回到桌面按钮
            homeButton.setVisibility(View.GONE);
        } else {
            //非强制更新显示回到桌面按钮
            homeButton.setVisibility(View.VISIBLE);
        }

        FileDownloader downloader = FileDownloader.getInstance();
        // The listener is registered even when a download is already running, so reopening this
        // screen attaches it to that download.
        downloader.addListener(downloadListener);
        if (!FileDownloader.getInstance().isDownloading()) {
            String path = AppStorageConfig.getInstance().getRootDir() + "update.apk";
            // 清空原先的文件，如果md5码与本次升级将要下载的md5码（即赋值给expectedMD5）。
            if (!VboxPrefs.getInstance().getFileMd5().equalsIgnoreCase(UpgradeManager.getInstance().expectedMd5)) {
                File file = new File(path);
                if (file.exists())
                    file.delete();
            }
            FileDownloader.getInstance().download(UpgradeManager.getInstance().downloadUrl, path);
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId){
            // 回到桌面
            case R.id.download_home:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A down event outside the window is consumed here, so it never reaches
            // Activity.onTouchEvent, which may close a floating activity on outside touches.
            if (isOutsideTouch(this, event)) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private boolean isOutsideTouch(Activity activity, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(activity).getScaledWindowTouchSlop();
        View decorView = activity.getWindow().getDecorView();
        // Coordinates are relative to the decor view, so negative values or values past its width
        // or height lie outside, with the slop widening the border. For example, with a slop of 24
        // on a 600 px wide window, x 610 counts as inside and x 630 as outside.
        if (x < -slop || y < -slop || x > (decorView.getWidth() + slop) || y > (decorView.getHeight() + slop)) {
            return true;
        }
        return false;
    }

    /**
     * The empty override blocks the back key, so only the home button or a finished download
     * closes this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps the shared downloader from calling into this destroyed activity's
        // views.
        FileDownloader downloader = FileDownloader.getInstance();
        downloader.removeListener(downloadListener);
    }
}
