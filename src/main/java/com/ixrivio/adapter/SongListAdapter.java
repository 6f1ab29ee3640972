/*
 * Renders PlaylistInfo playlists as rows with a cover, a count line and a name, in one of three
 * modes fixed at construction. In delete mode the cover becomes a delete button that reports the
 * tapped playlist to an OnSongDeleteListener. Pointer mode shows a pointer icon on the right. The
 * plain mode hides that icon and picks a cover by isTypeOne. removeSong and addSong edit the
 * shared list and refresh the view, and getSongs returns that same list.
 */
package com.ixrivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.vbox.embedded.network.http.entity.response.PlaylistInfo;
import com.ixrivio.speakerapp.R;

import java.util.List;

/**
 * 
 * 歌曲列表适配器,可显示含删除功能列表
 * 
 */
public class SongListAdapter extends BaseAdapter
{
    private List<PlaylistInfo> songs;
    
    /**
     * Checked before pointerMode in getView, so when both are true the delete layout wins.
     */
    private boolean deleteMode = false;
    
    private boolean pointerMode = false;
    
    private Context context;
    
    private OnSongDeleteListener listener;
    
    /**
     * Reassigned on every getView call, so it refers only to the row being bound.
     */
    private SongListViewHolder holder = null;
    
    public SongListAdapter(Context ctx, List<PlaylistInfo> songs, boolean deleteMode,
        boolean pointerMode)
    {
        this.context = ctx;
        this.songs = songs;
        this.deleteMode = deleteMode;
        this.pointerMode = pointerMode;
    }
    
    @Override
    public int getCount()
    {
        return songs.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return songs.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_songlist, null);
            holder = new SongListViewHolder();
            holder.coverImage = (ImageView)convertView.findViewById(R.id.my_songlist_item_img);
            holder.numberText = (TextView)convertView.findViewById(R.id.my_songlist_item_numtv);
            holder.nameText = (TextView)convertView.findViewById(R.id.my_songlist_item_nametv);
            holder.arrowImage = (ImageView)convertView.findViewById(R.id.songlist_item_rigth_img);
            holder.divider = convertView.findViewById(R.id.item_my_line);
            convertView.setTag(holder);
        }
        else
        {
            holder = (SongListViewHolder)convertView.getTag();
        }
        
        if (deleteMode)
        {
            holder.coverImage.setImageResource(R.drawable.ic_launcher);
            holder.numberText.setText(String.format(context
                .getResources()
                .getString(R.string.songlist_num),
                songs.get(position).resCount,
                Integer.valueOf(256)));
            holder.nameText.setText(songs.get(position).name);
            
            // The row's playlist is kept in the cover's tag, so the click handler reads the tapped
            // song from the view rather than from a position, which stays right after the view is
            // recycled for another row.
            holder.coverImage.setTag(songs.get(position));
            holder.arrowImage.setImageResource(R.drawable.pull_sort_button);
            holder.coverImage.setImageResource(R.drawable.del_button);
            holder.coverImage.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // With no listener registered, taps on the delete button do nothing.
                    if (listener != null)
                    {
                        listener.onSongDelete((PlaylistInfo)v.getTag());
                    }
                }
            });
            
        }
        else if (pointerMode)
        {
            // Pointer mode gives every playlist the same default cover, unlike the plain mode
            // below.
            holder.arrowImage.setVisibility(View.VISIBLE);
            holder.arrowImage.setImageResource(R.drawable.pointer_icon);
            holder.coverImage.setImageResource(R.drawable.my_songmenu_default_icon);
            
            holder.numberText.setText(String.format(context
                .getResources()
                .getString(R.string.songlist_num), songs.get(position).resCount));
            holder.nameText.setText(songs.get(position).name);
        }
        else
        {
            // Plain mode hides the right-hand image; isTypeOne playlists get the liked icon as
            // cover, and all others get the default cover.
            holder.arrowImage.setVisibility(View.GONE);
            if (songs.get(position).isTypeOne())
            {
                holder.coverImage.setImageResource(R.drawable.my_like_normal);
            }
            else
            {
                holder.coverImage.setImageResource(R.drawable.my_songmenu_default_icon);
            }
            holder.numberText.setText(String.format(context
                .getResources()
                .getString(R.string.songlist_num), songs.get(position).resCount));
            holder.nameText.setText(songs.get(position).name);
        }
        
        return convertView;
    }
    
    /**
     * List.remove(Object) drops the first element equal to song; when none matches, the list is
     * unchanged but the view still refreshes.
     */
    public void removeSong(PlaylistInfo song)
    {
        songs.remove(song);
        notifyDataSetChanged();
    }
    
    /**
     * index must be in 0..size or List.add throws IndexOutOfBoundsException; later songs shift up
     * by one.
     */
    public void addSong(PlaylistInfo song, int index)
    {
        songs.add(index, song);
        notifyDataSetChanged();
    }
    
    /**
     * Returns the adapter's own list, not a copy, so changes made through it need
     * notifyDataSetChanged to show.
     */
    public List<PlaylistInfo> getSongs()
    {
        return songs;
    }
    
    public void setOnSongDeleteListener(OnSongDeleteListener l)
    {
        listener = l;
    }
    
    /**
     * Receives the PlaylistInfo whose delete button was tapped in delete mode.
     */
    public interface OnSongDeleteListener
    {
        public void onSongDelete(PlaylistInfo song);
    }
    
    class SongListViewHolder
    {
        TextView nameText;
        
        TextView numberText;
        
        ImageView coverImage;
        
        ImageView arrowImage;
        
        View divider;
    }
}
