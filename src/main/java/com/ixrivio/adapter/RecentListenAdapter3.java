/*
 * Lists recently played SongItems, with a second view type reserved for a full-row empty
 * placeholder. getCount and getItemViewType share one condition, loaded false and no items, under
 * which the list holds exactly one placeholder row. Otherwise each item gets a row showing the
 * singer name, song name and cover picture. The title colour is chosen from two colours read from
 * resources at construction.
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

import java.util.List;

public class RecentListenAdapter3 extends BaseAdapter {
	private List<SongItem> items;
	private LayoutInflater inflater;
	private int selectedColor;
	private int normalColor;

	class RecentListenViewHolder {
		SimpleDraweeView icon;
		TextView titleView;
		TextView descriptionView;
		TextView timeView;
	}

	/**
	 * Starts true. While it is true the placeholder row is never produced, and an empty list shows
	 * no rows.
	 */
	private boolean loaded = true;
	/**
	 * Holds the holder of the row bound most recently. It is overwritten on every getView call and
	 * used only within that call.
	 */
	private RecentListenViewHolder currentHolder;
	private Context context;

	public RecentListenAdapter3(Context context,
			List<SongItem> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
		// Both colours are resolved once here, so getView does not look them up for every row.
		normalColor = context.getResources().getColor(
				R.color.text_color_b1b1b1);
		selectedColor = context.getResources().getColor(
				R.color.list_item_song_seletor);

	}

	@Override
	public int getCount() {
		// Example: loaded false with 0 items gives 1 row, the placeholder. With 5 items it gives
		// 5, whatever loaded is.
		return !loaded && items.isEmpty() ? 1 : items.size();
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
		// Two types let the list keep placeholder rows and song rows in separate recycling pools,
		// so a convertView handed in always matches the type being asked for.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return (!loaded && items.isEmpty()) ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		if (type == 1) {
			// The placeholder is inflated fresh each time and convertView is ignored; it has no
			// holder to reuse.
			convertView = inflater.inflate(
					R.layout.empty_recently_listen_activity, null);
		} else {
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_recent_listen_radio_and_broadcast, null);
				currentHolder = new RecentListenViewHolder();
				currentHolder.icon = (SimpleDraweeView) convertView
						.findViewById(R.id.iv_check);

				currentHolder.titleView = (TextView) convertView
						.findViewById(R.id.tv_title);
				currentHolder.descriptionView = (TextView) convertView
						.findViewById(R.id.tv_description);
				currentHolder.timeView = (TextView) convertView
						.findViewById(R.id.tv_time);
				convertView.setTag(currentHolder);
			} else {
				currentHolder = (RecentListenViewHolder) convertView.getTag();
			}
			SongItem item = items.get(position);
			currentHolder.titleView.setText(item.getSingerName());
			// An isOffline of exactly 1 uses normalColor, and any other value uses selectedColor.
			// Both branches set the colour because a recycled row keeps the one it had before.
			if (1 == item.isOffline) {
				currentHolder.titleView.setTextColor(normalColor);
			} else {
				currentHolder.titleView.setTextColor(selectedColor);
			}
			currentHolder.descriptionView.setText(item.getSongName());
			ImageLoader.display(
					currentHolder.icon,
					Uri.parse(item.getSongPicUrl()));
		}

		return convertView;
	}

}
