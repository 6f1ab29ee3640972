/*
 * Dialog that asks for a playlist title and either creates a playlist or renames one. The string
 * passed as name at construction is used as the playlist id: an empty one creates, a non-empty one
 * renames. Save sends the typed title through VboxApiClient. On success it closes the dialog,
 * reports the resulting id and title to OnSonglistSavedListener, and shows a create or rename
 * toast. Typing clears any error message and updates a character counter.
 */
package com.ixrivio.speakerapp;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.PlaylistResult;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;

/**
 * 创建自定义歌单对话框
 * 
 */
public class CreateSonglistDialog extends AlertDialog implements View.OnClickListener {

	private Button saveButton;
	private Button cancelButton;
	private EditText titleEdit;
	private TextView numText;
	private TextView errorText;
	private TextView contentText;
	private ImageView clearImage;
	private TextView titleText;

	private VboxApiClient httpClient;
	/**
	 * Passed as the id argument to submitName, so an empty value means create and a non-empty
	 * value means rename.
	 */
	private String menuName;
	/**
	 * When non-empty, replaces the layout's heading text in onCreate.
	 */
	private String defaultTitle;

	private OnSonglistSavedListener savedListener;

	private Context context;

	public CreateSonglistDialog(Context context, String name) {
		super(context);

		this.context = context;

		httpClient = new VboxApiClient();

		this.menuName = name;
	}

	public CreateSonglistDialog(Context context, String name, String title) {
		super(context);

		this.context = context;

		httpClient = new VboxApiClient();

		this.menuName = name;
		this.defaultTitle = title;
	}

	public void setListener(OnSonglistSavedListener listener) {
		this.savedListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_creat_songlist);

		titleText = (TextView) findViewById(R.id.dialog_title);
		saveButton = (Button) findViewById(R.id.my_songlist_creat_save);
		cancelButton = (Button) findViewById(R.id.my_songlist_creat_cancel);
		titleEdit = (EditText) findViewById(R.id.my_songlist_creat_title_edt);
		numText = (TextView) findViewById(R.id.my_songlist_creat_title_numtv);
		errorText = (TextView) findViewById(R.id.error_txt);
		contentText = (TextView) findViewById(R.id.content_txt);
		clearImage = (ImageView) findViewById(R.id.songlist_create_title_clear);

		saveButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		clearImage.setOnClickListener(this);
		// textWatcher is a field initializer, so it is already set when the constructor finishes
		// and is non-null by the time onCreate runs.
		titleEdit.addTextChangedListener(textWatcher);

		if (StringUtils.isNotEmpty((CharSequence) defaultTitle))
			titleText.setText(defaultTitle);
	}

	/**
	 * 提交歌单名称（id为空时创建，否则重命名）
	 */
	public void submitName(final String name, final String id) {
		String mode;
		// An empty id selects emptyValue (create); any other id selects modeTwo (rename). The same
		// value later picks the toast.
		if (StringUtils.isEmpty((CharSequence) id)) {
			mode = VboxApiClient.emptyValue;
		} else {
			mode = VboxApiClient.modeTwo;
		}
		final String requestMode= mode;

		httpClient.requestUserPlaylistOper(mode, name, id, new VboxApiClient.ResponseCallback<PlaylistResult>() {

			@Override
			public void onSuccess(ResponseWrapper<PlaylistResult> response) {
				dismiss();
				if (savedListener != null) {
					// For example, renaming id "7" with no respParam reports ("7", name).
					// Creating, or renaming, with respParam playlistNo "12" reports ("12", name).
					// Creating with no respParam reports ("", "").
					if (StringUtils.isNotEmpty((CharSequence) id) && response.respParam == null) {
						savedListener.onSaved(id, name);
					} else if (response.respParam != null && StringUtils.isEmpty((CharSequence) id)) {
						savedListener.onSaved(response.respParam.playlistNo, name);
					} else if (response.respParam != null && StringUtils.isNotEmpty((CharSequence) id)) {
						savedListener.onSaved(response.respParam.playlistNo, name);
					} else {
						savedListener.onSaved("", "");
					}
				}
				// This compares references: requestMode holds whichever constant was chosen above,
				// so the create toast shows when emptyValue was picked.
				if (requestMode== VboxApiClient.emptyValue)
					ToastUtil.showToast(R.string.build_menu_success);
				else
					ToastUtil.showToast(R.string.rename_menu_success);
			}

			@Override
			public void onResult(ResponseWrapper<PlaylistResult> response) {
				// Shows the message from the response's respBase to the user; the dialog stays
				// open.
				ToastUtil.showToast(response.respBase.message);
			}

			@Override
			public void onError(VolleyError volleyError) {
				ToastUtil.showToast(R.string.request_net_error);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_songlist_creat_save:
			String title = titleEdit.getText().toString();
			// With an empty title no request is sent. The error text replaces the content text
			// until the field is cleared.
			if (StringUtils.isNotEmpty((CharSequence) title)) {
				submitName(title, menuName);
			} else {
				showError(context.getString(R.string.please_input_menuname));
			}
			break;
		case R.id.my_songlist_creat_cancel:
			dismiss();
			break;
		case R.id.songlist_create_title_clear:
			titleEdit.setText("");
			break;
		default:
			break;
		}
	}

	private void showError(String error) {
		errorText.setText(error);
		errorText.setVisibility(View.VISIBLE);
		contentText.setVisibility(View.GONE);
	}

	private void showContent() {
		errorText.setVisibility(View.GONE);
		contentText.setVisibility(View.VISIBLE);
	}

	private TextWatcher textWatcher = new TextWatcher() {

		String text;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Captures the full current text here, because afterTextChanged below reads this field
			// and not its own argument.
			text = titleEdit.getText().toString();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Once the field is emptied, the error is hidden and the content text shown again.
			if (text.length() <= 0) { // 字符被删除
				showContent();
			}
			numText.setText(String.format(context.getResources().getString(R.string.new_songlist_title_num), text.length()));
		}

	};

	/**
	 * Receives the playlist id and title after a successful save.
	 */
	public interface OnSonglistSavedListener {
		void onSaved(String id, String name);
	}

}
