/*
 * Lets an operator fire lighting and sound cues by tapping one of seventeen buttons. Each button
 * broadcasts a fixed text command over UDP and then shows a toast naming the cue. Buttons 1 to 14
 * form seven on/off pairs, one per instrument part (violin, cello, percussion, harp, flute, piano,
 * winds): partN starts a part and partN_close stops it. Buttons 15 to 17 send an all-off command
 * and two lighting commands. onCreate builds the views before the broadcaster, one UdpBroadcaster
 * serves every click, and onDestroy releases it.
 */
package com.ixrivio.speakerapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.iflytek.vbox.android.localcmd.UdpBroadcaster;
import com.iflytek.vbox.android.util.ToastUtil;
import com.ixrivio.speakerapp.BaseActivity;
import com.ixrivio.speakerapp.R;

public class Double11Activity extends BaseActivity implements View.OnClickListener {
    /**
     * The single sender shared by all buttons. It exists from initController until onDestroy
     * releases it, and onClick relies on it being non-null while the activity is alive.
     */
    private UdpBroadcaster udpController;
    private Button btn1;
    private Button btn2;
    private Button btn3;
    private Button btn4;
    private Button btn5;
    private Button btn6;
    private Button btn7;
    private Button btn8;
    private Button btn9;
    private Button btn10;
    private Button btn11;
    private Button btn12;
    private Button btn13;
    private Button btn14;
    private Button btn15;
    private Button btn16;
    private Button btn17;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById looks the buttons up in
        // it. A missing id would leave a field null, and the setOnClickListener call for it would
        // then throw.
        setContentView(R.layout.activity_double_11);
        initViews();
        initController();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the broadcaster created in initController. It is never recreated, so each activity
        // instance has exactly one creation and one release.
        udpController.release();
    }

    private void initViews() {
        btn1 = (Button) findViewById(R.id.btn_1);
        btn2 = (Button) findViewById(R.id.btn_2);
        btn3 = (Button) findViewById(R.id.btn_3);
        btn4 = (Button) findViewById(R.id.btn_4);
        btn5 = (Button) findViewById(R.id.btn_5);
        btn6 = (Button) findViewById(R.id.btn_6);
        btn7 = (Button) findViewById(R.id.btn_7);
        btn8 = (Button) findViewById(R.id.btn_8);
        btn9 = (Button) findViewById(R.id.btn_9);
        btn10 = (Button) findViewById(R.id.btn_10);
        btn11 = (Button) findViewById(R.id.btn_11);
        btn12 = (Button) findViewById(R.id.btn_12);
        btn13 = (Button) findViewById(R.id.btn_13);
        btn14 = (Button) findViewById(R.id.btn_14);
        btn15 = (Button) findViewById(R.id.btn_15);
        btn16 = (Button) findViewById(R.id.btn_16);
        btn17 = (Button) findViewById(R.id.btn_17);
        // Every button routes to the one onClick below, which tells them apart by view id.
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        btn7.setOnClickListener(this);
        btn8.setOnClickListener(this);
        btn9.setOnClickListener(this);
        btn10.setOnClickListener(this);
        btn11.setOnClickListener(this);
        btn12.setOnClickListener(this);
        btn13.setOnClickListener(this);
        btn14.setOnClickListener(this);
        btn15.setOnClickListener(this);
        btn16.setOnClickListener(this);
        btn17.setOnClickListener(this);
    }

    private void initController() {
        // The broadcaster is built with this activity and the number 14444, and bindAsync(false)
        // is called at once. This happens inside onCreate, before the screen takes taps, so the
        // first click already has a sender.
        udpController = new UdpBroadcaster(Double11Activity.this, 14444);
        udpController.bindAsync(false);
    }

    @Override
    public void onClick(View v) {
        // Each case sends its command three times in a row. UDP gives no delivery guarantee, so
        // the repeats make it likelier that at least one datagram arrives, but a listener can
        // receive the same command up to three times. An id with no case falls through the switch
        // and does nothing.
        switch (v.getId()) {
            case R.id.btn_1:
                udpController.sendString("part1");
                udpController.sendString("part1");
                udpController.sendString("part1");
                ToastUtil.showToast("小提琴（开）");
                break;
            case R.id.btn_2:
                udpController.sendString("part1_close");
                udpController.sendString("part1_close");
                udpController.sendString("part1_close");
                ToastUtil.showToast("小提琴（关）");
                break;
            case R.id.btn_3:
                udpController.sendString("part2");
                udpController.sendString("part2");
                udpController.sendString("part2");
                ToastUtil.showToast("大提琴（开）");
                break;
            case R.id.btn_4:
                udpController.sendString("part2_close");
                udpController.sendString("part2_close");
                udpController.sendString("part2_close");
                ToastUtil.showToast("大提琴（关）");
                break;
            case R.id.btn_5:
                udpController.sendString("part3");
                udpController.sendString("part3");
                udpController.sendString("part3");
                ToastUtil.showToast("打击乐（开）");
                break;
            case R.id.btn_6:
                udpController.sendString("part3_close");
                udpController.sendString("part3_close");
                udpController.sendString("part3_close");
                ToastUtil.showToast("打击乐（关）");
                break;
            case R.id.btn_7:
                udpController.sendString("part4");
                udpController.sendString("part4");
                udpController.sendString("part4");
                ToastUtil.showToast("竖琴（开）");
                break;
            case R.id.btn_8:
                udpController.sendString("part4_close");
                udpController.sendString("part4_close");
                udpController.sendString("part4_close");
                ToastUtil.showToast("竖琴（关）");
                break;
            case R.id.btn_9:
                udpController.sendString("part5");
                udpController.sendString("part5");
                udpController.sendString("part5");
                ToastUtil.showToast("长笛（开）");
                break;
            case R.id.btn_10:
                udpController.sendString("part5_close");
                udpController.sendString("part5_close");
                udpController.sendString("part5_close");
                ToastUtil.showToast("长笛（关）");
                break;
            case R.id.btn_11:
                udpController.sendString("part6");
                udpController.sendString("part6");
                udpController.sendString("part6");
                ToastUtil.showToast("钢琴（开）");
                break;
            case R.id.btn_12:
                udpController.sendString("part6_close");
                udpController.sendString("part6_close");
                udpController.sendString("part6_close");
                ToastUtil.showToast("钢琴（关）");
                break;
            case R.id.btn_13:
                udpController.sendString("part7");
                udpController.sendString("part7");
                udpController.sendString("part7");
                ToastUtil.showToast("管乐器（开）");
                break;
            case R.id.btn_14:
                udpController.sendString("part7_close");
                udpController.sendString("part7_close");
                udpController.sendString("part7_close");
                ToastUtil.showToast("管乐器（关）");
                break;
            // Sent as one close_all string rather than as the seven partN_close strings.
            case R.id.btn_15:
                udpController.sendString("close_all");
                udpController.sendString("close_all");
                udpController.sendString("close_all");
                ToastUtil.showToast("总控（关）");
                break;
            // The last two buttons send lighting commands that have no matching off command on
            // this screen.
            case R.id.btn_16:
                udpController.sendString("icon");
                udpController.sendString("icon");
                udpController.sendString("icon");
                ToastUtil.showToast("双11灯光");
                break;
            case R.id.btn_17:
                udpController.sendString("open_JD");
                udpController.sendString("open_JD");
                udpController.sendString("open_JD");
                ToastUtil.showToast("京东灯光");
                break;
        }
    }
}
