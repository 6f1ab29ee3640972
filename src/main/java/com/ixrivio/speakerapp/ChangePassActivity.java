/*
 * Lets the user change the account password with three masked fields for the old password, the new
 * one and its confirmation. Each field's watcher masks its text and records its length. The save
 * button is enabled only while all three fields hold at least six characters. Saving compares the
 * new password and its confirmation locally, then sends the change for the default device's phone
 * number; a success reply opens the phone login screen and closes this one.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.account.AccountManager;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;

public class ChangePassActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backButton;
	private TextView saveButton;
	private EditText oldPassInput;
	private EditText newPassInput;
	private EditText confirmPassInput;

	private VboxApiClient httpApi;
	/**
	 * Phone number of the default device, set in loadAccount; it stays empty when no default
	 * device is selected.
	 */
	private String userAccount = "";
	/**
	 * Lengths stored by the watchers' afterTextChanged and read by updateSaveButton.
	 */
	private int oldPassLength;
	private int newPassLength;
	private int confirmPassLength;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.changepass_layout);

		initViews();
		loadAccount();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// FlowerCollector gets matching calls in onResume and onPause.
		FlowerCollector.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		FlowerCollector.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View arg0) {
		// Back closes the screen; save runs submitPassword, which the button only allows once
		// updateSaveButton has enabled it.
		switch (arg0.getId()) {
		case R.id.base_back:
			finish();
			break;
		case R.id.save_password:
			submitPassword();
			break;

		default:
			break;

		}
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.base_back);
		backButton.setOnClickListener(this);

		// Until the first text change calls updateSaveButton, the save button keeps the enabled
		// state from the layout.
		saveButton = (TextView) findViewById(R.id.save_password);
		oldPassInput = (EditText) findViewById(R.id.accout_old_passinfo);
		newPassInput = (EditText) findViewById(R.id.accout_new_passinfo);
		confirmPassInput = (EditText) findViewById(R.id.accout_new_dpassinfo);

		saveButton.setOnClickListener(this);

		oldPassInput.addTextChangedListener(oldPassWatcher);
		newPassInput.addTextChangedListener(newPassWatcher);
		confirmPassInput.addTextChangedListener(confirmPassWatcher);
	}

	private void loadAccount() {

		httpApi = new VboxApiClient();

		// phoneNumber is read only when selectDefaultDevice returns true.
		if (AccountManager.getInstance().selectDefaultDevice()) {
			userAccount = AccountManager.getInstance().selectedDevice.phoneNumber;
		}

	}

	/**
	 * Each of the three watchers masks its field on every change, stores the new length after the
	 * change, then recomputes the save button.
	 */
	TextWatcher oldPassWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			maskPassword(oldPassInput);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			oldPassLength = s.length();
			updateSaveButton();
		}
	};

	TextWatcher newPassWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			maskPassword(newPassInput);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			newPassLength = s.length();
			updateSaveButton();
		}
	};

	TextWatcher confirmPassWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			maskPassword(confirmPassInput);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			confirmPassLength = s.length();
			updateSaveButton();
		}
	};

	private void maskPassword(EditText input) {
		// Reapplies the password transformation on each change; the cursor step below always works
		// on newPassInput, whichever field was passed in.
		input.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		input.postInvalidate();

		// Keep the cursor at the end of the new password
		CharSequence textg = newPassInput.getText();
		if (textg instanceof Spannable) {
			Spannable spanText = (Spannable) textg;
			Selection.setSelection(spanText, textg.length());
		}
	}

	private void submitPassword() {
		String oldPass = oldPassInput.getText().toString();
		String newPass = newPassInput.getText().toString();
		String confirmPass = confirmPassInput.getText().toString();
		// Only the new password and its confirmation are compared; the old one is sent as typed. A
		// mismatch shows a toast and sends nothing.
		if (StringUtils.equals(newPass, confirmPass)) {
			// No loading dialog is shown while this request runs.
			httpApi.requestChangePassword(userAccount, oldPass, newPass,
					"13", updateCallback);
		} else {
			ToastUtil.showToast(R.string.input_pwd_error_twice);
		}
	}

	private void updateSaveButton() {
		// Each length must exceed 5: lengths 6, 6, 5 keep the button disabled, and 6, 6, 6 enable
		// it.
		if (oldPassLength > 5 &&  newPassLength > 5
				&& confirmPassLength > 5) {
			saveButton.setEnabled(true);
		} else {
			saveButton.setEnabled(false);
		}
	}

	VboxApiClient.ResponseCallback<TypeTokenHolder> updateCallback = new VboxApiClient.ResponseCallback<TypeTokenHolder>() {

		@Override
		public void onSuccess(ResponseWrapper<TypeTokenHolder> result) {
			// Any non-null result counts as success here: a toast is shown, the phone login screen
			// opens with login_type "phone", and finish closes this screen.
			if(result != null) {
				ToastUtil.showToast(R.string.update_pass_success);
				Intent intent = new Intent(ChangePassActivity.this, PhoneAndJDLoginActivity.class);
				intent.putExtra("login_type", "phone");
				startActivity(intent);
				finish();
			}
		}

		@Override
		public void onResult(ResponseWrapper<TypeTokenHolder> result) {
			// The server's message is shown only when result, respBase and message are all
			// present.
			if (result != null && result.respBase != null
					&& result.respBase.message != null) {
				ToastUtil.showToast(result.respBase.message);
			}
		}

		@Override
		public void onError(VolleyError arg0) {
			// Network failures show a generic toast and keep the typed fields.
			ToastUtil.showToast(R.string.request_net_error);
		}
	};

}
