/*
 * Binds a list of ThemeInfo entries to rows that show a title, a check box and a cover image.
 * getView inflates the row layout only when the list view offers no recycled row, and caches the
 * three child views in a holder stored as the row's tag. On every call it then rebinds all three
 * from the entry at the given position, so nothing from an earlier entry survives in a recycled
 * row.
 */
package com.ixrivio.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.image.ImageLoader;
import com.iflytek.vbox.android.util.StringUtils;
import com.iflytek.vbox.embedded.player.model.ThemeInfo;
import com.ixrivio.speakerapp.R;

import java.util.List;

/**闹钟主题
 */
public class AlarmRecommendAdapter extends BaseAdapter {

	private Context context;
	private List<ThemeInfo> items;
	/**
	 * Holds whichever row holder getView last created or fetched; it is reassigned on every call,
	 * so it carries no state between rows.
	 */
	private RecommendViewHolder holder = null;

	public AlarmRecommendAdapter(Context context, List<ThemeInfo> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.alarm_recommend_item, null);
			holder = new RecommendViewHolder();
			holder.titleText = (TextView) convertView
					.findViewById(R.id.alarm_recommecd_title);
			holder.coverView = (SimpleDraweeView) convertView
					.findViewById(R.id.iv_alarm_recommend_theme_drawee);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.cb_alarm_recommend_theme);
			convertView.setTag(holder);
		} else {
			holder = (RecommendViewHolder) convertView.getTag();
		}

		holder.titleText.setText(items.get(position).themeName);
		// The check state is read from the entry's selected flag on every bind, so a toggle only
		// lasts if that flag is updated and the list is redrawn.
		holder.checkBox.setChecked(items.get(position).selected);
 
		// The picture field is reduced to one URL by getPrimaryUrl, then parsed into a Uri for the
		// image loader.
		String url = StringUtils.getPrimaryUrl(items.get(position).themePic);
		ImageLoader.display(holder.coverView, Uri.parse(url));
		return convertView;
	}

	class RecommendViewHolder {
		TextView titleText;
		CheckBox checkBox;
		SimpleDraweeView coverView;

	}
}
