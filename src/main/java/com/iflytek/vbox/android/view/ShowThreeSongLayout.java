/*
 * Builds a titled block of song rows from a column's theme list and opens a "more" screen for that
 * column. setMusicCompResInfo and setCompResInfo both do the same steps: show or hide the more
 * link from the config's moreFlag, point the link at openMoreActivity, clear the row container and
 * refill it through addSongItems. setCompResInfo first copies its ColumnSection into a ColumnInfo
 * so the two paths can share that logic. Each row carries its list index as a tag, and a row click
 * passes that index to the registered OnSongClickListener.
 */
package com.iflytek.vbox.android.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.image.ImageLoader;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnInfo4;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnSection;
import com.ixrivio.speakerapp.R;
import com.ixrivio.speakerapp.VBOXMusicMoreActivity;

import java.util.ArrayList;
import java.util.List;

public class ShowThreeSongLayout extends LinearLayout {

    /**
     * Kept from initView; openMoreActivity starts the activity from this context, not from the one
     * passed to the setters.
     */
    private Context context;
    private TextView titleView;
    private TextView moreView;
    private LinearLayout listLayout;
    /**
     * Null until set; row clicks are dropped while it is null, and it is read at click time, so a
     * listener set after binding still gets clicks.
     */
    private OnSongClickListener listener = null;

    public ShowThreeSongLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ShowThreeSongLayout(Context context) {
        super(context);
        initView(context);
    }

    public void setOnSongClickListener(OnSongClickListener listener) {
        this.listener = listener;
    }

    private void initView(Context context) {
        this.context = context;
        // Inflates the block layout into this view itself, so the three lookups below must come
        // after it.
        View.inflate(context, R.layout.music_theme_show_threesong, this);
        titleView = (TextView) findViewById(R.id.show_threesong_text);
        moreView = (TextView) findViewById(R.id.show_threesong_more);
        listLayout = (LinearLayout) findViewById(R.id.show_threesong_list);
    }

    public void setMusicCompResInfo(final ColumnInfo info, Context context) {
        titleView.setText(info.columnName);
        if (info != null && info.columnConfig != null && StringUtils.isNotEmpty((CharSequence) info.columnConfig.moreFlag)) {
            moreView.setVisibility(View.VISIBLE);
        } else {
            moreView.setVisibility(View.GONE);
        }
        moreView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                openMoreActivity(info);
            }
        });
        // Clears rows from any earlier call, so binding again replaces the rows instead of
        // appending to them.
        listLayout.removeAllViews();
        if (info != null && info.themeListInfo != null && info.themeListInfo.items != null) {
            List<ColumnInfo4> listInfo4s = info.themeListInfo.items;
            addSongItems(listInfo4s, context);
        }
    }

    /**
     * Adds one inflated row per item, in list order; each row's tag is its index i, which matches
     * the item's position in the list the caller passed.
     */
    private void addSongItems(List<ColumnInfo4> listInfo4s, Context context) {
        for (int i = 0; i < listInfo4s.size(); i++) {
            ColumnInfo4 slide = listInfo4s.get(i);
            // Inflated with no parent, so the row is attached only by the addView call at the end
            // of the loop.
            View oneView = LayoutInflater.from(context).inflate(R.layout.linearlayout_list_item_layout,
                    null);
            SimpleDraweeView themeImageOne = (SimpleDraweeView) oneView
                    .findViewById(R.id.music_showthree_img_drawee);
            TextView themeTextOne = (TextView) oneView.findViewById(R.id.music_showthree_one_text);
            TextView themeTextTwo = (TextView) oneView.findViewById(R.id.music_showthree_two_text);
            TextView themeTextThree = (TextView) oneView.findViewById(R.id.music_showthree_three_text);
            List<TextView> themeTexts = new ArrayList<TextView>();
            themeTexts.add(themeTextOne);
            themeTexts.add(themeTextTwo);
            themeTexts.add(themeTextThree);
            ImageLoader.display(themeImageOne, Uri.parse(slide.getPicUrl()));
            // The display texts are JSON parsed into a list of names. A row has only three name
            // views, so names beyond the third are not shown.
            List<String> names = JsonUtils.fromJson(slide.themeDisplayTexts, List.class);
            if (null != names && !names.isEmpty()) {
                // Example: four names give count 3 and texts "1\tA", "2\tB", "3\tC"; a single name
                // fills only the first view and leaves the other two as the layout left them.
                int count = Math.min(names.size(), themeTexts.size());
                for (int j = 0; j < count; j++) {
                    themeTexts.get(j).setText(j + 1 + "\t" + names.get(j));
                }
            }
            // The tag is read back in the click handler and becomes the position reported to the
            // listener.
            oneView.setTag(i);
            oneView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Turns the tag into a string and back into an int, giving the index set
                        // above.
                        listener.onSongClick(Integer.valueOf(String.valueOf(view.getTag())));
                    }
                }
            });
            listLayout.addView(oneView);
        }
    }

    public void setCompResInfo(ColumnSection info, Context context) {
        if (info != null && info.columnConfig != null && StringUtils.isNotEmpty((CharSequence) info.columnConfig.moreFlag)) {
            moreView.setVisibility(View.VISIBLE);
        } else {
            moreView.setVisibility(View.GONE);
        }
        // Repackages the section as a ColumnInfo so the more link can reuse openMoreActivity.
        final ColumnInfo columnInfo = new ColumnInfo(info.columnType, info.columnNo, info.columnName, info.columnDesc,
                info.columnConfig, info.bannerListInfo, info.themeListInfo);
        moreView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                openMoreActivity(columnInfo);
            }
        });
        titleView.setText(info.columnName);
        listLayout.removeAllViews();
        if (info != null && info.themeListInfo != null && info.themeListInfo.items != null) {
            List<ColumnInfo4> listInfo4s = info.themeListInfo.items;
            addSongItems(listInfo4s, context);
        }
    }

    private void openMoreActivity(ColumnInfo columnInfo) {

        // Starts from the column's own number and type.
        String colunm_no = columnInfo.columnNo;
        String colunm_type = columnInfo.columnType;
        // the column config may override the default number and type
        if (columnInfo.columnConfig != null && columnInfo.columnConfig.columnNo != null) {
            // The block is entered only when the config's columnNo is non-null, and inside it each
            // value is replaced only if it is non-blank. So a blank config number with a set type
            // overrides just the type, while a null config number keeps both defaults even if a
            // type is set.
            if (StringUtils.isNotBlank(columnInfo.columnConfig.columnNo)) {
                colunm_no = columnInfo.columnConfig.columnNo;
            }
            if (StringUtils.isNotBlank(columnInfo.columnConfig.columnType)) {
                colunm_type = columnInfo.columnConfig.columnType;
            }
        }
        Intent intent = new Intent(context, VBOXMusicMoreActivity.class);
        intent.putExtra("column_no", colunm_no);
        intent.putExtra("colunm_title", columnInfo.columnName);
        intent.putExtra("colunm_type", colunm_type);
        context.startActivity(intent);
    }

    /**
     * Receives the tapped row's index in the theme item list.
     */
    public interface OnSongClickListener {
        void onSongClick(int position);
    }

}
