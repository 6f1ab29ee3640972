/*
 * Renders NoeColumn entries as rows with a square picture, the column name and the description
 * text. The constructor fixes the picture size and loads three colors in order. getView recycles
 * rows through a holder in the view tag and tints each name by cycling through those colors by
 * position.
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
import com.iflytek.vbox.embedded.network.http.entity.response.NoeColumn;
import com.ixrivio.speakerapp.R;

import org.base.ui.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class FollowMeItemAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	
	private List<NoeColumn> items;
	private FollowMeItemHolder viewHolder = null;
	
	private int imageSize;
	/**
	 * Order matters: index 0 is pop_english_zise, index 1 is pop_english_yellow and index 2 is
	 * pop_english_green, matching position % 3 in getView.
	 */
	private List<Integer> textColors = new ArrayList<Integer>();
	
	public FollowMeItemAdapter(Context context, List<NoeColumn> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
		// Converts 65dp to pixels once, for example 130px at a density of 2. The value is applied
		// as both width and height.
		imageSize = DensityUtil.dipToPx(65.0F);
		
		textColors.add(this.context.getResources().getColor(R.color.pop_english_zise));
		textColors.add(this.context.getResources().getColor(R.color.pop_english_yellow));
		textColors.add(this.context.getResources().getColor(R.color.pop_english_green));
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
			viewHolder = new FollowMeItemHolder();
			convertView = inflater.inflate(R.layout.pop_english_followme_item_layout, null);
			viewHolder.image = (SimpleDraweeView) convertView.findViewById(R.id.pop_follow_me_item_img);
			viewHolder.columnName = (TextView) convertView.findViewById(R.id.pop_follow_me_item_columnname);
			viewHolder.tipText = (TextView) convertView.findViewById(R.id.pop_follow_me_item_tiptext);
			viewHolder.line = convertView.findViewById(R.id.pop_follow_me_item_line);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (FollowMeItemHolder) convertView.getTag();
		}
		
		NoeColumn item = items.get(position);
		// 图片设置
		viewHolder.image.getLayoutParams().height = imageSize;
		// Setting both sizes on each bind keeps every row square, whatever layout params a
		// recycled view carried.
		viewHolder.image.getLayoutParams().width = imageSize;
		ImageLoader.display(viewHolder.image, Uri.parse(item.columnPic));
		// 专辑名称
		viewHolder.columnName.setText(item.columnName);
		// 提示语
		viewHolder.tipText.setText(item.columnDesc);
		// 颜色按位置循环分配
		int colorIndex = position % 3;
		if (colorIndex >= 3) {
			colorIndex = 0;
		}
		// Position 4 gives 4 % 3 = 1, the yellow color, while positions 0, 3 and 6 get the first
		// color. Re-tinting on every bind stops a recycled row from keeping its old color.
		viewHolder.columnName.setTextColor(textColors.get(colorIndex));
		return convertView;
	}

	class FollowMeItemHolder {
		SimpleDraweeView image;
		TextView columnName;
		TextView tipText;
		View line;
	}
	
}
