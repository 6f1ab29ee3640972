/*
 * Single-choice list screen: shows the "data" strings with radio buttons, checks the row given by
 * the "index" extra, and on a tap returns that row's index under "value" with result code 1 and
 * closes. The back button closes without setting a result. selectedIndex is shared between the
 * activity and its adapter, which redraws the radio buttons from it, so only one row is ever shown
 * checked.
 */
package com.ixrivio.speakerapp;

import android.app.Activity;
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
import android.widget.RadioButton;
import android.widget.TextView;

import com.iflytek.sunflower.FlowerCollector;

public class SelectRadioDataActivity extends Activity {

	private String[] data;
	private ListView listView;
	private RadioDataAdapter adapter;
	/**
	 * Index of the checked row; written by setSelectedIndex and read by getView. A value outside
	 * the data range leaves no row checked.
	 */
	public int selectedIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_radio);

		Intent intent = getIntent();
		String title = intent.getStringExtra("title");

		if (!"".equals(title) && title != null) {
			((TextView) findViewById(R.id.base_title)).setText(title);
		}

		data = intent.getStringArrayExtra("data");
		// Without an "index" extra the first row is checked.
		selectedIndex = intent.getIntExtra("index", 0);

		listView = (ListView) findViewById(R.id.lv_radio_data);
		adapter = new RadioDataAdapter(SelectRadioDataActivity.this);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Marks the tapped row before returning, so the choice shows until the screen
				// closes.
				adapter.setSelectedIndex(position);
				Intent intent = new Intent();
				intent.putExtra("value", position);
				setResult(1, intent);
				finish();
			}
		});

		((ImageView) findViewById(R.id.base_title_back))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (v.getId() == R.id.base_title_back) {
							finish();
						}
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		FlowerCollector.onResume(SelectRadioDataActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		FlowerCollector.onPause(SelectRadioDataActivity.this);
	}

	class RadioDataAdapter extends BaseAdapter {
		private RadioViewHolder holder = null;
		private Context context;

		public RadioDataAdapter(Context context) {
			this.context = context;
		}

		/**
		 * Writes the outer field and redraws every row so only the new index appears checked.
		 */
		public void setSelectedIndex(int index) {
			selectedIndex = index;
			notifyDataSetChanged();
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

			if (convertView == null) {
				holder = new RadioViewHolder();
				convertView = LayoutInflater.from(context)
						.inflate(R.layout.select_radio_item, null);
				holder.radioButton = (RadioButton) convertView.findViewById(R.id.cb_data);
				holder.textView = (TextView) convertView.findViewById(R.id.txt_data);
				convertView.setTag(holder);
			} else {
				holder = (RadioViewHolder) convertView.getTag();
			}
			// The radio button is made unclickable so taps go to the list's item click handler;
			// its checked state comes only from selectedIndex, which also resets recycled rows.
			holder.radioButton.setClickable(false);
			holder.radioButton.setChecked(position == selectedIndex);
			holder.textView.setText(data[position]);
			return convertView;
		}

		class RadioViewHolder {
			RadioButton radioButton;
			TextView textView;
		}
	}
}
