/*
 * Edits a nickname, keeps spaces out of it while the user types, shows the current length and
 * submits the result to the server. onCreate wires the views and only then loads the starting
 * nickname, so the text watcher also filters and counts it. Commit sends non-blank text through
 * VboxApiClient. On success the callback hands the edit box's text to the listener and closes the
 * dialog; otherwise it shows a toast. The clear button empties the field, and cancel closes
 * without a request.
 */
package com.iflytek.vbox.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;
import com.ixrivio.speakerapp.R;

/**
 * 编辑昵称对话框
 */
public class NicknameEditDialog extends AlertDialog implements View.OnClickListener {
    private String nickname = "";
    private Context context;
    private EditText nicknameEdit;
    private ImageView clearButton;
    private TextView commitButton, lengthText, cancelButton;
    private NicknameListener listener;

    public NicknameEditDialog(Context context, String nickname) {
        super(context);
        this.context = context;
        this.nickname = nickname;
    }

    public void setListener(NicknameListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_account_nickname_dialog_layout);
        nicknameEdit = (EditText) findViewById(R.id.set_nickname_edit);
        commitButton = (TextView) findViewById(R.id.set_nickname_save_commit);
        cancelButton = (TextView) findViewById(R.id.set_nickname_save_cancel);
        clearButton = (ImageView) findViewById(R.id.set_nickname_clear);
        lengthText = (TextView) findViewById(R.id.set_nickname_length);
        nicknameEdit.addTextChangedListener(textWatcher);
        clearButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Set after the watcher is attached, so a starting nickname with spaces is stripped and
        // its length shown; the cursor then moves to the end.
        nicknameEdit.setText(nickname);
        nicknameEdit.setSelection(nicknameEdit.getText().toString().length());
    }

    /**
     * A field initializer, so the watcher exists before onCreate attaches it.
     */
    TextWatcher textWatcher = new TextWatcher() {
        String lastText = "";

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Rewrites the field only when spaces were removed. setText re-enters this watcher;
            // the second pass finds no spaces and stops, so the loop ends. Typing "ab c" leaves
            // "abc" with the cursor at its end.
            lastText = nicknameEdit.getText().toString();
            lastText = lastText.replace(" ", "");
            if (!nicknameEdit.getText().toString().equals(lastText)) {
                nicknameEdit.setText(lastText);
                nicknameEdit.setSelection(lastText.length());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows the character count of the edited text.
            lengthText.setText(String.valueOf(s.length()));
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_nickname_clear:
                nicknameEdit.setText("");
                break;
            case R.id.set_nickname_save_cancel:
                dismiss();
                break;
            case R.id.set_nickname_save_commit:
                String nickname = nicknameEdit.getText().toString();
                // Blank input shows a toast, sends no request and leaves the dialog open.
                if (StringUtils.isNotBlank(nickname)) {
                    //修改昵称提交给服务器
                    new VboxApiClient().requestRename(nickname, "", "13", callback);
                } else {
                 ToastUtil.showToast(R.string.nickname_cannot_empty);
                }
                break;
        }
    }

    VboxApiClient.ResponseCallback<TypeTokenHolder> callback = new VboxApiClient.ResponseCallback<TypeTokenHolder>() {
        @Override
        public void onSuccess(ResponseWrapper<TypeTokenHolder> wrapper) {
            if (listener != null) {
                // Reads the field again when the response arrives instead of reusing the submitted
                // text; the dialog closes only on this path.
                listener.onNicknameSaved(nicknameEdit.getText().toString());
            }
            dismiss();
        }

        @Override
        public void onResult(ResponseWrapper<TypeTokenHolder> wrapper) {
            // Each link is checked, so a wrapper without a message shows nothing, and the dialog
            // stays open in either case.
            if (wrapper != null && wrapper.respBase != null && wrapper.respBase.message != null) {
                ToastUtil.showToast(wrapper.respBase.message);
            }
        }

        @Override
        public void onError(VolleyError error) {
            // A network failure leaves the dialog open so the user can try again.
            ToastUtil.showToast(R.string.request_net_error);
        }
    };

    public interface NicknameListener {
        public void onNicknameSaved(String nickname);
    }
}
