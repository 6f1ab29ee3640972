/*
 * Shows a list of provinces read from the bundled province.json asset and hands the tapped
 * province to CitysActivity. onCreate parses the asset into a list of TagGroup before it builds
 * the views and the adapter, because the adapter wraps that list. A tap passes both the row index
 * and the whole list on to the next screen. When the child returns the result code 1442087, this
 * screen returns the same code and closes, so both screens close together.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.utils.json.JsonUtils;
import com.iflytek.vbox.embedded.player.model.TagGroup;
import com.ixrivio.adapter.LocationAdapter;

import java.util.ArrayList;

public class LocationActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Parsed once in onCreate, then shared by the adapter and by every intent sent to
     * CitysActivity.
     */
    private ArrayList<TagGroup> provinces;
    private LocationAdapter adapter;
    private ListView provinceList;
    private ImageView backButton;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_layout);

        // Must run before initAdapter, which wraps this list. The asset text is parsed with
        // TagGroup's list type token, giving one entry per array element in the file.
        provinces = JsonUtils.fromJson(JsonUtils.readAssetFile(this, "province.json").toString(), TagGroup.listTypeToken());
        initViews();
        initAdapter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code. Any other code leaves this screen
        // open.
        switch (resultCode) {
            case 1442087:
                setResult(1442087);
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        provinceList = (ListView) findViewById(R.id.location_provinces);
        titleView = (TextView) findViewById(R.id.base_title);
        provinceList.setOnItemClickListener(this);
        backButton = (ImageView) findViewById(R.id.base_back);
        // The back arrow only closes this screen and sets no result.
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initAdapter() {
        adapter = new LocationAdapter(this, provinces);
        provinceList.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, CitysActivity.class);
        // The receiver gets the tapped index together with the full list, so it can look the
        // province up itself. For example, tapping the third row sends 2.
        intent.putExtra("province_position", position);
        intent.putExtra("province_json", provinces);
        // Request code 1 is never examined in onActivityResult; only the returned result code
        // matters.
        startActivityForResult(intent, 1);
    }

}
