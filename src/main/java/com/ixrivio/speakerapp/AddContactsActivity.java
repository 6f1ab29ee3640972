/*
 * Shows the add-contact screen inside BaseLoginActivity's frame, with the third-party area hidden
 * and the title set. It routes three taps: back closes it, one entry opens
 * AddFromAddressBookActivity, and the other opens OpenCallSuccessActivity.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivio.speakerapp.activity.AddFromAddressBookActivity;

public class AddContactsActivity extends BaseLoginActivity implements View.OnClickListener {

    private TextView titleView;
    private View contentView;
    private ImageView backButton;
    private TextView addFromBooksView;
    private TextView afterAddView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be added before initViews, whose findViewById calls would otherwise
        // return null for its views.
        contentView = getLayoutInflater().inflate(R.layout.add_contacts_layout, null);
        addContentView(contentView);
        initViews();
        initSdks();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.base_title);
        addFromBooksView = (TextView) findViewById(R.id.add_from_books);
        afterAddView = (TextView) findViewById(R.id.after_add);
        backButton = (ImageView) findViewById(R.id.base_back);
        backButton.setOnClickListener(this);
        addFromBooksView.setOnClickListener(this);
        afterAddView.setOnClickListener(this);
    }

    private void initSdks() {
        hideThirdPartyLayout();
        titleView.setText(getText(R.string.add_contact));
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by view id; a view with any other id does nothing.
        switch (v.getId()) {
            case R.id.base_back:
                finish();
                break;
            case R.id.add_from_books:
                startActivity(new Intent(this, AddFromAddressBookActivity.class));
                break;
            case R.id.after_add:
                startActivity(new Intent(this, OpenCallSuccessActivity.class));
                break;
        }
    }
}
