/*
 * Binds a list of RadioInfo entries to rows showing each radio's name and primary picture, with
 * the picture height set to a third of the screen width left after a margin. The constructor
 * computes that height once. getView reuses each row's holder, so only the text, image and height
 * are set when a view is recycled.
 */
package com.ixrivio.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.image.ImageLoader;
import com.iflytek.utils.phone.PhoneUtils;
import com.iflytek.vbox.android.util.StringUtils;
import com.iflytek.vbox.embedded.network.http.entity.response.RadioInfo;
import com.ixrivio.speakerapp.R;

import java.util.List;

/**
 * 电台 更多界面适配器
 *
 */
public class RadioListAdapter extends BaseAdapter {

	private List<RadioInfo> items;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Reassigned on every getView call, so it refers only to the row being bound at that moment.
	 */
	private RadioListHolder holder = null;
	private int itemSize; 

	public RadioListAdapter(Context context, List<RadioInfo> list2) {
		this.context = context;
		this.items = list2;
		if (this.context != null) {
			inflater = LayoutInflater.from(this.context);
		}
		// Casts context to Activity, so the adapter must be built with an Activity. Takes the
		// first value from getScreenSize, subtracts 36dp in pixels and divides by three: 1080 with
		// 36dp as 108 pixels gives 324.
		itemSize = (PhoneUtils.getScreenSize((Activity) context)[0] - PhoneUtils.dipToPx(context, 36)) / 3;
	}

	class RadioListHolder {
		TextView title;
		SimpleDraweeView image;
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
			holder = new RadioListHolder();
			convertView = inflater.inflate(R.layout.radio_list_item_layout, null);
			holder.image = (SimpleDraweeView) convertView.findViewById(R.id.radio_more_item_img);
			holder.title = (TextView) convertView.findViewById(R.id.radio_more_item_text);
			convertView.setTag(holder);
		} else {
			holder = (RadioListHolder) convertView.getTag();
		}
		// Set on each bind, so every row's picture, whether new or recycled, gets the same
		// computed height.
		holder.image.getLayoutParams().height = itemSize;
		
		RadioInfo radioInfo = items.get(position);
		holder.title.setText(radioInfo.radioName);
		ImageLoader.display(holder.image, Uri.parse(StringUtils.getPrimaryUrl(radioInfo.radioPics)));

		return convertView;
	}

}
