/*
 * Shows one music column as a title, a "more" label and up to seven image-and-caption tiles, all
 * built from one inflated layout. Construction inflates the layout, looks up the seven tile
 * containers, images and captions, and puts each kind into a list in the same order, so one index
 * addresses one tile. Either setter resets all tiles to hidden square slots, fills the title and
 * more label, then reveals one tile per item. Taps go out through a SquareListener: a tile tap
 * passes its index and a more tap passes the label text.
 */
package com.iflytek.vbox.android.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.image.ImageLoader;
import com.iflytek.utils.phone.PhoneUtils;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnInfo4;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnSection;
import com.ixrivio.speakerapp.R;

import java.util.ArrayList;
import java.util.List;

public class MusicSquareLayout extends LinearLayout implements View.OnClickListener{
    private TextView titleView;
    private TextView moreView;
    private RelativeLayout firstLayout;
    private RelativeLayout secondLayout;
    private RelativeLayout thirdLayout;
    private RelativeLayout fourthLayout;
    private RelativeLayout fifthLayout;
    private RelativeLayout sixthLayout;
    private RelativeLayout seventhLayout;
    private SimpleDraweeView firstImage;
    private SimpleDraweeView secondImage;
    private SimpleDraweeView thirdImage;
    private SimpleDraweeView fourthImage;
    private SimpleDraweeView fifthImage;
    private SimpleDraweeView sixthImage;
    private SimpleDraweeView seventhImage;
    private TextView firstText;
    private TextView secondText;
    private TextView thirdText;
    private TextView fourthText;
    private TextView fifthText;
    private TextView sixthText;
    private TextView seventhText;
    /**
     * Side length in pixels of each square tile, fixed at construction from the screen width.
     */
    private int itemSize;
    
    private SquareListener listener = null;
    /**
     * The three lists run in parallel: index i in each holds the image, container and caption of
     * the same tile, so they must be filled in the same order.
     */
    private List<SimpleDraweeView> imageViews = new ArrayList<>();
    private List<RelativeLayout> itemLayouts = new ArrayList<>();
    private List<TextView> itemTexts = new ArrayList<>();
    private Context context;

    public MusicSquareLayout(Context context) {
        super(context);
        initView(context);
    }

    public MusicSquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setListener(SquareListener putListener) {
        listener = putListener;
    }
    
    private void initView (Context context) {
        this.context = context;
        // Splits the screen width, less 36dp of margins, into three equal tiles; e.g. a 1080px
        // screen at density 3 gives (1080 - 108) / 3 = 324px. The cast means the context passed in
        // has to be an Activity.
        itemSize = (PhoneUtils.getScreenSize((Activity) context)[0]
                - PhoneUtils.dipToPx(context, 36.0F)) / 3;
        // The layout is inflated into this view first, so each findViewById below can find its
        // child.
        View.inflate(context, R.layout.vbox_music_item_square, this);
        firstImage = (SimpleDraweeView) findViewById(R.id.vbox_item_square_one_drawee);
        secondImage = (SimpleDraweeView) findViewById(R.id.vbox_item_square_two_drawee);
        thirdImage = (SimpleDraweeView) findViewById(R.id.vbox_item_square_three_drawee);
        fourthImage = (SimpleDraweeView) findViewById(R.id.vbox_item_square_four_drawee);
        fifthImage = (SimpleDraweeView) findViewById(R.id.vbox_item_square_five_drawee);
        sixthImage = (SimpleDraweeView) findViewById(R.id.vbox_item_square_six_drawee);
        seventhImage = (SimpleDraweeView) findViewById(R.id.vbox_item_square_seven_drawee);
        
        firstLayout = (RelativeLayout) findViewById(R.id.vbox_item_square_one_layout);
        secondLayout = (RelativeLayout) findViewById(R.id.vbox_item_square_two_layout);
        thirdLayout = (RelativeLayout) findViewById(R.id.vbox_item_square_three_layout);
        fourthLayout = (RelativeLayout) findViewById(R.id.vbox_item_square_four_layout);
        fifthLayout = (RelativeLayout) findViewById(R.id.vbox_item_square_five_layout);
        sixthLayout = (RelativeLayout) findViewById(R.id.vbox_item_square_six_layout);
        seventhLayout = (RelativeLayout) findViewById(R.id.vbox_item_square_seven_layout);
        titleView = (TextView) findViewById(R.id.vbox_item_square_text);
        moreView = (TextView) findViewById(R.id.vbox_item_square_more);
        firstText = (TextView) findViewById(R.id.vbox_item_square_one_text);
        secondText = (TextView) findViewById(R.id.vbox_item_square_two_text);
        thirdText = (TextView) findViewById(R.id.vbox_item_square_three_text);
        fourthText = (TextView) findViewById(R.id.vbox_item_square_four_text);
        fifthText = (TextView) findViewById(R.id.vbox_item_square_five_text);
        sixthText = (TextView) findViewById(R.id.vbox_item_square_six_text);
        seventhText = (TextView) findViewById(R.id.vbox_item_square_seven_text);

        // Runs only after every field above is assigned, since it copies those references into the
        // lists.
        collectViews();
    }
    
