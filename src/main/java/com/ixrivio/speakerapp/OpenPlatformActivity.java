/*
 * Builds an editable form for one business item's parameters, then submits what the user entered.
 * onCreate reads a BizInfo and a mode string from the launching intent, and initData requests the
 * item's parameters by bizId. platformInfoCallback stores the reply in platformInfo, and
 * refreshFormViews rebuilds formContainer from it. Saving validates the input children of
 * formContainer, throttles repeat taps, gathers their BizParams into userParams, and sends an open
 * or a modify request depending on the mode. Either request's success sets result code 4 and
 * closes the screen, while back sets result code 3.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.android.view.SysParamTitleView;
import com.iflytek.vbox.android.view.TitleChooseDatetView;
import com.iflytek.vbox.android.view.TitleChooseTimeView;
import com.iflytek.vbox.android.view.TitleChooseWeekView;
import com.iflytek.vbox.android.view.TitleEditLocappView;
import com.iflytek.vbox.android.view.TitleEditNumberView;
import com.iflytek.vbox.android.view.TitleEditView;
import com.iflytek.vbox.android.view.TitleGrayView;
import com.iflytek.vbox.android.view.TitlePhoneVerifyView;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.request.BizInfo;
import com.iflytek.vbox.embedded.network.http.entity.request.BizParam;
import com.iflytek.vbox.embedded.network.http.entity.request.BizParamsRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.ModifyBizParamsRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.OpenBizIdRequest;
import com.iflytek.vbox.embedded.network.http.entity.response.ConfigUrlResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.ParamsResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑精灵参数界面 Activity
 */
