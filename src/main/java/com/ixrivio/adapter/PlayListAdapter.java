/*
 * Binds the speaker's current play list. The row whose song id matches playingSongId gets the
 * playing color and an animated icon. startAnimation and stopAnimation set an adapter-wide flag
 * and redraw, and each bind starts or stops the playing row's frame animation from that flag.
 * setPlayingSongId only stores the id.
 */
package com.ixrivio.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.vbox.embedded.cloudcmd.SongItem;
import com.ixrivio.speakerapp.R;

import java.util.List;

/**
 * 音箱当前播放列表：正在播放的歌曲高亮并显示播放动画，动画只在音箱播放时转动；已下架的歌曲置灰。
 */
public class PlayListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<SongItem> songs;
    /**
     * The id of the song to highlight. It may be null, which highlights no row.
     */
    private String playingSongId;
    /**
     * Whether the playing row's frame animation should run, applied on the next bind.
     */
    private boolean animating;
    private int playingColor;
    private int normalColor;
    private int grayColor;

    public PlayListAdapter(Context context, List<SongItem> songs, String playingSongId) {
        this.inflater = LayoutInflater.from(context);
        this.songs = songs;
        this.playingSongId = playingSongId;
        this.playingColor = context.getResources().getColor(R.color.playing_blue);
        this.normalColor = context.getResources().getColor(R.color.list_item_song_seletor);
        this.grayColor = context.getResources().getColor(R.color.text_color_b1b1b1);
    }

    /**
     * 比较时忽略大小写；调用后需 notifyDataSetChanged。
     */
    public void setPlayingSongId(String playingSongId) {
        this.playingSongId = playingSongId;
    }

    public void startAnimation() {
        animating = true;
        notifyDataSetChanged();
    }

    public void stopAnimation() {
        animating = false;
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
        SongHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.play_list_item_layout, parent, false);
            holder = new SongHolder();
            holder.songName = (TextView) convertView.findViewById(R.id.play_list_item_songname);
            holder.singerName = (TextView) convertView.findViewById(R.id.play_list_item_singername);
            holder.playingView = (ImageView) convertView.findViewById(R.id.play_list_item_playing);
            convertView.setTag(holder);
        } else {
            holder = (SongHolder) convertView.getTag();
        }
        SongItem song = songs.get(position);
        holder.songName.setText(song.songName);
        holder.singerName.setText(song.singerName);
        // The playing icon's drawable must be an AnimationDrawable, or this cast throws.
        AnimationDrawable animation = (AnimationDrawable) holder.playingView.getDrawable();
        // A null song id never matches, and a null playingSongId marks no row, since
        // equalsIgnoreCase returns false for null.
        if (song.songId != null && song.songId.equalsIgnoreCase(playingSongId)) {
            holder.songName.setTextColor(playingColor);
            holder.singerName.setTextColor(playingColor);
            holder.playingView.setVisibility(View.VISIBLE);
            // The playing row's icon runs only while the flag is set, so with the flag off it
            // shows a still frame.
            if (animating) {
                animation.start();
            } else {
                animation.stop();
            }
        } else {
            // isOffline 1 grays only the song name. The singer line is gray on every row that is
            // not playing.
            int color = song.isOffline == 1 ? grayColor : normalColor;
            holder.songName.setTextColor(color);
            holder.singerName.setTextColor(grayColor);
            // Stopped before hiding, because a recycled view may have been the playing row and
            // still be animating.
            animation.stop();
            holder.playingView.setVisibility(View.GONE);
        }
        return convertView;
    }

    class SongHolder {
        TextView songName;
        TextView singerName;
        ImageView playingView;
    }
}
