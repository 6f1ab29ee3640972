/*
 * Lists option strings and shows a check icon beside the option that equals the selected value
 * given to the constructor, after both are trimmed. Rows are reused through a holder kept in each
 * row's tag.
 */
package com.ixrivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.utils.string.StringUtils;
import com.ixrivio.speakerapp.R;

public class TimezoneAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private String[] options;
	private String selected;
	
	public TimezoneAdapter(Context context, String[] items, String selected) {
		this.context = context;
		this.options = items;
		this.selected = selected;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null options array yields an empty list.
		return options != null ? options.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TimezoneHolder holder;
		if (null == convertView) {
			holder = new TimezoneHolder();
			convertView = inflater.inflate(R.layout.adapter_choose_timezoon_layout, null);
			holder.label = (TextView) convertView.findViewById(R.id.vbox_list_item);
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.vbox_im);
			convertView.setTag(holder);
		} else {
			holder = (TimezoneHolder) convertView.getTag();
		}
		holder.label.setText(options[position]);
		// selected must not be null, since trim is called on it; trimming lets " X" match "X".
		// Every bind sets the icon one way or the other, so recycled rows never keep a stale
		// check.
		if (StringUtils.equals(selected.trim(), options[position].trim())) {
			holder.checkIcon.setVisibility(View.VISIBLE);
		} else {
			holder.checkIcon.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	
	static class TimezoneHolder {
		TextView label;
		ImageView checkIcon;
	}
}
