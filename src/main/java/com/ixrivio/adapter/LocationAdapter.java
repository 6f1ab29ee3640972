/*
 * Adapts a list of province groups to rows of names. The row whose name matches the province part
 * of the saved area preference gets a check drawable. The preference is read on each getView call,
 * so a changed area shows after the list redraws.
 */
package com.ixrivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.player.model.TagGroup;
import com.ixrivio.speakerapp.R;

import java.util.ArrayList;

/**
 * Lists province names and marks the province stored in the saved area preference.
 */
public class LocationAdapter extends BaseAdapter {
	private ArrayList<TagGroup> provinces;
	private Context context;
	private LayoutInflater inflater;

	public LocationAdapter(Context context, ArrayList<TagGroup> provinces) {
		this.context = context;
		this.provinces = provinces;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// A null list shows as empty.
		return (provinces == null) ? 0 : provinces.size();
	}

	@Override
	public Object getItem(int position) {
		return provinces.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent, so the row's own layout parameters from the inflated file
			// are not applied against the list.
			convertView = inflater.inflate(R.layout.adapter_city_layout, null);
		}
		TextView nameView = (TextView) convertView.findViewById(R.id.city_name);
		String name = provinces.get(position).name;
		nameView.setText(name);
		// The saved area is "province-city"; its first part names the province to mark.
		String area = VboxPrefs.getInstance().getVboxAreaProvince();
		// For example, a saved area "A-B" marks the row named "A". An area with no dash is
		// compared whole, and an empty or null area marks nothing.
		if (!StringUtils.isEmpty(area) && area.split("-")[0].equals(name)) {
			nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.vbox_checked), null);
		} else {
			// Cleared explicitly because a recycled row may still carry the check from another
			// province.
			nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
		return convertView;
	}
}
