/*
 * Shows column entries as rows, each with a title and an image loaded from the column's picture
 * URL. getView reuses recycled rows through an ImageTextHolder stored in the view tag, so
 * findViewById runs only when a row is first inflated.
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
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnInfo4;
import com.ixrivio.speakerapp.R;

import java.util.List;

public class HimalayaBarAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<ColumnInfo4> items;
	private ImageTextHolder holder = null;

	public HimalayaBarAdapter(Context context, List<ColumnInfo4> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are drawn.
		return items == null? 0 :  items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
		{
			holder = new ImageTextHolder();
			convertView = inflater.inflate(R.layout.himalaya_bar_item_layout,
					null);
			holder.title = (TextView) convertView
					.findViewById(R.id.himalaya_bar_item_text);
			holder.image = (SimpleDraweeView) convertView
					.findViewById(R.id.himalaya_bar_item_image);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries the holder set by setTag below, so its child views
			// are reached without another lookup.
			holder = (ImageTextHolder) convertView.getTag();
		}
		ColumnInfo4 column = items.get(position);
		holder.title.setText(column.columnName);
		
		// columnPics is first passed through StringUtils.getSecondaryUrl, and the resulting string
		// is parsed into the Uri that ImageLoader displays.
		ImageLoader.display(holder.image, Uri.parse(StringUtils.getSecondaryUrl(column.columnPics)));
		return convertView;
	}

	class ImageTextHolder {
		TextView title;
		SimpleDraweeView image;
	}
}
