/*
 * An activity shown as a dialog that offers either a device upgrade (TipType.vbox) or an app
 * upgrade, chosen by the tip_type extra. Confirming a device upgrade checks the phone network and
 * the cloud connection state, and sends startUpdate only when the device is connected and in none
 * of the blocking states. A blocking state shows a toast and keeps the dialog open. Confirming an
 * app upgrade installs update.apk if UpgradeManager accepts it, and otherwise downloads it to that
 * path. Back presses and outside touches are swallowed, so only the two buttons close it.
 */
package com.iflytek.vbox.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.FileDownloader;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.UpgradeManager;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.common.AppStorageConfig;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.ixrivio.speakerapp.R;

import java.io.File;

/*
 * 弹框提示类
 */
public class TipADialog extends Activity implements View.OnClickListener {
    private Button yesButton = null;
    private Button noButton = null;
    private TextView messageView;
    private TextView titleView;
    private String filePath;
    private TipType tipType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_dialog_layout);
        initViews();
        initData();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.update_dialog_title);
        messageView = (TextView) findViewById(R.id.update_dialog_mesg_tv);
        noButton = (Button) findViewById(R.id.update_no_btn);
        noButton.setOnClickListener(this);
        yesButton = (Button) findViewById(R.id.update_yes_btn);
        yesButton.setOnClickListener(this);
    }

    private void initData() {
        // The APK file in the root directory from storage config, for validation, download, delete
        // and install below.
        filePath = AppStorageConfig.getInstance().getRootDir() + "update.apk";
        // getExtras() is dereferenced directly, so the launching intent must carry extras; a
        // missing or empty tip_title falls back to a fixed title.
        String title = getIntent().getExtras().getString("tip_title");
        if (StringUtils.isNotEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setText("版本升级");
        }
        // Any value other than TipType.vbox, including a missing extra (null), is handled as an
        // app upgrade.
        tipType = (TipType) getIntent().getExtras().get("tip_type");
        if (tipType == TipType.vbox) {
            // 提示vbox升级
            messageView.setText(UpgradeManager.getInstance().featureText);
        } else {
            // 提示App升级
            messageView.setText(UpgradeManager.getInstance().versionName);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.update_yes_btn:
            // 开始更新并安装
            if (tipType == TipType.vbox) {
                if (!NetworkMonitor.getInstance().isNetworkConnected()) {
                    ToastUtil.showToast(getString(R.string.phone_net_unlinked));
                    // Each break here leaves the switch before finish(), so the dialog stays open
                    // after the toast and the user can try again.
                    break;
                } else {
                    if (CloudCommandManager.getInstance().isConnected()) {
                        if (CloudCommandManager.getInstance().isPlayingMode) {
                            ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
                            break;
                        } else if (CloudCommandManager.getInstance().isWorkingState()) {
                            ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
                            break;
                        } else if (CloudCommandManager.getInstance().isStandbyState()) {
                            ToastUtil.showToast(getString(R.string.vbox_is_call));
                            break;
                        } else {
                            CloudCommandManager.getInstance().startUpdate();
                        }
                    } else {
                        // When the device is not connected, the toast is shown and control still
                        // reaches finish(), closing the dialog.
                        ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
                    }
                }

            } else {
                // When the file is not valid, a download always starts; the stored MD5 only
                // decides whether an existing file is deleted first, and deletion is skipped while
                // a download is running.
                if (!UpgradeManager.getInstance().isApkValid(filePath)) {
                    // 不是正在下载
                    if (!FileDownloader.getInstance().isDownloading()) {
                        // 不是相同的md5
                        if (!VboxPrefs.getInstance().getFileMd5().equalsIgnoreCase(UpgradeManager.getInstance().expectedMd5)) {
                            // 如果删除失败，就用覆盖的方式
                            File file = new File(filePath);
                            // Deletion happens only when the MD5 stored in VboxPrefs differs,
                            // ignoring case, from UpgradeManager's expected MD5.
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    }
                    FileDownloader.getInstance().download(UpgradeManager.getInstance().downloadUrl, filePath);
                } else {
                    UpgradeManager.getInstance().installApk(filePath);
                }
            }
            finish();
            break;
        case R.id.update_no_btn:
            finish();
            break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only an ACTION_DOWN outside the window is consumed; every other event goes to the
        // default handling.
        if (MotionEvent.ACTION_DOWN == event.getAction() && isOutsideTouch(this, event)) {
            return true; // 消费掉
        }
        return super.onTouchEvent(event); // 继续响应Touch事件
    }

    private boolean isOutsideTouch(Activity activity, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Bounds are widened by the system window touch slop, so only touches clearly beyond the
        // decor view count as outside; with a slop of 10 and a width of 600, x below -10 or above
        // 610 is outside.
        int slop = ViewConfiguration.get(activity).getScaledWindowTouchSlop();
        View decorView = activity.getWindow().getDecorView();
        return x < -slop || y < -slop || x > (decorView.getWidth() + slop) || y > (decorView.getHeight() + slop);
    }

    /**
     * Left empty so the back key does not close the activity.
     */
    @Override
    public void onBackPressed() {
    }

    public enum TipType {
        vbox, phone
    }
}
