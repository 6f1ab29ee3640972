/*
 * Fills keys with the category names in row order: the stored area province only when it is
 * non-empty, then the two fixed entries, then the province array. A tap starts
 * BroadCastDetailActivity for a result, with the tapped key and the alarm flag read from this
 * screen's intent. An OK reply is handed back to this screen's caller with the same intent, and
 * the screen closes.
 */
package com.ixrivio.speakerapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.embedded.common.VboxPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 广播电台分类：本地（有定位省份时）、全国、网络和各省；点一项打开该分类的电台列表。
 * 从闹铃铃声进入时（alarm_ring_fm）把选中的电台原样返回给调用者。
 */
public class BroadcastActivity extends BaseEnterTitleActivity {

	private static final int REQUEST_STATION = 1;

	/**
	 * Backs the list adapter directly, so a row position indexes the key shown in that row. With a
	 * stored province, every later row shifts down by one.
	 */
	private List<String> keys = new ArrayList<String>();

	private boolean fromAlarm = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View contentView = getLayoutInflater().inflate(R.layout.broadcast_layout, null);
		addContentView(contentView);
		setTitleText(getString(R.string.broadcast));
		fromAlarm = getIntent().getBooleanExtra("alarm_ring_fm", false);

		String localProvince = VboxPrefs.getInstance().getVboxAreaProvince();
		if (StringUtils.isNotEmpty(localProvince)) {
			keys.add(localProvince);
		}
		keys.add("全国");
		keys.add("网络");
		keys.addAll(Arrays.asList(getResources().getStringArray(R.array.broadcast_provinces)));

		ListView listView = (ListView) contentView.findViewById(R.id.broadcast_listview);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, keys));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(BroadcastActivity.this, BroadCastDetailActivity.class);
				intent.putExtra("broadcast_key", keys.get(position));
				intent.putExtra("alarm_ring_fm", fromAlarm);
				startActivityForResult(intent, REQUEST_STATION);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// 只有闹铃选台会带结果回来，转交给打开本页的闹铃铃声页
		if (requestCode == REQUEST_STATION && resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}
}
