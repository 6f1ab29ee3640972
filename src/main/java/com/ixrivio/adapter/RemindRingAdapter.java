/*
 * Binds candidate reminder ring songs to rows showing name and singer, and checks the one whose
 * resource id equals the id given at construction. The selected id has no setter, so it stays
 * fixed for the adapter's life.
 */
package com.ixrivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.vbox.embedded.network.http.entity.response.SongInfo;
import com.ixrivio.speakerapp.R;

import java.util.List;

/**
 * 提醒铃声候选列表：歌名和歌手，当前选用的铃声（resId 相同）打勾。
 */
public class RemindRingAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<SongInfo> songs;
    /**
     * Compared with String.equals against each song's resId, so a null id marks no row.
     */
    private String selectedRingId;

    public RemindRingAdapter(Context context, List<SongInfo> songs, String selectedRingId) {
        this.inflater = LayoutInflater.from(context);
        this.songs = songs;
        this.selectedRingId = selectedRingId;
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
        RingHolder holder;
        if (convertView == null) {
            // Inflated against the parent without attaching, so the row keeps its layout
            // parameters and the list adds it itself.
            convertView = inflater.inflate(R.layout.remind_ring_item_layout, parent, false);
            holder = new RingHolder();
            holder.songName = (TextView) convertView.findViewById(R.id.remind_ring_item_songname);
            holder.singerName = (TextView) convertView.findViewById(R.id.remind_ring_item_singername);
            holder.checkedView = (ImageView) convertView.findViewById(R.id.remind_ring_item_checked);
            convertView.setTag(holder);
        } else {
            holder = (RingHolder) convertView.getTag();
        }
        SongInfo song = songs.get(position);
        holder.songName.setText(song.songName);
        holder.singerName.setText(song.singerName);
        // Every bind sets the mark one way or the other, so a recycled row drops a stale check,
        // and INVISIBLE keeps the row's width the same.
        holder.checkedView.setVisibility(song.resId.equals(selectedRingId) ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    class RingHolder {
        TextView songName;
        TextView singerName;
        ImageView checkedView;
    }
}
