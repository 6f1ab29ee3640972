/*
 * Lists ColumnInfo4 entries as single-line rows showing each entry's column name, and reuses
 * recycled rows through a holder kept in the view tag.
 */
package com.ixrivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.vbox.embedded.network.http.entity.response.ColumnInfo4;
import com.ixrivio.speakerapp.R;

import java.util.List;

/**
 * 百度分类列表adapter
 *
 */
public class BaiduListAdapter extends BaseAdapter {

	private Context context;
	private List<ColumnInfo4> results;
	private LayoutInflater inflater;
	private BaiduViewHolder holder = null;
	
	public BaiduListAdapter(Context context, List<ColumnInfo4> results) {
		this.context = context;
		this.results = results;
		
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// A null list is reported as zero rows, so getView is never asked for a position in it.
		return results == null? 0 : results.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new BaiduViewHolder();
			
			convertView = inflater.inflate(R.layout.baidu_list_item_layout, null);
			holder.itemText = (TextView) convertView.findViewById(R.id.baidu_list_item_text);
			convertView.setTag(holder);
		} else {
			holder = (BaiduViewHolder) convertView.getTag();
		}
		
		// The text is set on every call, which overwrites whatever column name a recycled row was
		// showing.
		holder.itemText.setText(results.get(position).columnName);
		
		return convertView;
	}

	
	class BaiduViewHolder {
		TextView itemText;
	}
}
