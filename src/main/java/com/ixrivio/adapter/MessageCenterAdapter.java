package com.ixrivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivio.speakerapp.R;
import com.ixrivio.speakerapp.message.MessageInfo;

import java.util.List;

/**
 * 消息中心列表：标题、内容和时间，未读消息（状态 "0"）前显示红点。
 */
public class MessageCenterAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<MessageInfo> messages;

    public MessageCenterAdapter(Context context, List<MessageInfo> messages) {
        this.inflater = LayoutInflater.from(context);
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.message_center_item_layout, parent, false);
            holder = new MessageHolder();
            holder.unreadView = (ImageView) convertView.findViewById(R.id.message_item_unread);
            holder.titleView = (TextView) convertView.findViewById(R.id.message_item_title);
            holder.contentView = (TextView) convertView.findViewById(R.id.message_item_content);
            holder.timeView = (TextView) convertView.findViewById(R.id.message_item_time);
            convertView.setTag(holder);
        } else {
            holder = (MessageHolder) convertView.getTag();
        }
        MessageInfo message = messages.get(position);
        holder.unreadView.setVisibility(message.isUnread() ? View.INVISIBLE : View.VISIBLE);
        holder.titleView.setText(message.title);
        holder.contentView.setText(message.content);
        holder.timeView.setText(message.time);
        return convertView;
    }

    class MessageHolder {
        ImageView unreadView;
        TextView titleView;
        TextView contentView;
        TextView timeView;
    }
}
