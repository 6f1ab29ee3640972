/*
 * Builds a pair of form rows, one for a phone number and one for an SMS code, from a ParamInfo.
 * The constructor inflates the layout and wires clicks, then initData fills the title and phone
 * field and uses isRequired to make both rows mandatory or optional. Tapping the get-code button
 * checks for a typed number and a live network, locks the button for a 60-second countdown, and
 * sends an SMS request through VboxApiClient, whose callbacks report by toast. The timer
 * decrements countdownSeconds and the Handler redraws the button from it. getOpenuserParam and
 * isInputValid read the entered values back out.
 */
package com.iflytek.vbox.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.request.BizParam;
import com.iflytek.vbox.embedded.network.http.entity.request.ParamInfo;
import com.iflytek.vbox.embedded.network.http.entity.request.SmsRequest;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;
import com.ixrivio.speakerapp.R;

/**
 * @description: 标题独白 － 可以输入的文本框
 */
@SuppressLint("NewApi")
public class TitlePhoneVerifyView extends LinearLayout implements View.OnClickListener {

    /** 手机号信息 */
    private ParamInfo phoneVerifyInfo;
    /** 标题文本 */
    private TextView  titleText;
    /** 输入手机的输入框 */
    private EditText  phoneEdit;
    /** 清除输入信息图标 */
    private ImageView clearPhoneButton;
    /** 获取更新码或验证码的文本 */
    private TextView  getCodeButton;
    /** 短信更新码或验证码的文本 */
    private TextView  smsTitleText;
    /** 清除输入短信更新码或验证码图标 */
    private ImageView clearSmsButton;
    /** 输入短信更新码或验证码的输入框 */
    private EditText  smsEdit;
    /** android 上下文 */
    private Context   context;
    /** http发送短信更新码请求 */
    private VboxApiClient httpRequester;
    /** 是否需要输入更新码 */
    private boolean             smsRequired   = false;
    /** 与服务器通信账号id */
    private String              accountId     = "";
    /** 定时器计时的秒数 */
    private int                 countdownSeconds = 0;

    /**
     * Set once by the constructor and read only when choosing the SMS request type in onClick.
     */
    private String verifyType = "";

