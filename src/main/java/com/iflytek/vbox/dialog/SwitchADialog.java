/*
 * Activity with open and close buttons for a setting. It copies the setting list from
 * CloudCommandManager, sets the first entry's value to "1" or "0" depending on the button pressed,
 * sends the whole list back through modifySettingInfo and closes. Back presses and outside
 * down-touches are swallowed.
 */
package com.iflytek.vbox.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;

import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.NameValuePair;
import com.ixrivio.speakerapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 类描述：开关设置 @层级 dialog
 */
public class SwitchADialog extends Activity implements View.OnClickListener {

    private Button openButton;
    private Button closeButton;

    /** 存放数据容器 **/
    private List<NameValuePair> switches = new ArrayList<NameValuePair>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.switch_dialog_layout);
        bindViews();
        setListeners();
    }

    private void bindViews() {
        closeButton = (Button) this.findViewById(R.id.switch_close);
        openButton = (Button) this.findViewById(R.id.switch_open);
    }

    private void setListeners() {
        closeButton.setOnClickListener(this);
        openButton.setOnClickListener(this);
        // The copy is taken once at creation, so later changes to settingInfoList's membership are
        // not seen, and onClick needs at least one entry.
        switches.addAll(CloudCommandManager.getInstance().settingInfoList);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.switch_close:
                // Only the first entry changes: "0" for close, "1" for open.
                switches.get(0).value = "0";
                break;
            case R.id.switch_open:
                switches.get(0).value = "1";
                break;
            default:
                break;
        }

        // Only the two buttons register this listener, so each click sends the list and closes the
        // screen.
        CloudCommandManager.getInstance().modifySettingInfo(switches);
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The outside down-touch is consumed so the default touch handling never sees it.
            if (isOutsideTouch(SwitchADialog.this, event)) {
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
        // The slop widens the decor bounds; for example, with a slop of 24, y = -20 still counts
        // as inside.
        if (x < -slop || y < -slop || x > (decorView.getWidth() + slop) || y > (decorView.getHeight() + slop)) {
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // An early return with no super call disables the back key.
        return;
    }
}
