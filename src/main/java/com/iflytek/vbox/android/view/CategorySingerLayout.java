/*
 * Shows one row of up to three singer slots, each with a picture and a name. The three id arrays
 * are parallel, so index i selects the slot, image and name views for the i-th singer. A tap reads
 * the singer stored on the slot and opens that singer's song list.
 */
package com.iflytek.vbox.android.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.image.ImageLoader;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnInfo4;
import com.ixrivio.speakerapp.R;
import com.ixrivio.speakerapp.songlist.SingerSongListActivity;

import java.util.List;

/**
 * 分类页的一行歌手（最多三个）：头像加名字，点击进入该歌手的歌曲列表。
 */
public class CategorySingerLayout extends LinearLayout implements View.OnClickListener {
    private static final int[] LAYOUT_IDS = {R.id.category_singer_one_layout, R.id.category_singer_two_layout,
            R.id.category_singer_three_layout};
    private static final int[] IMAGE_IDS = {R.id.category_singer_one_img, R.id.category_singer_two_img,
            R.id.category_singer_three_img};
    private static final int[] NAME_IDS = {R.id.category_singer_one_name, R.id.category_singer_two_name,
            R.id.category_singer_three_name};

    public CategorySingerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.category_singer_layout, this);
    }

    public CategorySingerLayout(Context context) {
        super(context);
        View.inflate(context, R.layout.category_singer_layout, this);
    }

    /**
     * 不足三个时，多出的格子设为 INVISIBLE，保持每行的格子宽度一致。
     */
    public void setSingers(List<ColumnInfo4> singers) {
        // Only the first three singers are shown, and any further ones are ignored. A null list
        // hides all three slots.
        for (int i = 0; i < LAYOUT_IDS.length; i++) {
            View slot = findViewById(LAYOUT_IDS[i]);
            if (singers == null || i >= singers.size()) {
                slot.setVisibility(View.INVISIBLE);
                // The listener comes off a hidden slot, so its stale tag from an earlier bind
                // can't be clicked.
                slot.setOnClickListener(null);
                continue;
            }
            ColumnInfo4 singer = singers.get(i);
            slot.setVisibility(View.VISIBLE);
            ((TextView) findViewById(NAME_IDS[i])).setText(singer.columnName);
            ImageLoader.display((SimpleDraweeView) findViewById(IMAGE_IDS[i]), Uri.parse(singer.getPicUrl()));
            // onClick takes the singer from this tag, so the slot's tag and its listener are set
            // together.
            slot.setTag(singer);
            slot.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        ColumnInfo4 singer = (ColumnInfo4) v.getTag();
        SingerSongListActivity.start(getContext(), singer.columnName, singer.columnNo, singer.getPicUrl());
    }
}
