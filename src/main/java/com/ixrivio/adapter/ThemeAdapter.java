/*
 * Lists theme names from a string array, each with a check box, and checks only the row whose name
 * equals the theme passed to the constructor. The selected theme is fixed at construction, since
 * the adapter has no setter for it. Rows are inflated once and cached in a holder stored as the
 * view tag.
 */
package com.ixrivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.iflytek.utils.string.StringUtils;
import com.ixrivio.speakerapp.R;

/**闹钟主题
 */
public class ThemeAdapter extends BaseAdapter {

	private Context context;
	String[] items;
	private ThemeViewHolder holder = null;
	/**
	 * Compared by value with each item; if it matches none of them, no row is checked.
	 */
	private String selectedTheme;

	public ThemeAdapter(Context context, String[] items, String theme) {
		this.context = context;
		this.items = items;
		this.selectedTheme=theme;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {

			// This uses a different layout from AlarmRecommendAdapter but looks up the same title
			// and check box ids, so both layouts must define them.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.alarm_jbl_exclusive_item, null);
			holder = new ThemeViewHolder();
			holder.titleText = (TextView) convertView
					.findViewById(R.id.alarm_recommecd_title);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.cb_alarm_recommend_theme);
			convertView.setTag(holder);
		} else {
			holder = (ThemeViewHolder) convertView.getTag();
		}

		holder.titleText.setText(items[position]);
		// Checked only for the selected theme; a recycled row is unchecked for any other theme.
		if(StringUtils.equals(selectedTheme, items[position])){
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		
		return convertView;
	}

	class ThemeViewHolder {
		TextView titleText;
		CheckBox checkBox;

	}
}
