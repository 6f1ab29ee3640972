/*
 * Lists alarm records with their message and "date,time" text, and in edit mode shows a delete
 * icon and a marker on each row. Pressing a delete icon reports the row position to the
 * OnItemDeleteListener set through setOnDeleteListener; the adapter itself removes nothing.
 * setEditMode only changes the flag, so rows change on the next redraw.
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
import com.iflytek.vbox.embedded.cloudcmd.AlarmRecord;
import com.ixrivio.speakerapp.R;

import java.util.List;

/**
 * 闹钟提醒adapter
 *
 */
public class RemindAdapter extends BaseAdapter {
	private Context context;
	private List<AlarmRecord> items;
	private LayoutInflater inflater;
	private RemindViewHolder holder = null;
	private boolean editMode = false;
	private OnItemDeleteListener listener;
	
	public RemindAdapter(Context context, List<AlarmRecord> items) {
		this.context = context;
		this.items = items;
		
		if(this.context != null) {
			inflater = LayoutInflater.from(this.context);
		}
	}
	
	public void setOnDeleteListener(OnItemDeleteListener listener) {
		this.listener = listener;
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
		if(convertView == null) {
			holder = new RemindViewHolder();
			
			convertView = inflater.inflate(R.layout.remind_item_layout, null);
			
			holder.contentText = (TextView) convertView.findViewById(R.id.remind_item_content);
			holder.timeText = (TextView) convertView.findViewById(R.id.remind_item_time);
			holder.deleteIcon = (ImageView) convertView.findViewById(R.id.remind_item_del);
			holder.pointIcon = (ImageView)convertView.findViewById(R.id.remind_item_point);
			
			convertView.setTag(holder);
		} else {
			holder = (RemindViewHolder) convertView.getTag();
		}
		
		// Both icons share one visibility, so they appear and disappear together.
		if(editMode) {
			holder.deleteIcon.setVisibility(View.VISIBLE);
			holder.pointIcon.setVisibility(View.VISIBLE);
		} else {
			holder.deleteIcon.setVisibility(View.GONE);
			holder.pointIcon.setVisibility(View.GONE);
		}
		
		AlarmRecord record = items.get(position);
		if(StringUtils.isNotEmpty(record.msg)) {
			holder.contentText.setText(record.msg);
		} else {
			holder.contentText.setText(context.getString(R.string.default_ring));
		}
		// The date and time are joined with a comma and no space.
		holder.timeText.setText(record.date + "," + record.time);
		
		// The position is stored on the icon so the click handler reads the row the icon currently
		// belongs to; a recycled row has its tag overwritten here.
		holder.deleteIcon.setTag(position);
		holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// getTag returns an Object that holds the Integer set above, and going through its
				// string form recovers the int.
				int position = Integer.valueOf(String.valueOf(v.getTag()));
				
				listener.onItemDelete(position);
			}
		});
		
		return convertView;
	}
	
	public void setEditMode(boolean isEdit) {
		editMode = isEdit;
	}
	
	class RemindViewHolder {
		TextView contentText;
		TextView timeText;
		ImageView deleteIcon;
		ImageView pointIcon;
	}
	
	public interface OnItemDeleteListener {
		void onItemDelete(int position);
	}
}
