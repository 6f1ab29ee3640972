/*
 * Shows one content column as a titled grid of up to nine image cells in three rows, with an
 * optional "more" link, and opens a screen when a cell or the link is tapped. bindViews gathers
 * the cell views into parallel lists, so index i in every list refers to the same cell. Each
 * set...Info method fills those cells from a different response shape, and setCompResInfo picks
 * the filler from the section's column type. Cells filled from a ColumnSection start activities
 * themselves. Cells filled from a ColumnInfo2 report taps to the OnMenuActionListener instead.
 */
package com.iflytek.vbox.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.image.ImageLoader;
import com.iflytek.utils.phone.PhoneUtils;
import com.iflytek.vbox.android.util.StringUtils;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnInfo2;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnInfo4;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnSection;
import com.iflytek.vbox.embedded.network.http.entity.response.RadioInfo;
import com.ixrivio.speakerapp.HimalayaListActivity;
import com.ixrivio.speakerapp.R;
import com.ixrivio.speakerapp.SongMenuListAvtivity;
import com.ixrivio.speakerapp.VBOXMusicMoreActivity;
import com.ixrivio.speakerapp.VBOXRadioMoreActivity;
import com.ixrivio.speakerapp.songlist.CompetitiveRadioSongListActivity;
import com.ixrivio.speakerapp.songlist.NetworkSongListActivity;
import com.ixrivio.speakerapp.songlist.RadioSongListActivity;
import com.ixrivio.speakerapp.songlist.XwNetworkSongListActivity;

import java.util.ArrayList;
import java.util.List;

public class RadioMenuLayout extends LinearLayout implements OnClickListener {
	private Context context;
	private TextView titleText;
	private TextView moreText;
	/**
	 * Height given to every cell image: one third of the screen width less 10dp. For example, a
	 * 1080px-wide screen at density 3 gives (1080 - 30) / 3 = 350px.
	 */
	private int itemWidth;

	/**
	 * Parallel per-cell lists, each filled in the order one to nine, so one index addresses the
	 * image, title, track line and container of the same cell.
	 */
	private List<SimpleDraweeView> drawees = new ArrayList<>();
	private List<TextView> itemTexts = new ArrayList<>();
	private List<TextView> trackTexts = new ArrayList<>();
	private List<LinearLayout> itemLayouts = new ArrayList<>();
	/**
	 * One container per row of three cells, shown or removed according to getItemCount.
	 */
	private List<LinearLayout> trackLayouts = new ArrayList<LinearLayout>();
	/**
	 * Used only by the ColumnInfo2 path and onClick; while it is null, those taps and the "more"
	 * tap on that path do nothing.
	 */
	private OnMenuActionListener listener = null;

	/**
	 * Callback for the ColumnInfo2 path: onItemClick gets the tapped cell's index, and onMoreClick
	 * gets the column name.
	 */
	public interface OnMenuActionListener {
		public void onItemClick(int position);

		public void onMoreClick(String title);
	}

	public RadioMenuLayout(Context context) {
		super(context);
		init(context);
	}

	public RadioMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void setListener(OnMenuActionListener l) {
		this.listener = l;
	}

	private void init(Context context) {
		this.context = context;
		// The cast means this view must be created with an Activity context; any other Context
		// throws ClassCastException here.
		itemWidth = ((PhoneUtils.getScreenSize((Activity) context)[0]) - PhoneUtils.dipToPx(context, 10f)) / 3;
		// Inflates the grid into this layout; the findViewById lookups below depend on it having
		// run first.
		inflate(context, R.layout.radio_combined_layout, this);
		titleText = (TextView) findViewById(R.id.radio_item_theme_text);
		moreText = (TextView) findViewById(R.id.radio_item_theme_more);
		bindViews();
	}

