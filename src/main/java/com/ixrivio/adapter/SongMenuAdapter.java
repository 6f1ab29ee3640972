/*
 * Shows two playlist sections in one list: the user's own playlists, then a collect-manager row,
 * then collected playlists. Positions below mySongMenus.size() map to own playlists, that exact
 * position is the manager row, and higher positions map to collectedMenus shifted by one.
 * getCount, getItem, getItemViewType and getView each repeat this split, so they must change
 * together. Every row shares one layout, with a playlist part and a manager part shown or hidden
 * per row.
 */
package com.ixrivio.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.image.ImageLoader;
import com.iflytek.vbox.android.util.StringUtils;
import com.iflytek.vbox.embedded.network.http.entity.response.PlaylistInfo;
import com.ixrivio.speakerapp.R;

import java.util.List;

/**
 * 
 * 我的歌单适配器
 * 
 */
public class SongMenuAdapter extends BaseAdapter
{
    
    private List<PlaylistInfo> collectedMenus;
    
    private List<PlaylistInfo> mySongMenus;
    
    private Context context;
    
    /**
     * Reassigned on every getView call, so it refers only to the row being bound.
     */
    private SongMenuViewHolder holder;
    
    private LayoutInflater inflater;
    
    public SongMenuAdapter(Context context, List<PlaylistInfo> mySongMenus,
        List<PlaylistInfo> collectedMenus)
    {
        this.context = context;
        this.mySongMenus = mySongMenus;
        this.collectedMenus = collectedMenus;
        inflater = LayoutInflater.from(this.context);
    }
    
    @Override
    public int getCount()
    {
        // The +1 is the manager row, counted even when both lists are empty; for example, 3 own
        // and 2 collected playlists give 6 rows, with the manager row at position 3.
        return mySongMenus.size() + collectedMenus.size() + 1;
    }
    
    @Override
    public Object getItem(int position)
    {
        // The manager row returns null; with 3 own playlists, position 5 returns
        // collectedMenus[1], since 5 - 3 - 1 = 1.
        if (position < mySongMenus.size())
        {
            return mySongMenus.get(position);
        }
        else if (position > mySongMenus.size())
        {
            return collectedMenus.get(position - mySongMenus.size() - 1);
        }
        return null;
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public int getViewTypeCount()
    {
        // Types are 0 for an own playlist, 1 for a collected playlist and 2 for the manager row;
        // getItemViewType must return values below this count.
        return 3;
    }
    
    @Override
    public int getItemViewType(int position)
    {
        if (position < mySongMenus.size())
        {
            return 0;
        }
        else if (position == mySongMenus.size())
        {
            return 2;
        }
        else if (position > mySongMenus.size())
        {
            return 1;
        }
        else
        {
            return super.getItemViewType(position);
        }
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            holder = new SongMenuViewHolder();
            convertView = inflater.inflate(R.layout.my_songmenu_item_layout, null);
            holder.menuItemLayout = (LinearLayout)convertView.findViewById(R.id.my_menu_item_menu);
            holder.collectManagerLayout = (LinearLayout)convertView
                .findViewById(R.id.my_collect_manager_layout);
            holder.collectManagerText = (TextView)convertView.findViewById(R.id.my_collect_manager);
            holder.songNameText = (TextView)convertView.findViewById(R.id.my_songmenu_item_songname);
            holder.singerNameText = (TextView)convertView
                .findViewById(R.id.my_songmenu_item_singername);
            holder.coverImage = (SimpleDraweeView)convertView.findViewById(R.id.my_songmenu_item_img);
            convertView.setTag(holder);
            
        }
        else
        {
            holder = (SongMenuViewHolder)convertView.getTag();
        }
        if (position < mySongMenus.size())
        {
            PlaylistInfo menu = mySongMenus.get(position);
            // The tag stores the absolute list position, not the index within a section, for both
            // own and collected rows.
            holder.menuItemLayout.setTag(Integer.valueOf(position));
            holder.collectManagerLayout.setVisibility(View.GONE);
            holder.menuItemLayout.setVisibility(View.VISIBLE);
            holder.songNameText.setText(menu.name);
            // resCount is boxed to fill the songlist_num format string.
            holder.singerNameText.setText(String.format(context
                .getResources()
                .getString(R.string.songlist_num), Integer
                .valueOf(mySongMenus.get(position).resCount)));
            
            ImageLoader.display(holder.coverImage, Uri.parse(StringUtils.getPrimaryUrl(menu.pics)));
        }
        else if (position > mySongMenus.size())
        {
            // Skips the own playlists and the manager row, so with 3 own playlists position 4
            // becomes index 0.
            int newPosition = position - mySongMenus.size() - 1;
            holder.menuItemLayout.setTag(Integer.valueOf(position));
            holder.collectManagerLayout.setVisibility(View.GONE);
            holder.menuItemLayout.setVisibility(View.VISIBLE);
            PlaylistInfo collectItem = collectedMenus.get(newPosition);
            holder.songNameText.setText(collectItem.name);
            holder.singerNameText.setText(String.format(context
                .getResources()
                .getString(R.string.songlist_num), Integer
                .valueOf(collectedMenus.get(newPosition).resCount)));
            
            ImageLoader.display(holder.coverImage,
                Uri.parse(StringUtils.getPrimaryUrl(collectItem.pics)));
        }
        else
        {
            // The manager part shows only when there are collected playlists; with none, both the
            // manager and playlist parts of this row are hidden.
            if (collectedMenus.size() > 0)
            {
                holder.collectManagerLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.collectManagerLayout.setVisibility(View.GONE);
            }
            holder.collectManagerLayout.setOnClickListener(new View.OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                }
            });
            // Hides the playlist part so that a recycled playlist row does not show through the
            // manager row.
            holder.menuItemLayout.setVisibility(View.GONE);
        }
        
        return convertView;
    }
    
    class SongMenuViewHolder
    {
        LinearLayout menuItemLayout;
        
        LinearLayout collectManagerLayout;
        
        TextView collectManagerText;
        
        TextView songNameText;
        
        TextView singerNameText;
        
        SimpleDraweeView coverImage;
    }
    
}
