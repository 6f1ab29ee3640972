/*
 * Lists recently played SongItem entries with a picture, a title, and a description that falls
 * back to a fixed label. It declares two view types: type 1 is a blank-state layout inflated fresh
 * each time, and type 0 is a recycled row bound through a RecentHolder. Offline items get a
 * different title color.
 */
package com.ixrivio.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.image.ImageLoader;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.embedded.cloudcmd.SongItem;
import com.ixrivio.speakerapp.R;

import java.util.List;

/**
 * 最近听的适配器
 *
 */
public class RecentListenAdapter2 extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<SongItem> items;
	private RecentHolder viewHolder;
	private int playingColor;
	private int normalColor;
	/** 标记数据是否已经加载完成，默认是加载完成的 */
	private boolean loadComplete = true;

	public RecentListenAdapter2(Context context, List<SongItem> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
		playingColor = this.context.getResources().getColor(R.color.text_color_b1b1b1);
		normalColor = this.context.getResources().getColor(R.color.list_item_song_seletor);
	}

	@Override
	public int getCount() {
		// Returns 1 instead of 0 only while loadComplete is false and items is empty, leaving room
		// for the blank-state row. Nothing in this class assigns loadComplete after its initial
		// true value.
		return !loadComplete && items.isEmpty() ? 1 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Position must lie within items, or get throws IndexOutOfBoundsException.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two types let the list keep blank-state views and song rows in separate recycle pools,
		// so a song row is never handed a blank view as convertView.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// The type depends only on whether the list is empty, not on the position or on
		// loadComplete.
		return items.isEmpty() ? 1 : 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == 1) { // 等于1时表示数据为空，显示空白提示
			// The blank layout is inflated on every call, and convertView is ignored.
			convertView = inflater.inflate(R.layout.empty_recently_listen_activity, null);
		} else {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_recent_listen_radio_and_broadcast, null);
				viewHolder = new RecentHolder();
				viewHolder.checkIcon = (SimpleDraweeView) convertView.findViewById(R.id.iv_check);
				viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
				viewHolder.description = (TextView) convertView.findViewById(R.id.tv_description);
				viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
				viewHolder.broadcastIcon = (ImageView) convertView.findViewById(R.id.broadcast_im);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (RecentHolder) convertView.getTag();
			}
			SongItem song = items.get(position);
			viewHolder.title.setText(song.getSongName());

			// isOffline is compared as the int 1, and such items get the text_color_b1b1b1 color.
			if (1 == song.isOffline) {
				viewHolder.title.setTextColor(playingColor);
			} else {
				viewHolder.title.setTextColor(normalColor);
			}
			// An empty singer name falls back to the label 广播.
			String description = StringUtils.isEmpty(song.getSingerName()) ? "广播" : song.getSingerName();
			viewHolder.description.setText(description);
			// Always hidden in this list. It is reset on each bind because the view is recycled.
			viewHolder.broadcastIcon.setVisibility(View.GONE);

			ImageLoader.display(viewHolder.checkIcon, Uri.parse(song.getSongPicUrl()));
		}
		return convertView;
	}

	class RecentHolder {
		SimpleDraweeView checkIcon;
		TextView title;
		TextView description;
		TextView time;
		ImageView broadcastIcon;
	}
}
