/*
 * Lists NoeColumn units by name and marks at most one row as selected. The selection is an index
 * kept in selectedPosition. setSelectedPosition sets it, and getView compares it with each
 * position while reusing rows through a UnitHolder in the view tag.
 */
package com.ixrivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.vbox.embedded.network.http.entity.response.NoeColumn;
import com.ixrivio.speakerapp.R;

import java.util.List;

public class UnitAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	
	private List<NoeColumn> items;
	private UnitHolder viewHolder = null;
	/**
	 * -1 matches no position, since positions start at 0, so no row is selected at first.
	 */
	private int selectedPosition = -1;
	
	public UnitAdapter(Context context, List<NoeColumn> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return items.size();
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

		if (convertView == null) {
			viewHolder = new UnitHolder();
			convertView = inflater.inflate(R.layout.pop_english_unit_item_layout, null);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.pop_unit_item_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (UnitHolder) convertView.getTag();
		}
		
		// Setting the selected state to false as well as true matters for recycled rows, which may
		// still carry the selected state from an earlier position.
		NoeColumn item = items.get(position);
		// 单元名称
		viewHolder.nameView.setText(item.columnName);
		// 选中样式设置
		if (position == selectedPosition) {
			viewHolder.nameView.setSelected(true);
		} else {
			viewHolder.nameView.setSelected(false);
		}
		return convertView;
	}

	public void setSelectedPosition(int selectedPosition) {
		// Stores the index only. The list shows the change after the next rebind, such as after
		// notifyDataSetChanged, and an index outside the list selects nothing.
		this.selectedPosition = selectedPosition;
	}

	class UnitHolder {
		TextView nameView;
	}
	
}
