/*
 * Lists the cities of one province that was picked on an earlier screen. The caller sends the
 * whole province list as a serializable extra, plus the index of the chosen province. The
 * province's name becomes the title, and its tags list fills the list view. Tapping a city stores
 * "province-city" in VboxPrefs, returns result code 1442087 and closes.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.player.model.TagGroup;
import com.ixrivio.adapter.CityAdapter;

import java.util.ArrayList;

public class CitysActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private ListView provinceListView;
    private ImageView backButton;
    private ArrayList<TagGroup> provinces;
    private ArrayList<String> cities;
    private TextView titleView;
    private String provinceName = "";
    private CityAdapter cityAdapter;
    private int provincePosition;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citys_layout);
        initViews();
        // Must run after initViews, because loadIntentData writes into titleView and
        // provinceListView.
        loadIntentData();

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
        provinceListView = (ListView) findViewById(R.id.citys_provinces);
        backButton = (ImageView) findViewById(R.id.base_back);
        titleView = (TextView) findViewById(R.id.base_title);
        provinceListView.setOnItemClickListener(this);
        backButton.setOnClickListener(this);
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        // The index must lie within the list sent under "province_json"; the -1 default is not a
        // valid index for get().
        provincePosition = intent
                .getIntExtra("province_position", -1);
        provinces = (ArrayList<TagGroup>) intent
                .getSerializableExtra("province_json");
        provinceName = provinces.get(provincePosition).name;
        cities = provinces.get(provincePosition).tags;
        titleView.setText(provinceName);
        cityAdapter = new CityAdapter(this, cities);
        provinceListView.setAdapter(cityAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The stored value joins the two names with a hyphen: province "Anhui" and city "Hefei"
        // give "Anhui-Hefei". The position is used as is because this plain ListView has no header
        // row.
        VboxPrefs.getInstance().setVboxAreaProvince(
                provinceName + "-" + cities.get(position));
        // No data Intent is attached, so the choice travels only through VboxPrefs.
        setResult(1442087);
        finish();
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

}
