/*
 * Shows SongItem entries as single-line rows holding only the song name, reusing recycled rows
 * through a SongHolder kept in each view's tag.
 */
package com.ixrivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.vbox.embedded.cloudcmd.SongItem;
import com.ixrivio.speakerapp.R;

import java.util.List;

public class RecentSongAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	
	private List<SongItem> items;
	private SongHolder viewHolder;
	
	public RecentSongAdapter(Context context,List<SongItem>items){
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		// One row per song, with no blank-state row when the list is empty.
		return items.size();
	}


	@Override
	public Object getItem(int position) {
		// No item object or stable id is exposed; rows are bound straight from items.
		return null;
	}


	@Override
	public long getItemId(int position) {
		return 0;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolder = new SongHolder();
			convertView = inflater.inflate(R.layout.recently_listen_radio_item_layout, null);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.recentlt_songname);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SongHolder) convertView.getTag();
		}
		
		SongItem song = items.get(position);
		// Reads the songName field directly. The text is rewritten on every bind, so recycled rows
		// show the current song.
		viewHolder.nameView.setText(song.songName);
		return convertView;
	}

	class SongHolder {
		TextView nameView;
	}
	
}
