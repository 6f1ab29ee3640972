/*
 * Lists city names and puts a check mark on the row whose name matches the city part of the area
 * saved in VboxPrefs. Rows are reused through a holder kept in each row's tag.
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
import com.ixrivio.speakerapp.R;

import java.util.ArrayList;

public class CityAdapter extends BaseAdapter {
	private ArrayList<String> cities;
	private Context context;
	private LayoutInflater inflater;
	
	private CityHolder holder = null;
	
	public CityAdapter(Context context, ArrayList<String> cities) {
		this.context = context;
		this.cities = cities;
		this.inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		return (cities == null) ? 0 : cities.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, rather than the city name.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new CityHolder();
			convertView = inflater.inflate(R.layout.adapter_city_layout, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.city_name);
		
			convertView.setTag(holder);
		} else {
			holder = (CityHolder) convertView.getTag();
		}
		
		holder.nameView.setText(cities.get(position));
		// The saved area is read on every call, and its second "-" separated part is the city, so
		// "X-Y" selects Y. Without a "-" or a matching name, index stays -1 and no row is checked.
		// indexOf finds the first match, so among duplicate names only the first is checked.
		String area = VboxPrefs.getInstance().getVboxAreaProvince();
		int index = -1;
		if (!StringUtils.isEmpty(area) && area.split("-").length > 1) {
			String city = area.split("-")[1];
			index = cities.indexOf(city);
		}
		if (index == position) {
			holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.vbox_checked), null);
		} else {
			// Clearing the drawable matters because a recycled row may still carry the check mark.
			holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}

		return convertView;
	}

	public static class CityHolder {
		TextView nameView;
	}
}
