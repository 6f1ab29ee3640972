/*
 * Binds a list of PlaylistInfo entries to rows that show a cover image, a name and a description.
 * getView inflates a row only when no recycled view is given, and keeps the row's three views in a
 * ViewHolder stored as the view's tag. On reuse it pulls the holder back from the tag, then fills
 * the views from the entry at that position. The cover comes from the primary URL that StringUtils
 * picks out of the entry's pics, and ImageLoader displays it.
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
import com.ixrivio.speakerapp.R;

import java.util.List;

public class MusicMoreAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Points at the holder of the row being bound. Each getView call reassigns it, so it only
	 * means something inside that call.
	 */
	private ViewHolder holder = null;
	private List<PlaylistInfo> items;

	public MusicMoreAdapter(Context context, List<PlaylistInfo> items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return this.items.size();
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
			convertView = inflater.inflate(R.layout.vbox_music_more_item_layout, null);
			holder.coverImage = (SimpleDraweeView) convertView.findViewById(R.id.music_more_item_img);
			holder.titleText = (TextView) convertView.findViewById(R.id.music_more_item_text);
			holder.descText = (TextView) convertView.findViewById(R.id.music_more_item_text_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PlaylistInfo item = items.get(position);
		String url = StringUtils.getPrimaryUrl(item.pics);
		ImageLoader.display(holder.coverImage, Uri.parse(url));
		holder.titleText.setText(item.name);
		holder.descText.setText(item.desc);

		return convertView;
	}

	class ViewHolder {
		SimpleDraweeView coverImage;
		TextView titleText;
		TextView descText;
	}
}
