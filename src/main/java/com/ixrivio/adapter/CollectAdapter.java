/*
 * Shows favourited radios, or a single placeholder row once setNoWifi has been called and the list
 * is empty. getCount, getItemViewType and getView all consult shouldShowEmpty, so the row count
 * and the row type stay consistent: either one type-0 row using list_empty_layout, or one type-1
 * row of my_collect_radio_item_layout per RadioInfo. Each row's tag holds a ViewHolder whose
 * filled-in fields match the layout that row was inflated from.
 */
package com.ixrivio.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.image.ImageLoader;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.embedded.network.http.entity.response.RadioInfo;
import com.ixrivio.speakerapp.R;

import java.util.List;

/**
 * @类描述： 收藏的电台列表Adapter
 */
public class CollectAdapter extends BaseAdapter {
    private Context context;
    private List<RadioInfo> radios;
    private LayoutInflater inflater;
    private int selectedColor;
    private int grayTextColor;
    private ViewHolder holder = null;
    private boolean noWifi;
    /**
     * Starts as true, so an empty list yields zero rows. Only setNoWifi clears it; after that, an
     * empty or null list yields the placeholder row.
     */
    private boolean loaded = true;

    public CollectAdapter(Context context, List<RadioInfo> radios) {
        this.context = context;
        this.radios = radios;
        inflater = LayoutInflater.from(this.context);
        // Both colours are read once here. Rows with status "0" use the gray colour; all other
        // rows use the selected colour.
        grayTextColor = this.context.getResources().getColor(R.color.text_color_b1b1b1);
        selectedColor = this.context.getResources().getColor(R.color.list_item_song_seletor);
    }

    @Override
    public int getCount() {
        // For example, after setNoWifi(true) with an empty list this returns 1. The same list
        // returns 0 if setNoWifi was never called.
        if (shouldShowEmpty()) {
            return 1;
        }
        return radios.size();
    }

    @Override
    public Object getItem(int position) {
        return radios.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // There are two types, 0 for the placeholder and 1 for radio rows. The ListView only
        // recycles a view into a row of the same type, so the holder taken from the tag has the
        // fields that branch expects.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (shouldShowEmpty()) {
            return 0;
        } else {
            return 1;
        }
    }

    private boolean shouldShowEmpty() {
        return !loaded
                &&
                (radios == null || radios.isEmpty());
    }

    /**
     * Records whether the placeholder should show the no-Wi-Fi tip, and enables the placeholder.
     * Nothing in this class sets loaded back to true, so it stays cleared.
     */
    public void setNoWifi(boolean noWifi) {
        this.noWifi = noWifi;
        loaded = false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        if (convertView == null) {
            switch (itemViewType) {
                case 0:// 显示空view
                    convertView = LayoutInflater.from(context).inflate(R.layout.list_empty_layout, null);
                    holder = new ViewHolder();
                    holder.noResTip = (TextView) convertView.findViewById(R.id.no_res_tip);
                    holder.noWifiTip = (TextView) convertView.findViewById(R.id.no_wifi_tip);
                    convertView.setTag(holder);
                    break;
                case 1:
                    holder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.my_collect_radio_item_layout, null);
                    holder.name = (TextView) convertView.findViewById(R.id.my_collect_menuname);
                    holder.total = (TextView) convertView.findViewById(R.id.my_collect_total);
                    holder.icon = (SimpleDraweeView) convertView.findViewById(R.id.my_collect_head_drawee);
                    holder.updateNumber = (TextView) convertView.findViewById(R.id.tv_update_number);
                    convertView.setTag(holder);
                    break;
                default:
                    break;
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // On the placeholder row exactly one of the two tips is visible, chosen by noWifi.
        if (itemViewType == 0) {
            if (noWifi) {
                holder.noResTip.setVisibility(View.GONE);
                holder.noWifiTip.setVisibility(View.VISIBLE);
            } else {
                holder.noResTip.setVisibility(View.VISIBLE);
                holder.noResTip.setText(context.getString(R.string.has_not_subscribe_radio));
                holder.noWifiTip.setVisibility(View.GONE);

            }
        } else if (itemViewType == 1) {

            final RadioInfo radioInfo = radios.get(position);

            // status is compared as a string from the literal side, so a null status falls into
            // the selected-colour branch.
            if ("0".equals(radioInfo.status)) {
                holder.name.setTextColor(grayTextColor);
                holder.total.setTextColor(grayTextColor);
            } else {
                holder.name.setTextColor(selectedColor);
                holder.total.setTextColor(selectedColor);
            }
            holder.name.setText(radioInfo.radioName);
            // The count text is set only when resCount's string form is numeric. For example, "12"
            // is parsed to 12 and formatted into radio_total_count; a non-numeric value leaves the
            // total text unset in this bind.
            if (StringUtils.isNumeric(radioInfo.resCount.toString())) {
                holder.total.setText(
                        context.getResources().getString(R.string.radio_total_count, Integer.parseInt(radioInfo.resCount.toString())));
            }
            // hasNew must be exactly "1" to show the update badge; any other value, including
            // null, hides it.
            if ("1".equals(radioInfo.hasNew)) {//有新增节目
                holder.updateNumber.setText(radioInfo.newCount);
                holder.updateNumber.setVisibility(View.VISIBLE);
            } else {
                holder.updateNumber.setVisibility(View.GONE);
            }
            // getPrimaryUrl picks one URL from radioPics, which is then parsed into the Uri handed
            // to ImageLoader.
            ImageLoader.display(holder.icon, Uri.parse(com.iflytek.vbox.android.util.StringUtils.getPrimaryUrl(radioInfo.radioPics)));
        }
        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView total;
        SimpleDraweeView icon;
        TextView updateNumber;
        TextView noResTip;
        TextView noWifiTip;
    }

}
