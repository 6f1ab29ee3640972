/*
 * Backs a song list whose rows may show a check box and a drag handle. Both flags are fixed at
 * construction. Every change to the selection, whether from a row's box, selectAll or
 * clearSelection, goes through onSelectionChanged, which redraws the rows and reports the count
 * and mode to the listener. Because checks are keyed on song objects, removeSong and insertSong
 * can move a song without losing its check. getSongs hands out the live list, so changes made
 * outside show only after a notify.
 */
package com.ixrivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.vbox.embedded.network.http.entity.response.SongInfo;
import com.ixrivio.speakerapp.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 歌单歌曲列表，可带勾选框（编辑歌单时）和拖动把手（可排序时）。
 * 勾选按歌曲对象记录，拖动换位后仍然有效；每次勾选变化都把已选数量和点歌模式告诉监听器。
 */
public class MySongListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<SongInfo> songs;
    private boolean checkable;
    private boolean dragable;
    /**
     * A HashSet, so membership follows SongInfo's equals and hashCode, and two equal songs share
     * one check.
     */
    private Set<SongInfo> checkedSongs = new HashSet<SongInfo>();
    private SelectionListener listener;
    /**
     * Both colors are resolved once in the constructor and reused on every bind.
     */
    private int grayColor;
    private int normalColor;

    public interface SelectionListener {
        /**
         * @param count      已勾选的歌曲数
         * @param chooseMode 0 表示已选的都可点播，1 表示其中有已下架的歌曲
         */
        void onSelectionChanged(int count, int chooseMode);
    }

    public MySongListAdapter(Context context, List<SongInfo> songs, boolean checkable, boolean dragable) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.songs = songs;
        this.checkable = checkable;
        this.dragable = dragable;
        this.grayColor = context.getResources().getColor(R.color.text_color_b1b1b1);
        this.normalColor = context.getResources().getColor(R.color.list_item_song_seletor);
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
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

    public List<SongInfo> getSongs() {
        return songs;
    }

    public void setSongs(List<SongInfo> songs) {
        this.songs = songs;
        // Drops checks for songs absent from the new list. This drop redraws the rows but does not
        // call the selection listener.
        checkedSongs.retainAll(songs);
        notifyDataSetChanged();
    }

    public void removeSong(SongInfo song) {
        // Removes by equals and leaves checkedSongs as is, so a song removed and then reinserted
        // keeps its check.
        songs.remove(song);
        notifyDataSetChanged();
    }

    public void insertSong(SongInfo song, int index) {
        songs.add(index, song);
        notifyDataSetChanged();
    }

    /**
     * 已勾选的歌曲，按列表顺序。
     */
    public List<SongInfo> getCheckedSongs() {
        // Walks songs rather than the set, so the result follows list order and leaves out checked
        // songs no longer in the list.
        List<SongInfo> result = new ArrayList<SongInfo>();
        for (SongInfo song : songs) {
            if (checkedSongs.contains(song)) {
                result.add(song);
            }
        }
        return result;
    }

    public boolean isAllSelected() {
        // An empty list is never all selected, even though containsAll of an empty list would be
        // true.
        return !songs.isEmpty() && checkedSongs.containsAll(songs);
    }

    public void selectAll() {
        // Songs already checked stay in once, since the set ignores duplicates.
        checkedSongs.addAll(songs);
        onSelectionChanged();
    }

    public void clearSelection() {
        checkedSongs.clear();
        onSelectionChanged();
    }

    private void onSelectionChanged() {
        notifyDataSetChanged();
        if (listener != null) {
            // Mode becomes 1 as soon as any checked song has isOffline "1". For example, three
            // checked songs with one offline report (3, 1).
            int chooseMode = 0;
            for (SongInfo song : checkedSongs) {
                if ("1".equals(song.isOffline)) {
                    chooseMode = 1;
                    break;
                }
            }
            listener.onSelectionChanged(checkedSongs.size(), chooseMode);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SongHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_songlist_item_layout, parent, false);
            holder = new SongHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.my_songlist_item_radiobutton);
            holder.songName = (TextView) convertView.findViewById(R.id.my_songlist_item_songname);
            holder.singerName = (TextView) convertView.findViewById(R.id.my_songlist_item_singername);
            holder.dragHandle = (ImageView) convertView.findViewById(R.id.my_songlist_item_drag);
            convertView.setTag(holder);
        } else {
            holder = (SongHolder) convertView.getTag();
        }
        final SongInfo song = songs.get(position);
        holder.songName.setText(song.songName);
        holder.singerName.setText(song.singerName);
        // 已下架的歌曲置灰
        holder.songName.setTextColor("1".equals(song.isOffline) ? grayColor : normalColor);
        holder.dragHandle.setVisibility(dragable ? View.VISIBLE : View.GONE);
        holder.checkBox.setVisibility(checkable ? View.VISIBLE : View.GONE);
        // 先去掉监听再设状态，复用的行不会把旧歌曲的勾选带过来
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(checkedSongs.contains(song));
        // A new listener on each bind captures this row's song, so a toggle changes the set for
        // the song now shown, not for one a recycled view held before.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkedSongs.add(song);
                } else {
                    checkedSongs.remove(song);
                }
                // The setChecked call in getView never reaches here, since the listener is
                // detached at that point. The redraw inside rebinds every row.
                onSelectionChanged();
            }
        });
        return convertView;
    }

    class SongHolder {
        CheckBox checkBox;
        TextView songName;
        TextView singerName;
        ImageView dragHandle;
    }
}
