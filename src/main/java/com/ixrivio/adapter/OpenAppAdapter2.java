/*
 * Feeds a list with one row per BizInfo. Each row is inflated once, and its four child views are
 * cached in a holder stored as the view's tag. Every bind sets the name and introduction text,
 * loads a small logo whose URL is parsed from JSON in the pics field, and shows a status label
 * only when isUserOpen is "1".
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
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.vbox.embedded.network.http.entity.request.BizInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.LogoInfo;
import com.ixrivio.speakerapp.R;

import java.util.List;

public class OpenAppAdapter2 extends BaseAdapter {
	private Context context;
	private List<BizInfo> items;

	/**
	 * The caller's list is kept by reference, so changes to it appear only after the owner calls
	 * notifyDataSetChanged.
	 */
	public OpenAppAdapter2(List<BizInfo> items,Context context) {
		super();
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size() > 0 ? items.size() : 0;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		OpenAppViewHolder holder;
		// A null convertView means there is no recycled row to reuse. Inflating against the parent
		// with attachToRoot false applies the parent's layout params without attaching the row,
		// which the list does itself.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.linearlayout_open_app_item_layout_new, parent,
					false);
			holder = new OpenAppViewHolder();
			holder.icon = (SimpleDraweeView) convertView
					.findViewById(R.id.open_biz_img);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.open_biz_name_text);
			holder.introView = (TextView) convertView
					.findViewById(R.id.open_biz_introduce_text);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.open_biz_isuseropen_texts);
			convertView.setTag(holder);
		} else {
			holder = (OpenAppViewHolder) convertView.getTag();
		}
		BizInfo bizInfo = items.get(position);
		holder.nameView.setText(bizInfo.bizShowName);
		holder.introView.setText(bizInfo.introduce);
		// The logo URL is not a plain field: pics holds JSON that is parsed on every bind, and an
		// image is requested only when parsing yields a LogoInfo.
		LogoInfo logoInfo = JsonUtils
				.fromJson(bizInfo.pics, LogoInfo.class);
		if (logoInfo != null) {
			ImageLoader.display(holder.icon,
					Uri.parse(logoInfo.logoIdSmallUrl));
		}
		// Calling equals on the literal tolerates a null isUserOpen. INVISIBLE rather than GONE
		// keeps the label's space, so rows line up whether or not it shows.
		if("1".equals(bizInfo.isUserOpen)){
			holder.statusView.setVisibility(View.VISIBLE);
		}else{
			holder.statusView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	static class OpenAppViewHolder {
		SimpleDraweeView icon;
		TextView nameView;
		TextView introView;
		TextView statusView;
	}

}
