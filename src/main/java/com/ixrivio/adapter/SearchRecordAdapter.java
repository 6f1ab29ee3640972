/*
 * Lists search record strings with a delete icon on each row, reusing the row layout of the
 * history list. A tap on the icon passes the row's string straight to the OnRecordDeleteListener,
 * with no toast. The list given to the constructor stays the adapter's list, so callers change it
 * in place and then call notifyDataSetChanged.
 */
package com.ixrivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivio.speakerapp.R;

import java.util.ArrayList;
import java.util.List;

public class SearchRecordAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<String> items = new ArrayList<String>();
    private OnRecordDeleteListener deleteListener;
    private boolean flag = false;

    /**
     * Replaces the empty list from the field initializer with the caller's list, kept by
     * reference.
     */
    public SearchRecordAdapter(Context context, List<String> items, OnRecordDeleteListener deleteListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.deleteListener = deleteListener;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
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
        RecordViewHolder holder;
        if (convertView == null) {
            // The holder is created only when a row is first inflated and is stored as its tag, so
            // later binds skip the findViewById lookups.
            holder = new RecordViewHolder();
            convertView = inflater.inflate(R.layout.search_empty_item, null);
            holder.textView = (TextView) convertView.findViewById(R.id.empty_tv);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.history_delete);
            convertView.setTag(holder);
        } else {
            holder = (RecordViewHolder) convertView.getTag();
        }
        holder.textView.setText(items.get(position));
        holder.deleteIcon.setVisibility(View.VISIBLE);
        // Each bind replaces the previous listener. The captured position is looked up in items
        // only when the icon is tapped.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteListener.onDelete(items.get(position));
            }
        });
        return convertView;
    }

    public class RecordViewHolder {
        public TextView textView;
        public ImageView deleteIcon;
    }

    public interface OnRecordDeleteListener {
        public void onDelete(String str);
    }
}
