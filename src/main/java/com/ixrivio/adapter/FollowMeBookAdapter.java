/*
 * Lays out NoeColumn entries as book cards, each with a cover picture of fixed height and the
 * column name. The height is computed once in the constructor from the screen size and reused for
 * every row. getView recycles rows through a BookHolder kept in the view tag.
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
import com.iflytek.vbox.embedded.network.http.entity.response.NoeColumn;
import com.ixrivio.speakerapp.R;

import java.util.List;

public class FollowMeBookAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	
	private List<NoeColumn> items;
	private BookHolder viewHolder = null;
	
	// 图片固定高度
	private int itemHeight;
	
	public FollowMeBookAdapter(Context context, List<NoeColumn> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
		// Subtracts 125dp from the first entry of the screen size, halves it for two cards, and
		// keeps a 250:348 width-to-height ratio. For example, with 1080px and 125dp as 375px: 1080
		// − 375 = 705, 705 / 2 = 352 (truncated first), 352 × 348 = 122496, and 122496 / 250 =
		// 489px. The cast requires the context to be an Activity.
		itemHeight = ((PhoneUtils.getScreenSize((Activity) context)[0] - PhoneUtils.dipToPx(context, 125.0F)) / 2 * 348) / 250;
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
			viewHolder = new BookHolder();
			convertView = inflater.inflate(R.layout.pop_english_followme_book_item_layout, null);
			viewHolder.image = (SimpleDraweeView) convertView.findViewById(R.id.pop_followme_book_img);
			viewHolder.columnName = (TextView) convertView.findViewById(R.id.pop_followme_book_columnname);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (BookHolder) convertView.getTag();
		}
		
		// 图片
		viewHolder.image.getLayoutParams().height = itemHeight;
		
		// The cover height was just forced to itemHeight on this bind, so recycled rows keep the
		// same size. The width comes from the layout.
		NoeColumn item = items.get(position);
		// 图片加载
		ImageLoader.display(viewHolder.image, Uri.parse(item.columnPic));		
		// 专辑名称
		viewHolder.columnName.setText(item.columnName);
		return convertView;
	}

	class BookHolder {
		SimpleDraweeView image;
		TextView columnName;
	}
}
