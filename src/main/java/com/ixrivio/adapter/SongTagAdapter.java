/*
 * Flattens tag categories into ListView rows: each category yields a heading row with its name,
 * followed by rows of up to three tags. Before grouping, every tag is stamped with its category's
 * tagType through setSelectedTag, and onClick later reads that stamp to choose which screen to
 * open. getView draws headings and tag rows with two layouts. refresh rebuilds the rows and
 * redraws the list.
 */
package com.ixrivio.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.vbox.account.AccountInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnInfo3;
import com.iflytek.vbox.embedded.network.http.entity.response.TagInfo2;
import com.ixrivio.speakerapp.R;
import com.ixrivio.speakerapp.SingerListActivity;
import com.ixrivio.speakerapp.songlist.SingerAlbumSongListActivity;

import java.util.ArrayList;
import java.util.List;

public class SongTagAdapter extends BaseAdapter implements View.OnClickListener {
	private Context context;
	private LayoutInflater inflater;
	
	private TagHolder tagHolder = null;
	private TagHolder themeHolder = null;
	
	/**
	 * Flat rows built by buildItems: heading rows have code 1, and tag rows have code 2 with their
	 * tags in devices.
	 */
	private List<AccountInfo> items = new ArrayList<AccountInfo>();
	
	public SongTagAdapter(Context context, List<ColumnInfo3> categories) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		buildItems(categories);
	}
	
	/**
	 * categories must not be null; null entries are skipped, and clearing first lets refresh
	 * rebuild without duplicates. setSelectedTag changes the caller's own TagInfo2 objects, since
	 * those same objects go into the rows.
	 */
	private void buildItems(List<ColumnInfo3> categories) {
		this.items.clear();
		for (ColumnInfo3 cate : categories) {
			if (null == cate) {
				continue;
			}
			String classid = cate.tagType;
			//主题
			AccountInfo theme = new AccountInfo(1, cate.columnName, null);
			this.items.add(theme);
			if (cate.tagInfos==null || cate.tagInfos.isEmpty()) {
				continue;
			}
			List<TagInfo2> alist = new ArrayList<TagInfo2>();
			List<TagInfo2> clist = cate.tagInfos;
			int listSize = clist.size();
			
	        // Groups tags into rows of three: 7 tags give gNum = 3 and mod = 1, so rows [0,1,2],
	        // [3,4,5], [6]. 8 tags give rows [0,1,2], [3,4,5], [6,7]. A multiple of three leaves
	        // mod = 0 and only full rows.
	        int gNum = (listSize + 2) / 3;
	        int mod = (listSize % 3);
	        for (int i = 0; i < gNum; i++) {
	            // Only a short last row takes this branch, reading one tag, or two when mod is 2.
	            if (mod != 0 && i == (gNum - 1)) {
	                List<TagInfo2> items2 = new ArrayList<TagInfo2>();
	                TagInfo2 item1 = clist.get(3 * i);
	                item1.setSelectedTag(classid);
	                items2.add(item1);
	                if (mod > 1) {
	                	clist.get(3 * i + 1).setSelectedTag(classid);
	                	items2.add(clist.get(3 * i + 1));
					}
	                
	                items.add(new AccountInfo(2, "", items2));
	            } else {
	            	List<TagInfo2> items2 = new ArrayList<TagInfo2>();
	            	
	            	TagInfo2 info1 = clist.get(3 * i);
	            	info1.setSelectedTag(classid);
	            	items2.add(info1);
	            	
	            	TagInfo2 info2 = clist.get(3 * i + 1);
	            	info2.setSelectedTag(classid);
	                items2.add(info2);
	                
	                TagInfo2 info3 =  clist.get(3 * i + 2);
	                info3.setSelectedTag(classid);
	                items2.add(info3);
	                
	                AccountInfo itemCon = new AccountInfo(2, "", items2);
	                items.add(itemCon);
	            }
	        }
			
		}
	}

	@Override
	public int getCount() {
		return items.size();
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
    public int getItemViewType(int position) {
        AccountInfo object = items.get(position);
        // Any code other than 1 is drawn as a tag row; both results stay below getViewTypeCount,
        // which is 2.
        switch (object.code) {
            case 1:
                return 0;
            case 2:
                return 1;    
            default:
                return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AccountInfo item = items.get(position);
		
		switch (getItemViewType(position)) {
	        case 0:
	        	if (convertView == null) {
	        		themeHolder = new TagHolder();
	        		convertView = inflater.inflate(R.layout.tag_theme_layout, null);
				}
	        	themeHolder.titleView = (TextView) convertView.findViewById(R.id.tag_theme_layout_title);
	        	themeHolder.titleView.setText(item.message);
	            break;
	            
	        case 1:
	        	if (convertView == null) {
	        		tagHolder = new TagHolder();
	        		convertView = inflater.inflate(R.layout.my_tag_layout, null);
				}
	        	
	        	tagHolder.textOne = (TextView) convertView.findViewById(R.id.my_tag_layout_text_one);
	        	tagHolder.textTwo = (TextView) convertView.findViewById(R.id.my_tag_layout_text_two);
	        	tagHolder.textThree = (TextView) convertView.findViewById(R.id.my_tag_layout_text_three);
	        	// Slots are hidden before filling, so a recycled row with fewer tags shows nothing
	        	// stale. INVISIBLE still keeps their space in the row's layout.
	        	tagHolder.textOne.setVisibility(View.INVISIBLE);
	        	tagHolder.textTwo.setVisibility(View.INVISIBLE);
	        	tagHolder.textThree.setVisibility(View.INVISIBLE);
	        	List<TagInfo2> devices = item.devices;
	        	
	        	int size = devices.size();
	        	// Each filled slot keeps its TagInfo2 as its tag for onClick.
	        	if (size > 0) {
	        		tagHolder.textOne.setText(devices.get(0).tagName);
	        		tagHolder.textOne.setTag(devices.get(0));
	        		tagHolder.textOne.setVisibility(View.VISIBLE);
				}
	        	
	        	if (size > 1) {
	        		tagHolder.textTwo.setText(devices.get(1).tagName);
	        		tagHolder.textTwo.setTag(devices.get(1));
	        		tagHolder.textTwo.setVisibility(View.VISIBLE);
				}
	        	
	        	if (size > 2) {
	        		tagHolder.textThree.setText(devices.get(2).tagName);
	        		tagHolder.textThree.setTag(devices.get(2));
	        		tagHolder.textThree.setVisibility(View.VISIBLE);
				}
	        	
	        	tagHolder.textOne.setOnClickListener(this);
	        	tagHolder.textTwo.setOnClickListener(this);
	        	tagHolder.textThree.setOnClickListener(this);
	            break;
	            
	        default:
	            break;
        }
		
		return convertView;
	}
	
	/**
	 * Rebuilds every row from the new categories, then tells the list to redraw.
	 */
	public  void refresh(List<ColumnInfo3> categories) {
		buildItems(categories);
		notifyDataSetChanged();	
	}

	@Override
	public void onClick(View v) {
		TagInfo2 tagInfo = (TagInfo2) v.getTag();
		// A tag whose category tagType equals "歌手" (singer), ignoring case, opens
		// SingerListActivity with the tag name under the extra key "categroy_name". Any other tag
		// goes to SingerAlbumSongListActivity.start with its name and an empty string.
		if ("歌手".equalsIgnoreCase(tagInfo.getSelectedTag())) {
			Intent intent = new Intent(context, SingerListActivity.class);
			intent.putExtra("categroy_name", tagInfo.tagName);
			context.startActivity(intent);
		} else {
			SingerAlbumSongListActivity.start(context, tagInfo.tagName, "");
		}
	}
	
	/**
	 * One holder type serves both layouts: headings use titleView, and tag rows use the three
	 * slots.
	 */
	class TagHolder {
		TextView titleView;
		TextView textOne;
		TextView textTwo;
		TextView textThree;
	}
}
