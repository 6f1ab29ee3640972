/*
 * Binds LiveRadio entries to rows that show the station name, the current program name, a cover
 * image and an optional rank number. The showIndex flag is fixed at construction and decides for
 * every row whether the number appears. Row views are inflated once and cached in a holder kept in
 * the view tag, then rebound from the entry at each position.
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
public class BroadcastAdapter2 extends BaseAdapter {

	private List<LiveRadio> items;
	private LayoutInflater inflater;
	private BroadcastItemHolder holder = null;
	/**
	 * When true, every row shows its 1-based position; when false, the number view is set to GONE
	 * so it takes no space in the row.
	 */
	private boolean showIndex;

	public BroadcastAdapter2(Context context, List<LiveRadio> items,boolean showIndex) {
		this.items = items;
		this.showIndex=showIndex;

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
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			holder = new BroadcastItemHolder();
			
			convertView = inflater.inflate(R.layout.broadcast_list_item_layout, null);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.broadcast_list_item_name);
			holder.imageView = (SimpleDraweeView) convertView
					.findViewById(R.id.broadcast_list_item_img_drawee);
			holder.indexText = (TextView) convertView
					.findViewById(R.id.broadcast_list_item_no);
			holder.liveText = (TextView) convertView.findViewById(R.id.broadcast_list_item_live);

			convertView.setTag(holder);
		} else {
			holder = (BroadcastItemHolder) convertView.getTag();
		}

		LiveRadio radio = items.get(position);
		if(showIndex){
			holder.indexText.setVisibility(View.VISIBLE);
			// Position is 0-based, so the first row displays "1" and the tenth displays "10".
			holder.indexText.setText((position+1)+"");
		}else{
			holder.indexText.setVisibility(View.GONE);
		}
		holder.nameText.setText(radio.radioName);
		holder.liveText.setText(radio.programName);

		// The entry's getPicUrl supplies the image address, which is parsed into a Uri for the
		// loader.
		ImageLoader.display(holder.imageView,
				Uri.parse(radio.getPicUrl()));

		return convertView;
	}

	class BroadcastItemHolder {
		TextView nameText;
		SimpleDraweeView imageView;
		TextView liveText;
		TextView indexText;

	}
}
