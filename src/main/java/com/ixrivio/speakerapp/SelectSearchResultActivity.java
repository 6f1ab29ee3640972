/*
 * Shows the point-of-interest list currently held by the PoiManager singleton and closes when the
 * title back button or any row is tapped.
 */
package com.ixrivio.speakerapp;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.iflytek.vbox.android.util.PoiManager;
import com.iflytek.vbox.android.util.PoiManager.PoiCategory;
import com.ixrivio.adapter.PoiAdapter;

import java.util.List;

/**
 * 家和公司专用查询结果界面
 */
public class SelectSearchResultActivity extends BaseActivity implements OnClickListener, OnItemClickListener {
	
	private ListView listView;
	private ImageView backButton;
	private PoiAdapter adapter;
	private List<PoiInfo> poiList;
	private PoiCategory addressType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_search_result_layout);
		initViews();
		initData();
	}
	
	private void initViews() {
		listView = (ListView)findViewById(R.id.select_address_listview);
		backButton = (ImageView)findViewById(R.id.base_title_back);
		backButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}
	
	private void initData() {
		// The intent must carry extras whose address_type value is a PoiCategory, or this call or
		// the cast fails.
		addressType = (PoiCategory)getIntent().getExtras().get("address_type");
		// The list must already be filled in PoiManager before this screen starts; its contents at
		// that moment are what the rows show.
		poiList = PoiManager.getInstance().getPoiList();
		adapter = new PoiAdapter(SelectSearchResultActivity.this, poiList);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.base_title_back:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {		
		// A tap on any row closes the screen the same way the back button does.
		finish();
	}
}
