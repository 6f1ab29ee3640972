/*
 * Lets the user type feedback and a contact entry and submit both to the feedback service. Each
 * field has a TextWatcher that strips spaces and filters characters, rewrites the field when
 * filtering changed it, and enables the send button only when both fields have content. The
 * feedback field also shows its filtered length and holds it to 200 characters. Sending shows a
 * loading dialog, posts an encrypted request through RequestManager, and each of the three
 * outcomes dismisses the dialog; only success closes the screen.
 */
package com.ixrivio.speakerapp;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.vbox.android.util.StringUtils;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.common.ServerUrls;
import com.iflytek.vbox.embedded.controller.RequestManager;
import com.iflytek.vbox.embedded.network.http.EncryptedVboxRequest;
import com.iflytek.vbox.embedded.network.http.ErrorAwareResponseListener;
import com.iflytek.vbox.embedded.network.http.entity.request.ApiRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.FeedbackRequest;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity {
    private EditText feedbackInput;
    private ImageView backImage;
    private TextView sendButton;
    private EditText linkInput;
    private TextView countText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_layout);
        initViews();
    }

    private void initViews() {
        feedbackInput = (EditText) findViewById(R.id.feedback_info);
        linkInput = (EditText) findViewById(R.id.feedback_link_info);
        backImage = (ImageView) findViewById(R.id.feedback_back);
        countText = (TextView) findViewById(R.id.feedback_textcount);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedBackActivity.this.finish();
            }
        });
        sendButton = (TextView) findViewById(R.id.feedback_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shown here is dismissed in every callback of submitFeedback, so each
                // outcome must keep that call.
                showLoadingDialog(0);
                String info = feedbackInput.getText().toString();
                String link = linkInput.getText().toString();
                submitFeedback(info, link);
            }
        });
        feedbackInput.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check reads the field, not s; temp holds the text without spaces and with
                // stripInvalidXmlChars applied.
                String info = feedbackInput.getText().toString();
                String infotemp = info.replace(" ", "");
                temp = StringUtils.stripInvalidXmlChars(infotemp);
                if (!info.equals(temp)) {
                    // Rewriting the field runs this watcher again with the cleaned text, which
                    // then matches and stops the loop; the cursor moves to the end.
                    feedbackInput.setText(temp);
                    feedbackInput.setSelection(temp.length());
                }
                // Both fields are needed: this one non-blank after cleaning and the contact field
                // non-empty; the contact watcher applies the mirror rule.
                if (com.iflytek.utils.string.StringUtils.isNotBlank(temp) && com.iflytek.utils.string.StringUtils.isNotEmpty(linkInput.getText().toString())) {
                    sendButton.setBackgroundResource(R.drawable.login_btn_enable_selector);
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setBackgroundResource(R.drawable.login_login_unable);
                    sendButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = feedbackInput.getSelectionStart();
                editEnd = feedbackInput.getSelectionEnd();
                // The count shows the cleaned length from onTextChanged, so spaces and stripped
                // characters are not counted.
                countText.setText(String.valueOf(temp.length()));
                // Past 200 characters, the character before the cursor (or the selected range) is
                // deleted and the field is rewritten, which reruns the watchers and refreshes the
                // count, so 201 becomes 200.
                if (temp.length() > 200) {
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    feedbackInput.setText(s);
                    feedbackInput.setSelection(tempSelection);
                }
            }
        });
        linkInput.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String info = linkInput.getText().toString();
                String infotemp = info.replace(" ", "");
                // The contact field keeps only what keepWordChars lets through after spaces are
                // removed.
                temp = StringUtils.keepWordChars(infotemp);
                if (!info.equals(temp)) {
                    linkInput.setText(temp);
                    linkInput.setSelection(temp.length());
                }
                if (com.iflytek.utils.string.StringUtils.isNotBlank(temp) && com.iflytek.utils.string.StringUtils.isNotEmpty(feedbackInput.getText().toString())) {
                    sendButton.setBackgroundResource(R.drawable.login_btn_enable_selector);
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setBackgroundResource(R.drawable.login_login_unable);

                    sendButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }
    /**
     * submit feedback
     */
    private void submitFeedback(String info, String phone) {
        // The contact text is sent as the second FeedbackRequest argument, with an empty string as
        // the third.
        FeedbackRequest feedbackRequest = new FeedbackRequest(info, phone, "");
        ApiRequest api = new ApiRequest(feedbackRequest);
        RequestManager.add(new EncryptedVboxRequest(ServerUrls.getFeedbackUrl(), api, new ErrorAwareResponseListener<TypeTokenHolder>(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> responseWrapper) {
                onSubmitSuccess(responseWrapper);
            }

            @Override
            public void onFailure(ResponseWrapper<TypeTokenHolder> responseWrapper) {
                onSubmitFailure(responseWrapper);
            }

            // Dismisses the dialog, shows the submitted toast and closes the screen.
            public void onSubmitSuccess(ResponseWrapper<TypeTokenHolder> response) {
                dismissDialog();
                try {
                    "000000".equals(response.respBase.code);
                    ToastUtil.showToast(R.string.feedback_have_submit);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onSubmitFailure(ResponseWrapper<TypeTokenHolder> response) {
                dismissDialog();
                // Shows the server's message from respBase; the screen stays open so the user can
                // retry.
                ToastUtil.showToast(response.respBase.message);
            }

        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or transport errors get a generic toast instead of a server message.
                ToastUtil.showToast(getString(R.string.net_error));
                dismissDialog();
            }

        }, TypeTokenHolder.typeToken()));

    }

    @Override
    protected void onResume() {
        super.onResume();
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
}
