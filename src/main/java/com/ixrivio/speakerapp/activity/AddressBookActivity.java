/*
 * Switches between a contact list and a call-record list in one container, and marks the tab views
 * as selected to track which list is shown. The add button starts EditContactActivity for a
 * result. onActivityResult turns its boolean "result" extra into a call on resultCallback, which
 * the contact fragment sets through setResultCallback. Showing the records clears the callback, so
 * an add made while records are shown reaches no list.
 */
package com.ixrivio.speakerapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixrivio.speakerapp.BaseFragmentActivity;
import com.ixrivio.speakerapp.R;
import com.ixrivio.speakerapp.fragment.CallRecordFragment;
import com.ixrivio.speakerapp.fragment.ContactFragment;

/**
 * The speaker's phone book: the contact list and the call records as two tabs. The title's add
 * button opens EditContactActivity in add mode; its "result" is passed to the ResultCallback that
 * the contact list registers, so the list reloads after an add.
 */
public class AddressBookActivity extends BaseFragmentActivity implements View.OnClickListener {

    public interface ResultCallback {
        void onResult(Boolean result);
    }

    private static final int REQUEST_ADD_CONTACT = 1;

    /**
     * Null until the contact fragment registers, and null again after switching to the records
     * tab.
     */
    private ResultCallback resultCallback;
    private View contactsTab;
    private View recordsTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_book);
        findViewById(R.id.address_book_back).setOnClickListener(this);
        findViewById(R.id.address_book_add).setOnClickListener(this);
        contactsTab = findViewById(R.id.address_book_contacts);
        contactsTab.setOnClickListener(this);
        recordsTab = findViewById(R.id.address_book_records);
        recordsTab.setOnClickListener(this);
        showTab(true);
    }

    public void setResultCallback(ResultCallback callback) {
        resultCallback = callback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_book_back:
                finish();
                break;
            case R.id.address_book_add:
                startActivityForResult(new Intent(this, EditContactActivity.class), REQUEST_ADD_CONTACT);
                break;
            case R.id.address_book_contacts:
                showTab(true);
                break;
            case R.id.address_book_records:
                showTab(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_CONTACT && resultCallback != null) {
            // A cancelled return, or one without the extra, arrives as false, since data is then
            // null or the default applies.
            resultCallback.onResult(data != null && data.getBooleanExtra("result", false));
        }
    }

    /** Replaces the shown list; the contact list registers its callback again when recreated. */
    private void showTab(boolean contacts) {
        // A tap on the tab already shown does nothing, so its fragment is not rebuilt. At start
        // neither tab is selected, so the contact list gets created.
        if (contacts ? contactsTab.isSelected() : recordsTab.isSelected()) {
            return;
        }
        // A new fragment on every switch: replace drops the earlier one along with its state.
        Fragment fragment = contacts ? new ContactFragment() : new CallRecordFragment();
        if (!contacts) {
            resultCallback = null;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.address_book_content, fragment).commit();
        contactsTab.setSelected(contacts);
        recordsTab.setSelected(!contacts);
    }
}