	private void bindViews() {
		// Clearing first makes a repeated call rebuild the lists instead of appending to them,
		// which would break the shared 0 to 8 indexing.
		drawees.clear();
		itemLayouts.clear();
		trackLayouts.clear();

		itemTexts.clear();
		trackTexts.clear();
		itemTexts.add((TextView) findViewById(R.id.radio_item_theme_one_text));
		itemTexts.add((TextView) findViewById(R.id.radio_item_theme_two_text));
		itemTexts.add((TextView) findViewById(R.id.radio_item_theme_three_text));
		itemTexts.add((TextView) findViewById(R.id.radio_item_theme_four_text));
		itemTexts.add((TextView) findViewById(R.id.radio_item_theme_five_text));
		itemTexts.add((TextView) findViewById(R.id.radio_item_theme_six_text));
		itemTexts.add((TextView) findViewById(R.id.radio_item_theme_seven_text));
		itemTexts.add((TextView) findViewById(R.id.radio_item_theme_eight_text));
		itemTexts.add((TextView) findViewById(R.id.radio_item_theme_nine_text));

		itemLayouts.add((LinearLayout) findViewById(R.id.radio_item_theme_one_layout));
		itemLayouts.add((LinearLayout) findViewById(R.id.radio_item_theme_two_layout));
		itemLayouts.add((LinearLayout) findViewById(R.id.radio_item_theme_three_layout));
		itemLayouts.add((LinearLayout) findViewById(R.id.radio_item_theme_four_layout));
		itemLayouts.add((LinearLayout) findViewById(R.id.radio_item_theme_five_layout));
		itemLayouts.add((LinearLayout) findViewById(R.id.radio_item_theme_six_layout));
		itemLayouts.add((LinearLayout) findViewById(R.id.radio_item_theme_seven_layout));
		itemLayouts.add((LinearLayout) findViewById(R.id.radio_item_theme_eight_layout));
		itemLayouts.add((LinearLayout) findViewById(R.id.radio_item_theme_nine_layout));
		
		trackLayouts.add((LinearLayout) findViewById(R.id.radio_track_one_layout));
		trackLayouts.add((LinearLayout) findViewById(R.id.radio_track_two_layout));
		trackLayouts.add((LinearLayout) findViewById(R.id.radio_track_three_layout));

		drawees.add((SimpleDraweeView) findViewById(R.id.radio_item_theme_one_drawee));
		drawees.add((SimpleDraweeView) findViewById(R.id.radio_item_theme_two_drawee));
		drawees.add((SimpleDraweeView) findViewById(R.id.radio_item_theme_three_drawee));
		drawees.add((SimpleDraweeView) findViewById(R.id.radio_item_theme_four_drawee));
		drawees.add((SimpleDraweeView) findViewById(R.id.radio_item_theme_five_drawee));
		drawees.add((SimpleDraweeView) findViewById(R.id.radio_item_theme_six_drawee));
		drawees.add((SimpleDraweeView) findViewById(R.id.radio_item_theme_seven_drawee));
		drawees.add((SimpleDraweeView) findViewById(R.id.radio_item_theme_eight_drawee));
		drawees.add((SimpleDraweeView) findViewById(R.id.radio_item_theme_nine_drawee));
		
		trackTexts.add((TextView) findViewById(R.id.radio_item_theme_one_track));
		trackTexts.add((TextView) findViewById(R.id.radio_item_theme_two_track));
		trackTexts.add((TextView) findViewById(R.id.radio_item_theme_three_track));
		trackTexts.add((TextView) findViewById(R.id.radio_item_theme_four_track));
		trackTexts.add((TextView) findViewById(R.id.radio_item_theme_five_track));
		trackTexts.add((TextView) findViewById(R.id.radio_item_theme_six_track));
		trackTexts.add((TextView) findViewById(R.id.radio_item_theme_seven_track));
		trackTexts.add((TextView) findViewById(R.id.radio_item_theme_eight_track));
		trackTexts.add((TextView) findViewById(R.id.radio_item_theme_nine_track));
	}

