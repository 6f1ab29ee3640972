/*
 * Shows a SongInfo list as ListView rows with a padded index, the song name, an optional remark,
 * the singer name and a menu button. When the loaded flag is off and the list is null or empty, it
 * shows instead one placeholder row with a no-network or empty-list tip. setNoWifi is the only
 * shown way to clear that flag. Menu-button clicks pass the row position, read from the button's
 * tag, to a listener of the OnMenuClickListener type declared in SongListAdapter. getItem always
 * returns null and getItemId always 0, so callers identify rows by position alone.
 */
package com.ixrivio.speakerapp.songlist;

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

/********************************************************************************
 * @purpose :点歌列表页面对应适配器
 ********************************************************************************/
public class SongListAdapter2 extends BaseAdapter {

    private Context context;

    private List<SongInfo> songs;

    private LayoutInflater inflater;

    /**
     * Shared by all getView calls and replaced on each one, so it only describes the row currently
     * being bound.
     */
    private ViewHolder holder = null;

    private boolean loaded = true;

    /**
     * Optional. While it is null, menu taps are ignored.
     */
    private SongListAdapter.OnMenuClickListener showWindowListener;

    /**
     * Its onMenuClick receives the position of the tapped row.
     */
    public void setOnShowWindowListener(SongListAdapter.OnMenuClickListener listener) {
        this.showWindowListener = listener;
    }

    public SongListAdapter2(Context context, List<SongInfo> songs) {
        this.context = context;
        this.songs = songs;
        if (this.context != null) {
            // Without a context the inflater stays null and song rows cannot be inflated.
            inflater = LayoutInflater.from(this.context);
        }
    }

    @Override
    public int getCount() {

        // One row for the placeholder, otherwise one per song.
        return isListEmpty() ? 1 : songs.size();

    }

    // 每加一种item类型需要将这个重写的方法加一
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Placeholder mode applies to every position at once, so the type is the same throughout.
        return isListEmpty() ? 0 : 1;
    }

    private boolean isListEmpty() {
        // An empty list only counts as empty once loaded is false. With the default true, getCount
        // falls back to songs.size().
        return !loaded && (songs == null || songs.isEmpty());
    }

    private boolean noWifi;

    public void setNoWifi(boolean noWifi) {
        this.noWifi = noWifi;
        // Any call puts an empty list into placeholder mode; the argument only picks which tip
        // appears.
        this.loaded = false;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);

        // Inflates by type when nothing is recycled and keeps the holder as tag. The two declared
        // view types keep recycled views matched to their type.
        if (convertView == null) {
            switch (type) {
                case 0:
                    // The placeholder inflates through a fresh LayoutInflater, while song rows use
                    // the one from the constructor.
                    convertView = LayoutInflater.from(context).inflate(R.layout.list_empty_layout, null);
                    holder = new ViewHolder();
                    holder.noResTip = (TextView) convertView.findViewById(R.id.no_res_tip);
                    holder.noWifiTip = (TextView) convertView.findViewById(R.id.no_wifi_tip);
                    convertView.setTag(holder);
                    break;
                case 1:
                    holder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.item_push_song_list, null);
                    holder.songName = (TextView) convertView.findViewById(R.id.song_name);
                    holder.remarkView = (TextView) convertView.findViewById(R.id.song_name_remark);
                    holder.indexView = (TextView) convertView.findViewById(R.id.song_index);
                    holder.singerName = (TextView) convertView.findViewById(R.id.singer_name);
                    holder.showButton = (ImageView) convertView.findViewById(R.id.songlist_showwindow);
                    convertView.setTag(holder);
                    break;
                default:
                    break;
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (type == 0) {
            if (noWifi) {
                holder.noResTip.setVisibility(View.GONE);
                holder.noWifiTip.setVisibility(View.VISIBLE);
            } else {
                holder.noResTip.setVisibility(View.VISIBLE);
                holder.noResTip.setText(context.getString(R.string.songlist_is_empty));
                holder.noWifiTip.setVisibility(View.GONE);
            }
        } else if (type == 1) {
            SongInfo song = songs.get(position);
            // Index is position + 1 padded to a similar width: position 4 gives "   05 ", position
            // 41 gives "   42 " and position 122 gives "123 ".
            if ((position + 1) < 10) {
                holder.indexView.setText("   0" + (position + 1) + " ");
            } else if ((position + 1) < 100) {
                holder.indexView.setText("   " + (position + 1) + " ");
            } else {
                holder.indexView.setText((position + 1) + " ");
            }
            // Shows the remark only when it is non-null and non-empty, formatted through the
            // song_name_remark string with the remark as argument. Otherwise it is hidden, so a
            // recycled row never keeps the previous song's remark.
            if (song.songRemark != null && !"".equals(song.songRemark)) {
                holder.remarkView.setVisibility(View.VISIBLE);
                holder.remarkView.setText(context.getString(R.string.song_name_remark, song.songRemark));
            } else {
                holder.remarkView.setVisibility(View.GONE);
            }

            holder.songName.setText(song.songName);
            holder.singerName.setText(song.singerName);
            // The position is autoboxed into the tag and read back by the shared listener. It is
            // set on every bind because the button may belong to a recycled row.
            holder.showButton.setTag(position);
            holder.showButton.setOnClickListener(showWindowClickListener);
        }

        return convertView;
    }

    /**
     * Shared by every row. It reacts only to the songlist_showwindow view and casts its tag back
     * to Integer before calling onMenuClick.
     */
    private View.OnClickListener showWindowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.songlist_showwindow:
                    if (showWindowListener != null) {
                        showWindowListener.onMenuClick((Integer) v.getTag());
                    }
                    break;

                default:
                    break;
            }
        }
    };

    class ViewHolder {
        TextView indexView;
        TextView songName;
        TextView remarkView;
        TextView singerName;
        TextView noWifiTip;
        TextView noResTip;
        ImageView showButton;
    }
}
