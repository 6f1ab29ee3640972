/*
 * Binds place search results to rows showing name and address, with at most one row marked by a
 * check image. The mark follows a stored position, not the place object, so it stays at the same
 * index if the list contents change.
 */
package com.ixrivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.ixrivio.speakerapp.R;

import java.util.List;

/**
 * 地点列表：名称和地址，选中的一行打勾；未调用 setSelectedIndex 时不打勾。
 */
public class PoiAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<PoiInfo> pois;
    /**
     * -1 matches no position, so nothing is checked until an index is set.
     */
    private int selectedIndex = -1;

    public PoiAdapter(Context context, List<PoiInfo> pois) {
        this.inflater = LayoutInflater.from(context);
        this.pois = pois;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Redraws so the old row loses its mark and the new one gains it.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as empty rather than failing.
        return pois == null ? 0 : pois.size();
    }

    @Override
    public Object getItem(int position) {
        return pois.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PoiHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.poi_item_layout, parent, false);
            holder = new PoiHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.poi_item_name);
            holder.addressView = (TextView) convertView.findViewById(R.id.poi_item_address);
            holder.checkedView = (ImageView) convertView.findViewById(R.id.poi_item_checked);
            convertView.setTag(holder);
        } else {
            holder = (PoiHolder) convertView.getTag();
        }
        PoiInfo poi = pois.get(position);
        holder.nameView.setText(poi.name);
        holder.addressView.setText(poi.address);
        // INVISIBLE rather than GONE keeps the mark's space, so the text does not shift when the
        // selection moves. Every bind sets it, so a recycled row drops a stale mark.
        holder.checkedView.setVisibility(position == selectedIndex ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    class PoiHolder {
        TextView nameView;
        TextView addressView;
        ImageView checkedView;
    }
}