	/**
	 * Fills the grid from a ColumnInfo2 radio list. Taps are routed through onClick to the
	 * listener rather than opening screens here. The row containers and track lines are left as
	 * they are.
	 */
	public void setRadioCompResInfo(final ColumnInfo2 info) {
		int MAX_ITEMS = 9;
		int i = 0;
		// Every cell is reset to GONE with a square image and its own index as tag, so cells left
		// over from a longer earlier list do not stay on screen.
		for (i = 0; i < MAX_ITEMS; ++i) {
			itemLayouts.get(i).setVisibility(View.GONE);
			drawees.get(i).getLayoutParams().height = itemWidth;
			itemLayouts.get(i).setTag(i);
			itemLayouts.get(i).setOnClickListener(this);
		}
		
		// The "more" link appears only when the config carries a non-empty moreFlag.
		if (info != null && info.columnConfig != null && com.iflytek.utils.string.StringUtils.isNotEmpty(info.columnConfig.moreFlag))
		{
			moreText.setVisibility(View.VISIBLE);
		}
		else 
		{
			moreText.setVisibility(View.GONE);
		}
		
		// An empty or missing name leaves the previous title text in place.
		if (info != null && com.iflytek.utils.string.StringUtils.isNotEmpty(info.columnName))
		{
			titleText.setText(info.columnName);
		}
		
		moreText.setOnClickListener(new android.view.View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if (listener != null) 
				{
					listener.onMoreClick(info.columnName);
				}
			}
		});
		
		if (info != null && info.radioListInfo != null && info.radioListInfo.items != null) 
		{
			List<RadioInfo> radios = info.radioListInfo.items;
			int radioCount = radios.size();
			
			// The i <= 8 bound caps the grid at nine cells; for example, 12 radios fill cells 0 to
			// 8 and the rest are not shown.
			for (i = 0; i < radioCount && i <= 8; ++i) 
			{
				final RadioInfo itemInfo = radios.get(i);
				itemLayouts.get(i).setVisibility(View.VISIBLE);
				
				// Shows the primary entry of radioPics, as chosen by getPrimaryUrl.
				ImageLoader.display(drawees.get(i), Uri.parse(StringUtils.getPrimaryUrl(itemInfo.radioPics)));
				itemTexts.get(i).setText(itemInfo.radioName);
			}
		}
	}

	/**
	 * Fills the grid with music theme entries from themeListInfo. Taps open the entry's song list
	 * through openSongItem, and the "more" link opens openMusicMore.
	 */
	public void setMusicCompResInfo(final ColumnSection section) {
		int MAX_ITEMS = 9;

		if (section != null && section.columnConfig != null && com.iflytek.utils.string.StringUtils.isNotEmpty(section.columnConfig.moreFlag)) {
			moreText.setVisibility(View.VISIBLE);
		} else {
			moreText.setVisibility(View.GONE);
		}

		int i = 0;
		if (section != null && com.iflytek.utils.string.StringUtils.isNotEmpty(section.columnName)) {
			titleText.setText(section.columnName);
		}

		moreText.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openMusicMore(section);
			}
		});
		if (section != null && section.themeListInfo != null && section.themeListInfo.items != null) {
			List<ColumnInfo4> themeList = section.themeListInfo.items;
			int themeListCount = themeList.size();

			// count is the index of the last cell in the rows that stay visible. For example, 4
			// themes give 5, which keeps the first two rows and removes the third.
			int count = getItemCount(themeListCount);
			if (count == 2) {
				trackLayouts.get(0).setVisibility(View.VISIBLE);
				trackLayouts.get(1).setVisibility(View.GONE);
				trackLayouts.get(2).setVisibility(View.GONE);
			} else if (count == 5) {
				trackLayouts.get(0).setVisibility(View.VISIBLE);
				trackLayouts.get(1).setVisibility(View.VISIBLE);
				trackLayouts.get(2).setVisibility(View.GONE);
			} else {
				trackLayouts.get(0).setVisibility(View.VISIBLE);
				trackLayouts.get(1).setVisibility(View.VISIBLE);
				trackLayouts.get(2).setVisibility(View.VISIBLE);
			}
			LinearLayout itemLayout = null;
			for (i = 0; i < MAX_ITEMS; ++i) {
				itemLayout = itemLayouts.get(i);
				if (i < themeListCount) {
					final ColumnInfo4 itemInfo = themeList.get(i);
					drawees.get(i).getLayoutParams().height = itemWidth;
					itemLayout.setVisibility(View.VISIBLE);
					// The position stored here is read back from the view tag by the click
					// listener below to pick the entry.
					itemLayout.setTag(i);
					itemLayout.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							int pos = (Integer) v.getTag();
							openSongItem(section, pos);
						}
					});
					ImageLoader.display(drawees.get(i),
							Uri.parse(itemInfo.getPicUrl()));
					itemTexts.get(i).setText(itemInfo.columnName);
					// Allows names to wrap to two lines while always keeping at least one line.
					itemTexts.get(i).setMaxLines(2);
					itemTexts.get(i).setMinLines(1);
					// Music cells never show a track line, so it is removed outright.
					trackTexts.get(i).setVisibility(View.GONE);
				} else 
				{
					// Empty cells inside a visible row become INVISIBLE so they keep their space
					// and the filled cells stay aligned; cells beyond count are removed. With 4
					// themes, cells 4 and 5 are invisible and cells 6 to 8 are gone.
					if (i <= count) 
					{
						itemLayout.setVisibility(View.INVISIBLE);
					} else 
					{
						itemLayout.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * Chooses the filler by column type: "11" music, "21" radio, "210" recommended radio; any
	 * other type leaves the view unchanged. section is read without a null check, so it must be
	 * non-null.
	 */
	public void setCompResInfo(final ColumnSection section) {
		String columnType = section.columnType;
		if ("11".equals(columnType)) {
			setMusicCompResInfo(section);
		} else if ("21".equals(columnType)) {
			setRadioCompResInfo(section);
		} else if ("210"
				.equals(columnType)) {
			setRecommendRadioCompResInfo(section);
		}
	}

	/**
	 * Fills the grid with radio entries from radioListInfo. Taps open the radio's song list, and
	 * the "more" link goes through openRadioMore.
	 */
	public void setRadioCompResInfo(final ColumnSection section) {
		int MAX_ITEMS = 9;

		if (section != null && section.columnConfig != null && com.iflytek.utils.string.StringUtils.isNotEmpty(section.columnConfig.moreFlag)) {
			moreText.setVisibility(View.VISIBLE);
		} else {
			moreText.setVisibility(View.GONE);
		}
		int i = 0;
		if (section != null && com.iflytek.utils.string.StringUtils.isNotEmpty(section.columnName)) {
			titleText.setText(section.columnName);
		}

		moreText.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openRadioMore(section);
			}
		});
		if (section != null && section.radioListInfo != null && section.radioListInfo.items != null) {
			List<RadioInfo> radioList = section.radioListInfo.items;
			int radioListCount = radioList.size();

			int count = getItemCount(radioListCount);
			if (count == 2) {
				trackLayouts.get(0).setVisibility(View.VISIBLE);
				trackLayouts.get(1).setVisibility(View.GONE);
				trackLayouts.get(2).setVisibility(View.GONE);
			} else if (count == 5) {
				trackLayouts.get(0).setVisibility(View.VISIBLE);
				trackLayouts.get(1).setVisibility(View.VISIBLE);
				trackLayouts.get(2).setVisibility(View.GONE);
			} else {
				trackLayouts.get(0).setVisibility(View.VISIBLE);
				trackLayouts.get(1).setVisibility(View.VISIBLE);
				trackLayouts.get(2).setVisibility(View.VISIBLE);
			}
			LinearLayout itemLayout = null;
			for (i = 0; i < MAX_ITEMS; ++i) {
				itemLayout = itemLayouts.get(i);
				if (i < radioListCount) {
					final RadioInfo itemInfo = radioList.get(i);
					drawees.get(i).getLayoutParams().height = itemWidth;
					itemLayout.setVisibility(View.VISIBLE);
					itemLayout.setTag(i);
					itemLayout.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							int pos = (Integer) v.getTag();
							openRadioSong(section, pos);
						}
					});
					ImageLoader.display(drawees.get(i),
							Uri.parse(itemInfo.getPicUrl()));

					// When a recommended track is present, the main text shows the track and the
					// second line shows the radio name beneath it.
					if (itemInfo.recommendTrack != null
							&& !"".equals(itemInfo.recommendTrack)) {
						trackTexts.get(i).setVisibility(View.VISIBLE);
						itemTexts.get(i).setText(itemInfo.recommendTrack);
						trackTexts.get(i).setText(itemInfo.radioName);
					} else 
					{
						// INVISIBLE rather than GONE keeps the track line's space, so this cell's
						// height matches neighbours that show one.
						trackTexts.get(i).setVisibility(View.INVISIBLE);
						itemTexts.get(i).setText(itemInfo.radioName);
					}
				} 
				else 
				{
					if (i <= count) 
					{
						itemLayout.setVisibility(View.INVISIBLE);
					} else 
					{
						itemLayout.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * Fills the grid with entries from columnInfoList. Taps open openCompetitiveSong, and the
	 * "more" link goes through openRecommendRadioMore.
	 */
	public void setRecommendRadioCompResInfo(final ColumnSection section) {
		int MAX_ITEMS = 9;

		if (section != null && section.columnConfig != null && com.iflytek.utils.string.StringUtils.isNotEmpty(section.columnConfig.moreFlag)) {
			moreText.setVisibility(View.VISIBLE);
		} else 
		{
			moreText.setVisibility(View.GONE);
		}

		int i = 0;
		if (section != null && com.iflytek.utils.string.StringUtils.isNotEmpty(section.columnName)) 
		{
			titleText.setText(section.columnName);
		}

		moreText.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				openRecommendRadioMore(section);
			}
		});

		if (section != null && section.columnInfoList != null && section.columnInfoList.items != null) 
		{
			List<ColumnInfo4> itemList = section.columnInfoList.items;
			int itemListCount = itemList.size();

			int count = getItemCount(itemListCount);
			if (count == 2) 
			{
				trackLayouts.get(0).setVisibility(View.VISIBLE);
				trackLayouts.get(1).setVisibility(View.GONE);
				trackLayouts.get(2).setVisibility(View.GONE);
			}
			else if (count == 5) 
			{
				trackLayouts.get(0).setVisibility(View.VISIBLE);
				trackLayouts.get(1).setVisibility(View.VISIBLE);
				trackLayouts.get(2).setVisibility(View.GONE);
				
			} 
			else 
			{
				trackLayouts.get(0).setVisibility(View.VISIBLE);
				trackLayouts.get(1).setVisibility(View.VISIBLE);
				trackLayouts.get(2).setVisibility(View.VISIBLE);
			}

			LinearLayout itemLayout = null;
			for (i = 0; i < MAX_ITEMS; ++i) {
				itemLayout = itemLayouts.get(i);
				if (i < itemListCount) {
					final ColumnInfo4 itemInfo = itemList.get(i);
					drawees.get(i).getLayoutParams().height = itemWidth;
					itemLayout.setVisibility(View.VISIBLE);
					itemLayout.setTag(i);
					itemLayout.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							int pos = (Integer) v.getTag();
							openCompetitiveSong(section, pos);
						}
					});
					ImageLoader.display(drawees.get(i),
							Uri.parse(itemInfo.getPicUrl()));

					itemTexts.get(i).setText(itemInfo.columnName);
					itemTexts.get(i).setMaxLines(2);
					itemTexts.get(i).setMinLines(1);
					// The track line is kept as blank space so cells line up with the radio
					// layout's height.
					trackTexts.get(i).setVisibility(View.INVISIBLE);
				} else 
				{
					if (i <= count) 
					{
						itemLayout.setVisibility(View.INVISIBLE);
					} else 
					{
						itemLayout.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	// Index of the last cell in the rows kept visible for the given item count (three cells per row)
	private int getItemCount(int size) {
		// Any size outside 1 to 6, including 0, falls through to 8 and keeps all three rows. With
		// 0 items, every cell then becomes INVISIBLE.
		if (size > 0 && size < 4) 
		{
			return 2;
		} else if (4 <= size && size < 7) 
		{
			return 5;
		}
		return 8;
	}

	/**
	 * Handles taps only for cells registered by setRadioCompResInfo(ColumnInfo2), whose tag is the
	 * cell index as an Integer.
	 */
	@Override
	public void onClick(View v) 
	{
		if (listener != null) 
		{
			listener.onItemClick(Integer.parseInt(v.getTag().toString()));
		}
	}

	/**
	 * Looks up the radio by the tapped position in the same list that filled the grid, and opens
	 * its song list with number, name and primary picture.
	 */
	private void openRadioSong(ColumnSection section, int pos) {
		RadioInfo info = section.radioListInfo.items.get(pos);
		RadioSongListActivity.start(context, info.radioNo, info.radioName,
				StringUtils.getPrimaryUrl(info.radioPics));
	}

	/**
	 * Opens the "more" screen for a radio column. Number and type default to the section's own
	 * values; a non-blank config columnNo replaces the number. The config type replaces the type
	 * only when the config columnNo is also non-null.
	 */
	private void openRadioMore(ColumnSection spec) {
		String columnNo = spec.columnNo;
		String columType = spec.columnType;

		if (spec.columnConfig != null && spec.columnConfig.columnNo != null) {
			if (com.iflytek.utils.string.StringUtils.isNotBlank(spec.columnConfig.columnNo)) 
			{
				columnNo = spec.columnConfig.columnNo;
			}
			if (com.iflytek.utils.string.StringUtils.isNotBlank(spec.columnConfig.columnType)) 
			{
				columType = spec.columnConfig.columnType;
			}
		}
		// The screen is chosen by the config's columnType as given, not by the resolved columType
		// above.
		String sourceType = "";
		if (spec.columnConfig != null && spec.columnConfig.columnType != null) 
		{
			sourceType = spec.columnConfig.columnType;
		}
		// Without a config columnType, nothing is opened.
		if (!com.iflytek.utils.string.StringUtils.isEmpty(sourceType)) 
		{
			// Type "23" (any case) opens VBOXRadioMoreActivity; any other non-empty type opens
			// HimalayaListActivity, with different extra keys for each.
			if ("23"
					.equalsIgnoreCase(sourceType)) 
			{
				Intent intent = new Intent(context, VBOXRadioMoreActivity.class);
				intent.putExtra("ximalaya_no", columnNo);
				intent.putExtra("ximalaya_title", spec.columnName);
				intent.putExtra("colunm_type", columType);
				context.startActivity(intent);
			} else 
			{
				Intent intent = new Intent(context, HimalayaListActivity.class);
				intent.putExtra("radio_name", spec.columnName);
				intent.putExtra("colunm_type", columType);
				intent.putExtra("radio_no", columnNo);
				context.startActivity(intent);
			}
		}
	}

	/**
	 * Opens a theme's song list according to that entry's columnType. Types other than 12, 13, 14,
	 * 80 and 82 open nothing.
	 */
	private void openSongItem(ColumnSection section, int pos) {
		if (section != null && section.themeListInfo != null && section.themeListInfo.items != null && null != section.themeListInfo.items.get(pos )) {
			ColumnInfo4 colmunInfo = section.themeListInfo.items.get(pos);
			String colunmType = colmunInfo.columnType;
			if (colunmType.equalsIgnoreCase("12")) {
				Intent intent = new Intent(context, SongMenuListAvtivity.class);
				intent.putExtra("music_no", colmunInfo.columnNo);
				intent.putExtra("music_name", colmunInfo.columnName);
				intent.putExtra("colunm_type", colunmType);
				context.startActivity(intent);
			} else if (colunmType.equalsIgnoreCase("13")) {
				// Types 13 and 14 open the same list screen and differ only in the trailing
				// argument, "2" for 13 and "1" for 14.
				NetworkSongListActivity.start(context, colmunInfo.columnName,
						colmunInfo.columnNo, colunmType, colmunInfo.getPicUrl(),
						2 + "");
			} else if (colunmType.equalsIgnoreCase("14")) {
				NetworkSongListActivity.start(context, colmunInfo.columnName,
						colmunInfo.columnNo, colunmType, colmunInfo.getPicUrl(),
						1 + "");
			} else if (colunmType.equalsIgnoreCase("80")
					|| colunmType.equalsIgnoreCase("82")) {
				// This screen takes "1" in fourth position and the column type last, an argument
				// order unlike the calls above.
				XwNetworkSongListActivity.start(context, colmunInfo.columnName,
						colmunInfo.columnNo, 1 + "", colmunInfo.getPicUrl(),
						colunmType);
			}

		}
	}

	/**
	 * Picks number and type with the same override rule as openRadioMore, but always opens the
	 * music "more" screen.
	 */
	private void openMusicMore(ColumnSection spec) {
		String columunNo = spec.columnNo;
		String columType = spec.columnType;

		if (spec.columnConfig != null && spec.columnConfig.columnNo != null) {
			if (com.iflytek.utils.string.StringUtils.isNotBlank(spec.columnConfig.columnNo)) 
			{
				columunNo = spec.columnConfig.columnNo;
			}

			if (com.iflytek.utils.string.StringUtils.isNotBlank(spec.columnConfig.columnType)) 
			{
				columType = spec.columnConfig.columnType;
			}
		}

		Intent intent = new Intent(context, VBOXMusicMoreActivity.class);

		intent.putExtra("column_no", columunNo);
		intent.putExtra("colunm_title", spec.columnName);
		intent.putExtra("colunm_type", columType);

		context.startActivity(intent);
	}

	/**
	 * Opens a recommended entry's song list; the picture URL comes from the primary entry of
	 * columnDesc.
	 */
	private void openCompetitiveSong(ColumnSection section, int pos) {
		ColumnInfo4 info = section.columnInfoList.items.get(pos);
		CompetitiveRadioSongListActivity.start(context, info.columnContent,
				info.columnName, info.columnNo,
				StringUtils.getPrimaryUrl(info.columnDesc));
	}

	/**
	 * Follows the same selection rules as openRadioMore: config overrides, screen chosen by config
	 * type, nothing opened without one.
	 */
	private void openRecommendRadioMore(ColumnSection spec) {
		String columnNo = spec.columnNo;
		String columType = spec.columnType;

		if (spec.columnConfig != null && spec.columnConfig.columnNo != null) {
			if (com.iflytek.utils.string.StringUtils.isNotBlank(spec.columnConfig.columnNo)) 
			{
				columnNo = spec.columnConfig.columnNo;
			}
			if (com.iflytek.utils.string.StringUtils.isNotBlank(spec.columnConfig.columnType)) 
			{
				columType = spec.columnConfig.columnType;
			}
		}

		String sourceType = "";
		if (spec.columnConfig != null && spec.columnConfig.columnType != null) 
		{
			sourceType = spec.columnConfig.columnType;
		}
		if (!com.iflytek.utils.string.StringUtils.isEmpty(sourceType)) 
		{
			if ("23"
					.equalsIgnoreCase(sourceType)) 
			{
				Intent intent = new Intent(context, VBOXRadioMoreActivity.class);
				intent.putExtra("ximalaya_no", columnNo);
				intent.putExtra("ximalaya_title", spec.columnName);
				intent.putExtra("colunm_type", columType);
				context.startActivity(intent);
			} else 
			{
				Intent intent = new Intent(context, HimalayaListActivity.class);
				intent.putExtra("radio_name", spec.columnName);
				intent.putExtra("colunm_type", columType);
				intent.putExtra("radio_no", columnNo);
				context.startActivity(intent);
			}
		}
	}
}
