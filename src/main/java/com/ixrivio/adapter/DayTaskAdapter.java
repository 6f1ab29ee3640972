/*
 * Shows the resContent text of each ResContentRequest task as a single-text row. Each row's text
 * gets one of six color resources, picked at random. The color is drawn again on every bind, so a
 * row can change color when it scrolls off and back or when the list refreshes. A view holder
 * stored in each inflated row's tag avoids repeating findViewById when views are recycled.
 */
package com.ixrivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.vbox.embedded.network.http.entity.request.ResContentRequest;
import com.ixrivio.speakerapp.R;

import java.util.List;
import java.util.Random;

/**
 * 今日任务列表适配器
 */
public class DayTaskAdapter extends BaseAdapter
{
    
    private List<ResContentRequest> tasks;
    
    private Context context;
    
    /**
     * Reassigned on every getView call, so it refers only to the row currently being bound.
     */
    private DayTaskViewHolder holder = null;
    
    private LayoutInflater inflater;
    
    public DayTaskAdapter(Context context, List<ResContentRequest> tasks)
    {
        this.context = context;
        this.tasks = tasks;
        inflater = LayoutInflater.from(this.context);
    }
    
    @Override
    public int getCount()
    {
        return tasks.size();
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
            holder = new DayTaskViewHolder();
            convertView = inflater.inflate(R.layout.pop_day_task_item_layout, null);
            holder.nameText = (TextView)convertView.findViewById(R.id.pop_unit_item_name);
            convertView.setTag(holder);
        }
        else
        {
            holder = (DayTaskViewHolder)convertView.getTag();
        }
        ResContentRequest task = tasks.get(position);
        // A new Random is made for each bind, and nextInt(6) yields 0 to 5, one value per color
        // resource; for example, a draw of 3 selects pop_day_task_color3.
        Random random = new Random();
        int colorPosition = random.nextInt(6);
        switch (colorPosition)
        {
            case 0:
                holder.nameText.setTextColor(context.getResources().getColor(R.color.pop_day_task_color0));
                break;
            case 1:
                holder.nameText.setTextColor(context.getResources().getColor(R.color.pop_day_task_color1));
                break;
            case 2:
                holder.nameText.setTextColor(context.getResources().getColor(R.color.pop_day_task_color2));
                break;
            case 3:
                holder.nameText.setTextColor(context.getResources().getColor(R.color.pop_day_task_color3));
                break;
            case 4:
                holder.nameText.setTextColor(context.getResources().getColor(R.color.pop_day_task_color4));
                break;
            case 5:
                holder.nameText.setTextColor(context.getResources().getColor(R.color.pop_day_task_color5));
                break;
            // nextInt(6) returns only 0 to 5, so this branch just repeats color 0 as a fallback.
            default:
                holder.nameText.setTextColor(context.getResources().getColor(R.color.pop_day_task_color0));
                break;
        }
        holder.nameText.setText(task.resContent);
        
        return convertView;
    }
    
    class DayTaskViewHolder
    {
        TextView nameText;
    }
    
}
