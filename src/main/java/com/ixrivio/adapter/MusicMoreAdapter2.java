/*
 * Lists ColumnInfo4 entries as rows showing a picture, a name and a description, using the
 * view-holder pattern. A row is inflated once, its three views are found and stored in a
 * MusicMoreHolder tag, and recycled rows take the holder back from that tag. The list is the
 * caller's, held by reference, and every bind reads it at the given position.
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
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnInfo4;
import com.ixrivio.speakerapp.R;

import java.util.List;

public class MusicMoreAdapter2 extends BaseAdapter {

	private Context context;
	private List<ColumnInfo4> items;
	private LayoutInflater inflater;
	/**
	 * Reassigned on every getView call, so it only carries the holder of the row being bound at
	 * that moment.
	 */
	private MusicMoreHolder holder = null;

	public MusicMoreAdapter2(Context ctx, List<ColumnInfo4> infos) {
		this.context = ctx;
		this.items = infos;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new MusicMoreHolder();
			convertView = inflater.inflate(
					R.layout.vbox_music_more_item_layout, null);
			holder.image = (SimpleDraweeView) convertView.findViewById(R.id.music_more_item_img);
			holder.title = (TextView) convertView
					.findViewById(R.id.music_more_item_text);
			holder.description = (TextView) convertView.findViewById(R.id.music_more_item_text_desc);
			convertView.setTag(holder);
		} else {
			holder = (MusicMoreHolder) convertView.getTag();
		}
		// Every field is rebound on each call, so a recycled row shows the current item rather
		// than the one it last held.
		ColumnInfo4 item = items.get(position);
		ImageLoader.display(holder.image, Uri.parse(item.getPicUrl()));
		holder.title.setText(item.columnName);
		holder.description.setText(item.columnDesc);
		return convertView;
	}

	class MusicMoreHolder {
		SimpleDraweeView image;
		TextView title;
		TextView description;
	}

}
