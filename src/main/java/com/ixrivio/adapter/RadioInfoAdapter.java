/*
 * Binds one kind of voice search result, chosen once by type, to rows that share one layout. The
 * type decides which name field is shown, whether a description line appears and whether a menu
 * button appears. The adapter itself handles menu clicks and passes on the row position, stored as
 * the button's tag, to a listener set from outside.
 */
package com.ixrivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.vbox.embedded.network.http.entity.response.QaItem;
import com.ixrivio.speakerapp.R;
import com.ixrivio.speakerapp.songlist.SongListAdapter;

import java.util.List;

/**
 * 语音搜索结果的一类列表。类型：1 歌单、2 专辑、3 电台、4 单曲；
 * 单曲和专辑在名称下显示歌手，单曲行带“更多”按钮，按行位置回调。
 */
public class RadioInfoAdapter extends BaseAdapter implements View.OnClickListener {
    private static final int TYPE_SONGLIST = 1;
    private static final int TYPE_ALBUM = 2;
    private static final int TYPE_RADIO = 3;
    private static final int TYPE_SONG = 4;

    private LayoutInflater inflater;
    private List<QaItem> items;
    /**
     * Fixed for the adapter's life. A value outside 1 to 4 shows the name only, with no
     * description and no menu.
     */
    private int type;
    private SongListAdapter.OnMenuClickListener clickListener;

    public RadioInfoAdapter(Context context, List<QaItem> items, int type) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.type = type;
    }

    public void setClickListener(SongListAdapter.OnMenuClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return items.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ResultHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_result_item_layout, parent, false);
            holder = new ResultHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.search_result_item_name);
            holder.descView = (TextView) convertView.findViewById(R.id.search_result_item_desc);
            holder.menuView = (ImageView) convertView.findViewById(R.id.search_result_item_menu);
            convertView.setTag(holder);
        } else {
            holder = (ResultHolder) convertView.getTag();
        }
        QaItem item = items.get(position);
        // Radio items carry their title in radioName, and every other type uses name.
        holder.nameView.setText(type == TYPE_RADIO ? item.radioName : item.name);
        if (type == TYPE_SONG || type == TYPE_ALBUM) {
            holder.descView.setVisibility(View.VISIBLE);
            // The second line comes from the item's getOtherText.
            holder.descView.setText(item.getOtherText());
        } else {
            holder.descView.setVisibility(View.GONE);
        }
        if (type == TYPE_SONG) {
            holder.menuView.setVisibility(View.VISIBLE);
            // The position is tagged on every bind, so a recycled button reports its current row,
            // not the row it was made for.
            holder.menuView.setTag(position);
            // One listener, the adapter itself, is shared by all rows; the tag tells the rows
            // apart.
            holder.menuView.setOnClickListener(this);
        } else {
            holder.menuView.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // Only song rows get this listener, and each gets an Integer tag first, so the cast
            // holds for every click that reaches here.
            clickListener.onMenuClick((Integer) v.getTag());
        }
    }

    class ResultHolder {
        TextView nameView;
        TextView descView;
        ImageView menuView;
    }
}
