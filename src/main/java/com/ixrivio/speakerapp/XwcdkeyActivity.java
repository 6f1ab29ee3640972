/*
 * Shows the stored CD key, which XwcdkeyTwoActivity writes with setCdKey, and copies it to the
 * clipboard when tapped. The next button builds a web-page URL from the stored QQ profile and
 * opens it in XwBackPasswordActivity for a result. When that page returns, the user goes to
 * VBOXMainActivity and this screen closes.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.entity.request.UserInfo;

public class XwcdkeyActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView cdKeyText;
    private LinearLayout nextButton;
    private String cdKey;
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xw_cdkey_layout);
        backButton = (ImageView) findViewById(R.id.base_back);
        backButton.setOnClickListener(this);
        cdKeyText = (TextView) findViewById(R.id.xw_cd_key);
        cdKeyText.setOnClickListener(this);
        nextButton = (LinearLayout) findViewById(R.id.xw_next);
        nextButton.setOnClickListener(this);
        loadCdKey();
    }

    /**
     * An empty key makes the view INVISIBLE rather than GONE, so it keeps its space and the layout
     * does not shift.
     */
    private void loadCdKey() {
        cdKey = VboxPrefs.getInstance().getCdKey();
        if (StringUtils.isNotEmpty(cdKey)) {
            cdKeyText.setText(cdKey);
        } else {
            cdKeyText.setVisibility(View.INVISIBLE);
        }
        // Null if no QQ info is stored, and the next-button handler then does nothing.
        userInfo = JsonUtils.fromJson(VboxPrefs.getInstance().getQqInfo(), UserInfo.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_back:
                finish();
                break;
            case R.id.xw_cd_key:
                // Copies the view's text, which loadCdKey set to cdKey, so it is the same value
                // that was checked for emptiness here.
                if (StringUtils.isNotEmpty(cdKey)) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    cmb.setText(cdKeyText.getText().toString());
                    ToastUtil.showToast(getString(R.string.xw_redeem_copy));
                }
                break;
            case R.id.xw_next:
                if (userInfo == null) {
                    break;
                }
                // User values are URL-encoded, so a nickname or image URL containing & or spaces
                // keeps the query intact.
                String changeUrl = "https://xiaowei.qq.com/xiaowei-musicpay-thirdparty/index.html?partner=examplepartner&nickname="
                        + Uri.encode(userInfo.nickname) + "&face=" + Uri.encode(userInfo.imgUrl) + "&openid=" + Uri.encode(userInfo.openId)
                        + "&appid=YOUR_QQ_APP_ID&openkey=" + Uri.encode(userInfo.token)
                        + "&login_type=1&pid=YOUR_PRODUCT_ID&current=cdkey";
                LogUtil.debug("xiaowei", "open cdkey page");
                Intent intent = new Intent(this, XwBackPasswordActivity.class);
                intent.putExtra("html_url", changeUrl);
                intent.putExtra("html_end", true);
                // Request code 0 is the value onActivityResult checks.
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code is accepted: returning from the page in any way leads to the main
        // screen.
        if (requestCode == 0) {
            Intent mStartActivity = new Intent(this, VBOXMainActivity.class);
            startActivity(mStartActivity);
            this.finish();
        }
    }
}
