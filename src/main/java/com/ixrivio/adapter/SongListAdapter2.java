/*
 * Shows PlayingListEntity entries as rows of song name and singer name. The row layout also has an
 * index number and a "more" icon, and getView hides both on every bind, so these rows show text
 * only. Views are inflated once per row and cached in a holder stored in the view tag.
 */
package com.ixrivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.vbox.embedded.player.model.PlayingListEntity;
import com.ixrivio.speakerapp.R;

import java.util.List;

/**
 * 歌曲列表adapter
 *
 */
public class SongListAdapter2 extends BaseAdapter {

	private Context context;
	private List<PlayingListEntity> songs;
	private LayoutInflater inflater;
	/**
	 * Reassigned on each getView call; it keeps no per-row state.
	 */
	private SongViewHolder holder = null;

	public SongListAdapter2(Context context, List<PlayingListEntity> songs) {
		this.context = context;
		this.songs = songs;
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
			holder = new SongViewHolder();
			
			convertView = inflater.inflate(R.layout.music_songlist_item_layout, null);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.song_name);
			holder.indexText = (TextView) convertView
					.findViewById(R.id.song_index);
			holder.singerText = (TextView) convertView
					.findViewById(R.id.singer_name);
			holder.moreIcon = (ImageView) convertView
					.findViewById(R.id.songlist_showwindow);
			
			convertView.setTag(holder);
		} else {
			holder = (SongViewHolder) convertView.getTag();
		}
		
		PlayingListEntity entity=songs.get(position);
		// Hidden with GONE rather than INVISIBLE, so the number takes no space in the row.
		holder.indexText.setVisibility(View.GONE);
		
		holder.indexText.setVisibility(View.GONE);
		holder.nameText.setText(entity.songName);
		holder.singerText.setText(entity.singerName);
		// The more icon is hidden too, which leaves no per-row action in this list.
		holder.moreIcon.setVisibility(View.GONE);
		
		return convertView;
	}

	class SongViewHolder {
		TextView nameText;
		TextView singerText;
		TextView indexText;
		ImageView moreIcon;
	}
}
