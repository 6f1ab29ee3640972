/*
 * Lists developer settings fetched from the cloud command service and lets the user switch each
 * one on or off. onCreate binds the views, then loadOptions registers cloudListener with the
 * CloudCommandManager singleton and asks it for the settings; the listener swaps in the received
 * list with a new adapter. A toggle writes 1 or 0 into the matching ConfigItem and sends it back
 * through the same manager, and onDestroy unregisters the listener so the singleton stops calling
 * into this closed screen.
 */
package com.ixrivio.speakerapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.CommandListener;
import com.iflytek.vbox.embedded.cloudcmd.ConfigItem;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;
import com.ixrivio.adapter.DevOptionAdapter;

import java.util.ArrayList;
import java.util.List;

public class DeveloperOptionsActivity extends BaseActivity implements View.OnClickListener, DevOptionAdapter.OnItemToggleListener {

    private TextView titleText;
    private View footerView;
    private ImageView backButton;
    private TextView operaText;
    private ListView optionListView;
    private DevOptionAdapter optionAdapter;

    /**
     * Holds the same list the adapter shows, so a toggle position from the adapter indexes the
     * matching item here.
     */
    private List<ConfigItem> options = new ArrayList<ConfigItem>();
    private CommandListener cloudListener = new NoOpCommandListener() {
        @Override
        public void onConfigsReceived(List<ConfigItem> configs) {
            super.onConfigsReceived(configs);

            // A null delivery keeps the current list and adapter; a non-null one replaces both.
            if (configs != null) {
                options = configs;
                optionAdapter = new DevOptionAdapter(DeveloperOptionsActivity.this, options);
                optionAdapter.setListener(DeveloperOptionsActivity.this);
                // Checked so a second delivery of settings does not stack another copy of the
                // footer.
                if (optionListView.getFooterViewsCount() == 0) {
                    optionListView.addFooterView(footerView);
                }
                optionListView.setAdapter(optionAdapter);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.developer_options_layout);

        initViews();

        loadOptions();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.base_back);
        titleText = (TextView) findViewById(R.id.base_title);
        operaText = (TextView) findViewById(R.id.base_title_opera);
        optionListView = (ListView) findViewById(R.id.dev_opt_listview);
        footerView = LayoutInflater.from(this).inflate(R.layout.dev_opt_foot_layout, null);

        operaText.setVisibility(View.GONE);
        backButton.setOnClickListener(this);

    }

    private void loadOptions() {

        titleText.setText("开发者选项");
        // The listener is registered before the request so a reply that arrives at once still
        // reaches it.
        CloudCommandManager.getInstance().addCommandListener(cloudListener);
        CloudCommandManager.getInstance().requestDevSetting();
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
        CloudCommandManager.getInstance().removeCommandListener(cloudListener);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.base_back:
                finish();
                break;
        }

    }

    /**
     * position must lie within options, which holds because the adapter was built from this same
     * list; a checked switch stores 1, an unchecked one 0.
     */
    @Override
    public void onToggle(boolean isChecked, int position) {
        ConfigItem item = options.get(position);
        item.value = isChecked ? 1 : 0;
        CloudCommandManager.getInstance().updateConfigItem(item);
    }
}
