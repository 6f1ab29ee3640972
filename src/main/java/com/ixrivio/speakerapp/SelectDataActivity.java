/*
 * Shows the strings from the "data" extra under an optional "title" and returns the tapped row's
 * index under "position" with result code 35. When the title is 定位省份 the chosen string is also
 * stored as the area province in VboxPrefs. Analytics collection follows the activity's resume and
 * pause.
 */
package com.ixrivio.speakerapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.embedded.common.VboxPrefs;

public class SelectDataActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backButton;
	private ListView listView;
	private String title;
	private String[] data;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_data_layout);
		
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		
		backButton = (ImageView) findViewById(R.id.title_back);
		backButton.setOnClickListener(this);
		// Without a title extra, or with an empty one, the title view keeps its layout text.
		if(!"".equals(title)&&title != null){
			((TextView) findViewById(R.id.tv_title)).setText(title);
		}
		listView = (ListView) findViewById(R.id.lv_location);
		
		// The adapter reads data.length directly, so the caller must supply this array.
		data = intent.getStringArrayExtra("data");
		DataAdapter dataAdapter = new DataAdapter(SelectDataActivity.this);
		listView.setAdapter(dataAdapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("position",position );
				// Result code 35 rather than RESULT_OK, so callers must test for 35; the back
				// button finishes without setting a result.
				setResult(35,intent);//返回执行结果
				// Only the province picker persists its choice; other titles just return the
				// index.
				if (StringUtils.isNotEmpty(title)&&title.equalsIgnoreCase("定位省份")) {
					VboxPrefs.getInstance().setVboxAreaProvince(data[position]);
				}
				finish();
			}
			
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		FlowerCollector.onResume(SelectDataActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		FlowerCollector.onPause(SelectDataActivity.this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Rows show the outer activity's data array in order, and each row's id is its position.
	 */
	class DataAdapter extends BaseAdapter {
		private ViewHolder holder = null;
		private Context context;
		
		public DataAdapter(Context context){
			this.context = context;
		}
		@Override
		public int getCount() {
			return data.length;
		}

		@Override
		public Object getItem(int position) {
			return data[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows keep their TextView in the tag, so lookup runs only when a row is
			// first inflated; holder is reused scratch state.
			if(convertView == null){
				holder = new ViewHolder();
				convertView =  LayoutInflater.from(context).inflate(R.layout.select_data_item, null);
				holder.textView = (TextView) convertView.findViewById(R.id.tv_location);
				convertView.setTag(holder);
			}
			else{
				holder = (ViewHolder)convertView.getTag();
			}
			holder.textView.setText(data[position]);
			return convertView;
		}

		class ViewHolder {
			TextView textView;
		}
	}
}
