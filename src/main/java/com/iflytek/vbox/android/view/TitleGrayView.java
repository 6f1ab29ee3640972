/*
 * A gray title row that inflates its layout and shows the text given to its constructor in the
 * title view.
 */
package com.iflytek.vbox.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivio.speakerapp.R;

@SuppressLint("NewApi")
public class TitleGrayView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private TextView titleText;

    private EditText editText;
    /**
     * The "" default is what the one-argument constructor shows in the title.
     */
    private String text="";

    public TitleGrayView(Context context) {
        super(context);
        initViews(context);
        bindData();
    }
    
    public TitleGrayView(Context context,String text) {
        super(context);
        // Assigned before bindData runs, so the title view shows the passed text immediately.
        this.text=text;
        initViews(context);
        bindData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.edit_clear:
            editText.setText("");
            break;
        default:
            break;
        }
    }

    private void initViews(Context context) {
        this.context = context;
        View.inflate(context, R.layout.title_gray_item, this);

        titleText = (TextView) findViewById(R.id.text_title_gray);
    }

    private void bindData() {
        titleText.setText(text);

    }

}
