/*
 * Binds a list of RankInfo entries to rows of broadcast_list_item_layout. getView inflates a row
 * only when no recycled view is offered, caches the row's child views in a BroadcastHolder stored
 * as the view's tag, and then fills in the name, the first show's duration, a fixed pointer icon
 * and a picture. The list is held by reference, so the list view shows changes to it after
 * notifyDataSetChanged.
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
import com.iflytek.vbox.android.util.StringUtils;
import com.iflytek.vbox.embedded.network.http.entity.request.RankInfo;
import com.ixrivio.speakerapp.R;

import java.util.List;

public class BroadcastAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<RankInfo> items;
	/**
	 * Holds only the holder of the row bound most recently. Each row's own holder lives in its
	 * view tag, which is what a recycled view is read back from.
	 */
	private BroadcastHolder viewHolder = null;
	
	public BroadcastAdapter(Context context, List<RankInfo> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// The list must not be null. The row count equals its size, with no placeholder row for an
		// empty list.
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
			viewHolder = new BroadcastHolder();
			convertView = inflater.inflate(R.layout.broadcast_list_item_layout, null);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.broadcast_list_item_name);
			viewHolder.imageDrawee = (SimpleDraweeView) convertView.findViewById(R.id.broadcast_list_item_img_drawee);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.broadcast_list_item_icon);
			viewHolder.numberView = (TextView) convertView.findViewById(R.id.broadcast_list_item_no);
			viewHolder.liveView = (TextView) convertView.findViewById(R.id.broadcast_list_item_live);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (BroadcastHolder) convertView.getTag();
		}
		
		RankInfo broadcast = items.get(position);
		// The shared layout has a rank number view. This adapter hides it on every bind, so a
		// recycled row never shows a number.
		viewHolder.numberView.setVisibility(View.GONE);
		viewHolder.nameView.setText(broadcast.rankName);
		
		// Falls back to an empty string when there are no show entries, so a recycled row's old
		// duration is cleared. Only the first entry's duration is used.
		String duration = "";
		if (broadcast.rankShowInfos != null && !broadcast.rankShowInfos.isEmpty()) {
			duration = broadcast.rankShowInfos.get(0).duration;
		}
		viewHolder.liveView.setText(duration);
		viewHolder.icon.setImageResource(R.drawable.pointer_icon);
		ImageLoader.display(viewHolder.imageDrawee, Uri.parse(StringUtils.getPrimaryUrl(broadcast.rankPics)));
		return convertView;
	}

	class BroadcastHolder {
		TextView nameView;
		TextView numberView;
		TextView liveView;
		SimpleDraweeView imageDrawee;
		ImageView icon;
	}
}
