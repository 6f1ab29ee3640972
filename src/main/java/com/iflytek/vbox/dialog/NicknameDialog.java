/*
 * Edits a nickname, removes characters that are invalid in XML as the user types, shows the live
 * length and sends the name to the server on save. The text watcher keeps the edit text filtered
 * and the counter current. A non-empty name goes to VboxApiClient with requestCallback. On success
 * the dialog closes and the entered text goes to the listener; on the other paths the old and new
 * names are reported to StatsReporter and a toast is shown.
 */
package com.iflytek.vbox.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.vbox.android.util.StringUtils;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.VboxApiClient.ResponseCallback;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;
import com.ixrivio.speakerapp.R;
import com.ixrivio.speakerapp.data.RenamePair;
import com.ixrivio.speakerapp.data.StatsReporter;

public class NicknameDialog extends AlertDialog implements View.OnClickListener {

    private EditText nicknameEdit;
    private TextView saveButton;
    private ImageView clearButton;
    private TextView lengthText;

    private Context context;
    /**
     * Name given at construction; the callbacks use it as the old half of each RenamePair, while
     * the new half is read from the edit text.
     */
    private String nickname = "";

    public interface NicknameCallback {
        void onNicknameSet(String nickname);
    }

    private NicknameCallback listener;

    public void setListener(NicknameCallback listener) {
        this.listener = listener;
    }

    TextWatcher textWatcher = new TextWatcher() {
        String lastText = "";

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // When stripping changes the text, setText re-enters this watcher, and the second pass
            // finds nothing to strip, so it stops there; the cursor is then moved to the end.
            lastText = nicknameEdit.getText().toString();
            lastText = StringUtils.stripInvalidXmlChars(lastText);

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
            // The count comes from lastText, which the last onTextChanged left filtered; the clear
            // button makes it show 0.
            lengthText.setText(String.valueOf(lastText.length()));
        }
    };

    public NicknameDialog(Context context, String nickname) {
        super(context);
        this.context = context;
        this.nickname  = nickname;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_nickname_dialog_layout);
        // Clearing these flags lets the window take focus so the EditText can receive the soft
        // keyboard.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        nicknameEdit = (EditText) findViewById(R.id.set_nickname_edit);
        saveButton = (TextView) findViewById(R.id.set_nickname_save);
        clearButton = (ImageView) findViewById(R.id.set_nickname_clear);
        lengthText = (TextView) findViewById(R.id.set_nickname_length);

        // The watcher is attached before the initial setText below, so the starting name is
        // filtered and counted too.
        nicknameEdit.addTextChangedListener(textWatcher);
        clearButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        nicknameEdit.setText(nickname);
        nicknameEdit.setSelection(nicknameEdit.getText().toString().length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.set_nickname_clear:
            nicknameEdit.setText("");
            break;

        case R.id.set_nickname_save:
            // This local shadows the nickname field, which still holds the original name for the
            // callbacks.
            String nickname = nicknameEdit.getText().toString();

            if (com.iflytek.utils.string.StringUtils.isNotEmpty(nickname)) {
                VboxApiClient client = new VboxApiClient();
                client.requestNickname(nickname, requestCallback);
            } else {
                ToastUtil.showToast(R.string.nickname_cannot_empty);
            }
            break;

        default:
            break;
        }
    }

    ResponseCallback<TypeTokenHolder> requestCallback = new ResponseCallback<TypeTokenHolder>() {
        @Override
        public void onSuccess(ResponseWrapper<TypeTokenHolder> ret) {
            // The name given to the listener is read from the edit text when the response arrives,
            // not taken from the request.
            dismiss();
            if (listener != null) {
                listener.onNicknameSet(nicknameEdit.getText().toString());
            }
        }

        @Override
        public void onResult(ResponseWrapper<TypeTokenHolder> ret) {
            // Statistics are logged only when the response carries a message; the toast below is
            // shown either way.
            if(ret != null && ret.respBase != null && ret.respBase.message != null){
				RenamePair renamePair = new RenamePair(
						nickname, nicknameEdit.getText().toString());
				
				StatsReporter.getInstance().reportVboxEdit(context, "3",
						JsonUtils.toJson(renamePair), "0" ,
						ret.respBase.message,
						VboxPrefs.getInstance().getLinkVboxName(false));
			}
            // Code "000013" selects the name-exists toast; any other result, including a null
            // response, gets the generic network-error toast.
            if (ret != null && ret.respBase != null && ret.respBase.code != null && ret.respBase.code.equals("000013")) {
                ToastUtil.showToast(R.string.nickname_exist);
            } else {
                ToastUtil.showToast(R.string.request_net_error);
            }
        }

        @Override
        public void onError(VolleyError arg0) {
        	// A transport failure logs the same RenamePair, with a fixed Chinese error text in
        	// place of a server message.
        	RenamePair renamePair = new RenamePair(
					nickname, nicknameEdit.getText().toString());
			StatsReporter.getInstance().reportVboxEdit(context, "3",
					JsonUtils.toJson(renamePair), "0" ,
					"网络不给力，再试一次吧",
					VboxPrefs.getInstance().getLinkVboxName(false));
            ToastUtil.showToast(R.string.request_net_error);
        }
    };

}
