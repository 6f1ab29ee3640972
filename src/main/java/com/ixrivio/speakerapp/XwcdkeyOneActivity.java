/*
 * Shows the stored CD code, copies it to the clipboard when tapped, and on next opens
 * XwcdkeyTwoActivity, which sends this same code to the server along with the user's input. Unlike
 * XwcdkeyActivity, no shown code here starts an activity for a result, so request code 0 in
 * onActivityResult is never produced from this class itself.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.entity.request.UserInfo;

public class XwcdkeyOneActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView cdKeyText;
    private LinearLayout nextButton;
    private String cdKey;
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xw_cdkey_one_layout);
        backButton = (ImageView) findViewById(R.id.base_back);
        backButton.setOnClickListener(this);
        cdKeyText = (TextView) findViewById(R.id.xw_cd_key);
        cdKeyText.setOnClickListener(this);
        nextButton = (LinearLayout) findViewById(R.id.xw_next);
        nextButton.setOnClickListener(this);
        loadCdKey();
    }

    private void loadCdKey() {
        // Reads the CD code, not the CD key. XwcdkeyTwoActivity passes this value to
        // requestMemberKey.
        cdKey = VboxPrefs.getInstance().getCdCode();
        if (StringUtils.isNotEmpty(cdKey)) {
            cdKeyText.setText(cdKey);
        } else {
            // An empty code hides the view but keeps its space in the layout.
            cdKeyText.setVisibility(View.INVISIBLE);
        }
        userInfo = JsonUtils.fromJson(VboxPrefs.getInstance().getQqInfo(), UserInfo.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_back:
                finish();
                break;
            case R.id.xw_cd_key:
                if (StringUtils.isNotEmpty(cdKey)) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    cmb.setText(cdKeyText.getText().toString());
                    ToastUtil.showToast(getString(R.string.xw_code_copy));
                }
                break;
            case R.id.xw_next:
                // This screen does not finish, so it stays on the back stack below
                // XwcdkeyTwoActivity.
                startActivity(new Intent(this, XwcdkeyTwoActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            Intent mStartActivity = new Intent(this, VBOXMainActivity.class);
            startActivity(mStartActivity);
            this.finish();
        }
    }
}
