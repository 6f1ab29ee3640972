/*
 * Activity with one confirm button that opens SelfSettingNewActivity and then closes itself. Back
 * presses and outside down-touches are swallowed, so that button is the only way out.
 */
package com.iflytek.vbox.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;

import com.ixrivio.speakerapp.R;
import com.ixrivio.speakerapp.SelfSettingNewActivity;

/***
 *
 * 类描述：跳转设置界面 @层级 dialog
 */


public class InformationADialog extends Activity
        implements View.OnClickListener {

    private Button confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.information_dialog_layout);
        bindViews();
        setListeners();
    }

    private void bindViews() {
        confirmButton = (Button) this.findViewById(R.id.information_yes_btn);
    }

    private void setListeners() {
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            // 前往设置
            case R.id.information_yes_btn:
                // The settings screen is started before finish, so it is already launched when
                // this one leaves the stack.
                startActivity(new Intent(InformationADialog.this, SelfSettingNewActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Consuming the outside touch keeps Activity.onTouchEvent from closing this floating
            // screen.
            if (isOutsideTouch(InformationADialog.this, event)) {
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
        // The window touch slop widens the decor bounds, so touches just past the edge still count
        // as inside.
        if (x < -slop
                || y < -slop
                || x > (decorView.getWidth() + slop)
                || y > (decorView.getHeight() + slop)) {
            return true;
        }
        return false;

    }

    @Override
    public void onBackPressed() {
        return;
    }
}
