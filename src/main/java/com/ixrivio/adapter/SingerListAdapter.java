/*
 * Binds singers to rows showing an avatar and a name, with a holder so views are looked up only
 * when a row is inflated. The avatar is handed to the image loader from the singer's picture URL
 * on each bind.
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
import com.iflytek.vbox.embedded.network.http.entity.response.SingerInfo;
import com.ixrivio.speakerapp.R;

import java.util.List;

/**
 * 歌手列表：头像和歌手名。
 */
public class SingerListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<SingerInfo> singers;

    public SingerListAdapter(Context context, List<SingerInfo> singers) {
        this.inflater = LayoutInflater.from(context);
        this.singers = singers;
    }

    @Override
    public int getCount() {
        return singers.size();
    }

    @Override
    public Object getItem(int position) {
        return singers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SingerHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.singer_list_item_layout, parent, false);
            holder = new SingerHolder();
            holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.singer_list_item_img);
            holder.nameView = (TextView) convertView.findViewById(R.id.singer_list_item_name);
            // The holder rides on the row as its tag and is read back when the row is recycled.
            convertView.setTag(holder);
        } else {
            holder = (SingerHolder) convertView.getTag();
        }
        SingerInfo singer = singers.get(position);
        holder.nameView.setText(singer.singerName);
        // Called on every bind, not only at inflation, so a recycled row is handed the picture URL
        // of the singer it now shows.
        ImageLoader.display(holder.imageView, Uri.parse(singer.getPicUrl()));
        return convertView;
    }

    class SingerHolder {
        SimpleDraweeView imageView;
        TextView nameView;
    }
}
