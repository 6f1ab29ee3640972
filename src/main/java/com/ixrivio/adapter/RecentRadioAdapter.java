/*
 * Lists recently played radio and broadcast SongItem entries with a picture, a title, a type label
 * and the play date. It uses a blank-state type, shown while loadComplete is false and the list is
 * empty, and a recycled row bound through a RecentRadioHolder. formatDate turns each item's
 * playTime into a month-and-day label.
 */
package com.ixrivio.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.image.ImageLoader;
import com.iflytek.vbox.embedded.cloudcmd.SongItem;
import com.ixrivio.speakerapp.R;

import java.util.Calendar;
import java.util.List;

/**
 * 最近听收音机适配器
 */
public class RecentRadioAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<SongItem> items;
	private RecentRadioHolder viewHolder;
	private int playingColor;
	private int normalColor;
	/** 标记数据是否已经加载完成，默认是加载完成的 */
	private boolean loadComplete = true;

	public RecentRadioAdapter(Context context, List<SongItem> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
		playingColor = this.context.getResources().getColor(R.color.text_color_b1b1b1);
		normalColor = this.context.getResources().getColor(R.color.list_item_song_seletor);
	}

	@Override
	public int getCount() {
		// An empty list reports one row only while loading is incomplete. Otherwise the count
		// equals the number of items.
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

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Uses the same test as getCount, so the placeholder is the only type 1 row.
		return !loadComplete && items.isEmpty() ? 1 : 0;
	}

	/**
	 * 设置是否加载完毕,如果加载完毕，列表为空时才会显示空白提示
	 * @param loadComplete
	 */
	public void setLoadComplete(boolean loadComplete) {
		// Does not refresh the list. Call notifyDataSetChanged afterwards.
		this.loadComplete = loadComplete;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == 1) { // 等于1时表示数据为空，显示空白提示
			// Inflated fresh on every call. convertView is not reused for the blank state.
			convertView = inflater.inflate(R.layout.empty_recently_listen_activity, null);
		} else {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_recent_listen_radio_and_broadcast, null);
				viewHolder = new RecentRadioHolder();
				viewHolder.checkIcon = (SimpleDraweeView) convertView.findViewById(R.id.iv_check);
				viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
				viewHolder.description = (TextView) convertView.findViewById(R.id.tv_description);
				viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (RecentRadioHolder) convertView.getTag();
			}
			SongItem song = items.get(position);
			viewHolder.title.setText(song.getSongName());
			// formatDate treats playTime as milliseconds since the epoch.
			viewHolder.time.setText(formatDate(song.playTime));

			// An isOffline value equal to the int 1 selects the text_color_b1b1b1 color.
			if (1 == song.isOffline) {
				viewHolder.title.setTextColor(playingColor);
			} else {
				viewHolder.title.setTextColor(normalColor);
			}
			
			// resType 4 gets the broadcast string. Every other value, unknown ones included, gets
			// the radio string.
			if (song.resType == 4) {
				viewHolder.description.setText(context.getString(R.string.broadcast));
			} else {
				viewHolder.description.setText(context.getString(R.string.radio));
			}

			ImageLoader.display(viewHolder.checkIcon, Uri.parse(song.getSongPicUrl()));
		}
		return convertView;
	}

	/**
	 * 格式化时间
	 */
	private String formatDate(long time) {
		// Uses the device's default time zone, so the same timestamp can show a different day in
		// another zone.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		// Calendar months are 0-based, hence the + 1. A time on March 5 gives MONTH 2 and the text
		// 3月5日. No year is included.
		return (cal.get(Calendar.MONTH) + 1) + "月" + cal.get(Calendar.DAY_OF_MONTH) + "日";
	}

	class RecentRadioHolder {
		SimpleDraweeView checkIcon;
		TextView title;
		TextView description;
		TextView time;
	}
}
