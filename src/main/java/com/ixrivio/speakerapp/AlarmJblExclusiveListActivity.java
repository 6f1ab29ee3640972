/*
 * Lets the user pick one of four fixed ring names and returns the choice to the calling screen.
 * The current choice arrives as JSON in the alarm_ring_jbl extra, and its name is passed to
 * ThemeAdapter to mark the matching row. Tapping a row builds a new RingSetting from the name and
 * its index, sets it as the RESULT_OK result under the same extra key, and finishes the screen.
 */
package com.ixrivio.speakerapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.iflytek.vbox.embedded.cloudcmd.RingSetting;
import com.iflytek.vbox.embedded.player.model.SongListEntity;
import com.iflytek.utils.json.JsonUtils;
import com.ixrivio.adapter.ThemeAdapter;

public class AlarmJblExclusiveListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private ThemeAdapter adapter;
    private SongListEntity selectedRing;
    /**
     * Order matters: a row's index becomes the second constructor value of RingSetting, so moving
     * a name changes the value that is sent back.
     */
    String[] ringNames = new String[]{"RISE", "SOLAR", "GROOVE", "BUZZER"};

    private RingSetting ringSetting = new RingSetting();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_jbl_exclusive_list);

        listView = (ListView) findViewById(R.id.alarm_recommend_gridview);
        listView.setOnItemClickListener(this);
        ringSetting = JsonUtils.fromJson(getIntent().getStringExtra("alarm_ring_jbl"), RingSetting.class);
        // When parsing yields null, an empty name is passed to the adapter and no row is matched
        // by name.
        if (ringSetting == null) {
            adapter = new ThemeAdapter(this, ringNames, "");
        } else {
            adapter = new ThemeAdapter(this, ringNames, ringSetting.name);
        }
        listView.setAdapter(adapter);
        findViewById(R.id.alarm_recommend_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedRing != null) {
                    saveResult();
                }
                finish();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping position 2, for example, gives RingSetting("GROOVE", "2"), which replaces the
        // parsed setting.
        ringSetting = new RingSetting(ringNames[position], String.valueOf(position));
        adapter.notifyDataSetChanged();
        saveResult();
        finish();
    }

    private void saveResult() {
        Intent i = new Intent();
        // The incoming value is a JSON string, but the result carries the RingSetting object
        // itself under the same key.
        i.putExtra("alarm_ring_jbl", ringSetting);
        setResult(Activity.RESULT_OK, i);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                if (selectedRing != null) {
                    saveResult();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
