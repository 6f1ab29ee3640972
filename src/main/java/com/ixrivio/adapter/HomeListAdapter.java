/*
 * Feeds the home page list with one row per column section, picking one of ten row types from the
 * section's display type letter. getView inflates or reuses the row for that type and hands the
 * section to a type-specific bind helper, which fills the custom layout and wires its click
 * callbacks. Item clicks in the square, three-song, Baidu and menu recommend rows go to
 * onMenuItemClick, which picks a theme item by index and opens a screen by its column type. Banner
 * clicks instead dispatch on the banner item's source type. resolveImageUrl turns a banner's JSON
 * picture list into an address, used both for showing the image and for the screens a click opens.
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
import com.iflytek.utils.phone.ScreenUtils;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.android.view.BaiduListLayout;
import com.iflytek.vbox.android.view.GuideGallery;
import com.iflytek.vbox.android.view.MenuRecommendLayout;
import com.iflytek.vbox.android.view.MusicSquareLayout;
import com.iflytek.vbox.android.view.RadioMenuLayout;
import com.iflytek.vbox.android.view.RankColumnLayout;
import com.iflytek.vbox.android.view.ShowThreeSongLayout;
import com.iflytek.vbox.android.view.XiaoweiListLayout;
import com.iflytek.vbox.embedded.common.ServerUrls;
import com.iflytek.vbox.embedded.network.http.entity.response.BannerItem;
import com.iflytek.vbox.embedded.network.http.entity.response.BannerSources;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnInfo4;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnSection;
import com.ixrivio.speakerapp.BackPasswordActivity;
import com.ixrivio.speakerapp.CategoryActivity;
import com.ixrivio.speakerapp.R;
import com.ixrivio.speakerapp.SongMenuListAvtivity;
import com.ixrivio.speakerapp.VBOXRadioMoreActivity;
import com.ixrivio.speakerapp.songlist.NetworkSongListActivity;
import com.ixrivio.speakerapp.songlist.RadioSongListActivity;
import com.ixrivio.speakerapp.songlist.XwNetworkSongListActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;

	private List<ColumnSection> items = null;
	/**
	 * These layout fields are overwritten by each bind and hold only the view bound most recently,
	 * not one per row.
	 */
	private SimpleDraweeView adImage;
	public GuideGallery banner;
	private MusicSquareLayout squareLayout;
	private RadioMenuLayout radioMenuLayout;
	private ShowThreeSongLayout threeSongLayout;
	private MenuRecommendLayout menuRecommendLayout;
	private BaiduListLayout baiduListLayout;
	private XiaoweiListLayout xiaoweiListLayout;
	private RankColumnLayout rankColumnLayout;

	public HomeListAdapter(Context context, List<ColumnSection> items) {
		super();
		this.context = context;
		this.items = items;
		if (this.context != null) {
			inflater = LayoutInflater.from(this.context);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Any letter not matched below keeps the default 0, so such a section is drawn as a
		// carousel; displayType must be non-null or equals throws.
		int type = 0;
		ColumnSection section = items.get(position);
		String displayType = section.displayType;
		if (displayType.equals("a")) {
			type = 0;// 轮播图广告栏目
		} else if (displayType.equals("b")) {
			type = 1;// banner广告栏目
		} else if (displayType.equals("c")) {
			type = 2;// radio广告栏目
		} else if (displayType.equals("d")) {
			type = 3;// 电台主题
		} else if (displayType.equals("e")) {
			type = 4;// 新品推荐
		} else if (displayType.equals("f")) {
			type = 5;// 推荐歌单
		} else if (displayType.equals("g")) {
			type = 6;// 百度资源
		} else if (displayType.equals("j")) {
			type = 7;// 排行榜
		} else if (displayType.equals("k")) {
			type = 8;// 歌单推荐
		} else if (displayType.equals("l")) {
			type = 9;// 小微音乐
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover the range 0 to 9 returned above, so the list recycles rows only between
		// sections of the same type.
		return 10;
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Type 5 has no layout of its own below, so it is shown as an empty row.
		int type = getItemViewType(position);
		switch (type) {
		case 0:// 轮播图广告栏目
		{
			// A fresh list is filled from the section, so a missing banner list gives an empty
			// carousel instead of a null adapter.
			List<BannerItem> bannerItems = new ArrayList<BannerItem>();
			if (items.get(position) != null && items.get(position).bannerListInfo != null
					&& items.get(position).bannerListInfo.items != null) {
				bannerItems.addAll(items.get(position).bannerListInfo.items);
			}
			int bannerSize = bannerItems.size();
			BannerHolder bannerHolder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.vbox_music_item_banner, null);
				bannerHolder = new BannerHolder();
				bannerHolder.banner = initBanner(convertView, position);
				// The dots are built only when the row is inflated, using the item count of the
				// section bound at that time.
				bannerHolder.pointLayout = buildPointIndicator(convertView, bannerSize);
				convertView.setTag(bannerHolder);
			} else {
				bannerHolder = (BannerHolder) convertView.getTag();
			}

			// 添加数据项
			GalleryAdapter adapter = new GalleryAdapter(context, bannerItems);
			bannerHolder.banner.setAdapter(adapter);
			bannerHolder.banner.setPointLayout(bannerHolder.pointLayout);

			if (bannerSize > 0) {
				bannerHolder.banner.setVisibility(View.VISIBLE);
			}

			// 大于一个项目时显示导航提示点并启动自动滚动
			if (bannerSize > 1) {
				bannerHolder.pointLayout.setVisibility(View.VISIBLE);
				bannerHolder.banner.startAutoScroll();
			} else {
				bannerHolder.pointLayout.setVisibility(View.INVISIBLE);
			}
			break;
		}
		case 1:// banner广告栏目
		{
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.musicstore_item_square_layout, null);
			}
			bindSquare(convertView, position);
			break;
		}
		case 2:// radio广告栏目
		{
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.music_theme_single_picture, null);
			}

			bindBanner(convertView, position);
			break;
		}

		case 3:// 电台主题
		{

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.vbox_radio_item_theme, null);
				// The layout is kept as the row's tag so a reused row finds it without a lookup.
				radioMenuLayout = (RadioMenuLayout) convertView.findViewById(R.id.radio_item_thememenu);
				convertView.setTag(radioMenuLayout);
			} else {
				radioMenuLayout = (RadioMenuLayout) convertView.getTag();
			}
			ColumnSection item = items.get(position);
			// Identity check on the section: a reused row already showing this very section skips
			// rebinding.
			if (radioMenuLayout.getTag() != item) {
				radioMenuLayout.setCompResInfo(item);
				radioMenuLayout.setTag(item);
			}
			break;
		}
		case 4:// 新品推荐
		{
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.music_theme_threesong_layout, null);
			}

			bindThreeSong(convertView, position);
			break;
		}
		case 5:// 推荐歌单
		{
			if (convertView == null) {
				convertView = new View(context);
			}
			break;
		}

		case 6:// 百度资源
		{
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.music_baidu_list_layout, null);
			}

			bindBaiduList(convertView, position);
			break;
		}
		case 7:// 排行榜
		{
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.rank_column_layout, null);
			}

			bindRankColumn(convertView, position);
			break;
		}
		case 8:// 歌单推荐
		{
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.menu_recommend_theme_layout, null);
				menuRecommendLayout = (MenuRecommendLayout) convertView
						.findViewById(R.id.music_item_show_threesong);
				convertView.setTag(menuRecommendLayout);
			} else {
				menuRecommendLayout = (MenuRecommendLayout) convertView.getTag();
			}
			ColumnSection item = items.get(position);
			// Same identity check as type 3; the click listener is only replaced along with the
			// data, and it captures this row's position.
			if (menuRecommendLayout.getTag() != item) {
				menuRecommendLayout.setCompResInfo(item, context);
				menuRecommendLayout.setTag(item);
				menuRecommendLayout.setItemClickListener(new MenuRecommendLayout.ItemClickListener() {
					
					@Override
					public void onItemClick(int index) {
						onMenuItemClick(position,index);
					}
				});
			}
			break;
		}
		case 9:// 小微音乐
		{
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.music_xiaowei_list_layout, null);
			}

			bindXiaoweiList(convertView, position);
			break;
		}
		}

		return convertView;
	}

	/** 绑定布局 */
	private void bindSquare(View convertView, final int position) {
		// 取得相应控件
		squareLayout = (MusicSquareLayout) convertView.findViewById(R.id.music_item_square);
		squareLayout.setCompResInfo(items.get(position));
		squareLayout.setListener(new MusicSquareLayout.SquareListener() {

			@Override
			public void onMoreClick(String moreName) {
				// The section's own column number and type are the defaults; a config entry
				// overrides each with its non-blank value, but only when the config's column
				// number is non-null.
				String columnNo = items.get(position).columnNo;
				String columnType = items.get(position).columnType;
				if (items.get(position).columnConfig != null && items.get(position).columnConfig.columnNo != null) {
					if (StringUtils.isNotBlank(items.get(position).columnConfig.columnNo)) {
						columnNo = items.get(position).columnConfig.columnNo;
					}
					if (StringUtils.isNotBlank(items.get(position).columnConfig.columnType)) {
						columnType = items.get(position).columnConfig.columnType;
					}
				}
				Intent intent = new Intent(context, CategoryActivity.class);
				intent.putExtra("column_no", columnNo);
				// The key is spelled as other code here reads it, so it must match the receiving
				// screen exactly.
				intent.putExtra("colunm_type", columnType);
				context.startActivity(intent);

			}

			@Override
			public void onItemClick(int index) {
				onMenuItemClick(position, index);
			}
		});
	}

	/** 广告栏目 */
	private void bindBanner(View convertView, int position) {

		// Any missing level, or an empty list, returns early and leaves the row's image and click
		// handler as they were.
		if (items.get(position) == null || items.get(position).bannerListInfo == null
				|| items.get(position).bannerListInfo.items == null
				|| items.get(position).bannerListInfo.items.isEmpty()
				|| items.get(position).bannerListInfo.items.get(0) == null) {
			return;
		}

		// Only the first banner item of the section is shown and made clickable.
		final BannerItem item = items.get(position).bannerListInfo.items.get(0);

		adImage = (SimpleDraweeView) convertView.findViewById(R.id.banner_link_ad_drawee);
		adImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Unlike the carousel handler in initBanner, source types 3 and 4 are not handled
				// here, so clicking such a banner does nothing.
				if (item.sourceType.equalsIgnoreCase("2"))// 歌单
				{
					Intent intent = new Intent(context, SongMenuListAvtivity.class);
					intent.putExtra("music_no", item.sourceNo);
					intent.putExtra("music_name", item.sourceName);
					intent.putExtra("colunm_type", "");
					context.startActivity(intent);
				} else if (item.sourceType.equalsIgnoreCase("1"))// 歌曲
				{
					NetworkSongListActivity.start(context, item.sourceName, item.sourceNo, "13",
							resolveImageUrl(item.picUrl), "2");
				} else if (item.sourceType.equalsIgnoreCase("5"))// 跳转内嵌网页
				{
					openHtmlPage(item.destUrl);
				} else if (item.sourceType.equalsIgnoreCase("6"))// 跳转外链
				{
					openUrl(item.destUrl);
				} else if (item.sourceType.equalsIgnoreCase("7"))// 小微歌单
				{
					XwNetworkSongListActivity.start(context, item.sourceName, item.sourceNo, "1", resolveImageUrl(item.picUrl) ,"80");
				}

			}
		});

		// 高度按屏幕宽度以 292:720 的比例缩放
		int screenWidth = ScreenUtils.getScreenWidth();
		// Integer math keeps the 292:720 ratio, so a screen 1080 wide gives 1080 * 292 / 720 =
		// 438.
		int minHeight = screenWidth * 292 / 720;
		adImage.getLayoutParams().height = minHeight;

		// picUrl holds a JSON source list, so it is passed through resolveImageUrl as in the
		// click handlers.
		ImageLoader.display(adImage, Uri.parse(resolveImageUrl(item.picUrl)));
	}

	private void openUrl(String url) {
		if (!StringUtils.isEmpty((CharSequence) url)) {
			Intent view = new Intent();
			view.setAction(Intent.ACTION_VIEW);
			if (!url.startsWith("http")) {
				url = "http://" + url;
			}
			Uri content_url = Uri.parse(url);
			view.setData(content_url);
			context.startActivity(view);
		}
	}

	private void openHtmlPage(String url) {
		// An empty address only shows a toast and returns without starting a screen.
		if (StringUtils.isEmpty((CharSequence) url)) {
			ToastUtil.showToast("网址为空");

			return;

		}
		Intent intent = new Intent(context, BackPasswordActivity.class);
		// The page address and a false back flag are passed to the page screen as extras.
		intent.putExtra("html_url", url);
		intent.putExtra("html_canback", false);
		context.startActivity(intent);
	}

	/** 三歌曲推荐 */
	private void bindThreeSong(View convertView, final int position) {
		threeSongLayout = (ShowThreeSongLayout) convertView.findViewById(R.id.music_item_show_threesong);
		threeSongLayout.setCompResInfo(items.get(position), context);
		threeSongLayout.setOnSongClickListener(new ShowThreeSongLayout.OnSongClickListener() {
			@Override
			public void onSongClick(int index) {
				onMenuItemClick(position, index);
			}
		});
	}

	/** 百度资源 */
	private void bindBaiduList(View convertView, final int position) {
		baiduListLayout = (BaiduListLayout) convertView.findViewById(R.id.music_item_baidu_list);
		baiduListLayout.setCompResInfo(items.get(position), context);
		baiduListLayout.setListener(new BaiduListLayout.BaiduListListener() {

			@Override
			public void onItemClick(int index) {
				onMenuItemClick(position, index);
			}
		});
	}

	/** 小微音乐 */
	private void bindXiaoweiList(View convertView, final int position) {
		xiaoweiListLayout = (XiaoweiListLayout) convertView.findViewById(R.id.music_item_xiaowei_list);
		xiaoweiListLayout.setCompResInfo(items.get(position), context);
		// The listener object overrides no methods, so this row sets no click handling of its own
		// here.
		xiaoweiListLayout.setListener(new XiaoweiListLayout.XiaoweiListener() {});
	}

	/** 排行榜 */
	private void bindRankColumn(View convertView, final int position) {
		rankColumnLayout = (RankColumnLayout) convertView.findViewById(R.id.recommend_rank_layout);
		rankColumnLayout.setCompResInfo(items.get(position));
	}

	private void onMenuItemClick(int columnSectionIndex, int itemIndex) {
		ColumnSection item = items.get(columnSectionIndex);
		// A missing section, theme list or item returns without opening anything; itemIndex must
		// still lie inside the theme list or get throws.
		if (item == null || item.themeListInfo == null || item.themeListInfo.items == null
				|| item.themeListInfo.items.get(itemIndex) == null) {
			return;
		}
		final ColumnInfo4 menu = item.themeListInfo.items.get(itemIndex);
		String columnType = menu.columnType;
		// Column types other than 12, 13, 14, 80 and 82 fall through and nothing is opened.
		if (columnType.equalsIgnoreCase("12"))// 歌单
		{
			Intent intent = new Intent(context, SongMenuListAvtivity.class);
			intent.putExtra("music_no", menu.columnNo);
			intent.putExtra("music_name", menu.columnName);
			intent.putExtra("colunm_type", columnType);
			context.startActivity(intent);
		} else if (columnType.equalsIgnoreCase("13"))// 专辑
		{
			NetworkSongListActivity.start(context, menu.columnName, menu.columnNo, columnType, menu.getPicUrl(), "2");
		} else if (columnType.equalsIgnoreCase("14"))// 单曲
		{
			// Unlike 13, which uses the item's picture getter, this type takes the primary address
			// from the item's picture list.
			NetworkSongListActivity.start(context, menu.columnName, menu.columnNo, columnType,
					com.iflytek.vbox.android.util.StringUtils.getPrimaryUrl(menu.columnPics), "1");
		} else if (columnType.equalsIgnoreCase("80") || columnType.equalsIgnoreCase("82")) {
			XwNetworkSongListActivity.start(context, menu.columnName, menu.columnNo, "1", menu.getPicUrl(), columnType);
		}
	}

	/**
	 * 解析URL地址
	 *
	 * @return 可以用的URL
	 */
	private String resolveImageUrl(String picUrl) {
		if (StringUtils.isNotEmpty((CharSequence) picUrl)) {
            // picUrl is parsed as a JSON array and only the first source is used; an empty or
            // unparseable value gives the empty string.
            BannerSources[] sources = JsonUtils.fromJson(picUrl, BannerSources[].class);
            if (sources != null && sources.length > 0 && sources[0].source != null) {
                // A source containing "http" is used as is, otherwise it is joined to the image
                // base address, so "a/b.jpg" becomes the base followed by "a/b.jpg".
                return sources[0].source.contains("http")?sources[0].source:ServerUrls.getImgBaseUrl() + sources[0].source;
            } else {
                return "";
            }
        }
		return "";
	}

	/**
	 * Stored as the carousel row's tag, so a reused row gets back its gallery and dot layout.
	 */
	private class BannerHolder {
		public GuideGallery banner;
		public LinearLayout pointLayout;
	}

	private GuideGallery initBanner(View parentView, final int position) {
		// Also stored in the public banner field, which refers to the carousel inflated most
		// recently.
		banner = (GuideGallery) parentView.findViewById(R.id.vbox_music_banner);
		banner.setCallbackDuringFling(false);
		banner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The inner position parameter shadows the row position and indexes the gallery's
				// own items.
				BannerItem item = (BannerItem) parent.getItemAtPosition(position);
				if (item.sourceType.equalsIgnoreCase("2"))// 歌单
				{
					Intent intent = new Intent(context, SongMenuListAvtivity.class);
					intent.putExtra("music_no", item.sourceNo);
					intent.putExtra("music_name", item.sourceName);
					intent.putExtra("colunm_type", "");
					context.startActivity(intent);
				} else if (item.sourceType.equalsIgnoreCase("1"))// 歌曲
				{
					NetworkSongListActivity.start(context, item.sourceName, item.sourceNo, "13",
							resolveImageUrl(item.picUrl), "2");
				} else if (item.sourceType.equalsIgnoreCase("5"))// 跳转内嵌网页
				{
					openHtmlPage(item.destUrl);
				} else if (item.sourceType.equalsIgnoreCase("6"))// 跳转外链
				{
					openUrl(item.destUrl);
				} else if (item.sourceType.equalsIgnoreCase("4"))// 喜马拉雅
				{
					Intent intent = new Intent(context, VBOXRadioMoreActivity.class);
					intent.putExtra("ximalaya_no", item.sourceNo);
					intent.putExtra("ximalaya_title", item.sourceName);
					intent.putExtra("colunm_type", "");
					context.startActivity(intent);
				} else if (item.sourceType.equalsIgnoreCase("3"))// 电台
				{
					RadioSongListActivity.start(context, item.sourceNo, item.sourceName, resolveImageUrl(item.picUrl));
				} else if (item.sourceType.equalsIgnoreCase("7"))// 小微歌单
				{
					XwNetworkSongListActivity.start(context, item.sourceName, item.sourceNo, "1", resolveImageUrl(item.picUrl),"80");
				}
			}
		});
		return banner;
	}

	/**
	 * Clears any earlier dots, then adds one per item, with the first marked selected; a size of 0
	 * leaves the layout empty.
	 */
	private LinearLayout buildPointIndicator(View parentView, int size) {
		LinearLayout pointIndicator = (LinearLayout) parentView.findViewById(R.id.vbox_music_point);
		pointIndicator.removeAllViews();
		for (int i = 0; i < size; i++) {
			ImageView pointImg = new ImageView(context);
			if (i == 0) {
				pointImg.setBackgroundResource(R.drawable.banner_select);
			} else {
				pointImg.setBackgroundResource(R.drawable.banner_nosel);
			}
			pointIndicator.addView(pointImg);
		}
		return pointIndicator;
	}
}
