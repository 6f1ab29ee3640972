/*
 * Binds song search results to the shared search result row layout, showing song name and singer.
 * setItems swaps in a new list reference and redraws.
 */
package com.ixrivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.vbox.embedded.network.http.entity.response.SongInfo2;
import com.ixrivio.speakerapp.R;

import java.util.List;

/**
 * 歌曲搜索结果：歌名和歌手。setItems 换成新的列表并刷新。
 */
public class SearchResultAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<SongInfo2> songs;

    public SearchResultAdapter(Context context, List<SongInfo2> songs) {
        this.inflater = LayoutInflater.from(context);
        this.songs = songs;
    }

    public void setItems(List<SongInfo2> songs) {
        this.songs = songs;
        // Needed because getCount and getView read the field directly, and the list view learns of
        // the change only through this notify.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(int position) {
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_result_item_layout, parent, false);
            // Hidden once at inflation, since no bind step here shows the menu again.
            convertView.findViewById(R.id.search_result_item_menu).setVisibility(View.GONE);
        }
        // Views are found by id on each bind, with no holder, so recycling needs no tag.
        SongInfo2 song = songs.get(position);
        ((TextView) convertView.findViewById(R.id.search_result_item_name)).setText(song.songName);
        ((TextView) convertView.findViewById(R.id.search_result_item_desc)).setText(song.singerName);
        return convertView;
    }
}
