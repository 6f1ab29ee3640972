/*
 * Binds a list of NoeColumn entries to single-text rows, highlights one chosen row, and notifies a
 * listener each time the final row is bound. Callers set the highlighted index with
 * setSelectedPosition and register the end-of-list callback with setOnLastItemListener. getView
 * reads both values each time it binds a row, so a change shows only after the rows are rebound.
 */
package com.ixrivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.vbox.embedded.network.http.entity.response.NoeColumn;
import com.ixrivio.speakerapp.R;

import java.util.List;

/**
 * 
 * 新概念英语课程条目适配器
 * 
 */
public class ClassItemAdapter extends BaseAdapter
{
    
    private List<NoeColumn> items;
    
    private Context context;
    
    /**
     * Reassigned on every getView call, so it refers only to the row being bound and carries no
     * state from one row to the next.
     */
    private ClassItemViewHolder holder = null;
    
    private LayoutInflater inflater;
    
    /**
     * Index of the highlighted row; the default -1 matches no position, so no row starts selected.
     */
    private int selectedPosition = -1;
    
    private OnLastItemListener lastItemListener;
    
    public ClassItemAdapter(Context context, List<NoeColumn> items)
    {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
        
    }
    
    public void setOnLastItemListener(OnLastItemListener lastItemListener)
    {
        this.lastItemListener = lastItemListener;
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
            holder = new ClassItemViewHolder();
            convertView = inflater
                .inflate(R.layout.new_concept_english_class_item_layout, null);
            holder.nameText = (TextView)convertView.findViewById(R.id.pop_unit_item_name);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ClassItemViewHolder)convertView.getTag();
        }
        
        // Fires on every bind of the last position, not once per list, so scrolling back to the
        // end can call the listener again; an empty list binds no rows and never triggers it.
        if (position == items.size() - 1)
        {
            if (lastItemListener != null)
            {
                lastItemListener.onLastItemReached();
            }
        }
        
        NoeColumn item = items.get(position);
        holder.nameText.setText(item.columnName);
        // The selected state lets the row's state-list resources style the highlighted entry; the
        // else branch is needed because a recycled view keeps the state of its previous row.
        if (position == selectedPosition)
        {
            holder.nameText.setSelected(true);
        }
        else
        {
            holder.nameText.setSelected(false);
        }
        
        return convertView;
    }
    
    class ClassItemViewHolder
    {
        TextView nameText;
    }
    
    public interface OnLastItemListener
    {
        void onLastItemReached();
    }
    
    /**
     * Only stores the index; nothing is redrawn until rows are bound again, for example after
     * notifyDataSetChanged.
     */
    public void setSelectedPosition(int position)
    {
        this.selectedPosition = position;
    }
}
