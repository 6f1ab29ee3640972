/*
 * Shows the call-service success screen and routes the user onward. The back icon, the
 * add_from_books entry and the hardware back key all start AddressBookActivity without finishing
 * this screen. The title action and after_add both open an explanation page in
 * BackPasswordActivity through openCallExplain.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.ixrivio.speakerapp.activity.AddressBookActivity;

public class OpenCallSuccessActivity extends BaseLoginActivity implements View.OnClickListener {
    private View contentView;
    private TextView titleView, addFromBooksView, titleOperaView, afterAddView;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = getLayoutInflater().inflate(R.layout.open_call_success_layout, null);
        addContentView(contentView);
        // initViews runs first so that titleView is found before initSdks sets its text.
        initViews();
        initSdks();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.base_title);
        addFromBooksView = (TextView) findViewById(R.id.add_from_books);
        titleOperaView = (TextView) findViewById(R.id.base_title_opera);
        afterAddView = (TextView) findViewById(R.id.after_add);
        backButton = (ImageView) findViewById(R.id.base_back);

        backButton.setOnClickListener(this);
        addFromBooksView.setOnClickListener(this);
        afterAddView.setOnClickListener(this);
        titleOperaView.setOnClickListener(this);
    }

    private void initSdks() {
        hideThirdPartyLayout();
        titleView.setText(getText(R.string.open_success));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // base_back falls through to add_from_books, so the back icon opens the address book
            // rather than closing this screen.
            case R.id.base_back:
            case R.id.add_from_books:
                Intent intent = new Intent(OpenCallSuccessActivity.this, AddressBookActivity.class);
                startActivity(intent);
                break;
            case R.id.base_title_opera:
                openCallExplain();
                break;
            case R.id.after_add:
                openCallExplain();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyrkc, KeyEvent keyevent) {
        boolean flag = false;
        // A repeated back event, with repeat count above zero, goes to the base class instead, so
        // holding the key opens AddressBookActivity once.
        if (keyrkc == KeyEvent.KEYCODE_BACK && keyevent.getRepeatCount() == 0) {
            Intent intent = new Intent(OpenCallSuccessActivity.this, AddressBookActivity.class);
            startActivity(intent);
            flag = true;
        } else {
            flag = super.onKeyDown(keyrkc, keyevent);
        }
        return flag;
    }

    public void openCallExplain() {
        // The url comes from stored preferences and is passed unchanged, with html_canback false
        // sent alongside it for BackPasswordActivity to read.
        String externalurl = VboxPrefs.getInstance().getCallExplainUrl();

        Intent intent = new Intent(this, BackPasswordActivity.class);
        intent.putExtra("html_url", externalurl);
        intent.putExtra("html_canback", false);
        startActivity(intent);
    }
}
