/*
 * Feeds a ListView with broadcast songs from a list of RadioResource: one row per song, or a
 * single placeholder row when the list is null or empty and the loaded flag is off. setNoWifi
 * clears the loaded flag and picks which placeholder tip appears. setLoaded switches the flag
 * back. getCount, getItemViewType and getView all ask isListEmpty, so a flag change only shows
 * once the list queries the adapter again, for instance after notifyDataSetChanged. Song rows show
 * the title, a duration built by formatDuration and the first seven characters of createdTime.
 */
package com.ixrivio.speakerapp.songlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.vbox.embedded.network.http.entity.response.RadioResource;
import com.ixrivio.speakerapp.R;

import java.util.List;

/********************************************************************************
 * @purpose :点广播歌曲列表适配器
 ********************************************************************************/
public class RadioSongAdapter extends BaseAdapter {

    /**
     * Held by reference as passed in, so it may be null; only isListEmpty guards against that.
     */
    private List<RadioResource> songs;

    private Context context;

    /**
     * Shared by all getView calls and overwritten on each one, so it only refers to the holder of
     * the row being bound at that moment.
     */
    private ViewHolder holder;

    public RadioSongAdapter(Context context, List<RadioResource> radios) {
        this.context = context;
        this.songs = radios;
    }

    @Override
    public int getCount() {
        // In placeholder mode the list gets exactly one row for the tip; otherwise it gets one row
        // per song.
        return isListEmpty() ? 1 : songs.size();
    }

    @Override
    public Object getItem(int position) {
        // The placeholder row has no data item, so it yields null.
        return isListEmpty() ? null : songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is the placeholder and type 1 a song. Declaring both makes ListView recycle each
        // kind only into rows of the same kind, so the tag read in getView holds the matching
        // holder fields.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, because placeholder mode applies to the whole list.
        return isListEmpty() ? 0 : 1;
    }

    private boolean isListEmpty() {
        // Both conditions are needed. With loaded true, the default, an empty list is not treated
        // as empty and getCount uses songs.size(). Example: after setNoWifi(true) on an empty
        // list, loaded is false and this returns true.
        return !loaded && (songs == null || songs.isEmpty());
    }

    private boolean noWifi;
    /**
     * Starts true, so no placeholder can show until setNoWifi clears it.
     */
    private boolean loaded = true;

    public void setNoWifi(boolean noWifi) {
        this.noWifi = noWifi;
        // Any call, even with false, enters placeholder mode for an empty list. With false, the
        // no-resource text shows instead of the no-WiFi tip.
        this.loaded = false;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);

        // Inflates only when there is no recycled view, and stores the holder as the view's tag so
        // later binds skip findViewById.
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = LayoutInflater.from(context).inflate(R.layout.list_empty_layout, null);
                    holder = new ViewHolder();
                    holder.noResTip = (TextView) convertView.findViewById(R.id.no_res_tip);
                    holder.noWifiTip = (TextView) convertView.findViewById(R.id.no_wifi_tip);
                    convertView.setTag(holder);
                    break;
                case 1:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_radio_song_list, null);
                    holder = new ViewHolder();
                    holder.songName = (TextView) convertView.findViewById(R.id.tv_song_name);
                    holder.durationView = (TextView) convertView.findViewById(R.id.tv_duration_time);
                    holder.updateTimeView = (TextView) convertView.findViewById(R.id.tv_update_time);
                    convertView.setTag(holder);
                    break;
                default:
                    break;
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        switch (type) {
            case 0:
                // Both tips are set on every bind, because a recycled placeholder row may still
                // carry the other state.
                if (noWifi) {
                    holder.noResTip.setVisibility(View.GONE);
                    holder.noWifiTip.setVisibility(View.VISIBLE);
                } else {
                    holder.noResTip.setVisibility(View.VISIBLE);
                    holder.noResTip.setText(context.getString(R.string.radio_no_resource));
                    holder.noWifiTip.setVisibility(View.GONE);
                }
                break;
            case 1:
                RadioResource radioResource = songs.get(position);
                holder = (ViewHolder) convertView.getTag();
                holder.songName.setText(radioResource.title);
                holder.durationView.setText(formatDuration(radioResource.duration));
                // Keeps characters 0 to 6 of createdTime. It must be non-null and at least seven
                // characters long, or substring throws.
                String updateTime = radioResource.createdTime.substring(0, 7);
                holder.updateTimeView.setText(updateTime);
                break;
            default:
                break;
        }

        return convertView;
    }

    class ViewHolder {
        TextView songName;
        TextView durationView;
        TextView updateTimeView;
        TextView noWifiTip;
        TextView noResTip;
    }

    /**
     * Turns seconds into mm:ss, or into hh:mm:ss from one hour up. Minutes and seconds are
     * zero-padded to two digits, hours only below ten. Example: 3725 gives hour 1, minute 2,
     * second 5, so the result is 01:02:05. 125 gives 02:05, and 36000 gives 10:00:00.
     */
    private String formatDuration(long duration) {
        long hour = duration / 3600;
        long minute = (duration % 3600) / 60;
        long second = duration % 60;
        String hourStr = "";

        if (hour == 0) {
            hourStr = "";
        } else if (hour < 10) {
            hourStr = "0" + hour + ":";
        } else {
            hourStr = hour + ":";
        }

        String minuteStr = "";
        if (minute < 10) {
            minuteStr = "0" + minute;
        } else {
            minuteStr = "" + minute;
        }

        String secondStr = "";
        if (second < 10) {
            secondStr = "0" + second;
        } else {
            secondStr = "" + second;
        }

        String timeStr = hourStr + minuteStr + ":" + secondStr;

        return timeStr;
    }
}
