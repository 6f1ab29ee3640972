package com.ixrivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.iflytek.vbox.embedded.player.model.SongEntity;
import com.ixrivio.speakerapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Multi-select list of songs; selection is tracked by row position in checkedMap, so it is only
 * valid while the song list order is unchanged.
 */
public class BulkSongAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<SongEntity> songs;
	private ViewHolder holder = null;
	private int textColor;

	public interface SelectionListener {
		public void onCountChanged(int count);
	}

	private SelectionListener listener;

	/**
	 * Holds only checked positions; unchecking removes the key, so size() is the selected count.
	 */
	private HashMap<Integer, Boolean> checkedMap = new HashMap<Integer, Boolean>();

	public BulkSongAdapter(Context context, List<SongEntity> items, SelectionListener listener) {
		this.context = context;
		this.songs = items;
		this.inflater = LayoutInflater.from(this.context);
		this.listener = listener;
		this.textColor = context.getResources().getColor(R.color.text_color_b1b1b1); 
	}

	@Override
	public int getCount() {
		return songs.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.songlist_bulk_item_layout, null);
			holder.songNameText = (TextView) convertView.findViewById(R.id.songlist_bulk_item_songname);
			holder.singerText = (TextView) convertView.findViewById(R.id.songlist_bulk_item_singername);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.songlist_bulk_item_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SongEntity song = songs.get(position);
		holder.songNameText.setText(song.songName);
		holder.singerText.setText(song.singerName);
		// Offline songs get the grey colour, but it is never reset for online ones, so a recycled
		// view can keep the grey from an earlier row.
		if(1 == song.isOffline){
			holder.songNameText.setTextColor(textColor);
			holder.singerText.setTextColor(textColor);
		}

		// Position is stored on the checkbox so the shared listener knows which row fired after
		// the view is recycled.
		holder.checkBox.setTag(position);
		// Checked state is applied before the new listener is attached, so setChecked here still
		// triggers the previous row's listener, which reads the new tag.
		if (checkedMap.get(position) != null) {
			holder.checkBox.setChecked(checkedMap.get(position));
		} else {
			holder.checkBox.setChecked(false);
		}

		holder.checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				int index = Integer.valueOf(String.valueOf(buttonView.getTag()));
				if(1 == songs.get(index).isOffline){
					// Offline rows cannot be selected: the box is forced back unchecked, which
					// re-enters this callback with false.
					buttonView.setChecked(false);
				}else{
					if (isChecked) {
						checkedMap.put(index, isChecked);
					} else {
						checkedMap.remove(index);
					}
					if(listener != null){
					    listener.onCountChanged(checkedMap.size());
					}
				}

			}
		});
		return convertView;
	}

	public List<SongEntity> getSelectedItems() {
		List<SongEntity> selectedSongs = new ArrayList<SongEntity>();
		// TreeMap sorts by position, so selected songs come back in list order.
		Map<Integer, Boolean> selectedMap = new TreeMap<Integer, Boolean>(checkedMap);
		for (Map.Entry<Integer, Boolean> entry : selectedMap.entrySet()) {
			String item = entry.toString();
			// Key and value are recovered by parsing the entry's "key=value" text, e.g. "3=true"
			// gives index 3 and true.
			int index = Integer.parseInt(item.split("=")[0]);
			Boolean isChecked = Boolean.valueOf(item.split("=")[1].trim());
			if (isChecked) {
				selectedSongs.add(songs.get(index));
			}
		}
		return selectedSongs;
	}

	public void selectAll() {
		checkedMap.clear();
		for (int i = 0; i < songs.size(); i++) {
			if(1 == songs.get(i).isOffline) {
				// Stops at the first offline song, so only songs before it are selected and
				// notifyDataSetChanged is skipped.
				return;
			}
			checkedMap.put(i, true);
		}
		notifyDataSetChanged();
	}

	public void clearSelection() {
		checkedMap.clear();
		notifyDataSetChanged();
	}

	class ViewHolder {
		CheckBox checkBox;
		TextView songNameText;
		TextView singerText;
	}
}