    /**
     * 定时更新UI，倒计时
     */
    Handler     handler       = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Only message 17 is handled; the countdown's onTick posts it right after decrementing
            // countdownSeconds, so with a 60-second count the first tick shows 59.
            switch (msg.what) {
                //定时器更新倒计时
                case 17:
                    getCodeButton.setText(context.getString(R.string.dao_ji_shi, countdownSeconds));
                    break;
                default:
                    break;
            }
            // Returning false leaves the message unmarked as handled, so the Handler's own
            // handleMessage is still called afterwards.
            return false;
        }
    });

    /**
     * 发送短信更新码请求的回应处理
     */
    VboxApiClient.ResponseCallback<TypeTokenHolder> responseCallback = new VboxApiClient.ResponseCallback<TypeTokenHolder>() {

        @Override
        public void onError(VolleyError error) {

        }

        @Override
        public void onResult(ResponseWrapper<TypeTokenHolder> response) {
            // Each level of the wrapper is checked, so a response without respBase or message
            // shows no toast instead of throwing.
            if (response != null && response.respBase != null && response.respBase.message != null) {

                ToastUtil.showToast(response.respBase.message);
            }
        }

        @Override
        public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
            ToastUtil.showToast(context.getString(R.string.send_yzm));
        }

    };

    /**
     * @param context
     * @param accountId 服务器通信账号id(sessionkey)
     * @param phoneVerifyInfo
     */
    public TitlePhoneVerifyView(Context context, String accountId, ParamInfo phoneVerifyInfo, String verifyType) {
        super(context);
        this.accountId = accountId;
        this.context = context;
        this.phoneVerifyInfo = phoneVerifyInfo;
        this.verifyType = verifyType;
        // initViews must run first because initData writes to the views it looks up; initData also
        // reads phoneVerifyInfo fields, so that argument cannot be null.
        initViews(context);
        initData();
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //清除手机号输入栏信息
            case R.id.edit_clear_phone:
                phoneEdit.setText("");
                break;
            //清除输入更新码栏信息
            case R.id.edit_clear_sms:
                smsEdit.setText("");
                break;
            //获取短信更新码
            case R.id.open_button_tv_phone:
                // An empty phone field stops here, before the countdown or request; no format
                // check is made beyond the 11-character limit set in initData.
                if (StringUtils.isEmpty(phoneEdit.getText())) {
                    ToastUtil.showToast("填入手机号");
                    return;
                }
                //判断网络连接状态
                if (!NetworkMonitor.getInstance().isNetworkConnected()) {
                    ToastUtil.showToast(R.string.phone_net_unlinked);
                    return;
                }

                // The countdown starts before the request is sent and no callback stops it, so the
                // button stays locked for the full 60 seconds whatever the server answers.
                startCountdown(60);

                SmsRequest smsRequest = null;
                // A verifyType of "1" sends an SMS request of type "1"; any other value, including
                // the empty default, sends type "2". Both carry the typed number and accountId.
                if ("1".equals(verifyType)) {
                    smsRequest = new SmsRequest("1", phoneEdit.getText().toString(), accountId);
                } else {
                    smsRequest = new SmsRequest("2", phoneEdit.getText().toString(), accountId);
                }
                httpRequester.requestSms(smsRequest, responseCallback);
                break;
            default:
                break;
        }
    }

    private void startCountdown(int totalSecond) {
        //设置定时器时间
        countdownSeconds = totalSecond;
        //间隔1000毫秒（1秒）
        getCodeButton.setEnabled(false);
        getCodeButton.setClickable(false);
        // The total is given in milliseconds, so 60 seconds becomes 60000 with a tick every 1000.
        // A new timer is created on each call, while the disabled button blocks further clicks.
        CountDownTimer countDowntimer = new CountDownTimer(countdownSeconds * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                countdownSeconds--;
                handler.sendMessage(handler.obtainMessage(17));
            }

            @Override
            public void onFinish() {
                // Finishing restores the idle label and unlocks the button; countdownSeconds keeps
                // whatever the ticks reduced it to until the next startCountdown resets it.
                getCodeButton.setText("点击获取");
                getCodeButton.setEnabled(true);
                getCodeButton.setClickable(true);
            }
        };

        countDowntimer.start();
    }

    /**
     * 初使化标题文本与可编辑的文本框
     * 
     * @param context
     */
    private void initViews(Context context) {
        // The layout is inflated into this view itself, so each findViewById below searches its
        // children and expects the id to exist there.
        inflate(context, R.layout.title_phone_verify_item, this);

        titleText = (TextView) findViewById(R.id.text_title_phone);
        clearPhoneButton = (ImageView) findViewById(R.id.edit_clear_phone);
        clearPhoneButton.setOnClickListener(this);

        phoneEdit = (EditText) findViewById(R.id.edit_text_phone);
        // Clicks on the two edit fields also reach onClick but fall into its default branch and do
        // nothing.
        phoneEdit.setOnClickListener(this);

        getCodeButton = (TextView) findViewById(R.id.open_button_tv_phone);
        getCodeButton.setOnClickListener(this);

        smsTitleText = (TextView) findViewById(R.id.text_title_sms);
        clearSmsButton = (ImageView) findViewById(R.id.edit_clear_sms);
        clearSmsButton.setOnClickListener(this);

        smsEdit = (EditText) findViewById(R.id.edit_text_sms);
        smsEdit.setOnClickListener(this);
    }

    /**
     * 设置值
     */
    private void initData() {
        titleText.setText(phoneVerifyInfo.desc); //标题文本

        // The preset value fills the phone field and is also the fallback value in
        // getOpenuserParam.
        phoneEdit.setText(phoneVerifyInfo.value);//可编辑文本框的内容显示

        httpRequester = new VboxApiClient();
        //设置只打开含数字的键盘
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        //输入框的最大长度
        InputFilter.LengthFilter lengthfilter = new InputFilter.LengthFilter(11);
        // setFilters replaces any filters the layout gave the field with just this limit, so input
        // stops at 11 characters; the input type above asks for a phone keypad.
        phoneEdit.setFilters(new InputFilter[] { lengthfilter });

        //根据是否是必填项来显示该项左上角有红色的*
        if ("1".equals(phoneVerifyInfo.isRequired)) {
            // Only an isRequired of exactly "1" makes the rows mandatory; any other value, null
            // included, hides both asterisks with INVISIBLE, which keeps their space in the
            // layout.
            smsRequired = true;
            findViewById(R.id.open_weight_required_phone).setVisibility(View.VISIBLE);//“*”号显示
            findViewById(R.id.open_weight_required_sms).setVisibility(View.VISIBLE);
        } else {
            smsRequired = false;
            findViewById(R.id.open_weight_required_phone).setVisibility(View.INVISIBLE);//“*”号隐藏
            findViewById(R.id.open_weight_required_sms).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 获取到用户可编辑信息参数值
     * 
     * @return
     */
    public BizParam getOpenuserParam() {
        // The phone number goes into value and the SMS code into other; name and type come from
        // phoneVerifyInfo, and the preset value remains only if the phone field's text is null.
        BizParam bizparam = new BizParam();
        bizparam.name = phoneVerifyInfo.name;
        bizparam.other = "";
        bizparam.type = phoneVerifyInfo.type;
        bizparam.value = phoneVerifyInfo.value;
        if (phoneEdit.getText() != null) {
            bizparam.value = phoneEdit.getText().toString();
        }
        if (smsEdit.getText() != null) {
            bizparam.other = smsEdit.getText().toString();
        }

        return bizparam;
    }

    /**
     * 对可编辑信息进行验证
     * 
     * @return
     */
    public boolean isInputValid() {
        // When required, true needs both fields non-empty, so a number with no code gives false;
        // when not required the result is true whatever the fields hold.
        if (smsRequired && phoneEdit.getText() != null && smsEdit.getText() != null
                && StringUtils.isNotEmpty(phoneEdit.getText()) && StringUtils.isNotEmpty(smsEdit.getText())) {
            return true;
        }
        return !smsRequired; //是否是必填字段
    }
}
