/*
 * Feeds a list view of music-page columns, drawing each ColumnInfo with one of seven row layouts
 * chosen from its displayType letter. getView inflates a row or reuses a recycled one. A bind
 * method then hands the column to a custom layout and installs click callbacks. Banner rows
 * instead cache their gallery and dot indicator in a BannerHolder tag. Taps inside components all
 * go to handleItemClick, which routes on the tapped entry's columnType. Banner taps route on
 * sourceType, and "more" taps open a category or more-list screen, all reading the caller's list
 * by position at click time.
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
import com.iflytek.vbox.android.view.BaiduListLayout;
import com.iflytek.vbox.android.view.GuideGallery;
import com.iflytek.vbox.android.view.MusicSquareLayout;
import com.iflytek.vbox.android.view.ShowThreeSongLayout;
import com.iflytek.vbox.android.view.ThemeMenuLayout;
import com.iflytek.vbox.embedded.common.ServerUrls;
import com.iflytek.vbox.embedded.network.http.entity.response.BannerItem;
import com.iflytek.vbox.embedded.network.http.entity.response.BannerSources;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnInfo4;
import com.ixrivio.speakerapp.CategoryActivity;
import com.ixrivio.speakerapp.R;
import com.ixrivio.speakerapp.SongMenuListAvtivity;
import com.ixrivio.speakerapp.VBOXMusicMoreActivity;
import com.ixrivio.speakerapp.songlist.NetworkSongListActivity;
import com.ixrivio.speakerapp.songlist.XwNetworkSongListActivity;

import java.util.ArrayList;
import java.util.List;

public class MusicItemAdapter extends BaseAdapter {
    /**
     * These constants are the values getItemViewType returns. They must stay within 0 to
     * getViewTypeCount()-1 so that ListView recycling hands each branch a view of its own layout.
     */
    private static final int ITEM_GALLERY = 0; // 轮播图
    private static final int ITEM_SONG = 1;
    private static final int ITEM_PHOTO = 2; // 单图组件
    private static final int ITEM_PHOTO1 = 3;
    private static final int ITEM_SONG_MENU = 4;
    private static final int ITEM_PHOTO2 = 5;
    private static final int ITEM_ICON = 6;
    /**
     * Used to inflate rows, build intents and start every target screen, so it must be a context
     * that can start activities.
     */
    private Context context;

    /**
     * The caller's list, kept by reference rather than copied. getCount, getView and every click
     * listener read it, so a listener sees whatever sits at its position when it fires.
     */
    private List<ColumnInfo> items = null;
    /**
     * Holds the gallery from the most recent setupBannerGallery call, which runs only when a
     * banner row is first inflated.
     */
    public GuideGallery bannerGallery;
    /**
     * Each bind method overwrites its field with the component it just found, so these fields hold
     * only the last bound row's view, not one per row.
     */
    private SimpleDraweeView adDrawee;
    private ShowThreeSongLayout threeSongLayout;
    private ThemeMenuLayout themeMenuLayout;
    private MusicSquareLayout squareLayout;
    private BaiduListLayout baiduListLayout;
    private LayoutInflater inflater;

    public MusicItemAdapter(Context context, List<ColumnInfo> items) {
        this.context = context;
        this.items = items;
        // The inflater is created only for a non-null context, and every getView branch inflates
        // with it.
        if (this.context != null) {
            inflater = LayoutInflater.from(this.context);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Maps displayType letters "a" to "g" onto types 0 to 6. For example "e" returns 4, which
        // is ITEM_SONG_MENU. Any other letter also falls back to the banner row.
        String column_type = items.get(position).displayType;
        if (column_type.equals("a")) {// 轮播图
            return ITEM_GALLERY;
        } else if (column_type.equals("b")) {
            return ITEM_SONG;
        } else if (column_type.equals("c")) {
            return ITEM_PHOTO;
        } else if (column_type.equals("d")) {
            return ITEM_PHOTO1;
        } else if (column_type.equals("e")) {
            return ITEM_SONG_MENU;
        } else if (column_type.equals("f")) {
            return ITEM_PHOTO2;
        } else if (column_type.equals("g")) {
            return ITEM_ICON;
        } else {
            return ITEM_GALLERY;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the count of distinct values returned above, 0 through 6, or a recycled view
        // could come from another layout.
        return 7;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0 for every position. Row data reaches the
        // views through the bind methods instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Uses the same mapping the ListView recycles by, so a non-null convertView here was
        // inflated from this branch's layout.
        int type = getItemViewType(position);
        switch (type) {
        // Non-banner rows keep no holder. Each bind looks up its component with findViewById again
        // on every call.
        case ITEM_ICON:
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.music_baidu_list_layout, null);
            }
            bindBaiduListLayout(convertView, position);
            break;
        case ITEM_SONG:
            if (convertView == null) {
                convertView = inflater
                        .inflate(R.layout.musicstore_item_square_layout, null);
            }
            bindSquareLayout(convertView, position);
            break;
        case ITEM_PHOTO:
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.music_theme_single_picture,
                        null);
            }
            bindBannerAd(convertView, position);
            break;
        case ITEM_PHOTO1:
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.vbox_music_item_theme, null);
            }
            bindThemeMenuLayout(convertView, position);
            break;
        case ITEM_SONG_MENU:
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.music_theme_threesong_layout,
                        null);
            }
            bindThreeSongLayout(convertView, position);
            break;
        case ITEM_GALLERY:// 轮播图
            BannerHolder holder;
            // A fresh copy of the column's banner items. It stays empty when the column, its
            // bannerListInfo or the item list is null.
            List<BannerItem> itemsTmp = new ArrayList<BannerItem>();
            if (items.get(position) != null
                    && items.get(position).bannerListInfo != null
                    && items.get(position).bannerListInfo.items != null) {
                itemsTmp.addAll(items.get(position).bannerListInfo.items);
            }
            int size = itemsTmp.size();
            // The gallery listener and the dots are set up only on first inflation and cached in
            // the tag. A recycled banner row reuses them, so the dot count is fixed here.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.vbox_music_item_banner, null);
                holder = new BannerHolder();
                holder.gallery = setupBannerGallery(convertView, position);
                holder.pointLayout = setupPointIndicator(convertView, size);
                convertView.setTag(holder);
            } else {
                holder = (BannerHolder) convertView.getTag();
            }

            // A new GalleryAdapter is built on every bind, and the gallery is handed the cached
            // point layout.
            GalleryAdapter galleryAdapter = new GalleryAdapter(context, itemsTmp);
            holder.gallery.setAdapter(galleryAdapter);
            holder.gallery.setPointLayout(holder.pointLayout);

            // With one or more items the gallery is shown. With two or more, the dots show and
            // auto-scroll starts. With one or none, the dots are INVISIBLE, which still keeps
            // their space. An empty list leaves the gallery's visibility as inflated.
            if (size > 0) {
                holder.gallery.setVisibility(View.VISIBLE);
            }
            if (size > 1) {
                holder.pointLayout.setVisibility(View.VISIBLE);
                holder.gallery.startAutoScroll();
            } else {
                holder.pointLayout.setVisibility(View.INVISIBLE);
            }
            break;
        default:
            break;
        }
        return convertView;

    }

    /**
     * "More" opens CategoryActivity. Item taps pass the tapped index within this component to
     * handleItemClick.
     */
    private void bindSquareLayout(View view, final int position) {
        squareLayout = (MusicSquareLayout) view
                .findViewById(R.id.music_item_square);

        squareLayout.setMusicCompResInfo(items.get(position));

        squareLayout.setListener(new MusicSquareLayout.SquareListener() {

            @Override
            public void onMoreClick(String title) {
                // Starts from the column's own number and type. When columnConfig and its columnNo
                // are set, each value is replaced by the config's value only if
                // StringUtils.isNotValidPhone returns true for it. So the intent can mix the
                // config's number with the column's own type.
                String column_no = items.get(position).columnNo;
                String column_type = items.get(position).columnType;

                if (items.get(position).columnConfig != null && items.get(position).columnConfig.columnNo != null) {
                    if (StringUtils.isNotValidPhone(items.get(position).columnConfig.columnNo)) {
                        column_no = items.get(position).columnConfig.columnNo;
                    }
                    
                    if (StringUtils.isNotValidPhone(items.get(position).columnConfig.columnType)) {
                        column_type = items.get(position).columnConfig.columnType;
                    }
                }
                
                Intent intent = new Intent(context, CategoryActivity.class);
                intent.putExtra("column_no", column_no);
                intent.putExtra("colunm_type", column_type);
                context.startActivity(intent);

            }

            @Override
            public void onItemClick(int index) { // itemClick
                handleItemClick(position, index);

            }
        });
    }

    /**
     * Shows only the first banner item of the column as a single clickable picture; if the column,
     * list or first item is null the view is left unbound. An empty list also leaves it unbound.
     */
    private void bindBannerAd(View view, int position) {
        if (items.get(position) != null
                && items.get(position).bannerListInfo != null
                && items.get(position).bannerListInfo.items != null
                && !items.get(position).bannerListInfo.items.isEmpty()
                && items.get(position).bannerListInfo.items.get(0) != null) {
            final BannerItem item = items.get(position).bannerListInfo.items
                    .get(0);
            adDrawee = (SimpleDraweeView) view
                    .findViewById(R.id.banner_link_ad_drawee);
            adDrawee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routes case-insensitively on sourceType. "2" opens the song menu list with
                    // an empty column type, "1" opens a network song list with type "13", "5"
                    // opens destUrl, and "7" opens the Xw list with "80". Other values do nothing.
                    // The gallery's item listener uses the same table.
                    if (item.sourceType.equalsIgnoreCase("2")) {
                        Intent intent = new Intent(context, SongMenuListAvtivity.class);
                        intent.putExtra("music_no", item.sourceNo);
                        intent.putExtra("music_name", item.sourceName);
                        intent.putExtra("colunm_type", "");
                        context.startActivity(intent);
                    } else if (item.sourceType.equalsIgnoreCase("1")) {
                        NetworkSongListActivity.start(context, item.sourceName,
                                item.sourceNo, "13", resolveUrl(item.picUrl), "2");
                    } else if (item.sourceType.equalsIgnoreCase("5")) {

                        openUrl(item.destUrl);
                    } else if (item.sourceType.equalsIgnoreCase("7")) {
                        XwNetworkSongListActivity.start(context, item.sourceName,
                                item.sourceNo, "1", resolveUrl(item.picUrl), "80");
                    }
                }
            });
            // 高度按屏幕宽度以 720:292 的比例缩放
            ViewGroup.LayoutParams li = adDrawee.getLayoutParams();
            // Multiplies before dividing in integer math. On a 1080-pixel-wide screen,
            // 292*1080/720 gives 438, whereas dividing first would truncate 1080/720 to 1.
            li.height = 292 * ScreenUtils.getScreenWidth() / 720;
            ImageLoader.display(adDrawee,
                    Uri.parse(resolveUrl(item.picUrl)));
        }
    }

    /**
     * Starts an ACTION_VIEW intent for the url. Nothing starts when StringUtils.isEmpty reports it
     * empty.
     */
    private void openUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url;
        if (!url.startsWith("http")) {
            url = "http://" + url;
        }
        content_url = Uri.parse(url);
        intent.setData(content_url);
        context.startActivity(intent);
    }

    /**
     * Each song tap reports its index within this component to handleItemClick.
     */
    private void bindThreeSongLayout(View view, final int position) {
        threeSongLayout = (ShowThreeSongLayout) view.findViewById(R.id.music_item_show_threesong);
        threeSongLayout.setMusicCompResInfo(items.get(position), context);
        threeSongLayout.setOnSongClickListener(new ShowThreeSongLayout.OnSongClickListener() {

            @Override
            public void onSongClick(int index) {
                handleItemClick(position, index);

            }
        });

    }
    
    /**
     * Theme taps go to handleItemClick. "More" opens VBOXMusicMoreActivity, which also receives
     * the tapped title.
     */
    private void bindThemeMenuLayout(View view, final int position) {
        themeMenuLayout = (ThemeMenuLayout) view.findViewById(R.id.music_item_thememenu);
        themeMenuLayout.setMusicCompResInfo(items.get(position));
        themeMenuLayout.setOnThemeClickListener(new ThemeMenuLayout.OnThemeClickListener() {
            
            @Override
            public void onThemeClick(int index) {
                handleItemClick(position, index);
            }
            
            @Override
            public void onMoreClick(String title) {
                // Same override rule as the square layout's "more" handler: config values replace
                // the column's own only when StringUtils.isNotValidPhone returns true for them.
                String column_no = items.get(position).columnNo;
                String column_type = items.get(position).columnType;

                if (items.get(position).columnConfig != null && items.get(position).columnConfig.columnNo != null) {
                    if (StringUtils.isNotValidPhone(items.get(position).columnConfig.columnNo)) {
                        column_no = items.get(position).columnConfig.columnNo;
                    }
                    
                    if (StringUtils.isNotValidPhone(items.get(position).columnConfig.columnType)) {
                        column_type = items.get(position).columnConfig.columnType;
                    }
                }

                Intent intent = new Intent(context, VBOXMusicMoreActivity.class);
                intent.putExtra("column_no", column_no);
                intent.putExtra("colunm_title", title);
                intent.putExtra("colunm_type", column_type);
                context.startActivity(intent);
                
            }
        });
    }

    /**
     * List taps report their index within the component to handleItemClick.
     */
    private void bindBaiduListLayout(View view, final int position) {
        baiduListLayout = (BaiduListLayout) view
                .findViewById(R.id.music_item_baidu_list);

        baiduListLayout.setMusicCompResInfo(items.get(position), context);
        baiduListLayout.setListener(new BaiduListLayout.BaiduListListener() {

            @Override
            public void onItemClick(int index) {
                handleItemClick(position, index);
            }
        });
    }

    /**
     * 首页组件的Item 点击事件统一处理
     * 
     * @param componentPos
     *            组件的位置信息
     * @param index
     *            组件内被点击项的位置
     */
    private void handleItemClick(int componentPos, int index) {
        // Acts only when the column, its themeListInfo and its item list exist and the entry at
        // index is non-null, and index must lie inside that list.
        ColumnInfo columnInfo = items.get(componentPos);
        if (columnInfo != null && columnInfo.themeListInfo != null
                && columnInfo.themeListInfo.items != null
                && columnInfo.themeListInfo.items.get(index) != null) {
            // 根据组件类型 与路由展现 做不同动作
            ColumnInfo4 columnInfo4 = columnInfo.themeListInfo.items.get(index);
            String columnType = columnInfo4.columnType;
            // "12" opens the song menu list with number, name and type. "13" opens
            // NetworkSongListActivity with getPicUrl and "2". "14" opens the same screen with the
            // primary url of columnPics and "1". "80" or "82" opens the Xw list with "2" and the
            // type passed last. Any other type is ignored.
            if (columnType.equalsIgnoreCase("12")) {
                // 歌单

                Intent intent = new Intent(context, SongMenuListAvtivity.class);
                intent.putExtra("music_no", columnInfo4.columnNo);
                intent.putExtra("music_name", columnInfo4.columnName);
                intent.putExtra("colunm_type", columnType);
                context.startActivity(intent);

            } else if (columnType.equalsIgnoreCase("13")) {
                NetworkSongListActivity.start(context,
                        columnInfo4.columnName, columnInfo4.columnNo,
                        columnType, columnInfo4.getPicUrl(), "2");
            } else if (columnType.equalsIgnoreCase("14")) {
                NetworkSongListActivity.start(context,
                        columnInfo4.columnName, columnInfo4.columnNo,
                        columnType,
                        com.iflytek.vbox.android.util.StringUtils.getPrimaryUrl(columnInfo4.columnPics),
                        "1");
            } else if (columnType.equalsIgnoreCase("80")
                    || columnType.equalsIgnoreCase("82")) {
                XwNetworkSongListActivity.start(context,
                        columnInfo4.columnName, columnInfo4.columnNo, "2",
                        columnInfo4.getPicUrl(),columnType);
            }
        }
    }

    /**
     * Parses picUrl as a JSON array of BannerSources and uses only the first entry's source. A
     * source containing "http" anywhere is returned as is. Otherwise it is appended to
     * ServerUrls.getImgBaseUrl(), so "pic/a.jpg" becomes the base followed by "pic/a.jpg". Empty
     * input, an empty array or a null source yields "".
     */
    private String resolveUrl(String str) {
        if (StringUtils.isNotEmpty(str)) {
            BannerSources[] sources = JsonUtils.fromJson(str, BannerSources[].class);
            if (sources != null && sources.length > 0 && sources[0].source != null) {
                if (sources[0].source.contains("http")) {
                    return sources[0].source;
                }
                return ServerUrls.getImgBaseUrl() + sources[0].source;
            }
        }
        return "";
    }

    private GuideGallery setupBannerGallery(View view, int position) {
        bannerGallery = (GuideGallery) view.findViewById(R.id.vbox_music_banner);
        // With false, the Gallery fires selection callbacks only after a fling settles, not for
        // each item it passes.
        bannerGallery.setCallbackDuringFling(false);
        bannerGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                    long id) {
                // Takes the tapped BannerItem from the gallery's own adapter, then applies the
                // same sourceType routing as the single-picture banner.
                BannerItem item = (BannerItem) parent.getItemAtPosition(pos);
                if (item.sourceType.equalsIgnoreCase("2")) {
                    Intent intent = new Intent(context, SongMenuListAvtivity.class);
                    intent.putExtra("music_no", item.sourceNo);
                    intent.putExtra("music_name", item.sourceName);
                    intent.putExtra("colunm_type", "");
                    context.startActivity(intent);
                } else if (item.sourceType.equalsIgnoreCase("1")) {
                    NetworkSongListActivity.start(context, item.sourceName,
                            item.sourceNo, "13", resolveUrl(item.picUrl), "2");
                } else if (item.sourceType.equalsIgnoreCase("5")) {

                    openUrl(item.destUrl);
                } else if (item.sourceType.equalsIgnoreCase("7")) {
                    XwNetworkSongListActivity.start(context, item.sourceName,
                            item.sourceNo, "1", resolveUrl(item.picUrl), "80");
                }
            }
        });

        return bannerGallery;
    }

    private LinearLayout setupPointIndicator(View view, int size) {
        LinearLayout pointLayout = (LinearLayout) view
                .findViewById(R.id.vbox_music_point);
        // Clears the dots left in the layout, then adds one ImageView per banner item. The first
        // is drawn selected and the rest unselected, and a size of 0 leaves the layout empty.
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

    /**
     * Stored as the banner row's tag so that recycled banner rows skip gallery and dot setup.
     */
    private class BannerHolder {
        public GuideGallery gallery;
        public LinearLayout pointLayout;
    }

}
