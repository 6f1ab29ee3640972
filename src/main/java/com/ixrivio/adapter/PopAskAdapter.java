/*
 * Shows the chineseContent text of each NoeTrans entry in a single-text row of a pop-up list,
 * reusing rows through a view holder kept in each view's tag.
 */
package com.ixrivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.vbox.embedded.network.http.entity.response.NoeTrans;
import com.ixrivio.speakerapp.R;

import java.util.List;

/**
 * 弹出菜单适配器
 * 
 */
public class PopAskAdapter extends BaseAdapter
{
    
    private List<NoeTrans> items;
    
    private Context context;
    
    /**
     * Reassigned on every getView call, so it refers only to the row being bound.
     */
    private PopAskViewHolder holder = null;
    
    private LayoutInflater inflater;
    
    public PopAskAdapter(Context context, List<NoeTrans> items)
    {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
    }
    
    @Override
    public int getCount()
    {
        return items.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return null;
    }
    
    @Override
    public long getItemId(int position)
    {
        return 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            holder = new PopAskViewHolder();
            convertView = inflater.inflate(R.layout.pop_ask_item_layout, null);
            holder.nameText = (TextView)convertView.findViewById(R.id.pop_unit_item_name);
            convertView.setTag(holder);
        }
        else
        {
            holder = (PopAskViewHolder)convertView.getTag();
        }
        // position must lie within items; the constructor keeps the caller's list itself, so edits
        // to it appear once the list view refreshes.
        NoeTrans item = items.get(position);
        holder.nameText.setText(item.chineseContent);
        
        return convertView;
    }
    
    class PopAskViewHolder
    {
        TextView nameText;
    }
    
}
