/*
 * Reads every phone-number row of the contacts provider into two parallel lists: ContactInfo
 * entries for the request and display strings for a multiple-choice list, so row i of the list is
 * contact i. The add button collects the checked rows, refuses an empty choice with a toast and
 * sends the rest through requestAddLinkman. addCallback then opens AddressBookActivity and closes
 * this screen, shows the server's message, or reports a network error.
 */
package com.ixrivio.speakerapp.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.ContactInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.NewNameResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.PhoneRegion;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.ixrivio.speakerapp.BaseActivity;
import com.ixrivio.speakerapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's contacts (name and number, from the contacts provider) to tick; "add" sends the
 * ticked ones to the speaker's address book and opens it.
 */
public class AddFromAddressBookActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One entry per phone row, not per person: a contact with two numbers appears twice.
     */
    private final List<ContactInfo> phoneContacts = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_from_address_book_layout);
        findViewById(R.id.add_book_back).setOnClickListener(this);
        findViewById(R.id.add_book_add).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.add_book_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        List<String> rows = new ArrayList<>();
        // Column 0 is the display name and column 1 the number, in the order of this projection.
        // No selection or sort is given, so rows come in the provider's order.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                List<PhoneRegion> telNos = new ArrayList<>();
                // the number as the speaker dials it, without the spaces and dashes of its display
                telNos.add(new PhoneRegion(cursor.getString(1).replaceAll("[\\s-]", ""), "null", "", ""));
                phoneContacts.add(new ContactInfo(cursor.getString(0), telNos, ""));
                // The visible row keeps the number as stored, with its spaces and dashes.
                rows.add(cursor.getString(0) + "  " + cursor.getString(1));
            }
            cursor.close();
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, rows));
        // With no numbers found, the list is swapped for the empty-state view.
        if (rows.isEmpty()) {
            listView.setVisibility(View.GONE);
            findViewById(R.id.add_book_empty).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_book_back:
                finish();
                break;
            case R.id.add_book_add:
                List<ContactInfo> chosen = new ArrayList<>();
                // Positions map straight to phoneContacts indexes because both lists were filled
                // in the same loop. Positions never ticked read false.
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                for (int i = 0; i < phoneContacts.size(); i++) {
                    if (checked.get(i)) {
                        chosen.add(phoneContacts.get(i));
                    }
                }
                if (chosen.isEmpty()) {
                    ToastUtil.showToast(getString(R.string.select_contacts_tip));
                    return;
                }
                new VboxApiClient().requestAddLinkman(chosen, addCallback);
                break;
            default:
                break;
        }
    }

    private final VboxApiClient.ResponseCallback<NewNameResponse> addCallback = new VboxApiClient.ResponseCallback<NewNameResponse>() {
        @Override
        public void onSuccess(ResponseWrapper<NewNameResponse> response) {
            ToastUtil.showToast(R.string.dingdong_call_add_success);
            startActivity(new Intent(AddFromAddressBookActivity.this, AddressBookActivity.class));
            // Finishing here means back from the address book does not return to this picker.
            finish();
        }

        @Override
        public void onResult(ResponseWrapper<NewNameResponse> response) {
            // A null reply, or one without a description, shows nothing and keeps the screen open.
            if (response != null && response.hasReturnDesc()) {
                ToastUtil.showToast(response.respBase.message);
            }
        }

        @Override
        public void onError(VolleyError error) {
            ToastUtil.showToast(R.string.request_net_error);
        }
    };
}
