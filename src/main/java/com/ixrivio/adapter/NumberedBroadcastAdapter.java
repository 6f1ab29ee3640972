/*
 * Fills broadcast_list_item_layout rows from RadioResource entries, showing the title, the compere
 * and an image, with an optional 1-based rank number. The showNumbers flag is fixed at
 * construction. getView reuses rows through a holder in the view tag and sets the number view's
 * visibility on every bind.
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
import com.iflytek.vbox.embedded.network.http.entity.response.RadioResource;
import com.ixrivio.speakerapp.R;

import java.util.List;

public class NumberedBroadcastAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<RadioResource> items;
	private NumberedBroadcastHolder viewHolder = null;

	/**
	 * Chosen once in the constructor and never changed, so one adapter numbers either every row or
	 * none.
	 */
	private boolean showNumbers;
	
	public NumberedBroadcastAdapter(Context context, List<RadioResource> items, boolean showNumbers) {
		this.items = items;
		this.showNumbers = showNumbers;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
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
			viewHolder = new NumberedBroadcastHolder();
			convertView = inflater.inflate(R.layout.broadcast_list_item_layout, null);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.broadcast_list_item_name);
			viewHolder.imageDrawee = (SimpleDraweeView) convertView.findViewById(R.id.broadcast_list_item_img_drawee);
			viewHolder.numberView = (TextView) convertView.findViewById(R.id.broadcast_list_item_no);
			viewHolder.liveView = (TextView) convertView.findViewById(R.id.broadcast_list_item_live);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (NumberedBroadcastHolder) convertView.getTag();
		}

		RadioResource broadcast = items.get(position);

		if (showNumbers) {
			viewHolder.numberView.setVisibility(View.VISIBLE);
			// Position is 0-based, so the first row reads "1". The + "" turns the int into text,
			// because setText with an int would look up a string resource.
			viewHolder.numberView.setText(position + 1 + "");
		} else {
			// Hidden explicitly on each bind rather than relying on the layout's default
			// visibility.
			viewHolder.numberView.setVisibility(View.GONE);
		}

		viewHolder.nameView.setText(broadcast.title);
		viewHolder.liveView.setText(broadcast.compere);
		// The image address comes from getImageUrl on the resource rather than from a field.
		ImageLoader.display(viewHolder.imageDrawee, Uri.parse(broadcast.getImageUrl()));
		return convertView;
	}

	class NumberedBroadcastHolder {
		TextView nameView;
		TextView numberView;
		TextView liveView;
		SimpleDraweeView imageDrawee;
	}
	
	
	
}
