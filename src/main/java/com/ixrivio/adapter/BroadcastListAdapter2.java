/*
 * Lists collected radio stations, or shows a single empty-state row instead, with either a
 * no-network tip or a "no collected broadcasts" message. The empty state applies only after
 * setNoWifi has been called and the list is null or empty; until then every position is a station
 * row. getViewTypeCount and getItemViewType declare two row types, so the list view only hands
 * getView a recycled row of the same kind, which the holder casts rely on. Station rows grey out
 * the title when the station status is "0".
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
import com.iflytek.vbox.embedded.network.http.entity.response.LiveRadio;
import com.ixrivio.speakerapp.R;

import java.util.List;

/**
 * 直播列表adapter
 * 
 *
 */
public class BroadcastListAdapter2 extends BaseAdapter {

	private List<LiveRadio> items;
	private LayoutInflater inflater;
	private BroadcastListHolder holder = null;
	private Context context;

	/**
	 * Starts true, which suppresses the empty state; setNoWifi clears it and nothing sets it back.
	 */
	private boolean loaded = true;

	private boolean noWifi;

	private int grayColor;
	private int selectedColor;

	public BroadcastListAdapter2(Context context, List<LiveRadio> items) {
		this.items = items;

		inflater = LayoutInflater.from(context);
		this.context = context;

		grayColor = this.context.getResources().getColor(
				R.color.text_color_b1b1b1);
		selectedColor = this.context.getResources().getColor(
				R.color.list_item_song_seletor);
	}

	@Override
	public int getCount() {
		// In the empty state one row is reported, so the tip has a row to be drawn in.
		return isEmptyState() ? 1 : items.size();
	}

	// 空状态一种，列表项一种
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isEmptyState() ? 0 : 1;
	}

	private boolean isEmptyState() {
		// Example: before setNoWifi, an empty list gives false and zero rows. After
		// setNoWifi(true) with an empty list, it gives true and one row of type 0.
		return loaded ? false : items == null || items.isEmpty();
	}

	public void setNoWifi(boolean noWifi) {
		loaded = false;

		this.noWifi = noWifi;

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

		int type = getItemViewType(position);
		if (convertView == null) {
			View v;
			switch (type) {
			case 0:
				v = inflater.inflate(R.layout.list_empty_layout, null);
				holder = new BroadcastListHolder();
				holder.resTipView = (TextView) v.findViewById(R.id.no_res_tip);
				holder.wifiTipView = (TextView) v
						.findViewById(R.id.no_wifi_tip);
				v.setTag(holder);
				convertView = v;

				break;

			case 1:

				holder = new BroadcastListHolder();

				convertView = inflater.inflate(
						R.layout.item_broadcast_collect, null);
				holder.titleText = (TextView) convertView
						.findViewById(R.id.broadcast_collect_item_title);
				holder.iconView = (SimpleDraweeView) convertView
						.findViewById(R.id.broadcast_collect_item_icon_drawee);

				convertView.setTag(holder);
				break;
			}

		}

		else {
			holder = (BroadcastListHolder) convertView.getTag();
		}

		// When noWifi is set, the network tip replaces the resource tip; otherwise the resource
		// tip shows the no-collection text.
		if (type == 0) {
			if (noWifi) {
				holder.resTipView.setVisibility(View.GONE);
				holder.wifiTipView.setVisibility(View.VISIBLE);
			} else {
				holder.resTipView.setVisibility(View.VISIBLE);
				holder.resTipView.setText(context
						.getString(R.string.has_not_collect_broadcast));
				holder.wifiTipView.setVisibility(View.GONE);
			}

		} else if (type == 1) {
			LiveRadio radio = items.get(position);
			if ("0".equals(radio.status)) {
				holder.titleText.setTextColor(grayColor);
			} else {
				holder.titleText.setTextColor(selectedColor);
			}
			holder.titleText.setText(radio.radioName);

			ImageLoader.display(holder.iconView,
					Uri.parse(radio.getPicUrl()));
		}

		return convertView;
	}

	class BroadcastListHolder {
		TextView titleText;
		SimpleDraweeView iconView;

		TextView wifiTipView;
		TextView resTipView;

	}
}
