/*
 * Shows a column title, an optional more link and a list of song rows built from a column's items.
 * setMusicCompResInfo and setCompResInfo both set the title, clear the rows and hand the items to
 * bindSongs. bindSongs reuses, trims or inflates row views and binds each row's picture, name and
 * description. A row click reports its index to the ItemClickListener; the more link opens
 * VBOXMusicMoreActivity for the column.
 */
package com.iflytek.vbox.android.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.image.ImageLoader;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnInfo4;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnSection;
import com.ixrivio.speakerapp.R;
import com.ixrivio.speakerapp.VBOXMusicMoreActivity;

import java.util.List;

/**
 * 
 * @类描述：栏目标题加歌曲列表的推荐控件
 */
public class MenuRecommendLayout extends LinearLayout {

	/**
	 * Kept from initView so startMoreActivity can build and start its intent.
	 */
	private Context context;

	// 布局中的控件
	private TextView titleText;
	private TextView moreText;
	private LinearLayout songListLayout;
	private ItemClickListener listener = null;

	public MenuRecommendLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MenuRecommendLayout(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * item点击监听
	 * 
	 * @param listener
	 */
	public void setItemClickListener(ItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		View.inflate(context, R.layout.music_theme_show_threesong, this);
		this.context = context;
		titleText = (TextView) findViewById(R.id.show_threesong_text);
		moreText = (TextView) findViewById(R.id.show_threesong_more);
		songListLayout = (LinearLayout) findViewById(R.id.show_threesong_list);
	}

	/**
	 * 绑定资源
	 * 
	 * @param info
	 * @param context
	 */
	public void setMusicCompResInfo(final ColumnInfo info, Context context) {
		if (null != info) {
			titleText.setText(info.columnName);
		}
		// Rows are cleared before the null check, so missing data leaves the list empty while the
		// title may still have been set.
		songListLayout.removeAllViews();
		if (null == info || null == info.themeListInfo
				|| null == info.themeListInfo.items)
			return;
		List<ColumnInfo4> list = info.themeListInfo.items;

		bindSongs(list, context);
	}

	public void setCompResInfo(final ColumnSection column, Context context) {
		if (null != column) {
			titleText.setText(column.columnName);
		}

		// The more link shows only when the config carries a non-empty moreFlag.
		if (null != column && null != column.columnConfig
				&& StringUtils.isNotEmpty((CharSequence) column.columnConfig.moreFlag)) {
			moreText.setVisibility(View.VISIBLE);
		} else {
			moreText.setVisibility(View.GONE);
		}
		// The handler is attached even while the link is hidden; it captures this call's column.
		moreText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startMoreActivity(column);
			}
		});
		songListLayout.removeAllViews();
		if (null == column || null == column.themeListInfo
				|| null == column.themeListInfo.items)
			return;
		List<ColumnInfo4> list = column.themeListInfo.items;

		bindSongs(list, context);
	}

	private void startMoreActivity(final ColumnSection column) {
		// Defaults come from the column; the config overrides a value only when the config's
		// columnNo is non-null and that value is not blank. For example, with config columnNo set
		// and columnType blank, the number comes from the config and the type from the column.
		String columnNo = column.columnNo;
		String columnType = column.columnType;
		if (null != column.columnConfig && null != column.columnConfig.columnNo) {
			if (StringUtils.isNotBlank(column.columnConfig.columnNo))
				columnNo = column.columnConfig.columnNo;
			if (StringUtils.isNotBlank(column.columnConfig.columnType))
				columnType = column.columnConfig.columnType;
		}

		Intent intent = new Intent(context, VBOXMusicMoreActivity.class);
		// Extra keys are used exactly as spelled here.
		intent.putExtra("column_no", columnNo);
		intent.putExtra("colunm_title", column.columnName);
		intent.putExtra("colunm_type", columnType);
		context.startActivity(intent);
	}

	public interface ItemClickListener {
		public void onItemClick(int index);
	}

	private void bindSongs(List<ColumnInfo4> list, Context context) {
		int list_size = list.size();
		int childCount = songListLayout.getChildCount();

		// Rows beyond the list are removed: 5 existing rows and 3 items removes 2 rows starting at
		// index 3; an empty list removes nothing.
		if (list_size > 0 && childCount > list_size) {
			songListLayout.removeViews(list_size, childCount - list_size);

			childCount = songListLayout.getChildCount();
		}

		for (int i = 0; i < list_size; i++) {
			ColumnInfo4 info = list.get(i);

			SongViewHolder holder = null;
			View view = null;
			// Existing rows are reused through the holder stored in their tag; new rows get a
			// fresh holder and are appended.
			if (i < childCount) {
				view = songListLayout.getChildAt(i);
				holder = (SongViewHolder) view.getTag();
			} else {
				holder = new SongViewHolder();
				view = LayoutInflater.from(context).inflate(
						R.layout.linearlayout_menu_recommend_item_layout, null);
				holder.icon = (ImageView) view
						.findViewById(R.id.music_showthree_img);
				holder.titleText = (TextView) view
						.findViewById(R.id.music_showthree_one_text);
				holder.subtitleText = (TextView) view
						.findViewById(R.id.music_showthree_two_text);
				holder.drawee = (SimpleDraweeView) view
						.findViewById(R.id.music_showthree_img_drawee);
				view.setTag(holder);
				songListLayout.addView(view);
			}

			// Picture, name and description are rebound on reused and new rows alike.
			ImageLoader.display(holder.drawee, Uri.parse(info.getPicUrl()));
			holder.titleText.setText(info.columnName);
			holder.subtitleText.setText(info.columnDesc);
			// The index is stored under its own key so it does not overwrite the holder tag.
			view.setTag(R.id.recommend_index, Integer.valueOf(i));
			// The listener field is read at click time, so a listener set after binding still
			// receives clicks, and a null listener drops them.
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != listener)
						listener.onItemClick((Integer) v
								.getTag(R.id.recommend_index));
				}
			});
		}
	}

	/**
	 * Caches a row's child views so reused rows skip the findViewById lookups.
	 */
	private class SongViewHolder {
		public ImageView icon;
		public TextView titleText;
		public SimpleDraweeView drawee;
		public TextView subtitleText;
	}

}
