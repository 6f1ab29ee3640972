/*
 * Shows a list of DemoInfo entries, each row holding the entry's title and the text built by its
 * joinDemos method. Rows are recycled through a holder kept in the row's tag, so the two TextViews
 * are looked up only when a row is first inflated.
 */
package com.ixrivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.vbox.embedded.network.http.entity.request.DemoInfo;
import com.ixrivio.speakerapp.R;

import java.util.List;

public class DeviceInstructAdapter extends BaseAdapter {
    
    private Context context = null;
    private LayoutInflater inflater = null;
    private List<DemoInfo> instructs = null;
    /**
     * Reassigned on every getView call before use. It only holds the holder of the row currently
     * being bound.
     */
    private InstructViewHolder holder = null;

    public DeviceInstructAdapter(Context context,List<DemoInfo> instructs){
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.instructs = instructs;
    }
    
    @Override
    public int getCount() {
        // The row count follows the list given to the constructor, so that list must be non-null.
        return this.instructs.size();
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
        if(convertView == null){
            this.holder = new InstructViewHolder();
            convertView = this.inflater.inflate(R.layout.device_instruct_item_layout, null);
            this.holder.title = (TextView) convertView.findViewById(R.id.device_instruct_title);
            this.holder.content = (TextView) convertView.findViewById(R.id.device_instruct_content);
            convertView.setTag(this.holder);
        }else{
            this.holder = (InstructViewHolder) convertView.getTag();
        }
        
        DemoInfo instruct = this.instructs.get(position);
        
        this.holder.title.setText(instruct.title);
        // The body text is whatever joinDemos returns, so how the demos are combined into one
        // string is decided in DemoInfo, not here.
        this.holder.content.setText(instruct.joinDemos());
        return convertView;
    }
    
    class InstructViewHolder{
        TextView title;
        TextView content;
    }

}
