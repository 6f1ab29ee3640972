/*
 * Test screen for the Midea account commands of the shared CloudCommandManager. onCreate binds the
 * credential fields and three buttons, then registers a listener on the manager. Each button fires
 * one manager call. Whatever error, list or device result comes back through the listener is
 * written as plain text into msgView.
 */
package com.ixrivio.speakerapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.DeviceInfo2;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;

import java.util.List;
import java.util.Map;

public class MideaControlActivity extends Activity implements View.OnClickListener {

    private EditText userInput;
    private EditText pwdInput;
    private TextView msgView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.midea_test_layout);
        userInput = (EditText) findViewById(R.id.user);
        pwdInput = (EditText) findViewById(R.id.pwd);
        msgView = (TextView) findViewById(R.id.msg);
        findViewById(R.id.login).setOnClickListener(this);
        findViewById(R.id.scan).setOnClickListener(this);
        findViewById(R.id.device).setOnClickListener(this);
        // Registered on the shared singleton, so results arrive through these callbacks rather
        // than as return values of the calls in onClick. Only three callbacks of
        // NoOpCommandListener are overridden here.
        CloudCommandManager.getInstance().addCommandListener(new NoOpCommandListener() {

            @Override
            public void onError(int errorCode, String msg) {
                StringBuffer buffer = new StringBuffer();
                // Shows the code and message joined by two dashes. For example, code 5 with
                // message "x" gives "5--x".
                buffer.append(errorCode + "--").append(msg);
                msgView.setText(buffer.toString());
            }

            @Override
            public void onListLoaded(String domainId, String cmdId, List<Map<String, Object>> list) {
                StringBuffer buffer = new StringBuffer();
                // The domain and command ids come first, then the list's toString, added only when
                // the list is non-null.
                buffer.append(domainId + "--").append(cmdId + "--");
                if (list != null) {
                    buffer.append(list.toString());
                }
                msgView.setText(buffer.toString());
            }

            @Override
            public void onDevicesFound(List<DeviceInfo2> devices) {
                StringBuffer buffer = new StringBuffer();
                // A null device list sets msgView to empty text.
                if (devices != null) {
                    buffer.append(devices.toString());
                }
                msgView.setText(buffer.toString());
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                // Passes the raw text of both fields, unchecked, as user and password.
                CloudCommandManager.getInstance().setMideaUser(userInput.getText().toString(), pwdInput.getText().toString());
                break;
            case R.id.device:
                // Device results come back later through onDevicesFound or onError on the
                // registered listener.
                CloudCommandManager.getInstance().requestMideaDevice();
                break;
            case R.id.scan:
                CloudCommandManager.getInstance().scanMidea();
                break;

            default:
                break;
        }
    }
}
