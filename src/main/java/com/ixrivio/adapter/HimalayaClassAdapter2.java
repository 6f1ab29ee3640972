/*
 * Shows one row per column with its columnName as the title, and hides the layout's image and
 * second text view on every bind. Rows are reused through a holder stored in each row's tag.
 */
package com.ixrivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.vbox.embedded.network.http.entity.response.ColumnInfo3;
import com.ixrivio.speakerapp.R;

import java.util.List;

public class HimalayaClassAdapter2 extends BaseAdapter {
	private List<ColumnInfo3> items;
	private Context context;
	private LayoutInflater inflater;
	
	private HimalayaHolder holder = null;

	public HimalayaClassAdapter2(Context context, List<ColumnInfo3> items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		// items must not be null; the count is simply its size.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// No item or stable id is exposed; row data is read only from items by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new HimalayaHolder();
			convertView = inflater.inflate(R.layout.himalaya_class_item_layout, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.hima_class_item_songname);
			holder.singerView = (TextView) convertView.findViewById(R.id.hima_class_item_singername);
			holder.imageView = (ImageView) convertView.findViewById(R.id.hima_class_item_img);
		
			convertView.setTag(holder);
		} else {
			holder = (HimalayaHolder) convertView.getTag();
		}
		
		// Hiding happens on every bind, not only at inflation, so every row, new or recycled,
		// shows the title alone.
		holder.imageView.setVisibility(View.GONE);
		holder.singerView.setVisibility(View.GONE);
		
		ColumnInfo3 items = this.items.get(position);
		holder.titleView.setText(items.columnName);
		
		return convertView;
	}

	class HimalayaHolder {
		TextView titleView;
		TextView singerView;
		ImageView imageView;
	}
}
