/*
 * Turns a list of columns into a flat list of rows for a ListView. Columns of type "44" become
 * rows of up to three entries with no heading. Every other column becomes a heading row with its
 * name, followed by rows of up to three entries. Each row is an AccountInfo whose code (1 heading,
 * 2 entry row, 3 entry row of a "44" column) getItemViewType maps to one of three view types, and
 * getView inflates the matching layout. Tapping an entry in a code 2 row opens
 * SingerAlbumSongListActivity for that entry, while code 3 rows pass their entries to
 * CategorySingerLayout.
 */
package com.ixrivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.vbox.android.view.CategorySingerLayout;
import com.iflytek.vbox.account.AccountInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnInfo3;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnInfo4;
import com.ixrivio.speakerapp.R;
import com.ixrivio.speakerapp.songlist.SingerAlbumSongListActivity;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private LayoutInflater inflater;
	
	/**
	 * There is one holder per view type. Each is created when a row of that type is inflated, and
	 * its views are looked up again on every getView call, so it only carries references for the
	 * row being filled.
	 */
	private CategoryHolder tagHolder = null;
	private CategoryHolder themeHolder = null;
	private CategoryHolder singerHolder = null;
	
	/**
	 * A flat row list that getCount and getView read by position; only buildItems fills it.
	 */
	private List<AccountInfo> items = new ArrayList<AccountInfo>();
	
	public CategoryAdapter(Context context, List<ColumnInfo3> categories) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		buildItems(categories);
	}

	/**
	 * categories must not be null, because the for-each loop dereferences it; null entries inside
	 * it are skipped. Clearing first means a rebuild never duplicates rows.
	 */
	private void buildItems(List<ColumnInfo3> categories) {
		this.items.clear();
		for (ColumnInfo3 cate : categories) {
			if (null == cate) {
				continue;
			} 
			if ("44".equals(cate.columnType)) {
				if (cate.classInfos==null || cate.classInfos.isEmpty()) {
					continue;
				}
				List<ColumnInfo4> alist = new ArrayList<ColumnInfo4>();
				List<ColumnInfo4> clist = cate.classInfos;
				int listSize = clist.size();
				
		        // Groups entries into rows of three: gNum is the ceiling of listSize / 3, and mod
		        // is how many entries the last row holds. For 7 entries, gNum = 9 / 3 = 3 and mod
		        // = 1, giving rows [0,1,2], [3,4,5], [6]. For 5 entries, gNum = 2 and mod = 2,
		        // giving [0,1,2], [3,4]. For 6, mod = 0 and every row is full.
		        int gNum = (listSize + 2) / 3;
		        int mod = (listSize % 3);
		        for (int i = 0; i < gNum; i++) {
		            // Only the last row can be short, and only when mod is not zero. It takes one
		            // entry, plus a second when mod is 2, so no index past the end of the list is
		            // read.
		            if (mod != 0 && i == (gNum - 1)) {
		                List<ColumnInfo4> items2 = new ArrayList<ColumnInfo4>();
		                ColumnInfo4 item1 = clist.get(3 * i);
		                items2.add(item1);
		                if (mod > 1) {
		                	ColumnInfo4 item2 = clist.get(3 * i + 1);
		                	items2.add(clist.get(3 * i + 1));
						}
		                
		                items.add(new AccountInfo(3, "", null, items2));
		            } else {
		            	List<ColumnInfo4> items2 = new ArrayList<ColumnInfo4>();
		            	
		            	ColumnInfo4 info1 = clist.get(3 * i);
		            	items2.add(info1);
		            	
		            	ColumnInfo4 info2 = clist.get(3 * i + 1);
		                items2.add(info2);
		                
		                ColumnInfo4 info3 =  clist.get(3 * i + 2);
		                items2.add(info3);
		                
		                AccountInfo pilist = new AccountInfo(3, "", null, items2);
		                items.add(pilist);
		            }
		        }
		        
		        // Rows of a "44" column get no heading row and skip the code below.
		        continue;
			}			
			
			//主题
			AccountInfo theme = new AccountInfo(1, cate.columnName, null);
			// The heading row is added even when the column has no entries, so an empty column
			// still shows its name.
			this.items.add(theme);
			if (cate.classInfos==null || cate.classInfos.isEmpty()) {
				continue;
			}
			
			List<ColumnInfo4> alist = new ArrayList<ColumnInfo4>();
			List<ColumnInfo4> clist = cate.classInfos;
			int listSize = clist.size();
			
	        // Same grouping into rows of three as above, but these rows carry code 2 and so use
	        // the three-text layout.
	        int gNum = (listSize + 2) / 3;
	        int mod = (listSize % 3);
	        for (int i = 0; i < gNum; i++) {
	            if (mod != 0 && i == (gNum - 1)) {
	                List<ColumnInfo4> items2 = new ArrayList<ColumnInfo4>();
	                ColumnInfo4 item1 = clist.get(3 * i);
	                items2.add(item1);
	                if (mod > 1) {
	                	ColumnInfo4 item2 = clist.get(3 * i + 1);
	                	items2.add(clist.get(3 * i + 1));
					}
	                
	                items.add(new AccountInfo(2, "", null, items2));
	            } else {
	            	List<ColumnInfo4> items2 = new ArrayList<ColumnInfo4>();
	            	
	            	ColumnInfo4 info1 = clist.get(3 * i);
	            	items2.add(info1);
	            	
	            	ColumnInfo4 info2 = clist.get(3 * i + 1);
	                items2.add(info2);
	                
	                ColumnInfo4 info3 =  clist.get(3 * i + 2);
	                items2.add(info3);
	                
	                AccountInfo itemCon = new AccountInfo(2, "", null, items2);
	                items.add(itemCon);
	            }
	        }
	        
		}
	}

    
    
	/**
	 * True only for the exact string "1"; null or any other text gives false.
	 */
	public boolean isFlagSet(final String flag) {
        return "1".equals(flag);
    }
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns no item; row data is reachable only through items inside the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
    public int getItemViewType(int position) {
        AccountInfo object = items.get(position);
        // Maps row codes to view types 0, 1 and 2, and draws an unknown code as an entry row. The
        // results must stay below getViewTypeCount, which is 3.
        switch (object.code) {
            case 1:
                return 0;
            case 2:
                return 1;  
            case 3: 
            	return 2;
            default:
                return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AccountInfo item = items.get(position);
		
		switch (getItemViewType(position)) {
	        case 0:
	        	// A recycled convertView comes from a row of the same view type, since the list
	        	// recycles by type, so it already has the matching layout.
	        	if (convertView == null) {
	        		themeHolder = new CategoryHolder();
	        		convertView = inflater.inflate(R.layout.tag_theme_layout, null);
				}
	        	themeHolder.themeTitle = (TextView) convertView.findViewById(R.id.tag_theme_layout_title);
	        	themeHolder.themeTitle.setText(item.message);
	            break;
	            
	        case 1:
	        	if (convertView == null) {
	        		tagHolder = new CategoryHolder();
	        		convertView = inflater.inflate(R.layout.my_tag_layout, null);
				}
	        	
	        	tagHolder.textOne = (TextView) convertView.findViewById(R.id.my_tag_layout_text_one);
	        	tagHolder.textTwo = (TextView) convertView.findViewById(R.id.my_tag_layout_text_two);
	        	tagHolder.textThree = (TextView) convertView.findViewById(R.id.my_tag_layout_text_three);
	        	// Every slot is hidden and its hot badge removed first, so a recycled row with
	        	// fewer entries shows no leftovers. INVISIBLE keeps the empty slots' space, which
	        	// holds the remaining slots in their columns.
	        	tagHolder.textOne.setVisibility(View.INVISIBLE);
	        	tagHolder.textTwo.setVisibility(View.INVISIBLE);
	        	tagHolder.textThree.setVisibility(View.INVISIBLE);
	        	
	        	tagHolder.hotOne = (ImageView) convertView.findViewById(R.id.my_tag_layout_text_one_hot);
	        	tagHolder.hotTwo = (ImageView) convertView.findViewById(R.id.my_tag_layout_text_two_hot);
	        	tagHolder.hotThree = (ImageView) convertView.findViewById(R.id.my_tag_layout_text_three_hot);
	        	
	        	tagHolder.hotOne.setVisibility(View.GONE);
	        	tagHolder.hotTwo.setVisibility(View.GONE);
	        	tagHolder.hotThree.setVisibility(View.GONE);
	        	
	        	List<ColumnInfo4> products = item.products;
	        	
	        	int size = products.size();
	        	// Each present entry fills its slot and stores its ColumnInfo4 as the view's tag
	        	// for onClick. It also shows the hot badge when isHot is "1".
	        	if (size > 0) {
	        		tagHolder.textOne.setText(products.get(0).columnName);
	        		tagHolder.textOne.setTag(products.get(0));
	        		tagHolder.textOne.setVisibility(View.VISIBLE);
	        		
	        		if (isFlagSet(products.get(0).isHot)) {
	        			tagHolder.hotOne.setVisibility(View.VISIBLE);
					} else {
						tagHolder.hotOne.setVisibility(View.GONE);
					}
				}
	        	
	        	if (size > 1) {
	        		tagHolder.textTwo.setText(products.get(1).columnName);
	        		tagHolder.textTwo.setTag(products.get(1));
	        		tagHolder.textTwo.setVisibility(View.VISIBLE);
	        		
	        		if (isFlagSet(products.get(1).isHot)) {
	        			tagHolder.hotTwo.setVisibility(View.VISIBLE);
					} else {
						tagHolder.hotTwo.setVisibility(View.GONE);
					}
				}
	        	
	        	if (size > 2) {
	        		tagHolder.textThree.setText(products.get(2).columnName);
	        		tagHolder.textThree.setTag(products.get(2));
	        		tagHolder.textThree.setVisibility(View.VISIBLE);
	        		
	        		if (isFlagSet(products.get(2).isHot)) {
	        			tagHolder.hotThree.setVisibility(View.VISIBLE);
					} else {
						tagHolder.hotThree.setVisibility(View.GONE);
					}
				}
	        	
	        	// All three slots get the listener, including hidden ones.
	        	tagHolder.textOne.setOnClickListener(this);
	        	tagHolder.textTwo.setOnClickListener(this);
	        	tagHolder.textThree.setOnClickListener(this);
	            break;
	            
	        case 2:
	        	if (convertView == null) {
	        		singerHolder = new CategoryHolder();
	        		convertView = inflater.inflate(R.layout.category_item_singer_layout, null);
				}
	        	
	        	singerHolder.singerLayout = (CategorySingerLayout) convertView.findViewById(R.id.my_tag_singer_layout);
	        	// item.products holds the one to three entries that buildItems grouped into this
	        	// code 3 row.
	        	singerHolder.singerLayout.setSingers(item.products);
	        	
	            break;
	            
	        default:
	            break;
        }
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Relies on the tag set in getView. The entry's columnName goes to
		// SingerAlbumSongListActivity.start along with an empty string.
		ColumnInfo4 tag = (ColumnInfo4) v.getTag();
		SingerAlbumSongListActivity.start(context, tag.columnName, "");
	}

	/**
	 * One holder type serves all three view types; each layout fills only its own fields.
	 */
	class CategoryHolder {
		TextView themeTitle;
		TextView textOne;
		TextView textTwo;
		TextView textThree;
		
		ImageView hotOne;
		ImageView hotTwo;
		ImageView hotThree;
		
		CategorySingerLayout singerLayout;
	}
}
