/*
 * Binds SongItem entries to rows that show the song name and the singer name. getView inflates a
 * row only when no recycled view is given and keeps its two text views in a ViewHolder stored as
 * the view's tag. It then refills those views from the entry at each position.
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

public class TfSongListAdapter extends BaseAdapter {
	private Context context;
	private List<SongItem> songs;
	private LayoutInflater inflater;
	/**
	 * Holds the holder of the row being bound. getView reassigns it on every call, either to a new
	 * holder or to the one in the recycled view's tag.
	 */
	private ViewHolder holder = null;

	public TfSongListAdapter(Context context, List<SongItem> items) {
		this.context = context;
		this.songs = items;
		inflater = LayoutInflater.from(this.context);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.tf_songlist_item_layout, null);
			holder.songNameText = (TextView) convertView.findViewById(R.id.tf_item_song_name);
			holder.singerText = (TextView) convertView.findViewById(R.id.tf_item_singer_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SongItem item = songs.get(position);
		holder.songNameText.setText(item.songName);
		holder.singerText.setText(item.singerName);

		return convertView;
	}

	class ViewHolder {
		TextView songNameText;
		TextView singerText;
	}
}
