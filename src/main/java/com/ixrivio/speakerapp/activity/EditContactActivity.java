/*
 * Adds, edits or deletes one phone contact through VboxApiClient. The "contactInfo" intent extra
 * picks the mode: without it the screen is an empty add form with the delete button hidden, and
 * with it the form is filled from the contact's first phone number. Each request reports back
 * through its own callback. A successful request sets RESULT_OK with result=true for the calling
 * screen and closes this one.
 */
package com.ixrivio.speakerapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.network.http.entity.response.ContactInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.NewNameResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.PhoneRegion;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.ixrivio.speakerapp.BaseActivity;
import com.ixrivio.speakerapp.R;

import java.util.ArrayList;
import java.util.List;

public class EditContactActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Null in add mode. In edit mode it holds the object from the intent, which updateContact
     * changes in place.
     */
    private ContactInfo contact;
    private EditText nameInput;
    private EditText phoneInput;
    private TextView submitButton;
    private TextView deleteButton;
    private TextView titleView;
    private VboxApiClient contactRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_contact);
        initViews();
        loadContact();
    }

    private void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_base_title);
        deleteButton = (TextView) findViewById(R.id.tv_delete);
        deleteButton.setOnClickListener(this);
        nameInput = (EditText) findViewById(R.id.et_name);
        phoneInput = (EditText) findViewById(R.id.et_phone_num);
        submitButton = (TextView) findViewById(R.id.tv_edit_or_add);
        submitButton.setOnClickListener(this);
    }

    private void loadContact() {
        contact = (ContactInfo) getIntent().getSerializableExtra("contactInfo");
        contactRequest = new VboxApiClient();
        if (contact == null) {
            //按钮 添加联系人
            titleView.setText(R.string.add_contact);
            deleteButton.setVisibility(View.GONE);
            submitButton.setText(R.string.add_contact);
        } else {
            //显示已有联系人
            String name = contact.name;
            // Edit mode assumes the contact has a non-null name and at least one phone number;
            // only the first number is shown and edited.
            String phone = contact.telNos.get(0).getTelNo();
            nameInput.setText(name);
            phoneInput.setText(phone);
            // Puts the cursor at the end of each prefilled field.
            nameInput.setSelection(name.length());
            phoneInput.setSelection(phone.length());
        }
    }

    @Override
    public void onClick(View v) {
        // Both fields are read and trimmed before the switch, so a value of only spaces counts as
        // empty.
        String name = nameInput.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_delete:
                deleteContact();
                break;
            case R.id.tv_edit_or_add:
                if (contact == null) {
                    //添加联系人
                    if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) {
                        ToastUtil.showToast(getString(R.string.input_name_number));
                        return;
                    }
                    addContact(name, phone);
                } else {
                    //修改联系人
                    if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) {
                        // Unlike add mode, an empty field in edit mode is ignored without any
                        // message.
                        return;
                    }
                    updateContact(name, phone);
                }
                break;
        }
    }

    private void addContact(String name, String phone) {
        // The add request takes a list, so the single new contact is wrapped in a one-element list
        // with one phone entry. For example, name A and phone 123 become a list holding
        // ContactInfo(A, [PhoneRegion(123, ...)], "").
        List<ContactInfo> contactInfoList = new ArrayList<>();
        List<PhoneRegion> telNos = new ArrayList<>();
        telNos.add(new PhoneRegion(phone, "null", "", ""));
        contactInfoList.add(new ContactInfo(name, telNos, ""));
        contactRequest.requestAddLinkman(contactInfoList, new VboxApiClient.ResponseCallback<NewNameResponse>() {
            @Override
            public void onSuccess(ResponseWrapper<NewNameResponse> response) {
                // Success shows a toast, returns RESULT_OK with result=true and closes the screen;
                // any other outcome leaves the screen open.
                if (response != null && response.isSuccess()) {
                    //添加成功
                    ToastUtil.showToast(R.string.dingdong_call_add_success);
                    Intent intent = new Intent();
                    intent.putExtra("result", true);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }

            @Override
            public void onResult(ResponseWrapper<NewNameResponse> response) {
                // When the response carries a return description, its server message is shown.
                // Network errors reaching onError are silent for add and delete.
                if (response != null && response.hasReturnDesc()) {
                    //添加失败
                    ToastUtil.showToast(response.respBase.message);
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    private void deleteContact() {
        // Reached only from the delete button, which loadContact hides in add mode, so contact is
        // set here.
        String uid = contact.getUid();
        contactRequest.requestDeleteLinkman(uid, new VboxApiClient.ResponseCallback<TypeTokenHolder>() {
            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
                if (response != null && response.isSuccess()) {
                    //删除成功
                    ToastUtil.showToast(getString(R.string.delete_successfully));
                    Intent intent = new Intent();
                    intent.putExtra("result", true);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }

            @Override
            public void onResult(ResponseWrapper<TypeTokenHolder> response) {
                if (response != null && response.hasReturnDesc()) {
                    //删除失败
                    ToastUtil.showToast(response.respBase.message);
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    private void updateContact(String name, String phone) {
        // The contact is changed before the request is sent. After a failure the in-memory object
        // already holds the new name and number, and a second tap sends them again.
        contact.setName(name);
        contact.telNos.get(0).setTelNo(phone);
        contactRequest.requestEditLinkman(contact, new VboxApiClient.ResponseCallback<NewNameResponse>() {
            @Override
            public void onSuccess(ResponseWrapper<NewNameResponse> response) {
                if (response != null && response.isSuccess()) {
                    ToastUtil.showToast("修改成功");
                    Intent intent = new Intent();
                    intent.putExtra("result", true);
                    setResult(RESULT_OK, intent);
                    finish();
                }else{
                    ToastUtil.showToast("操作失败，请稍后重试！");
                }
            }

            @Override
            public void onResult(ResponseWrapper<NewNameResponse> response) {
                // Shows any server message whenever one is present, not only on failure.
                if (response != null && response.respBase != null && response.respBase.message != null) {
                    ToastUtil.showToast(response.respBase.message);
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtil.showToast("操作失败，请稍后重试！");
            }
        });
    }
}
