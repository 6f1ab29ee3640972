/*
 * Lists SongSummary entries as numbered rows with a song name, an optional singer and a check box,
 * and tracks checked rows in a SparseBooleanArray keyed by position. The constructor preselects up
 * to the first 200 rows. getView restores each box from the map and installs a listener that
 * updates the map and reports the new count to the CountListener. getCheckedStates hands out the
 * live map itself, so callers see later changes.
 */
package com.ixrivio.adapter;

import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.embedded.network.http.entity.response.SongSummary;
import com.ixrivio.speakerapp.R;

import java.util.List;

public class ThirdSongAdapter extends BaseAdapter {

	public static class ViewHolder {
		public CheckBox checkBox;
		TextView serialText;
		TextView songNameText;
		TextView singerText;
	}

	private List<SongSummary> items;
	private SparseBooleanArray checkedStates;
	private CountListener listener;

	public ThirdSongAdapter(List<SongSummary> items) {
		this.items = items;
		checkedStates = new SparseBooleanArray();
		// Rows start checked, so a fresh adapter holds the smaller of the list size and 200
		// checked positions.
		setAllChecked(true);
	}

	// 全选或全不选
	public void setAllChecked(boolean isChecked) {
		checkedStates.clear();
		if (!isChecked) {
			return;
		}
		if (items.size() >= 200) {
			for (int i = 0; i < 200; i++) {
				checkedStates.put(i, isChecked);
			}
		} else {
			for (int i = 0; i < items.size(); i++) {
				checkedStates.put(i, isChecked);
			}
		}
	}

	public SparseBooleanArray getCheckedStates() {
		return checkedStates;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_third_song_info, parent, false);
			holder = new ViewHolder();
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
			holder.serialText = (TextView) convertView.findViewById(R.id.tv_serial_number);
			holder.songNameText = (TextView) convertView.findViewById(R.id.tv_song_name);
			holder.singerText = (TextView) convertView.findViewById(R.id.tv_singer_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SongSummary song = items.get(position);
		// Serial numbers are 1-based, so position 0 shows 1.
		holder.serialText.setText(String.valueOf(position + 1));
		holder.songNameText.setText(song.songName);
		// A null or empty singer hides the view. The VISIBLE branch is needed to undo that on a
		// recycled row.
		if (TextUtils.isEmpty(song.singerName)) {
			holder.singerText.setVisibility(View.GONE);
		} else {
			holder.singerText.setVisibility(View.VISIBLE);
			holder.singerText.setText(song.singerName);
		}

		holder.checkBox.setTag(position);
		holder.checkBox.setChecked(checkedStates.get(position));
		holder.checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				LogUtil.debug("dev", "adapter isChecked= " + isChecked);
				int position = Integer.valueOf(String.valueOf(buttonView.getTag()));
				if (isChecked) {
					checkedStates.put(position, isChecked);
				} else {
					checkedStates.delete(position);
				}

				if (listener != null) {
					// Unchecked keys are deleted rather than set to false, so the map's size
					// equals the number of checked rows.
					listener.onCheckedCountChanged(checkedStates.size());
				}
			}
		});
		return convertView;
	}

	public void setOnCheckedCountListener(CountListener listener) {
		this.listener = listener;
	}

	public interface CountListener {
		void onCheckedCountChanged(int size);
	}
}
