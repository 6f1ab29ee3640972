/*
 * Binds a list of ColumnInfo4 entries to rows of broadcast_list_item_layout. The constructor keeps
 * the inflater and works out a third-of-screen item width. getView reuses each row's ViewHolder
 * through the view tag, then fills in the name, the description, a fixed pointer icon and a
 * picture loaded from a URL.
 */
package com.ixrivio.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.image.ImageLoader;
import com.iflytek.utils.phone.PhoneUtils;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnInfo4;
import com.ixrivio.speakerapp.R;

import java.util.List;

/**
 * @类描述： 广播列表
 */
public class BroadcastAdapter3 extends BaseAdapter {
    private Context context;
    private List<ColumnInfo4> broadcasts;
    private LayoutInflater inflater;
    /**
     * Holds the row currently being bound. getView reassigns it on every call, so it only has
     * meaning during that call.
     */
    private ViewHolder holder = null;
    private int itemWidth;

    public BroadcastAdapter3(Context context, List<ColumnInfo4> broadcasts) {
        this.context = context;
        this.broadcasts = broadcasts;
        inflater = LayoutInflater.from(this.context);
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        int screenWidth = PhoneUtils.getScreenSize((Activity)this.context)[0];
        // This is the width of each item after 36 dp is taken off the screen width. For example,
        // with a 1080 px screen and dipToPx returning 108, each item is (1080 - 108) / 3 = 324 px.
        itemWidth = (screenWidth - PhoneUtils.dipToPx(this.context, 36.0F))/3;
    }

    @Override
    public int getCount() {
        return broadcasts.size();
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
        // A new row is inflated only when no recycled view is offered. Otherwise the holder stored
        // with setTag is reused, which assumes every recycled view came from this same layout.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.broadcast_list_item_layout, null);
            holder.no = (TextView) convertView.findViewById(R.id.broadcast_list_item_no);
            holder.name = (TextView) convertView.findViewById(R.id.broadcast_list_item_name);
            holder.live = (TextView) convertView.findViewById(R.id.broadcast_list_item_live);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.broadcast_list_item_img_drawee);

            holder.icon = (ImageView) convertView.findViewById(R.id.broadcast_list_item_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The number view is hidden on every bind, so rows never show an index.
        holder.no.setVisibility(View.GONE);

        ColumnInfo4 broadcast = broadcasts.get(position);
        holder.name.setText(broadcast.columnName);

        holder.live.setText(broadcast.columnDesc);

        holder.icon.setImageResource(R.drawable.pointer_icon);

        // The picture is requested again from ImageLoader with the parsed URL on every bind,
        // including for recycled rows.
        ImageLoader.display(holder.image, Uri.parse(broadcast.getPicUrl()));
        return convertView;
    }

    class ViewHolder {
        TextView no;
        TextView name;
        TextView live;
        SimpleDraweeView image;
        ImageView icon;
    }


}
