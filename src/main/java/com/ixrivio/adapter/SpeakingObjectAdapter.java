/*
 * Shows TagGroup entries as rows with a name and a check box. Which rows are checked is kept in a
 * SparseBooleanArray keyed by position, not in the views. getView restores each box from that map
 * and installs a listener that writes user changes back and passes the live map to the registered
 * CheckedChangeListener. setAllChecked and checkByNames change the map in bulk and refresh the
 * list.
 */
package com.ixrivio.adapter;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.embedded.cloudcmd.TagGroup;
import com.ixrivio.speakerapp.R;

import java.util.List;

public class SpeakingObjectAdapter extends BaseAdapter {

	public class ViewHolder {
        public CheckBox checkBox;
        TextView nameText;
    }
	
	private List<TagGroup> items;
	/**
	 * Stores only checked positions, as true. Unchecking deletes the key, and a missing key reads
	 * as false.
	 */
	private SparseBooleanArray checkedStates;
	private CheckedChangeListener listener;
	
	public SpeakingObjectAdapter(List<TagGroup> items){
		this.items=items;
		checkedStates=new SparseBooleanArray();
	}
	// 全选或全不选
	public void setAllChecked(boolean isChecked){
		checkedStates.clear();
		for (int i = 0; i < items.size(); i++) {
			if(isChecked){
				checkedStates.put(i,true);
			}
		}
		SpeakingObjectAdapter.this.notifyDataSetChanged();
		
	}
	
	/**
	 * Checks every row whose id, as text, equals one of the names, with id -1 compared as
	 * "STRANGER". For example, names {"STRANGER", "12"} check the rows with id -1 or 12. Earlier
	 * checks are kept, and null or empty input returns without refreshing the list.
	 */
	public void checkByNames(String[] names){
		if(null == names || names.length <= 0){
			return;
		}
		for(String name : names){
			for(int i = 0;i < items.size();i++){
				String id = String.valueOf(items.get(i).getId());
				if("-1".equals(id)){
					id = "STRANGER";
				}
				
				if(name.equals(id)){
					checkedStates.put(i, true);
				}
			}
		}
		SpeakingObjectAdapter.this.notifyDataSetChanged();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_speaking_object, null);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
	    TagGroup tagGroup = items.get(position);
	    holder.nameText.setText(tagGroup.name);
	    // The tag is set before setChecked, so a listener left on a recycled box reads this row's
	    // position if it fires during setChecked. It then writes back the value already stored for
	    // this row.
	    holder.checkBox.setTag(position);
	    holder.checkBox.setChecked(checkedStates.get(position));
	    holder.checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				LogUtil.debug("dev", "adapter isChecked= "+isChecked);
				int position = Integer.valueOf(String.valueOf(buttonView.getTag()));
				if(isChecked){
					checkedStates.put(position,true);
				}
				else{
				   checkedStates.delete(position);
				}
				
				if(listener != null){
					listener.onSelectionChanged(checkedStates);
				}
			}
		});
		return convertView;
	}
	
	public interface CheckedChangeListener{
		void onSelectionChanged(SparseBooleanArray checkedStates);
	}
	
	public  void setOnCheckedListener(CheckedChangeListener listener){
	  this.listener=listener;
	}
}