public class OpenPlatformActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so the two-second save throttle is shared by every instance of this screen and is
     * not reset when a new one opens.
     */
    private static long lastClickTime;
    private LinearLayout formContainer;
    private ImageView backButton;
    /**
     * Comes from the open_openbizid intent extra; its bizId keys every request and its bizShowName
     * becomes the title.
     */
    private BizInfo openBizInfo;
    private VboxApiClient httpClient;
    private TextView titleView;
    private TextView saveView;
    /**
     * Holds the last parameter set received. It stays null until platformInfoCallback succeeds,
     * and the form stays empty until then.
     */
    private ParamsResponse platformInfo;
    /**
     * Only set when refreshFormViews meets a parameter with an empty type; onActivityResult writes
     * the chosen days into it.
     */
    private TitleChooseWeekView weekView;
    /**
     * Mode read from the open_isupdate extra: "1" submits through requestOpenBizOper and "2"
     * through requestModifyBizParams. Any other value, null included, sends nothing on save.
     */
    private String isUpdate = "";

    /**
     * Rebuilt on every save by collectUserParams, in the same order as the input views sit in
     * formContainer.
     */
    private List<BizParam> userParams = new ArrayList<BizParam>();

    /**
     * onResult shows the server message only when the response, its respBase and the message are
     * all non-null; otherwise the user sees nothing. The two callbacks below follow the same
     * pattern.
     */
    VboxApiClient.ResponseCallback<ParamsResponse> platformInfoCallback = new VboxApiClient.ResponseCallback<ParamsResponse>() {
        @Override
        public void onError(VolleyError error) {
            ToastUtil.showToast(R.string.request_net_error);
        }

        @Override
        public void onResult(ResponseWrapper<ParamsResponse> response) {
            if (response != null && response.respBase != null && response.respBase.message != null) {
                ToastUtil.showToast(response.respBase.message);
            }
        }

        @Override
        public void onSuccess(ResponseWrapper<ParamsResponse> response) {
            // Replacing platformInfo before refreshing means the form always mirrors the latest
            // reply.
            platformInfo = response.respParam;
            refreshFormViews();
        }
    };
    VboxApiClient.ResponseCallback<TypeTokenHolder> saveCallback = new VboxApiClient.ResponseCallback<TypeTokenHolder>() {
        @Override
        public void onError(VolleyError error) {
            ToastUtil.showToast(R.string.request_net_error);
        }

        @Override
        public void onResult(ResponseWrapper<TypeTokenHolder> response) {
            if (response != null && response.respBase != null && response.respBase.message != null) {
                ToastUtil.showToast(response.respBase.message);
            }
        }

        @Override
        public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
            // Both save paths finish with result code 4, distinct from the 3 set on back, so the
            // caller can tell a saved form from a cancelled one.
            setResult(4);
            finish();
        }
    };
    VboxApiClient.ResponseCallback<ConfigUrlResponse> submitCallback = new VboxApiClient.ResponseCallback<ConfigUrlResponse>() {
        @Override
        public void onError(VolleyError error) {
            ToastUtil.showToast(R.string.request_net_error);
        }

        @Override
        public void onResult(ResponseWrapper<ConfigUrlResponse> response) {
            if (response != null && response.respBase != null && response.respBase.message != null) {
                ToastUtil.showToast(response.respBase.message);
            }
        }

        @Override
        public void onSuccess(ResponseWrapper<ConfigUrlResponse> response) {
            setResult(4);
            finish();

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_platform_layout);
        Intent intent = getIntent();
        openBizInfo = (BizInfo) intent.getSerializableExtra("open_openbizid");
        // The intent must carry a BizInfo, since initData dereferences it immediately.
        isUpdate = intent.getStringExtra("open_isupdate");
        initViews();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent arg2) {
        super.onActivityResult(requestCode, resultCode, arg2);
        // Request code 1 is the week chooser started from the week view listener.
        switch (requestCode) {
            case 1:
                String repetition = arg2.getStringExtra("repetition");
                // Strips one leading comma, so that ",1,3" is stored as "1,3" before it is
                // formatted for display. weekView already exists here, because only its listener
                // starts this request.
                if (StringUtils.isNotEmpty((CharSequence) repetition) && repetition.startsWith(","))
                    repetition = repetition.replaceFirst(",", "");
                weekView.selectedWeeks = repetition;
                weekView.setText(TitleChooseWeekView.formatWeekString(repetition));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        FlowerCollector.onResume(OpenPlatformActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FlowerCollector.onPause(OpenPlatformActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_back:
                onBackPressed();
                break;
            case R.id.base_title_opera:
                // Validation comes before the throttle, so a rejected form shows the toast on
                // every tap without touching lastClickTime.
                if (!validateUserParams()) {
                    ToastUtil.showToast(getString(R.string.required_not_null));
                    break;
                }
                // Taps less than 2000 ms after the last accepted one are ignored. For example,
                // with taps at 1000 ms and 2500 ms the second is dropped, since 1500 < 2000.
                if (System.currentTimeMillis() - lastClickTime < 2000) {
                    break;
                }
                lastClickTime = System.currentTimeMillis();

                // collectUserParams must run before either request is built, since both wrap the
                // userParams list.
                collectUserParams();
                if ("1".equals(isUpdate)) {
                    // The open request carries the fixed value "1" alongside bizId and the
                    // collected params, and is answered by submitCallback.
                    BizParamsRequest bizParamsRequest = new BizParamsRequest(openBizInfo.bizId, "1", userParams);
                    httpClient.requestOpenBizOper(bizParamsRequest, submitCallback);
                } else if ("2".equals(isUpdate)) {
                    ModifyBizParamsRequest bizParamsRequest = new ModifyBizParamsRequest(openBizInfo.bizId, userParams);
                    httpClient.requestModifyBizParams(bizParamsRequest, saveCallback);
                }
                break;
            default:
                break;
        }
    }

    private void initViews() {
        formContainer = (LinearLayout) findViewById(R.id.open_platform_layout);
        backButton = (ImageView) findViewById(R.id.base_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.base_title);
        saveView = (TextView) findViewById(R.id.base_title_opera);
        saveView.setOnClickListener(this);
    }

    private void initData() {
        // openBizInfo must already be set here. The form itself is built only after the parameter
        // request returns.
        titleView.setText(openBizInfo.bizShowName);
        saveView.setVisibility(View.VISIBLE);
        saveView.setText(getString(R.string.save_keep));
        // httpClient is created before the first request and is reused for the save requests in
        // onClick.
        httpClient = new VboxApiClient();
        OpenBizIdRequest openBizIdRequest = new OpenBizIdRequest(openBizInfo.bizId);
        httpClient.requestOpenBizParams(openBizIdRequest, platformInfoCallback);
    }

    /**
     * Reached both from the hardware back key and from the title back icon via onClick.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        /*
         * 设置返回时请求码
         */
        setResult(3);
        finish();
    }

    /**
     * 刷新表单上的视图界面
     */
    private void refreshFormViews() {
        // Clearing first keeps a repeated reply from appending a second copy of the form.
        formContainer.removeAllViews();
        if (platformInfo != null && platformInfo.sysParams != null && platformInfo.sysParams.size() > 0) {
            // All system parameters are shown together in one header view, ahead of the user
            // inputs.
            SysParamTitleView sysTitle = new SysParamTitleView(this, platformInfo.sysParams);
            formContainer.addView(sysTitle);
        }
        if (platformInfo != null && platformInfo.bizParams != null && platformInfo.bizParams.size() > 0) {
            TitleGrayView usrTitle = new TitleGrayView(this, "用户信息");
            formContainer.addView(usrTitle);
            // One view is added per parameter in list order, chosen by its type string; a type
            // matching no branch adds nothing.
            for (int i = 0; i < platformInfo.bizParams.size(); i++) {
                String type = platformInfo.bizParams.get(i).type;
                if ("telno".equals(type)) {
                    // Unlike the other inputs, the phone view also receives bizId and the mode
                    // string.
                    TitlePhoneVerifyView phoneView = new TitlePhoneVerifyView(this, openBizInfo.bizId, platformInfo.bizParams.get(i), isUpdate);
                    formContainer.addView(phoneView);
                } else if ("number".equals(type)) {
                    TitleEditNumberView editNumberView = new TitleEditNumberView(this, platformInfo.bizParams.get(i));
                    formContainer.addView(editNumberView);
                } else if ("text".equals(type)) {
                    TitleEditView editView = new TitleEditView(this, platformInfo.bizParams.get(i));
                    formContainer.addView(editView);
                } else if ("poi".equals(type)) {
                    TitleEditLocappView editLocappView = new TitleEditLocappView(this, platformInfo.bizParams.get(i));
                    formContainer.addView(editLocappView);
                } else if ("time".equals(type)) {
                    TitleChooseTimeView chooseTimeView = new TitleChooseTimeView(this, platformInfo.bizParams.get(i));
                    formContainer.addView(chooseTimeView);
                } else if ("date".equals(type)) {
                    TitleChooseDatetView chooseDateView = new TitleChooseDatetView(this, platformInfo.bizParams.get(i));
                    formContainer.addView(chooseDateView);
                } else if ("".equals(type)) {
                    // The field keeps only the most recently created week view, which is the one
                    // onActivityResult updates.
                    weekView = new TitleChooseWeekView(this);
                    weekView.setListener(new TitleChooseWeekView.WeekSelectListener() {
                        @Override
                        public void onChooseWeek() {
                            Intent intent = new Intent(OpenPlatformActivity.this, OpenPlatformChooseWeekActivity.class);
                            intent.putExtra("repetition", weekView.selectedWeeks);
                            // The current selection goes out as the repetition extra, and the
                            // reply comes back through onActivityResult with request code 1.
                            startActivityForResult(intent, 1);
                        }
                    });
                    formContainer.addView(weekView);
                } else if ("locappcall ".equals(type)) {
                }
            }
        }
    }

    /**
     * 从用户填写界面上收集用户参数
     */
    public void collectUserParams() {
        // Cleared so each save sends only what the form holds now, not entries from an earlier
        // save.
        userParams.clear();
        int count = formContainer.getChildCount();
        for (int index = 0; index < count; index++) {
            View itemView = formContainer.getChildAt(index);
            BizParam param = null;
            // Header views and any child that is not one of the six input types give a null param
            // and are skipped.
            if (itemView instanceof TitlePhoneVerifyView) {
                TitlePhoneVerifyView phoneView = (TitlePhoneVerifyView) itemView;
                param = phoneView.getOpenuserParam();
            } else if (itemView instanceof TitleEditView) {
                TitleEditView phoneView = (TitleEditView) itemView;
                param = phoneView.getOpenuserParam();
            } else if (itemView instanceof TitleChooseDatetView) {
                TitleChooseDatetView phoneView = (TitleChooseDatetView) itemView;
                param = phoneView.getOpenuserParam();
            } else if (itemView instanceof TitleChooseTimeView) {
                TitleChooseTimeView phoneView = (TitleChooseTimeView) itemView;
                param = phoneView.getOpenuserParam();
            } else if (itemView instanceof TitleEditNumberView) {
                TitleEditNumberView phoneView = (TitleEditNumberView) itemView;
                param = phoneView.getOpenuserParam();
            } else if (itemView instanceof TitleEditLocappView) {
                TitleEditLocappView phoneView = (TitleEditLocappView) itemView;
                param = phoneView.getOpenuserParam();
            }
            // A null return from an input view is also skipped, so userParams may hold fewer
            // entries than there are inputs.
            if (param != null) {
                userParams.add(param);
            }
        }
    }

    /**
     * 校验用户填写界面上的参数是否有效
     */
    public boolean validateUserParams() {
        // Stops at the first invalid input. The phone view is checked with isInputValid and the
        // other five types with isValid, while any other child passes.
        int count = formContainer.getChildCount();
        for (int index = 0; index < count; index++) {
            View itemView = formContainer.getChildAt(index);
            if (itemView instanceof TitlePhoneVerifyView) {
                TitlePhoneVerifyView phoneView = (TitlePhoneVerifyView) itemView;
                if (!phoneView.isInputValid()) {
                    return false;
                }
            } else if (itemView instanceof TitleEditView) {
                TitleEditView phoneView = (TitleEditView) itemView;
                if (!phoneView.isValid()) {
                    return false;
                }
            } else if (itemView instanceof TitleChooseDatetView) {
                TitleChooseDatetView phoneView = (TitleChooseDatetView) itemView;
                if (!phoneView.isValid()) {
                    return false;
                }
            } else if (itemView instanceof TitleChooseTimeView) {
                TitleChooseTimeView phoneView = (TitleChooseTimeView) itemView;
                if (!phoneView.isValid()) {
                    return false;
                }
            } else if (itemView instanceof TitleEditNumberView) {
                TitleEditNumberView phoneView = (TitleEditNumberView) itemView;
                if (!phoneView.isValid()) {
                    return false;
                }
            } else if (itemView instanceof TitleEditLocappView) {
                TitleEditLocappView phoneView = (TitleEditLocappView) itemView;
                if (!phoneView.isValid()) {
                    return false;
                }
            }
        }
        // Also true for an empty form, so save is allowed before the parameters have loaded.
        return true;
    }
}
