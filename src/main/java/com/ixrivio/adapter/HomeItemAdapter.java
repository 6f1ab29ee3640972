/*
 * Supplies the rows of a home-screen list, one per ColumnInfo2, and picks one of six row layouts
 * from each column's displayType: a banner gallery, a single ad image, a RadioMenuLayout, a
 * BroadCastLayout, a HimaGridLayout and a HimaBarLayout. getView maps the position to a view type
 * and inflates that type's layout only when no recycled view is given. It then hands the view to a
 * bind method that pushes the column data into the custom layout and installs click listeners. A
 * click either starts another activity with the column or item numbers as extras, opens a web
 * address, or, for broadcast items, sends a one-item play list to the device through
 * CloudCommandManager. The adapter keeps the caller's list itself rather than a copy, so the
 * caller's changes show once the list is redrawn.
 */
package com.ixrivio.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.image.ImageLoader;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.vbox.android.util.StringUtils;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.android.view.BroadCastLayout;
import com.iflytek.vbox.android.view.GuideGallery;
import com.iflytek.vbox.android.view.HimaBarLayout;
import com.iflytek.vbox.android.view.HimaGridLayout;
import com.iflytek.vbox.android.view.RadioMenuLayout;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.common.ServerUrls;
import com.iflytek.vbox.embedded.network.http.entity.response.BannerItem;
import com.iflytek.vbox.embedded.network.http.entity.response.BannerSources;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnInfo2;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnInfo4;
import com.iflytek.vbox.embedded.network.http.entity.response.LiveRadio;
import com.iflytek.vbox.embedded.network.http.entity.response.RadioInfo;
import com.iflytek.vbox.embedded.player.model.PlayingListEntity;
import com.iflytek.vbox.embedded.player.songlist.PlayList;
import com.ixrivio.speakerapp.BroadcastActivity;
import com.ixrivio.speakerapp.HimalayaClassActivity;
import com.ixrivio.speakerapp.HimalayaListActivity;
import com.ixrivio.speakerapp.R;
import com.ixrivio.speakerapp.VBOXRadioListActivity;
import com.ixrivio.speakerapp.VBOXRadioMoreActivity;
import com.ixrivio.speakerapp.songlist.RadioSongListActivity;
import com.ixrivio.speakerapp.songlist.XwNetworkSongListActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeItemAdapter extends BaseAdapter {
	/**
	 * Replaced by the constructor with the caller's own list; each row reads its column from it by
	 * position.
	 */
	private List<ColumnInfo2> items = new ArrayList<ColumnInfo2>();
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Each of these four fields holds only the layout bound most recently; every bind call
	 * overwrites it, so none of them belongs to any particular row.
	 */
	private RadioMenuLayout menuLayout;
	private BroadCastLayout broadcastLayout;
	private HimaGridLayout gridLayout;
	private HimaBarLayout barLayout;
	/**
	 * Public handle on the gallery found by the last initBannerGallery call, that is, in the most
	 * recently inflated banner row.
	 */
	public GuideGallery bannerGallery;
	/**
	 * Set by bindAdView to the ad image of the ad row bound last.
	 */
	private SimpleDraweeView adDrawee;

	public HomeItemAdapter(Context context, List<ColumnInfo2> homelist) {
		this.context = context;
		this.items = homelist;
		// Without a context the inflater stays null, so getView needs a non-null context to
		// inflate rows.
		if (this.context != null) {
			inflater = LayoutInflater.from(this.context);
		}
	}

	/**
	 * Stored as a banner row view's tag, so a recycled row reuses its gallery and dot strip
	 * without another lookup.
	 */
	private class BannerHolder {
		public GuideGallery gallery;
		public LinearLayout pointLayout;
	}

	/**
	 * 各种item布局包括
	 * 
	 * BannerView 单张图片或轮播图
	 * 
	 * BroadcastView 广播栏目
	 * 
	 * MenuView 主题专辑，儿歌栏目
	 * 
	 * 
	 */
	@Override
	public int getItemViewType(int position) {
		// Codes map in order: "a" to 0, "c" to 1, "d" to 2, "f" to 3, "h" to 4, "i" to 5.
		String displayType = items.get(position).displayType;

		if (displayType.equals("a")) {
			return 0;
		} else if (displayType.equals("c")) {
			return 1;
		} else if (displayType.equals("d")) {
			return 2;
		} else if (displayType.equals("f")) {
			return 3;
		} else if (displayType.equals("h")) {
			return 4;
		} else if (displayType.equals("i")) {
			return 5;
		}
		// Any other code falls back to 0, so such a row is drawn as a banner row.
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of types getItemViewType can return, since the list keeps recycled
		// views per type and every type must lie in 0 to 5.
		return 6;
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
		// The switch uses the same type the list used to recycle views, so a non-null convertView
		// already holds this type's layout and each case inflates only when it is null.
		int type = getItemViewType(position);

		switch (type) {
		case 0:
			// A fresh list, so a missing row, bannerListInfo or items list yields an empty banner
			// instead of null.
			List<BannerItem> bannerList = new ArrayList<BannerItem>();
			if (items.get(position) != null && items.get(position).bannerListInfo != null && items.get(position).bannerListInfo.items != null) {
				bannerList.addAll(items.get(position).bannerListInfo.items);
			}

			int bannerSize = bannerList.size();

			BannerHolder bannerHolder;
			if (null == convertView) {
				convertView = inflater.inflate(R.layout.vbox_music_item_banner, null);
				bannerHolder = new BannerHolder();
				// The gallery and its dots are set up only when the row view is first created; the
				// dot count comes from the banner size of the row that caused the inflation.
				bannerHolder.gallery = initBannerGallery(convertView, position);
				bannerHolder.pointLayout = initPointLayout(convertView, bannerSize);
				convertView.setTag(bannerHolder);
			} else {
				bannerHolder = (BannerHolder) convertView.getTag();
			}

			// A new GalleryAdapter is built on every bind, so the gallery shows this row's banners
			// even on a recycled view.
			GalleryAdapter galleryAdapter = new GalleryAdapter(context, bannerList);
			bannerHolder.gallery.setAdapter(galleryAdapter);
			bannerHolder.gallery.setPointLayout(bannerHolder.pointLayout);
			// With no banners the gallery keeps its current visibility; one banner shows it with
			// the dots hidden and no auto scroll, and two or more show the dots and start the auto
			// scroll.
			if (bannerSize > 0) {
				bannerHolder.gallery.setVisibility(View.VISIBLE);
			}
			if (bannerSize > 1) {
				bannerHolder.pointLayout.setVisibility(View.VISIBLE);
				bannerHolder.gallery.startAutoScroll();
			} else {
				bannerHolder.pointLayout.setVisibility(View.INVISIBLE);
			}
			break;
		case 1:
			if (null == convertView) {
				convertView = inflater.inflate(R.layout.music_theme_single_picture, null);
			}
			bindAdView(convertView, position);
			break;
		case 2:
			if (null == convertView) {
				convertView = inflater.inflate(R.layout.vbox_radio_item_theme, null);
			}
			bindMenuView(convertView, position);
			break;
		case 3:
			if (null == convertView) {
				convertView = inflater.inflate(R.layout.vbox_radio_item_broadcast, null);
			}
			bindBroadcastView(convertView, position);
			break;
		case 4:
			if (null == convertView) {
				convertView = inflater.inflate(R.layout.hima_item_gird_layout, null);
			}
			bindGridView(convertView, position);
			break;
		case 5:
			if (null == convertView) {
				convertView = inflater.inflate(R.layout.hima_item_bar_layout, null);
			}
			bindBarView(convertView, position);
			break;
		}
		return convertView;
	}

	/**
	 * 广告
	 * 
	 * @param view
	 * @param position
	 */
	private void bindAdView(View view, int position) {
		// Only the first banner is used. An empty list is skipped before get(0) is read.
		if (items.get(position) != null && items.get(position).bannerListInfo != null && items.get(position).bannerListInfo.items != null && !items.get(position).bannerListInfo.items.isEmpty() && items.get(position).bannerListInfo.items.get(0) != null) {
			final BannerItem item = items.get(position).bannerListInfo.items.get(0);
			// The click listener is replaced on each bind, so it acts on the first banner of the
			// row shown now.
			adDrawee = (SimpleDraweeView) view.findViewById(R.id.banner_link_ad_drawee);
			adDrawee.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Same dispatch as the gallery listener in initBannerGallery, except that a
					// music item whose source is "2" starts nothing here.
					if (item.sourceType.equalsIgnoreCase("4")) {// 专辑
						Intent albumIntent = new Intent(context, VBOXRadioMoreActivity.class);
						albumIntent.putExtra("ximalaya_no", item.sourceNo);
						albumIntent.putExtra("ximalaya_title", item.sourceName);
						albumIntent.putExtra("colunm_type","");
						context.startActivity(albumIntent);
					} else if (item.sourceType.equalsIgnoreCase("3")) {// 音乐
						String source = item.radioSource;
						// Here the "6" and "7" checks ask whether source contains the digit. The
						// gallery listener passes these arguments in the same order.
						if ("3".equalsIgnoreCase(source) || com.iflytek.utils.string.StringUtils.contains(source, "6") || com.iflytek.utils.string.StringUtils.contains(source, "7")) {
							RadioSongListActivity.start(context, item.sourceNo, item.sourceName, resolveImageUrl(item.picUrl));
						}
					} else if (item.sourceType.equalsIgnoreCase("5")) {// H5 Url
						openUrl(item.destUrl);
					} else if (item.sourceType.equalsIgnoreCase("7")) {// 网络电台
						// Name comes before number here, the reverse of
						// RadioSongListActivity.start, followed by the fixed arguments "1" and
						// "80".
						XwNetworkSongListActivity.start(context, item.sourceName, item.sourceNo, "1", resolveImageUrl(item.picUrl), "80");
					}
				}
			});
			// The picture address comes from the JSON held in picUrl, resolved as in
			// resolveImageUrl.
			ImageLoader.display(adDrawee, Uri.parse(resolveImageUrl(item.picUrl)));
		}
	}

	private void openUrl(String url) {
		// An empty address does nothing.
		if (!com.iflytek.utils.string.StringUtils.isEmpty(url)) {
			Intent intent = new Intent();
			// This action string is the one behind Intent.ACTION_VIEW, so the system picks an app,
			// such as a browser, able to show the address.
			intent.setAction("android.intent.action.VIEW");
			if (!url.startsWith("http")) {// 不是以http开头的，补齐http://
				url = "http://" + url;
			}
			Uri descUrl = Uri.parse(url);
			intent.setData(descUrl);
			context.startActivity(intent);
		}
	}

	/**
	 * 分类主题和儿歌专辑
	 * 
	 * @param view
	 * @param position
	 */
	private void bindMenuView(View view, final int position) {
		// The listener captures this row's position; binding a recycled view replaces it, so
		// clicks follow the row now shown.
		menuLayout = (RadioMenuLayout) view.findViewById(R.id.radio_item_thememenu);
		// 把data里的数据放入view
		menuLayout.setRadioCompResInfo(items.get(position));
		menuLayout.setListener(new RadioMenuLayout.OnMenuActionListener() {
			@Override
			public void onMoreClick(String title) {
				// Starts from the column's own number and type, then takes each columnConfig value
				// that is not blank; both overrides are checked only when the config's columnNo is
				// non-null.
				String radioNo = items.get(position).columnNo;
				String columnType=items.get(position).columnType;
				if(items.get(position).columnConfig!=null && items.get(position).columnConfig.columnNo!=null){
					if(com.iflytek.utils.string.StringUtils.isNotBlank(items.get(position).columnConfig.columnNo)){
						radioNo = items.get(position).columnConfig.columnNo;
					}
					if(com.iflytek.utils.string.StringUtils.isNotBlank(items.get(position).columnConfig.columnType)){
						columnType = items.get(position).columnConfig.columnType;
					}
				}
				 // A row with no columnConfig has no config type, so tapping "more" does nothing.
				 String configType=items.get(position).columnConfig != null ? items.get(position).columnConfig.columnType : null;
			    	if(!com.iflytek.utils.string.StringUtils.isEmpty(configType)){
			    		// Config type "23" opens the more screen with the tapped title, and any
			    		// other non-empty config type opens the list screen with the column's own
			    		// name instead.
			    		if("23".equalsIgnoreCase(configType)){
			    			Intent intent = new Intent(context, VBOXRadioMoreActivity.class);
							intent.putExtra("ximalaya_no", radioNo);
							intent.putExtra("ximalaya_title", title);
							intent.putExtra("colunm_type",columnType);
							context.startActivity(intent);
			    		}else{
			    			Intent intent = new Intent(context, VBOXRadioListActivity.class);
							intent.putExtra("radio_no", radioNo);
							intent.putExtra("radio_name", items.get(position).columnName);
							intent.putExtra("colunm_type",columnType);
							context.startActivity(intent);
			    		}
		    		}
			}

			@Override
			public void onItemClick(int index) {
				// index is the tapped entry within this column's radioListInfo items.
				openSongList(position, index);
			}
		});
	}

	/**
	 * 广播栏目
	 * 
	 * @param view
	 * @param position
	 */
	private void bindBroadcastView(View view, final int position) {
		// More always opens the broadcast screen with no extras, while an item tap plays that
		// entry of this row's broadcast list.
		broadcastLayout = (BroadCastLayout) view.findViewById(R.id.radio_item_broadcast);
		// 把data里的数据放入view
		broadcastLayout.setRadioCompResInfo(items.get(position));
		broadcastLayout.setListener(new BroadCastLayout.OnBroadcastListener() {

			@Override
			public void onMoreClick(String title) {
				Intent intent = new Intent(context, BroadcastActivity.class);
				context.startActivity(intent);
			}

			@Override
			public void onItemClick(int index) {
				playSong(index, items.get(position));
			}
		});
	}

	/**
	 * 多个小格子层
	 * 
	 * @param view
	 * @param position
	 */
	private void bindGridView(View view, final int position) {
		// Grid and bar rows share openColumn, so a tap at index n opens entry n of this column's
		// columnInfoList.
		gridLayout = (HimaGridLayout) view.findViewById(R.id.hima_item_grid_layout);
		gridLayout.setRadioCompResInfo(items.get(position), context);
		gridLayout.setItemClickListener(new HimaGridLayout.ItemClickListener() {
			@Override
			public void onItemClick(int index) {
				openColumn(position, index);
			}
		});

	}

	/**
	 * 多个胶囊
	 * 
	 * @param view
	 * @param position
	 */
	private void bindBarView(View view, final int position) {
		// Same click handling as the grid row, reached through the bar layout's onItemClick2
		// callback.
		barLayout = (HimaBarLayout) view.findViewById(R.id.hima_item_bar_layout);
		barLayout.setRadioCompResInfo(items.get(position), context);
		barLayout.setItemClickListener(new HimaBarLayout.ItemClickListener() {
			@Override
			public void onItemClick2(int index) {
				openColumn(position, index);

			}
		});

	}

	/**
	 * Only column types "28" and "29" open a screen, the class screen and the list screen, each
	 * given name, type and number; any other type is ignored. index must lie within
	 * columnInfoList.items.
	 */
	private void openColumn(final int position, int index) {
		ColumnInfo4 columnInfo4 = items.get(position).columnInfoList.items.get(index);
		String columnType = columnInfo4.columnType;
		if (columnType.equals("28")) {
			Intent albumSingleIntent = new Intent(context, HimalayaClassActivity.class);
			albumSingleIntent.putExtra("radio_name", columnInfo4.columnName);
			albumSingleIntent.putExtra("colunm_type", columnInfo4.columnType);
			albumSingleIntent.putExtra("radio_no", columnInfo4.columnNo);
			context.startActivity(albumSingleIntent);
		} else if (columnType.equals("29")) {
			Intent albumDoubleIntent = new Intent(context, HimalayaListActivity.class);
			albumDoubleIntent.putExtra("radio_name", columnInfo4.columnName);
			albumDoubleIntent.putExtra("colunm_type", columnInfo4.columnType);
			albumDoubleIntent.putExtra("radio_no", columnInfo4.columnNo);
			context.startActivity(albumDoubleIntent);
		}
	}

	/**
	 * 广播栏目：根据位置播放相应节目
	 * 
	 * @param position
	 * @param columnInfo
	 */
	private void playSong(int position, ColumnInfo2 columnInfo) {
		// Checks run in order and the first failure shows its toast and stops: phone network,
		// cloud connection, then the three device states; only when all pass is the list sent.
		if (NetworkMonitor.getInstance().isNetworkConnected()) {
			if (CloudCommandManager.getInstance().isConnected()) {
				if (CloudCommandManager.getInstance().isPlayingMode) {
					ToastUtil.showToast(context.getString(R.string.vbox_offline_sleep));
					return;
				}
				if (CloudCommandManager.getInstance().isWorkingState()) {
					ToastUtil.showToast(context.getString(R.string.vbox_is_learning_forbiden));
					return;
				}

				if (CloudCommandManager.getInstance().isStandbyState()) {
					ToastUtil.showToast(context.getString(R.string.vbox_is_call));
					return;
				}

				// Here position indexes broadcastInfos within the column, not the adapter rows.
				LiveRadio liveRadio = columnInfo.broadcastListInfo.broadcastInfos.get(position);
				try {
					// Builds a play list holding just this live radio and asks CloudCommandManager
					// to play it, with the same fixed constructor and play arguments on every
					// call.
					PlayList mPlayList = new PlayList("", liveRadio.radioName, 5, 1, 1, "");
					mPlayList.addSong(new PlayingListEntity(liveRadio));
					CloudCommandManager.getInstance().playPlayList(mPlayList, 1, context);
				} catch (Exception e) {
				}
				ToastUtil.showToast(context.getString(R.string.vbox_will_play));
			} else {
				ToastUtil.showToast(context.getString(R.string.vbox_offline_forbiden));
			}
		} else {
			ToastUtil.showToast(context.getString(R.string.phone_net_unlinked));
		}
	}

	/**
	 * 跳转到对应的歌曲列表界面
	 * 
	 * @param position
	 * @param index
	 */
	private void openSongList(int position, int index) {
		// Sources "3", any source containing "6" or "7", and "2" all open the same song-list
		// screen with the radio's number, name and primary picture address; any other source opens
		// nothing.
		String source = items.get(position).radioSource;
		RadioInfo radioInfo = items.get(position).radioListInfo.items.get(index);
		if ("3".equalsIgnoreCase(source) || com.iflytek.utils.string.StringUtils.contains(source, "6") || com.iflytek.utils.string.StringUtils.contains(source, "7")) {
			RadioSongListActivity.start(context, radioInfo.radioNo, radioInfo.radioName, StringUtils.getPrimaryUrl(radioInfo.radioPics));
		} else if ("2".equalsIgnoreCase(source)) {
			RadioSongListActivity.start(context, radioInfo.radioNo, radioInfo.radioName, StringUtils.getPrimaryUrl(radioInfo.radioPics));
		}
	}

	/**
	 * picUrl holds a JSON array of BannerSources, and only the first entry's source is used.
	 */
	private String resolveImageUrl(String picUrl) {
		if (com.iflytek.utils.string.StringUtils.isNotEmpty(picUrl)) {
			BannerSources[] sources = JsonUtils.fromJson(picUrl, BannerSources[].class);
			if (sources != null && sources.length > 0) {
				BannerSources source = sources[0];
				if (source.source != null) {
					// A source containing "http" anywhere is returned unchanged; any other is
					// appended to the image base URL, so "pic/1.png" becomes the base followed by
					// "pic/1.png".
					if (source.source.contains("http")) {
						return source.source;
					} else {
						return ServerUrls.getImgBaseUrl() + source.source;
					}
				}
			}
		}

		// Reached for an empty picUrl, a null or empty parse result, or a first entry with a null
		// source.
		return "";
	}

	/**
	 * 初始化轮播图
	 * 
	 * @param convertView
	 * @return
	 */
	private GuideGallery initBannerGallery(View convertView, final int position) {
		// Called once per new banner row view; the listener reads the tapped item from the
		// gallery's adapter, so it follows whichever GalleryAdapter getView set last.
		bannerGallery = (GuideGallery) convertView.findViewById(R.id.vbox_music_banner);
		// Selection callbacks wait until a fling settles rather than firing for each item passed
		// on the way.
		bannerGallery.setCallbackDuringFling(false);
		bannerGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cast requires the gallery's adapter to hold BannerItem objects.
				final BannerItem item = (BannerItem) parent.getItemAtPosition(position);
				if (item.sourceType.equalsIgnoreCase("4")) {// 专辑
					Intent albumIntent = new Intent(context, VBOXRadioMoreActivity.class);
					albumIntent.putExtra("ximalaya_no", item.sourceNo);
					albumIntent.putExtra("ximalaya_title", item.sourceName);
					albumIntent.putExtra("colunm_type","");
					context.startActivity(albumIntent);
				} else if (item.sourceType.equalsIgnoreCase("3")) {// 音乐
					String source = item.radioSource;
					if ("3".equalsIgnoreCase(source) || com.iflytek.utils.string.StringUtils.contains(source, "6") || com.iflytek.utils.string.StringUtils.contains(source, "7")) {
						RadioSongListActivity.start(context, item.sourceNo, item.sourceName, resolveImageUrl(item.picUrl));
					} else if ("2".equalsIgnoreCase(source)) {
						RadioSongListActivity.start(context, item.sourceNo, item.sourceName, resolveImageUrl(item.picUrl));
					}
				} else if (item.sourceType.equalsIgnoreCase("5")) {// H5 Url
					openUrl(item.destUrl);
				} else if (item.sourceType.equalsIgnoreCase("7")) {// 网络电台
					XwNetworkSongListActivity.start(context, item.sourceName, item.sourceNo, "1", resolveImageUrl(item.picUrl), "80");
				}
			}
		});
		return bannerGallery;
	}

	/**
	 * 初始化轮播图小点点layout
	 * 
	 * @param convertView
	 * @param size
	 * @return
	 */
	private LinearLayout initPointLayout(View convertView, int size) {
		// Clears old dots, then adds one per banner with the first marked selected: size 3 gives
		// selected, unselected, unselected, and size 0 leaves the strip empty.
		LinearLayout pointLayout = (LinearLayout) convertView.findViewById(R.id.vbox_music_point);
		pointLayout.removeAllViews();
		for (int i = 0; i < size; i++) {
			ImageView point = new ImageView(context);
			if (i == 0) {
				point.setBackgroundResource(R.drawable.banner_select);
			} else {
				point.setBackgroundResource(R.drawable.banner_nosel);
			}
			pointLayout.addView(point);
		}
		return pointLayout;
	}

}
