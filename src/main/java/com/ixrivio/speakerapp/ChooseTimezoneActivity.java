/*
 * Shows the timezone names from a string-array resource in a pull-to-refresh list, and passes the
 * caller's current zone to the adapter under the "current_timezoon" extra. Tapping a row sends
 * that zone back through setResult under the same extra key, then closes the screen. The back
 * button closes it without setting any result.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivio.adapter.TimezoneAdapter;

public class ChooseTimezoneActivity extends BaseActivity implements
        View.OnClickListener , AdapterView.OnItemClickListener{

    /**
     * Only its inner ListView is used: the adapter and the item listener are both set on
     * getRefreshableView().
     */
    private PullToRefreshListView timezoneListView;
    private TimezoneAdapter adapter;
    private String[] timezones;
    private String currentTimezone;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_timezone_layout);
        initViews();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The pull-to-refresh list puts a header row at position 0, so the data index is position
        // - 1. Both bounds are checked; a tap on the header gives -1.
        if (position - 1 >= 0 && position - 1 < timezones.length) {
            returnTimezone(timezones[position - 1]);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_back:
                finish();
                break;
            default:
                break;
        }
    }
    
    private void initViews() {
        // getStringExtra gives null when the caller sent no such extra, and the value goes to the
        // adapter as is.
        currentTimezone = getIntent().getStringExtra("current_timezoon");
        timezones = getResources().getStringArray(R.array.timezone);
        backButton = (ImageView) findViewById(R.id.base_back);
        backButton.setOnClickListener(this);
        timezoneListView = (PullToRefreshListView) findViewById(R.id.sn_pop_listview);
        adapter = new TimezoneAdapter(ChooseTimezoneActivity.this, timezones, currentTimezone);
        timezoneListView.getRefreshableView().setAdapter(adapter);
        timezoneListView.getRefreshableView().setOnItemClickListener(this);
    }
    
    /**
     * Uses result code 1442103 rather than RESULT_OK, so a caller must compare against that exact
     * code. finish() is left to onItemClick, which calls it right after this.
     */
    private void returnTimezone(String timezone) {
        Intent intent = new Intent();
        intent.putExtra("current_timezoon", timezone);
        setResult(1442103, intent);
    }
}
