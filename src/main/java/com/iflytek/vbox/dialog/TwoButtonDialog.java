/*
 * Two-button dialog with a title, an optional tip line and a scrollable bullet list of details.
 * setContent fills all of them and decides whether the tip is visible; clicks call onYes or onNo
 * and then dismiss. All views come from onCreate, so setContent needs the dialog to have been
 * shown first.
 */
package com.iflytek.vbox.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.utils.string.StringUtils;
import com.ixrivio.speakerapp.R;

import java.util.List;

public class TwoButtonDialog extends AlertDialog implements View.OnClickListener {

    public interface TwoButtonListener {
        void onYes();
        void onNo();
    }

    private Button yesButton;
    private Button noButton;

    private TextView titleText;
    private TextView privateDataTip;
    private TextView privateDataText;
    private LinearLayout privateDataLayout;

    private TwoButtonListener listener;
    private Context context;
    public void setListener(TwoButtonListener listener) {
        this.listener = listener;
    }

    public TwoButtonDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vbox_2button_desc_dialog_layout);
        initViews();
    }

    private void initViews() {
        noButton = (Button) findViewById(R.id.reset_no_btn);
        noButton.setOnClickListener(this);

        yesButton = (Button) findViewById(R.id.reset_yes_btn);
        yesButton.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.reset_title);

        privateDataLayout = (LinearLayout) findViewById(R.id.private_data_layout);
        privateDataTip = (TextView) findViewById(R.id.private_data_tip);
        privateDataText = (TextView) findViewById(R.id.private_data_text);

        // Lets a long details list scroll inside its TextView instead of growing the dialog.
        privateDataText.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public void setContent(String title, String content, String yesText, String noText, List<String> details) {
        titleText.setText(title);
        noButton.setText(noText);
        yesButton.setText(yesText);
        privateDataTip.setText(content);
        // Each entry gets a bullet prefix, and entries are separated by newlines with none at the
        // end; for example ["a", "b"] becomes "• a\n• b".
        if (details != null && details.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < details.size(); i++) {
                sb.append("• " + details.get(i));
                if (i != details.size() - 1) {
                    sb.append("\n");
                }
            }
            privateDataText.setText(sb.toString());
        }

        // The tip shows only when content is non-blank and details are present; with null or empty
        // details the tip hides and the details text keeps whatever it held before.
        if(StringUtils.isNotBlank(content) && (details!= null && details.size()>0))
            privateDataTip.setVisibility(View.VISIBLE);
        else
            privateDataTip.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset_no_btn:
                // The listener runs before dismiss; with no listener set, the click only closes
                // the dialog.
                if (listener != null) {
                    listener.onNo();
                }
                dismiss();
                break;

            case R.id.reset_yes_btn:
                if (listener != null) {
                    listener.onYes();
                }
                dismiss();
                break;

            default:
                break;
        }
    }
}
