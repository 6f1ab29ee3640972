/*
 * Reusable single-line input dialog built on the playlist-title layout. The title, explanatory
 * text, hint and maximum length all come from the caller. Spaces are stripped as the user types,
 * and a counter shows the current length against the maximum. Save passes non-blank input to
 * OnTextSubmitListener and then closes.
 */
package com.ixrivio.speakerapp;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.utils.string.StringUtils;

/**
 * 内容输入对话
 * 
 */
public class OneInputDialog extends AlertDialog implements View.OnClickListener {

	private Button saveButton;
	private Button cancelButton;
	private EditText inputEdit;
	private TextView numText;
	private ImageView clearImage;
	private TextView titleText;
	private TextView contentText;

	private String title;
	private String content;
	private String hint;

	/**
	 * The constructor always overwrites this 15 with its maxLength argument.
	 */
	private int maxLength = 15;

	private OnTextSubmitListener submitListener;

	private Context context;

	public OneInputDialog(Context context, String title, String content, String hint, int maxLength) {
		super(context);
		this.context = context;
		this.title = title;
		this.content = content;
		this.hint = hint;
		this.maxLength = maxLength;

	}

	public void setListener(OnTextSubmitListener listener) {
		this.submitListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_creat_songlist);

		titleText = (TextView) findViewById(R.id.dialog_title);
		saveButton = (Button) findViewById(R.id.my_songlist_creat_save);
		cancelButton = (Button) findViewById(R.id.my_songlist_creat_cancel);
		inputEdit = (EditText) findViewById(R.id.my_songlist_creat_title_edt);
		numText = (TextView) findViewById(R.id.my_songlist_creat_title_numtv);
		contentText = (TextView) findViewById(R.id.content_txt);
		clearImage = (ImageView) findViewById(R.id.songlist_create_title_clear);

		saveButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		clearImage.setOnClickListener(this);
		inputEdit.addTextChangedListener(textWatcher);
		// The length filter caps what can be typed. With maxLength 0 it accepts no characters, and
		// the counter below is then never set.
		inputEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });

		// Null or empty title, content and hint are set to "" so the layout's own text does not
		// show through.
		if (StringUtils.isNotEmpty((CharSequence) title)) {
			titleText.setText(title);
		} else {
			titleText.setText("");
		}

		if (StringUtils.isNotEmpty((CharSequence) content)) {
			contentText.setText(content);
		} else {
			contentText.setText("");
		}

		if (StringUtils.isNotEmpty((CharSequence) hint)) {
			inputEdit.setHint(hint);
		} else {
			inputEdit.setHint("");
		}

		if (maxLength != 0) {
			numText.setText(String.format(context.getResources().getString(R.string.oneinput_dialog_edit_num), 0, maxLength));
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.my_songlist_creat_save:

				String input = inputEdit.getText().toString();
				// Blank input only shows a toast. With no listener set, save does nothing and the
				// dialog stays open.
				if (StringUtils.isBlank((CharSequence) input)) {
					ToastUtil.showToast(R.string.alarm_theme_cannot_empty);
				} else {
					if (null != submitListener) {
						submitListener.onSubmit(input);
						dismiss();
					}
				}
				break;
			case R.id.my_songlist_creat_cancel:
				dismiss();
				break;
			case R.id.songlist_create_title_clear:
				inputEdit.setText("");
				break;
			default:
				break;
		}
	}


	private TextWatcher textWatcher = new TextWatcher() {

		String text;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String temp = inputEdit.getText().toString();
			// Removes every space. For example, "a b" becomes "ab" and the cursor moves to
			// position 2.
			text = temp.replace(" ", "");
			if (!temp.equals(text)) {
				// setText fires this watcher again. The nested call finds no spaces and so does
				// not loop.
				inputEdit.setText(text);
				inputEdit.setSelection(text.length());
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Uses the space-free text captured in onTextChanged, so the count matches what stays
			// in the field.
			numText.setText(String.format(context.getResources().getString(R.string.oneinput_dialog_edit_num), text.length(), maxLength));
		}

	};

	public interface OnTextSubmitListener {
		void onSubmit(String content);
	}

}
