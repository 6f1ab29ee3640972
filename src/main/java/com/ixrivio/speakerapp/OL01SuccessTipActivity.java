/*
 * Success screen that shows a title taken from the "success_title" extra; both the start button
 * and back open VBOXMainActivity and close this screen.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class OL01SuccessTipActivity extends BaseActivity {

    private TextView startButton;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vbox_success_layout);
        startButton = (TextView) findViewById(R.id.success_start);
        titleText = (TextView) findViewById(R.id.success_title);
        // The start button takes the same path as back, so both leave through onBackPressed.
        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });

        Bundle bundle = getIntent().getExtras();
        // Bundle.getString returns null when the extra is absent.
        String title = bundle.getString("success_title");
        titleText.setText(title);
    }

    @Override
    public void onBackPressed() {
        // Back always opens the main screen before finishing, so it never just returns to the
        // previous screen.
        startActivity(new Intent(OL01SuccessTipActivity.this, VBOXMainActivity.class));
        finish();
    }
}
