/*
 * Shows a list of ColumnInfo4 entries as picture tiles, each drawee sized to a third of the screen
 * width left after a 104dp margin and loaded from the column's picture address. Rows reuse a
 * holder stored as the view tag.
 */
package com.ixrivio.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.image.ImageLoader;
import com.iflytek.utils.phone.PhoneUtils;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnInfo4;
import com.ixrivio.speakerapp.R;

import java.util.List;

/**
 * 电台 更多界面适配器
 *
 */
public class RadioMoreAdapter extends BaseAdapter {

	private List<ColumnInfo4> items;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Reassigned on every getView call, so it refers only to the row being bound at that moment.
	 */
	private RadioMoreHolder holder = null;
	private int itemSize;

	public RadioMoreAdapter(Context context, List<ColumnInfo4> list2) {
		this.context = context;
		this.items = list2;
		if (this.context != null) {
			inflater = LayoutInflater.from(this.context);
		}
		// Same sizing as RadioListAdapter with 104dp in place of 36dp: 1080 with 104dp as 312
		// pixels gives 256. The cast requires context to be an Activity.
		itemSize = (PhoneUtils.getScreenSize((Activity) context)[0] - PhoneUtils.dipToPx(context, 104)) / 3;
	}


	
	class RadioMoreHolder {
		ImageView icon;
		SimpleDraweeView drawee;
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
			holder = new RadioMoreHolder();
			convertView = inflater.inflate(R.layout.radio_more_item_layout, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.radio_more_item_img);
			holder.drawee = (SimpleDraweeView) convertView.findViewById(R.id.radio_more_item_img_drawee);
			convertView.setTag(holder);
		} else {
			holder = (RadioMoreHolder) convertView.getTag();
		}

		ColumnInfo4 columnInfo4 = items.get(position);
		// Set on each bind, so recycled and new tiles get the same height.
		holder.drawee.getLayoutParams().height = itemSize;
		ImageLoader.display(holder.drawee, Uri.parse(columnInfo4.getPicUrl()));
		// Gives accessibility services the column name to read for this picture.
		holder.drawee.setContentDescription(columnInfo4.columnName);
		return convertView;
	}

}
