/*
 * Binds address suggestions to the place row layout, with the keyword as the title and the city
 * plus district as the second line.
 */
package com.ixrivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.ixrivio.speakerapp.R;

import java.util.List;

/**
 * 输入地址时的联想列表：联想词，下面是所在城市和区县。
 */
public class SuggestionAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<SuggestionResult.SuggestionInfo> suggestions;

    public SuggestionAdapter(Context context, List<SuggestionResult.SuggestionInfo> suggestions) {
        this.inflater = LayoutInflater.from(context);
        this.suggestions = suggestions;
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public Object getItem(int position) {
        return suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Reuses the place row layout; its check image is hidden on each bind below.
            convertView = inflater.inflate(R.layout.poi_item_layout, parent, false);
        }
        SuggestionResult.SuggestionInfo info = suggestions.get(position);
        ((TextView) convertView.findViewById(R.id.poi_item_name)).setText(info.key);
        ((TextView) convertView.findViewById(R.id.poi_item_address)).setText(info.city + info.district);
        // GONE, unlike the INVISIBLE used in the place list, so no space is kept for a mark that
        // this list never shows.
        convertView.findViewById(R.id.poi_item_checked).setVisibility(View.GONE);
        return convertView;
    }
}
