/*
 * An edit row with a clear icon and an action button. The clear icon empties the edit text, and
 * the button hands its click to an optional ButtonClickListener. The title field is never set from
 * outside, so bindData writes its empty default into the title view.
 */
package com.iflytek.vbox.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivio.speakerapp.R;

/**
 * 编辑框的视图，带有按钮
 */
@SuppressLint("NewApi")
public class TitleEditButtonView extends LinearLayout implements
		View.OnClickListener {
	private Context context;

	private TextView titleText;
	private ImageView clearButton;
	private EditText editText;
	private TextView openButtonText;
	private String title = "";
	private String subTitle = "";
    private String hint = "";
	private int mode = 1;
	private ButtonClickListener listener;

	public TitleEditButtonView(Context context) {
		super(context);
		initViews(context);
		bindData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.edit_clear:
				editText.setText("");
				break;
			case R.id.open_button_tv:
	            // The listener is optional; with none set, a tap on the button does nothing.
	            if (listener != null) {
                    listener.onButtonClick();
	            }
				break;
            default:
                break;
		}
	}

	private void initViews(Context context) {
		this.context = context;
		View.inflate(context, R.layout.title_edit_button_item, this);

		titleText = (TextView) findViewById(R.id.text_title);

		clearButton = (ImageView) findViewById(R.id.edit_clear);
		clearButton.setOnClickListener(this);

		editText = (EditText) findViewById(R.id.edit_text);
		editText.setOnClickListener(this);
		openButtonText = (TextView) findViewById(R.id.open_button_tv);
		openButtonText.setOnClickListener(this);

	}

	private void bindData() {
		titleText.setText(title);
		 
	}

	public void setListener(ButtonClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Implemented by the owner to react to taps on the action button.
	 */
	public interface ButtonClickListener {
        public void onButtonClick();
	}
}
