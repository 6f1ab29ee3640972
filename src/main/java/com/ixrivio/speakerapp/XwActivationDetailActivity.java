/*
 * Shows the linked account's nickname and membership expiry, and lets the user buy membership,
 * redeem a code or unbind the account. onCreate binds the views and calls loadUserInfo, which
 * reads the stored account JSON, builds the web URL and asks the server for membership status;
 * vipInfoCallback then fills in the expiry text. The buy and redeem buttons open that URL in
 * XwBackPasswordActivity. Unbinding goes through a confirm dialog into unbindAccount, which on
 * success tells the cloud command channel, clears the stored account preferences and closes the
 * screen.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.customDialog.BaseCustomDialog;
import com.iflytek.vbox.customDialog.CustomDialog;
import com.iflytek.vbox.customDialog.DialogListener;
import com.iflytek.vbox.customDialog.ViewHolder;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.CommandListener;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;
import com.iflytek.vbox.embedded.cloudcmd.ThirdLoginMsg;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.request.UserInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;
import com.iflytek.vbox.embedded.network.http.entity.response.VboxVipStatus;
import com.iflytek.vbox.embedded.network.http.entity.response.VipInfoResult;
import com.iflytek.vbox.embedded.network.http.entity.response.VipReq;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class XwActivationDetailActivity extends BaseActivity implements View.OnClickListener{

    private ImageView backButton;

    private TextView nicknameText;
    private TextView unbindText;
    private LinearLayout buyVipLayout, useCdkeyLayout;
    private TextView vipStateText;

    private VboxApiClient vipApi;
    private UserInfo userInfo;
    private String webUrl;
    private String unbindType;
    private String unbindKey;

    /**
     * Registered in onResume and removed in onDestroy. A result of -1 shows the server message.
     * Any other result clears the three stored account preferences and repeats the unbind with the
     * type and key kept by startUnbind.
     */
    CommandListener thirdLoginListener = new NoOpCommandListener() {
        @Override
        public void onRecovered(int result, String msg) {
            LogUtil.debug("", "onSetThirdLoginResult = " + result);
            if (result == -1) {
                ToastUtil.showToast(msg);
            } else {
                VboxPrefs.getInstance().setQqInfo("");
                VboxPrefs.getInstance().setQqVip("");
                VboxPrefs.getInstance().setWxMappid("");
                unbindAccount(unbindType, unbindKey);
            }
        }
    };

    VboxApiClient.ResponseCallback<VipInfoResult> vipInfoCallback = new VboxApiClient.ResponseCallback<VipInfoResult>() {
        @Override
        public void onSuccess(ResponseWrapper<VipInfoResult> response) {
            if (response != null && response.respParam != null) {
                // Reads only the first status entry, so the response must hold at least one entry.
                VboxVipStatus info = response.respParam.vipInfos.get(0);
                vipStateText.setText(getString(R.string.xw_vip_day, formatDate(info.endTime)));
            }
        }

        @Override
        public void onError(VolleyError error) {

        }

        @Override
        public void onResult(ResponseWrapper<VipInfoResult> response) {

        }
    };

    /**
     * Parses and re-formats with the same pattern, so only the leading year-month-day part
     * survives. DateFormat.parse ignores text after a valid date, so an input with a trailing time
     * part comes back as the date alone. Any failure, including null input, is caught and returns
     * "".
     */
    public static String formatDate(String date) {
        String strResult = "";
        try {
            SimpleDateFormat dFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date tempDate = dFormat.parse(date);
            strResult = dFormat.format(tempDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strResult;
    }

    @Override
    protected void onResume() {
        super.onResume();
        CloudCommandManager.getInstance().addListener(thirdLoginListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xw_activation_detail_layout);
        backButton = (ImageView) findViewById(R.id.base_back);
        backButton.setOnClickListener(this);

        nicknameText = (TextView) findViewById(R.id.xw_vip_nickname);
        unbindText = (TextView) findViewById(R.id.xw_unbind_vip);
        unbindText.setOnClickListener(this);
        buyVipLayout = (LinearLayout) findViewById(R.id.xw_buy_vip);
        buyVipLayout.setOnClickListener(this);
        useCdkeyLayout = (LinearLayout) findViewById(R.id.xw_use_cdkey);
        useCdkeyLayout.setOnClickListener(this);

        vipStateText = (TextView) findViewById(R.id.xw_vip_state);

        loadUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CloudCommandManager.getInstance().removeListener(thirdLoginListener);
    }

    private void loadUserInfo() {
        vipApi = new VboxApiClient();
        // userInfo is built from the stored account JSON, and the nickname, openId, image URL and
        // token read below all come from it.
        userInfo = JsonUtils.fromJson(VboxPrefs.getInstance().getQqInfo(), UserInfo.class);
        String nickName = userInfo.nickname;
        // Each user value is URL-encoded before it is joined into the query string. The result is
        // kept in webUrl so both web buttons can reuse it.
        webUrl = "https://xiaowei.qq.com/xiaowei-musicpay-thirdparty/index.html?partner=dingdong&nickname=" +
                Uri.encode(nickName) + "&face=" + Uri.encode(userInfo.imgUrl) + "&openid=" + Uri.encode(userInfo.openId) +
                "&appid=YOUR_APP_ID&openkey=" + Uri.encode(userInfo.token) + "&login_type=1&pid=YOUR_PRODUCT_ID&hidetab=1";
        nicknameText.setText(nickName);
        // The request list holds exactly one entry built from this account's openId and token.
        VipReq vipReq = new VipReq("2", userInfo.openId, userInfo.token);
        List<VipReq> vipReqList = new ArrayList<>();
        vipReqList.add(vipReq);
        vipApi.requestVipInfo("1", vipReqList, vipInfoCallback);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_back:
                finish();
                break;
            case R.id.xw_buy_vip:
                // Buy and redeem both open the same web activity with html_end true. On the web
                // page, html_end only changes back handling when the page has set its return
                // marker to "-1", and then it closes the page.
                Intent openIntentPay = new Intent(this, XwBackPasswordActivity.class);
                openIntentPay.putExtra("html_url", webUrl);
                openIntentPay.putExtra("html_end", true);
                startActivityForResult(openIntentPay, 0);
                break;
            case R.id.xw_use_cdkey:
                // The redeem page is the buy URL plus one extra query parameter that selects the
                // code tab.
                String cdkeyUrl = webUrl + "&current=cdkey";
                Intent openIntentCdkey = new Intent(this, XwBackPasswordActivity.class);
                openIntentCdkey.putExtra("html_url", cdkeyUrl);
                openIntentCdkey.putExtra("html_end", true);
                startActivityForResult(openIntentCdkey, 0);
                break;
            case R.id.xw_unbind_vip:
                startUnbind("3", getString(R.string.unbind_qq));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The fields are set right after the dialog is requested. The confirm button reads them only
     * when it is clicked, so they are already in place by then, and thirdLoginListener reuses them
     * later.
     */
    private void startUnbind(String type, String content) {
        showUnbindDialog(type, content);
        unbindType = type;
        unbindKey = content;
    }

    private void showUnbindDialog(final String type, final String content) {
        CustomDialog.newInstance().setLayoutId(R.layout.dialog_content_with_two_button_layout)
                .setListener(new DialogListener() {
                    @Override
                    public void bind(ViewHolder holder, final BaseCustomDialog dialog) {
                        holder.setText2(R.id.btn_cancel, getString(R.string.cancel));
                        holder.setText2(R.id.btn_ok, getString(R.string.confirm_unbind));
                        holder.setText2(R.id.tv_content, content);
                        holder.setOnClick(R.id.btn_ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Uses the stored fields rather than the dialog's own parameters.
                                // Both hold the same values for the dialog that is showing.
                                unbindAccount(unbindType, unbindKey);
                                dialog.dismiss();
                            }
                        });

                        holder.setOnClick(R.id.btn_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                }).show(getSupportFragmentManager());
    }

    private void unbindAccount(String type, String content) {
        // The content argument is not sent. Only the type and the account's openId go to the
        // server.
        vipApi.requestAccountUnbind(type, userInfo.openId, null, null, null, new VboxApiClient.ResponseCallback<TypeTokenHolder>() {
            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
                // On success this sends a third-login message carrying the stored user id and a
                // "1" flag with the other fields empty. It then clears the same three preferences
                // as thirdLoginListener and closes the activity.
                ThirdLoginMsg msg = new ThirdLoginMsg(VboxPrefs.getInstance().getJdUserId(),
                        "", "", "", "1", "", "");
                CloudCommandManager.getInstance().sendThirdLoginMsg(msg);
                VboxPrefs.getInstance().setQqInfo("");
                VboxPrefs.getInstance().setWxMappid("");
                VboxPrefs.getInstance().setQqVip("");
                ToastUtil.showToast(getString(R.string.unbind_success));
                finish();
            }

            @Override
            public void onResult(ResponseWrapper<TypeTokenHolder> response) {
                // Shows the server's message only when the response, its base part and its message
                // are all present. Otherwise it stays silent.
                if (response != null && response.respBase != null) {
                    if (response.respBase.message != null) {
                        ToastUtil.showToast(response.respBase.message);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtil.showToast(R.string.request_net_error);
            }
        });
    }
}
