/*
 * Presents two lists as one: PlaylistInfo entries fill the first positions and RadioInfo entries
 * follow, and each row shows a title, a description and a cover image. getCount is the sum of both
 * sizes. getView picks the source by comparing the position with the size of the primary list,
 * then maps that entry's name, description and picture fields onto the same row layout.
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
import com.iflytek.vbox.android.util.StringUtils;
import com.iflytek.vbox.embedded.network.http.entity.response.PlaylistInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.RadioInfo;
import com.ixrivio.speakerapp.R;

import java.util.List;

public class ClassListAdapter extends BaseAdapter  {
	private Context context;
	private List<RadioInfo> secondaryItems;
	private List<PlaylistInfo> primaryItems;
	private LayoutInflater inflater;
	private ClassViewHolder holder = null;

	
	public ClassListAdapter(Context context,
			List<PlaylistInfo> primaryItems,
			List<RadioInfo> secondaryItems) {
		this.context = context;
		this.secondaryItems = secondaryItems;
		this.primaryItems = primaryItems;
		// With a null context no inflater is created; getView uses the inflater whenever a new row
		// has to be inflated.
		if (this.context != null) {
			inflater = LayoutInflater.from(this.context);
		}
	}

	@Override
	public int getCount() {
		return primaryItems.size() + secondaryItems.size();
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
			holder = new ClassViewHolder();
			
			convertView = inflater.inflate(R.layout.himalaya_class_item_layout, null);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.hima_class_item_songname);
			holder.subtitleText = (TextView) convertView
					.findViewById(R.id.hima_class_item_singername);
			holder.coverView = (SimpleDraweeView) convertView.findViewById(R.id.hima_class_item_img);

			convertView.setTag(holder);
		} else {
			holder = (ClassViewHolder) convertView.getTag();
		}

		// The cover and subtitle are set visible on every bind, which resets any visibility state
		// a recycled row carries.
		holder.coverView.setVisibility(View.VISIBLE);
		holder.subtitleText.setVisibility(View.VISIBLE);

		String title, subtitle, pic;
		// Example: with 3 playlists and 2 radios, positions 0–2 read playlists 0–2, and positions
		// 3–4 read radios 0–1 after subtracting 3.
		if (position < primaryItems.size()) {
			PlaylistInfo value = primaryItems.get(position);
			title = value.name;
			subtitle = value.desc;
			pic = value.pics;

		} else {
			RadioInfo radio = secondaryItems.get(position - primaryItems.size());
			title = radio.radioName;
			subtitle = radio.radioDesc;
			pic = radio.radioPics;

		}
		holder.titleText.setText(title);
		holder.subtitleText.setText(subtitle);
		// The picture field is narrowed to one URL by getPrimaryUrl before display.
		ImageLoader.display(holder.coverView, Uri.parse(StringUtils.getPrimaryUrl(pic)));
		return convertView;
	}

	

	class ClassViewHolder {
		TextView titleText;
		TextView subtitleText;
		SimpleDraweeView coverView;

		
	}
}
