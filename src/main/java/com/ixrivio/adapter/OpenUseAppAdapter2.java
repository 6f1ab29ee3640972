/*
 * Binds BizInfo entries to rows in the same way as the plain open-app list, but each row has a
 * fifth view that marks entries flagged as test. Rows are inflated once and their views are cached
 * in a holder set as the tag. Every bind then sets the logo, name and introduction, and decides
 * which of two labels to show. The isTest flag takes priority over isUserOpen.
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
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.vbox.embedded.network.http.entity.request.BizInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.LogoInfo;
import com.ixrivio.speakerapp.R;

import java.util.List;

public class OpenUseAppAdapter2 extends BaseAdapter {

    private Context context;
    private List<BizInfo> items;
    /**
     * Context comes first here, the reverse of the sibling adapter's argument order. The list is
     * kept by reference.
     */
    public OpenUseAppAdapter2(Context context, List<BizInfo> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size() > 0 ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OpenUseAppViewHolder holder;
        if (convertView == null) {
            // Passing the parent with attachToRoot false keeps the parent's layout params without
            // attaching the row; the list adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_open_use_app, parent, false);
            holder = new OpenUseAppViewHolder();
            holder.icon = (SimpleDraweeView) convertView.findViewById(R.id.open_biz_img);
            holder.nameView = (TextView) convertView.findViewById(R.id.open_biz_name_text);
            holder.introView = (TextView) convertView.findViewById(R.id.open_biz_introduce_text);
            holder.statusView = (TextView) convertView.findViewById(R.id.open_biz_isuseropen_texts);
            holder.offlineView = (TextView) convertView.findViewById(R.id.tv_not_on_line);
            convertView.setTag(holder);
        } else {
            holder = (OpenUseAppViewHolder) convertView.getTag();
        }
        BizInfo bizInfo = items.get(position);
        // pics carries JSON, and the small logo URL is read from it on each bind. Nothing is
        // requested when parsing returns null.
        LogoInfo logoInfo = JsonUtils
                .fromJson(bizInfo.pics, LogoInfo.class);
        if (logoInfo != null) {
            ImageLoader.display(holder.icon, Uri.parse(logoInfo.logoIdSmallUrl));
        }

        holder.nameView.setText(bizInfo.bizShowName);
        holder.introView.setText(bizInfo.introduce);
        // When isTest is "1", the offline label replaces the status label entirely, and GONE frees
        // the status label's space. Otherwise the offline label is hidden and the status label
        // follows isUserOpen, using INVISIBLE so its space is kept. Every branch sets both labels,
        // because a recycled row may carry either state from its previous item.
        if ("1".equals(bizInfo.isTest)) {
            holder.offlineView.setVisibility(View.VISIBLE);
            holder.statusView.setVisibility(View.GONE);
        } else {
            holder.offlineView.setVisibility(View.GONE);
            if ("1".equals(bizInfo.isUserOpen)) {
                holder.statusView.setVisibility(View.VISIBLE);
            } else {
                holder.statusView.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    static class OpenUseAppViewHolder {
        SimpleDraweeView icon;
        TextView nameView;
        TextView introView;
        TextView statusView;
        TextView offlineView;
    }

}
