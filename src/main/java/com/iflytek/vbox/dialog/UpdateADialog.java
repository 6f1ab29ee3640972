/*
 * An activity shown as a dialog that offers an app upgrade described by UpgradeManager, reloading
 * its title and text on creation and whenever a new intent arrives. Confirming may first ask the
 * device to update when UpgradeManager reports features, then installs update.apk if valid or
 * downloads it. For a mandatory upgrade, the dialog stays open after confirming,
 * VersionUpdateActivity is started when no valid file exists, and declining closes all activities
 * and exits the process. Otherwise, either button simply finishes. Back presses and outside
 * touches are ignored.
 */
package com.iflytek.vbox.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.app.BaseApplication;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.FileDownloader;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.UpgradeManager;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.common.AppStorageConfig;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.ixrivio.speakerapp.R;
import com.ixrivio.speakerapp.VersionUpdateActivity;

import java.io.File;

/*
 * 弹框提示类
 */
public class UpdateADialog extends Activity implements View.OnClickListener {
    private Button yesButton = null;
    private Button noButton = null;
    private TextView messageView;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_dialog_layout);
        initViews();
        updateContent(getIntent());
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.update_dialog_title);
        messageView = (TextView) findViewById(R.id.update_dialog_mesg_tv);
        noButton = (Button) findViewById(R.id.update_no_btn);
        noButton.setOnClickListener(this);
        yesButton = (Button) findViewById(R.id.update_yes_btn);
        yesButton.setOnClickListener(this);
    }

    private void updateContent(Intent intent) {
        // The intent must carry extras; an empty title and an empty allText each fall back to a
        // fixed text.
        String title = intent.getExtras().getString("update_title");
        if (StringUtils.isNotEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setText("版本升级");
        }
        if (StringUtils.isNotEmpty(UpgradeManager.getInstance().allText)) {
            messageView.setText(UpgradeManager.getInstance().allText);
        } else {
            messageView.setText("有新版本，是否更新?");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.update_yes_btn:
            // None of these device checks break out of the switch, so the app install or download
            // below runs after any of the toasts.
            if (UpgradeManager.getInstance().hasFeatures) {
                if (!NetworkMonitor.getInstance().isNetworkConnected()) {
                    ToastUtil.showToast(getString(R.string.phone_net_unlinked));
                } else {
                    if (CloudCommandManager.getInstance().isConnected()) {
                        if (CloudCommandManager.getInstance().isPlayingMode) {
                            ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
                        } else if (CloudCommandManager.getInstance().isWorkingState()) {
                            ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
                        } else if (CloudCommandManager.getInstance().isStandbyState()) {
                            ToastUtil.showToast(getString(R.string.vbox_is_call));
                        } else {
                            CloudCommandManager.getInstance().startUpdate();
                        }
                    } else if (!UpgradeManager.getInstance().hasUpgrade) {
                        ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
                    }
                }
            }
            // Built on each tap from the storage root, giving the same update.apk location that
            // TipADialog uses.
            String filePath = AppStorageConfig.getInstance().getRootDir() + "update.apk";
            if (!UpgradeManager.getInstance().isApkValid(filePath)) {
                if (!FileDownloader.getInstance().isDownloading()) {
                    // 不是相同的md5
                    if (!VboxPrefs.getInstance().getFileMd5().equalsIgnoreCase(UpgradeManager.getInstance().expectedMd5)) {
                        // 如果删除失败，就用覆盖的方式
                        File file = new File(filePath);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    // A mandatory upgrade opens VersionUpdateActivity whether or not a download is
                    // already running; the download itself starts only when none is running.
                    if (UpgradeManager.getInstance().mandatory) {
                        startActivity(new Intent(this, VersionUpdateActivity.class));
                    }
                    FileDownloader.getInstance().download(UpgradeManager.getInstance().downloadUrl, filePath);
                } else {
                    if (UpgradeManager.getInstance().mandatory) {
                        startActivity(new Intent(this, VersionUpdateActivity.class));
                    }
                }
            } else {
                UpgradeManager.getInstance().installApk(filePath);
            }
            // For a mandatory upgrade the dialog is kept open, so the yes button never dismisses
            // it.
            if (!UpgradeManager.getInstance().mandatory) {
                finish();
            }
            break;
        case R.id.update_no_btn:
            // Declining a mandatory upgrade finishes every activity through BaseApplication and
            // then ends the process with status 0.
            if (UpgradeManager.getInstance().mandatory) {
                BaseApplication.getInstance().finishAllActivities();
                System.exit(0);
            } else {
                finish();
            }
            break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (MotionEvent.ACTION_DOWN == event.getAction() && isOutsideTouch(this, event)) {
            return true; // 消费掉
        }
        return super.onTouchEvent(event); // 继续响应Touch事件
    }

    private boolean isOutsideTouch(Activity activity, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(activity).getScaledWindowTouchSlop();
        View decorView = activity.getWindow().getDecorView();
        // The same slop-widened bounds as TipADialog: with a slop of 8 and a height of 400, a y of
        // -9 or 409 counts as outside.
        return x < -slop || y < -slop || x > (decorView.getWidth() + slop) || y > (decorView.getHeight() + slop);
    }

    /**
     * Left empty so the back key cannot bypass the yes and no choices.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() still returns the original intent here, so the texts are refreshed from the
        // intent passed in.
        updateContent(intent);
    }
}
