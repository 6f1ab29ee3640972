/*
 * Turns an album's SongEntity list into ListView rows with a padded index, the song and singer
 * names and a menu button. When setNoWifi has cleared the loaded flag and the list is null or
 * empty, it shows instead a single placeholder row with a no-network or empty-list tip. Nothing
 * here sets loaded back to true. All row buttons share one click listener, which reads the row
 * position from the button's tag and hands it to the ShowWindowListener registered through
 * setOnShowWindowListener.
 */
package com.ixrivio.speakerapp.songlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.vbox.embedded.player.model.SongEntity;
import com.ixrivio.speakerapp.R;

import java.util.List;

/********************************************************************************
 * @purpose :点播专辑页面对应歌曲列表适配器
 ********************************************************************************/
public class SingerAlbumAdapter extends BaseAdapter {

	/**
	 * Public and held by reference, so callers can swap or edit it directly. It may be null, which
	 * only isListEmpty checks.
	 */
	public List<SongEntity> songs;

	private Context context;

	private LayoutInflater inflater;

	private boolean loaded = true;

	/**
	 * Optional. While it is null, button clicks are ignored.
	 */
	private ShowWindowListener showWindowListener;

	public interface ShowWindowListener {
		public void onShowWindow(int position);
	}

	public SingerAlbumAdapter(Context context, List<SongEntity> entitys) {
		this.context = context;
		this.songs = entitys;

		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {

		// One row for the placeholder, otherwise one per song.
		return isListEmpty() ? 1 : songs.size();
	}

	// 每加一种item类型需要将这个重写的方法加一
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Placeholder mode covers the whole list, so every position gets the same type.
		return isListEmpty() ? 0 : 1;
	}

	private boolean isListEmpty() {
		// With loaded still true, the constructor default, an empty list is not seen as empty.
		return !loaded && (songs == null || songs.isEmpty());
	}

	private boolean noWifi;

	public void setNoWifi(boolean noWifi) {
		this.noWifi = noWifi;
		// Any call puts an empty list into placeholder mode. The argument only picks the
		// no-network tip (true) or the empty-list text (false).
		this.loaded = false;
	}

	@Override
	public Object getItem(int position) {
		return songs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		int type = getItemViewType(position);
		// A new view is inflated for its type and keeps its holder as tag. getViewTypeCount makes
		// a recycled view always match the current type, so its tag holds the needed fields.
		if (convertView == null) {
			switch (type) {
			case 0:
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_empty_layout, null);
				holder.noResTip = (TextView) convertView
						.findViewById(R.id.no_res_tip);
				holder.noWifiTip = (TextView) convertView
						.findViewById(R.id.no_wifi_tip);
				convertView.setTag(holder);
				break;
			case 1:
				holder = new ViewHolder();
				// Song rows use the inflater built in the constructor, while the placeholder gets
				// a fresh LayoutInflater from the context.
				convertView = inflater.inflate(
						R.layout.item_singer_album_song_list, null);

				holder.songName = (TextView) convertView
						.findViewById(R.id.song_name);
				holder.remarkView = (TextView) convertView
						.findViewById(R.id.song_name_remark);
				holder.singerName = (TextView) convertView
						.findViewById(R.id.singer_name);
				holder.indexView = (TextView) convertView
						.findViewById(R.id.song_index);
				holder.showButton = (ImageView) convertView.findViewById(R.id.songlist_showwindow);

				convertView.setTag(holder);
				break;
			default:
				break;
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (type == 0) {
			if (noWifi) {
				holder.noResTip.setVisibility(View.GONE);
				holder.noWifiTip.setVisibility(View.VISIBLE);
			} else {
				holder.noResTip.setVisibility(View.VISIBLE);
				holder.noResTip.setText(context.getString(R.string.songlist_is_empty));
				holder.noWifiTip.setVisibility(View.GONE);
			}
		} else if (type == 1) {
			SongEntity song = songs.get(position);
			holder.songName.setText(song.songName);
			holder.singerName.setText(song.singerName);
			// Shows position + 1 padded to a similar width: position 4 gives "   05 ", position 41
			// gives "   42 " and position 122 gives "123 ".
			if ((position + 1) < 10) {
				holder.indexView.setText("   0" + (position + 1) + " ");
			} else if ((position + 1) < 100) {
				holder.indexView.setText("   " + (position + 1) + " ");
			} else {
				holder.indexView.setText((position + 1) + " ");
			}
			// Stores the position on the button so the shared listener knows which row was tapped.
			// It is reset on every bind because buttons are recycled across rows.
			holder.showButton.setTag(Integer.valueOf(position));
			holder.showButton.setOnClickListener(showWindowClickListener);
		}

		return convertView;
	}
	
	public void setOnShowWindowListener(ShowWindowListener listener) {
		this.showWindowListener = listener;
	}
	
	/**
	 * Shared by all rows. It acts only on clicks from the songlist_showwindow view and casts the
	 * tag set in getView back to Integer.
	 */
	private View.OnClickListener showWindowClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.songlist_showwindow:
					if (showWindowListener != null) {
						showWindowListener.onShowWindow((Integer) v.getTag());
					}
					break;

				default:
					break;
			}
		}
	};

	private class ViewHolder {
		TextView indexView;
		ImageView showButton;
		TextView songName;
		TextView remarkView;
		TextView singerName;
		TextView noWifiTip;
		TextView noResTip;
	}
}
