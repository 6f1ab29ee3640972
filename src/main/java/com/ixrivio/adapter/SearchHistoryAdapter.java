/*
 * Shows saved search strings, each row with a delete icon. Tapping the icon shows a toast naming
 * the entry, then hands the string to the OnDeleteListener given at construction. The adapter does
 * not change its own list on a tap. setItems replaces the list and redraws the rows.
 */
package com.ixrivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.vbox.android.util.ToastUtil;
import com.ixrivio.speakerapp.R;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<String> items = new ArrayList<String>();
    private OnDeleteListener deleteListener;
    private boolean clickable = false;
    public SearchHistoryAdapter(Context context, List<String> items, OnDeleteListener deleteListener) {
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
        HistoryViewHolder holder;
        if (convertView == null) {
            holder = new HistoryViewHolder();
            // With a null parent, the row root's layout params from the XML are not applied.
            convertView = inflater.inflate(R.layout.search_empty_item, null);
            holder.textView = (TextView) convertView.findViewById(R.id.empty_tv);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.history_delete);
            convertView.setTag(holder);
        } else {
            holder = (HistoryViewHolder) convertView.getTag();
        }
        holder.textView.setText(items.get(position));
        // Set visible on every bind, regardless of the layout's default for the icon.
        holder.deleteIcon.setVisibility(View.VISIBLE);
        // A new listener is attached on each bind, replacing the one left by the row's previous
        // item. It captures position, but items.get(position) runs at click time, so it reads
        // whichever list is current then.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ToastUtil.showToast(context.getString(R.string.delete) + "：" + items.get(position));
                deleteListener.onDelete(items.get(position));
            }
        });
        return convertView;
    }

    /**
     * Swaps in the new list by reference and asks the attached views to rebind. getCount and
     * getView read the new list immediately afterwards.
     */
    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public class HistoryViewHolder {
        public TextView textView;
        public ImageView deleteIcon;
    }

    public interface OnDeleteListener {
        public void onDelete(String str);
    }
}
