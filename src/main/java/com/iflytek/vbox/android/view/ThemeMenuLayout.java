/*
 * Lays out up to nine image tiles with captions for a theme column, all with one computed height,
 * plus a title and a "more" button. initView inflates the layout and finds the nine image, caption
 * and container views, and collectViews puts them into three parallel lists indexed 0 to 8.
 * setMusicCompResInfo hides and sizes every tile, then shows and fills one tile per theme item. A
 * tile tap reaches onClick, which passes the tile index to onThemeClick; the more button passes
 * the column name to onMoreClick.
 */
package com.iflytek.vbox.android.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.image.ImageLoader;
import com.iflytek.utils.phone.PhoneUtils;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnInfo4;
import com.ixrivio.speakerapp.R;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ThemeMenuLayout extends LinearLayout implements OnClickListener {
    private TextView themeTitle;
    private TextView moreButton;
    /**
     * themeImages, themeTexts and themeLayouts are parallel lists: index i in each refers to the
     * same tile, and that index is also the tile's click tag.
     */
    private List<SimpleDraweeView> themeImages = new ArrayList<SimpleDraweeView>();
    private List<TextView> themeTexts = new ArrayList<TextView>();
    private List<RelativeLayout> themeLayouts = new ArrayList<RelativeLayout>();
    private SimpleDraweeView themeImageOne;
    private SimpleDraweeView themeImageTwo;
    private SimpleDraweeView themeImageThree;
    private SimpleDraweeView themeImageFour;
    private SimpleDraweeView themeImageFive;
    private SimpleDraweeView themeImageSix;
    private SimpleDraweeView themeImageSeven;
    private SimpleDraweeView themeImageEight;
    private SimpleDraweeView themeImageNine;
    private TextView themeTextOne;
    private TextView themeTextTwo;
    private TextView themeTextThree;
    private TextView themeTextFour;
    private TextView themeTextFive;
    private TextView themeTextSix;
    private TextView themeTextSeven;
    private TextView themeTextEight;
    private TextView themeTextNine;
    private RelativeLayout themeLayoutOne;
    private RelativeLayout themeLayoutTwo;
    private RelativeLayout themeLayoutThree;
    private RelativeLayout themeLayoutFour;
    private RelativeLayout themeLayoutFive;
    private RelativeLayout themeLayoutSix;
    private RelativeLayout themeLayoutSeven;
    private RelativeLayout themeLayoutEight;
    private RelativeLayout themeLayoutNine;
    private OnThemeClickListener listener = null;
    /**
     * Shared height in pixels for each tile image and container, set once in initView.
     */
    private int itemHeight;

    public void setOnThemeClickListener(OnThemeClickListener listener) {
        this.listener = listener;
    }

    public ThemeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ThemeMenuLayout(Context context) {
        super(context);
        initView(context);
    }

    public ThemeMenuLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * The context must be an Activity, because it is cast to get the screen size. itemHeight is a
     * third of that size less 36 dp; for example, with 1080 px and 36 dp converting to 108 px,
     * (1080 - 108) / 3 = 324 px.
     */
    private void initView(Context context) {
        // 屏幕宽度
        itemHeight = (PhoneUtils.getScreenSize((Activity) context)[0] - PhoneUtils.dipToPx(context, 36.0F)) / 3;

        View.inflate(context, R.layout.theme_combined_layout, this);
        themeImageOne = (SimpleDraweeView) findViewById(R.id.vbox_item_theme_one);
        themeImageTwo = (SimpleDraweeView) findViewById(R.id.vbox_item_theme_two);
        themeImageThree = (SimpleDraweeView) findViewById(R.id.vbox_item_theme_three);
        themeImageFour = (SimpleDraweeView) findViewById(R.id.vbox_item_theme_four);
        themeImageFive = (SimpleDraweeView) findViewById(R.id.vbox_item_theme_five);
        themeImageSix = (SimpleDraweeView) findViewById(R.id.vbox_item_theme_six);
        themeImageSeven = (SimpleDraweeView) findViewById(R.id.vbox_item_theme_seven);
        themeImageEight = (SimpleDraweeView) findViewById(R.id.vbox_item_theme_eight);
        themeImageNine = (SimpleDraweeView) findViewById(R.id.vbox_item_theme_nine);

        themeLayoutOne = (RelativeLayout) findViewById(R.id.vbox_item_theme_one_layout);
        themeLayoutTwo = (RelativeLayout) findViewById(R.id.vbox_item_theme_two_layout);
        themeLayoutThree = (RelativeLayout) findViewById(R.id.vbox_item_theme_three_layout);
        themeLayoutFour = (RelativeLayout) findViewById(R.id.vbox_item_theme_four_layout);
        themeLayoutFive = (RelativeLayout) findViewById(R.id.vbox_item_theme_five_layout);
        themeLayoutSix = (RelativeLayout) findViewById(R.id.vbox_item_theme_six_layout);
        themeLayoutSeven = (RelativeLayout) findViewById(R.id.vbox_item_theme_seven_layout);
        themeLayoutEight = (RelativeLayout) findViewById(R.id.vbox_item_theme_eight_layout);
        themeLayoutNine = (RelativeLayout) findViewById(R.id.vbox_item_theme_nine_layout);

        themeTextOne = (TextView) findViewById(R.id.vbox_item_theme_one_text);
        themeTextTwo = (TextView) findViewById(R.id.vbox_item_theme_two_text);
        themeTextThree = (TextView) findViewById(R.id.vbox_item_theme_three_text);
        themeTextFour = (TextView) findViewById(R.id.vbox_item_theme_four_text);
        themeTextFive = (TextView) findViewById(R.id.vbox_item_theme_five_text);
        themeTextSix = (TextView) findViewById(R.id.vbox_item_theme_six_text);
        themeTextSeven = (TextView) findViewById(R.id.vbox_item_theme_seven_text);
        themeTextEight = (TextView) findViewById(R.id.vbox_item_theme_eight_text);
        themeTextNine = (TextView) findViewById(R.id.vbox_item_theme_nine_text);

        themeTitle = (TextView) findViewById(R.id.vbox_item_theme_text);
        moreButton = (TextView) findViewById(R.id.vbox_item_theme_more);

        // Must run after all the lookups above, since it copies the found views into the lists.
        collectViews();
    }

    /**
     * Clears the lists first, so a second call rebuilds them instead of growing them past nine
     * entries.
     */
    private void collectViews() {

        themeImages.clear();
        themeLayouts.clear();
        themeTexts.clear();
        themeTexts.add(themeTextOne);
        themeTexts.add(themeTextTwo);
        themeTexts.add(themeTextThree);
        themeTexts.add(themeTextFour);
        themeTexts.add(themeTextFive);
        themeTexts.add(themeTextSix);
        themeTexts.add(themeTextSeven);
        themeTexts.add(themeTextEight);
        themeTexts.add(themeTextNine);
        themeLayouts.add(themeLayoutOne);
        themeLayouts.add(themeLayoutTwo);
        themeLayouts.add(themeLayoutThree);
        themeLayouts.add(themeLayoutFour);
        themeLayouts.add(themeLayoutFive);
        themeLayouts.add(themeLayoutSix);
        themeLayouts.add(themeLayoutSeven);
        themeLayouts.add(themeLayoutEight);
        themeLayouts.add(themeLayoutNine);

        themeImages.add(themeImageOne);
        themeImages.add(themeImageTwo);
        themeImages.add(themeImageThree);
        themeImages.add(themeImageFour);
        themeImages.add(themeImageFive);
        themeImages.add(themeImageSix);
        themeImages.add(themeImageSeven);
        themeImages.add(themeImageEight);
        themeImages.add(themeImageNine);

    }

    public void setMusicCompResInfo(final ColumnInfo info) {
        // Every call first hides all nine tiles, so tiles beyond the new item count do not keep
        // content from an earlier call. Each tile also gets its index as its tag and this view as
        // its click handler.
        for (int i = 0; i < 9; i++) {
            themeImages.get(i).getLayoutParams().height = itemHeight;
            themeLayouts.get(i).setVisibility(View.GONE);
            themeLayouts.get(i).getLayoutParams().height = itemHeight;
            themeLayouts.get(i).setTag(i);
            themeLayouts.get(i).setOnClickListener(this);
        }

        // The more button is shown only when the config carries a non-empty moreFlag.
        if (info != null && info.columnConfig != null && StringUtils.isNotEmpty((CharSequence) info.columnConfig.moreFlag)) {
            moreButton.setVisibility(View.VISIBLE);
        } else {
            moreButton.setVisibility(View.GONE);
        }
        // An empty or missing name leaves the title set by the layout or by an earlier call.
        if (info != null && StringUtils.isNotEmpty((CharSequence) info.columnName)) {
            themeTitle.setText(info.columnName);
        }
        // The listener is read at click time, so one set after binding still receives the click.
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onMoreClick(info.columnName);
                }
            }
        });

        if (info != null && info.themeListInfo != null && info.themeListInfo.items != null) {
            List<ColumnInfo4> listInfo4s = info.themeListInfo.items;
            int count = listInfo4s.size();
            // Only the first nine items are shown: with twelve items, tiles 0 to 8 are filled and
            // the rest are skipped; with four items, tiles 4 to 8 stay hidden.
            for (int i = 0; i < count; i++) {
                if (i > 8) {
                    break;
                }
                ColumnInfo4 slide = listInfo4s.get(i);
                themeLayouts.get(i).setVisibility(View.VISIBLE);
                ImageLoader.display(themeImages.get(i), Uri.parse(slide.getPicUrl()));
                themeTexts.get(i).setText(slide.columnName);
            }

        }

    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // The tag was set as an Integer from 0 to 8, so toString and parseInt give the tile
            // index, which is also the item's index in themeListInfo.items.
            listener.onThemeClick(Integer.parseInt(view.getTag().toString()));
        }
    }

    /**
     * onMoreClick gets the column name, or null if it has none; onThemeClick gets the tile index.
     */
    public interface OnThemeClickListener {
        void onMoreClick(String title);
        void onThemeClick(int position);
    }
}
