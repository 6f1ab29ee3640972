/*
 * Lists recently played SongInfo entries with the song name, the singer, an optional remark, and a
 * menu icon whose clicks go to an OnMenuClickListener as the row position. There are two view
 * types: type 1 is a blank state shown while loadComplete is false and the list is empty, and type
 * 0 is a recycled song row. The adapter is its own click handler: each bind stores the position in
 * the icon's tag, and onClick reads it back.
 */
package com.ixrivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.vbox.embedded.network.http.entity.response.SongInfo;
import com.ixrivio.speakerapp.R;

import java.util.List;

/**
 * 最近听音乐适配器
 */

public class RecentMusicAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private LayoutInflater inflater;
	private List<SongInfo> items;
	private RecentMusicHolder viewHolder;
	private int playingColor;
	private int normalColor;
	/** 标记数据是否已经加载完成，默认是加载完成的 */
	private boolean loadComplete = true;

	/**
	 * Optional. While it is null, menu clicks are ignored.
	 */
	private OnMenuClickListener menuListener;

	public void setOnMenuClickListener(OnMenuClickListener menuListener) {
		this.menuListener = menuListener;
	}

	public RecentMusicAdapter(Context context, List<SongInfo> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
		playingColor = this.context.getResources().getColor(R.color.text_color_b1b1b1);
		normalColor = this.context.getResources().getColor(R.color.list_item_song_seletor);
	}

	@Override
	public int getCount() {
		// An empty list still reports one row while loadComplete is false, so the blank layout can
		// appear. For example, false with 0 items gives 1, and true with 0 items gives 0.
		return !loadComplete && items.isEmpty() ? 1 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Removes the song from the shown list, which is the caller's own list object; callers refresh
	 * with notifyDataSetChanged.
	 */
	public void removeSong(SongInfo song) {
		// List.remove(Object) drops the first element equal to song. The list is unchanged if none
		// matches.
		items.remove(song);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Uses the same condition as getCount, so the one extra row is exactly the type 1 row.
		return !loadComplete && items.isEmpty() ? 1 : 0;
	}

	/**
	 * 设置是否加载完毕,如果加载完毕，列表为空时才会显示空白提示
	 *
	 * @param loadComplete
	 */
	public void setLoadComplete(boolean loadComplete) {
		// Does not refresh the list itself. The caller must call notifyDataSetChanged to see the
		// new state.
		this.loadComplete = loadComplete;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == 1) { // 等于1时表示数据为空，显示空白提示
			// Inflated anew on each call, ignoring convertView.
			convertView = inflater.inflate(R.layout.empty_recently_listen_music_activity, null);
		} else {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_recent_listen_music, null);
				viewHolder = new RecentMusicHolder();
				viewHolder.songName = (TextView) convertView.findViewById(R.id.tv_song_name);
				viewHolder.remark = (TextView) convertView.findViewById(R.id.song_name_remark);
				viewHolder.singerName = (TextView) convertView.findViewById(R.id.tv_singer_name);

				viewHolder.menuIcon = (ImageView) convertView.findViewById(R.id.iv_menu);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (RecentMusicHolder) convertView.getTag();
			}
			SongInfo info = items.get(position);
			// The remark shows only when it is non-null and non-empty, formatted through the
			// song_name_remark string. Hiding it otherwise clears a recycled row's old remark.
			if (info != null) {
				if (info.songRemark != null && !"".equals(info.songRemark)) {
					viewHolder.remark.setVisibility(View.VISIBLE);
					viewHolder.remark.setText(context.getString(R.string.song_name_remark, info.songRemark));
				} else {
					viewHolder.remark.setVisibility(View.GONE);
				}
			}

			viewHolder.songName.setText(items.get(position).songName);
			viewHolder.singerName.setText(items.get(position).singerName);
			// isOffline is a string here, compared with "1". The name and the singer then both
			// switch to the text_color_b1b1b1 color.
			if ("1".equals(items.get(position).isOffline)) {
				viewHolder.songName.setTextColor(playingColor);
				viewHolder.singerName.setTextColor(playingColor);
			} else {
				viewHolder.songName.setTextColor(normalColor);
				viewHolder.singerName.setTextColor(normalColor);
			}
			// The tag is rewritten on every bind, so a recycled icon reports its current row, not
			// the row it was created for.
			viewHolder.menuIcon.setTag(position);
			viewHolder.menuIcon.setOnClickListener(this);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Only clicks on the view with id iv_menu are forwarded.
			case R.id.iv_menu:
				if (null != menuListener) {
					// getView stored the tag as an autoboxed Integer, and unboxing it gives the
					// position.
					menuListener.onMenuClick((Integer) v.getTag());
				}
				break;
			default:
				break;
		}
	}

	public interface OnMenuClickListener {
		public void onMenuClick(int po);
	}

	class RecentMusicHolder {
		TextView songName;
		TextView singerName;
		TextView remark;
		ImageView menuIcon;
	}
}