    private void collectViews () {
        // Clearing first keeps each list at exactly seven entries if this runs again.
        imageViews.clear();
        itemLayouts.clear();
        itemTexts.clear();
        itemTexts.add(firstText);
        itemTexts.add(secondText);
        itemTexts.add(thirdText);
        itemTexts.add(fourthText);
        itemTexts.add(fifthText);
        itemTexts.add(sixthText);
        itemTexts.add(seventhText);
        
        itemLayouts.add(firstLayout);
        itemLayouts.add(secondLayout);
        itemLayouts.add(thirdLayout);
        itemLayouts.add(fourthLayout);
        itemLayouts.add(fifthLayout);
        itemLayouts.add(sixthLayout);
        itemLayouts.add(seventhLayout);
        
        imageViews.add(firstImage);
        imageViews.add(secondImage);
        imageViews.add(thirdImage);
        imageViews.add(fourthImage);
        imageViews.add(fifthImage);
        imageViews.add(sixthImage);
        imageViews.add(seventhImage);
    }

    /**
     * 設置資源信息
     */
    public void setMusicCompResInfo(ColumnInfo compResInfo) {
        // Each call starts from a clean state: all seven tiles are hidden, sized to an itemSize
        // square, tagged with their index and wired to this view's click handler, so tiles left
        // from an earlier call disappear.
        for (int i = 0; i < 7; i++) {
            imageViews.get(i).getLayoutParams().height = itemSize;
            itemLayouts.get(i).setVisibility(View.GONE);
            itemLayouts.get(i).getLayoutParams().height = itemSize;
            itemLayouts.get(i).setTag(i);
            itemLayouts.get(i).setOnClickListener(this);
        }
        // With no data every tile stays hidden, and the title and more label keep whatever text
        // they had.
        if (compResInfo == null) {
            return;
        }
        titleView.setText(compResInfo.columnName);

        // 設置更多
        if (compResInfo.columnConfig != null) {
            // The server-supplied moreFlag becomes the label; without a columnConfig the localized
            // category string is used instead.
            moreView.setText(compResInfo.columnConfig.moreFlag);
        } else {
            moreView.setText(context.getString(R.string.category));
        }
        // The handler reads the label at tap time, so it reports the text from the latest call,
        // and it does nothing while no listener is set.
        moreView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMoreClick(moreView.getText().toString());
                }
            }
        });
        
        if (compResInfo == null || compResInfo.themeListInfo == null || compResInfo.themeListInfo.items == null) {
            return;
        }
        List<ColumnInfo4> picTexts = compResInfo.themeListInfo.items;
        int temSize = picTexts.size();
        for (int i = 0; i < temSize; i++) {
            // Only the first seven items fit; e.g. with ten items tiles 0 to 6 are filled and
            // items 7 to 9 are dropped, while with three items tiles 3 to 6 stay hidden.
            if (i > 6) {
                break;
            }
            
            ColumnInfo4 resElem = picTexts.get(i);
            // Only tiles that receive an item become visible; the image and caption come from the
            // item at the same index.
            itemLayouts.get(i).setVisibility(View.VISIBLE);
            ImageLoader.display(imageViews.get(i), Uri.parse(resElem.getPicUrl()));
            itemTexts.get(i).setText(resElem.columnName);
        }
    }
    
    /**
     * 設置資源信息
     */
    public void setCompResInfo(ColumnSection compResInfo) {
        // Same steps as setMusicCompResInfo, reading the same fields from a ColumnSection instead
        // of a ColumnInfo.
        for (int i = 0; i < 7; i++) {
            imageViews.get(i).getLayoutParams().height = itemSize;
            itemLayouts.get(i).setVisibility(View.GONE);
            itemLayouts.get(i).getLayoutParams().height = itemSize;
            itemLayouts.get(i).setTag(i);
            itemLayouts.get(i).setOnClickListener(this);
        }
        if (compResInfo == null) {
            return;
        }
        titleView.setText(compResInfo.columnName);

        // 設置更多
        if (compResInfo.columnConfig != null) {
            moreView.setText(compResInfo.columnConfig.moreFlag);
        } else {
            moreView.setText(context.getString(R.string.category));
        }
        moreView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMoreClick(moreView.getText().toString());
                }
            }
        });
        
        if (compResInfo == null || compResInfo.themeListInfo == null || compResInfo.themeListInfo.items == null) {
            return;
        }
        List<ColumnInfo4> picTexts = compResInfo.themeListInfo.items;
        int temSize = picTexts.size();
        for (int i = 0; i < temSize; i++) {
            if (i > 6) {
                break;
            }
            
            ColumnInfo4 resElem = picTexts.get(i);
            itemLayouts.get(i).setVisibility(View.VISIBLE);
            ImageLoader.display(imageViews.get(i), Uri.parse(resElem.getPicUrl()));
            itemTexts.get(i).setText(resElem.columnName);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag set in the reset loop is an Integer from 0 to 6, so its string form parses back
        // to the tile position.
        if (listener != null) {
            // 单个音乐item被点击，回调接口
            listener.onItemClick(Integer.parseInt(v.getTag().toString()));
        }
    }

    /**
     * Tap callbacks: onItemClick gets the zero-based tile index, which matches the item's index in
     * themeListInfo.items, and onMoreClick gets the current more label text.
     */
    public static interface SquareListener {

        public void onItemClick(int itemPosition);

        public void onMoreClick(String moreText);
    }
}
