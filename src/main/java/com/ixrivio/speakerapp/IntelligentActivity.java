/*
 * Shows the user's conversation sessions in a pull-to-refresh list with swipe-to-delete, fetched
 * page by page through VboxApiClient. Every list fetch reports to conversionListener. That
 * callback either replaces the list (loadingMore false) or appends to it (loadingMore true), then
 * redraws, ends the refresh spinner and switches between the list and the empty view. Deleting
 * goes through pendingDelete and deleteListener. Adding and editing open EditConversionActivity
 * under request codes 1000 and 1001, handled in onActivityResult. The callbacks rely on the
 * adapter and listView built in initHeader, and the adapter relies on the inflater set in
 * loadData.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.android.view.wheel.DisplayUtils;
import com.iflytek.vbox.embedded.network.http.entity.response.CutsSessionItem;
import com.iflytek.vbox.embedded.network.http.entity.response.CutsSessionList;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.ixrivio.speakerapp.activity.EditConversionActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 智能对话列表
 * 
 *
 */
public class IntelligentActivity extends BaseActivity implements OnClickListener, 
                       OnItemClickListener,OnRefreshListener<SwipeMenuListView> {

	private ImageView backButton = null;
	private TextView titleView = null;	
	private TextView addButton = null;
	private PullToRefreshListView listView = null;
	private TextView newDialogButton = null;
	private LinearLayout emptyView = null;
	private LayoutInflater inflater = null;	
	private ConversionAdapter adapter = null;
	private VboxApiClient apiClient = null;
	/**
	 * Index into conversions of the row last opened for editing; onActivityResult overwrites the
	 * item at this index when request 1001 returns.
	 */
	private int selectedPosition = 0;
	/**
	 * Backing list shared by the adapter, the click and swipe handlers and both callbacks; a fresh
	 * load clears it and a load more appends to it.
	 */
	private List<CutsSessionItem> conversions = new ArrayList<CutsSessionItem>();
	public static String newDialogAction = "new_dialog";
	
	/**
	 * 总数
	 */
	private int totalCount = 0;
	
	/**
	 * 当前是否在向上刷新
	 */
	private boolean loadingMore = false;
	
	/**
	 * 当前要删除的场景
	 */
	private CutsSessionItem pendingDelete = null;
	
	/**
	 * 头
	 */
	private View headerView = null;
	
	
	/**
	 * Single callback for every session-list request: first load, pull to refresh, load more, and
	 * reloads after adding or deleting.
	 */
	VboxApiClient.ResponseCallback<CutsSessionList> conversionListener = new VboxApiClient.ResponseCallback<CutsSessionList>() {
		
		@Override
		public void onSuccess(ResponseWrapper<CutsSessionList> object) {
			dismissDialog();
			if (object == null ||object.respParam == null ||object.respParam.cutsSessionInfos == null
					|| object.respParam.cutsSessionInfos.size() <= 0) {
				// On a missing or empty page, a refresh empties the list but a load more keeps the
				// rows it has; both cases still redraw and stop the spinner.
				if (!loadingMore) {
					conversions.clear();
				}
				adapter.notifyDataSetChanged();
				listView.onRefreshComplete();
                updateEmptyState();
				return;
			}
			
			((SwipeMenuListView)listView.getRefreshableView()).removeHeaderView(headerView);
			((SwipeMenuListView)listView.getRefreshableView()).addHeaderView(headerView, null, false);
			
			// Without respQryBase, totalCount keeps its previous value.
			if (object.respQryBase != null) {
				totalCount = object.respQryBase.totalCount;
			}
			
			List<CutsSessionItem> newSession = object.respParam.cutsSessionInfos;
			if (!loadingMore) {
				conversions.clear();
			}
			if (newSession != null) {
			    conversions.addAll(object.respParam.cutsSessionInfos);
			}
			adapter.notifyDataSetChanged();
			listView.onRefreshComplete();
			updateEmptyState();
			// Example: totalCount 25 with 20 rows loaded gives BOTH, so a pull from the end
			// fetches from offset 20; with 25 of 25 loaded, only pull to refresh remains.
			if (totalCount <= conversions.size()) {
				listView.setMode(Mode.PULL_FROM_START);
			}else {
				listView.setMode(Mode.BOTH);
			}
		}
		
		@Override
		public void onResult(ResponseWrapper<CutsSessionList> object) {
			dismissDialog();
			// Only when the response carries a message does it toast and reset the list views;
			// without one, only the loading dialog closes.
			if (object != null && object.respBase != null && object.respBase.message != null) {
				ToastUtil.showToast(object.respBase.message);
				adapter.notifyDataSetChanged();
				listView.onRefreshComplete();
				updateEmptyState();
			}
		}
		@Override
		public void onError(VolleyError error) {
			dismissDialog();
			// A network failure keeps the current rows and only stops the spinner, redraws and
			// refreshes the empty state.
			ToastUtil.showToast(getString(R.string.net_error));
			adapter.notifyDataSetChanged();
			listView.onRefreshComplete();
			updateEmptyState();
		}
	};
	
	
	/**
	 * Handles the delete started from the swipe menu; the row to remove is read from
	 * pendingDelete, which is set just before the request.
	 */
	VboxApiClient.ResponseCallback<TypeTokenHolder> deleteListener = new VboxApiClient.ResponseCallback<TypeTokenHolder>() {
		@Override
		public void onSuccess(ResponseWrapper<TypeTokenHolder> object) {
			dismissDialog();
			if (pendingDelete != null) {
				conversions.remove(pendingDelete);
				// An emptied list, or one over 30 rows, is only redrawn locally. Otherwise the
				// first page is fetched again from offset 0 and replaces the local list.
				if (conversions.isEmpty() || conversions.size() > 30) {
					 adapter.notifyDataSetChanged();
						listView.onRefreshComplete();
						updateEmptyState();
				}else{
					loadingMore = false;
					apiClient.requestCutsSessionList("1", "1", 0, conversionListener);
				}
			}				
		}
		@Override
		public void onResult(ResponseWrapper<TypeTokenHolder> object) {
			dismissDialog();
			if (object != null && object.respBase != null && object.respBase.message != null) {
				ToastUtil.showToast(object.respBase.message);
		    }	
		}
		@Override
		public void onError(VolleyError error) {
			dismissDialog();
			ToastUtil.showToast(getString(R.string.net_error));		
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intelligent_dialog_layout);
		initHeader();
		loadData();
	}
	
	@Override
	protected void onResume() {	
		super.onResume();
		// Resetting here makes the next response count as a refresh unless a pull from the end
		// sets the flag again.
		loadingMore = false;
		FlowerCollector.onResume(this);
	}		
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back:{
			finish();
		}
			break;
		// The empty-state button and the title-bar add button both open EditConversionActivity
		// without a conversion, under request code 1000.
		case R.id.new_dialog_btn:
		case R.id.base_add_dialog:{
			Intent intent = new Intent(IntelligentActivity.this, EditConversionActivity.class);
			startActivityForResult(intent, 1000);			
		}
			break;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {	
		//头
		int indx = position - 2;
		// position counts the two rows placed before the first conversion, so position 2 selects
		// conversions index 0. The index is kept in selectedPosition for the result of request
		// 1001.
		if (indx < conversions.size()) {
			selectedPosition = indx;
			CutsSessionItem item = conversions.get(indx);
			Intent intent = new Intent(IntelligentActivity.this, EditConversionActivity.class);
			intent.putExtra("conversion", item);
			startActivityForResult(intent, 1001);
		}
	
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
		 // The library's current mode tells which edge was pulled. The end loads the next page at
		 // offset conversions.size() and appends; the start reloads from offset 0 and replaces the
		 // list.
		 Mode mode = listView.getCurrentMode();
		 if (mode == Mode.PULL_FROM_END) {
			 loadingMore = true;
			 apiClient.requestCutsSessionList("1", "1", conversions.size(), conversionListener);
		 }else if (mode == Mode.PULL_FROM_START) {
			 loadingMore = false;
			 apiClient.requestCutsSessionList("1", "1", 0, conversionListener);
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {	
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as leaving the editor with back, leave the list
		// untouched.
		if (resultCode == RESULT_OK) {
			if (1000 == requestCode) {
				loadingMore = false;
				apiClient.requestCutsSessionList("1", "1", 0, conversionListener);
			}else if (1001 == requestCode) {
				// The edited item comes back under the same conversion extra and replaces the row
				// at selectedPosition with no network request.
				CutsSessionItem item = (CutsSessionItem)data.getSerializableExtra("conversion");
				conversions.set(selectedPosition, item);
				adapter.notifyDataSetChanged();
				listView.onRefreshComplete();
				updateEmptyState();
			}
		}
	}
	
	
	private void initHeader() {		
		  headerView = LayoutInflater.from(this).inflate(R.layout.intelligent_head_layout, null);
		  backButton = (ImageView) findViewById(R.id.base_back);
	      backButton.setOnClickListener(this);
		  titleView = (TextView) findViewById(R.id.base_title);
		  addButton =  (TextView)findViewById(R.id.base_add_dialog);
		  addButton.setOnClickListener(this);
		  newDialogButton = (TextView)findViewById(R.id.new_dialog_btn);
		  newDialogButton.setOnClickListener(this);
		  emptyView = (LinearLayout) findViewById(R.id.dialog_empty);
		  listView =  (PullToRefreshListView) findViewById(R.id.dialog_list);
		  adapter = new ConversionAdapter();
		  ((SwipeMenuListView)listView.getRefreshableView()).setAdapter(adapter);
		  // Starts as PULL_FROM_END; each successful non-empty page then switches to
		  // PULL_FROM_START or BOTH according to totalCount.
		  listView.setMode(Mode.PULL_FROM_END);
		  listView.setOnRefreshListener(this);
		  listView.setOnItemClickListener(this);
		  initSwipeMenu();
          
	}
	
	private void loadData() {
		  // ConversionAdapter inflates rows with this inflater; rows appear only after a response
		  // fills conversions, which happens after this assignment.
		  inflater = LayoutInflater.from(this);
		  apiClient = new VboxApiClient();
		  showLoadingDialog(0);
		  loadingMore = false;
		  // Offset 0 asks for the first page; onRefresh makes the same call with
		  // conversions.size() to load more.
		  apiClient.requestCutsSessionList("1", "1", 0, conversionListener);
	}
	
	private void updateEmptyState(){
		// Exactly one of emptyView and listView is visible, so the empty hint appears as soon as
		// the last session is removed.
		if (conversions.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}else {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}	
	}
	
	/**
	 * Caches a row's child views in the row's tag so recycled rows skip the findViewById lookups.
	 */
	final class ViewHolder {
		public TextView indexView;
		public TextView titleView;
		public ImageView iconView;
	}
	
	class ConversionAdapter extends BaseAdapter {
		
		public ConversionAdapter () {}

		@Override
		public int getCount() {
			return conversions.size();
		}

		@Override
		public Object getItem(int i) {
			return conversions.get(i);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {			
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.vboxintelligent__item, null);
				holder.indexView = (TextView) convertView.findViewById(R.id.intellignet_index);
				holder.titleView = (TextView) convertView.findViewById(R.id.intellignet_title);
				holder.iconView = (ImageView) convertView.findViewById(R.id.intellignet_im);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			CutsSessionItem item = conversions.get(position);
			holder.indexView.setText((position+1)+"、");
			holder.titleView.setText(item.title);
			return convertView;
		}
	}
	
	
	/**
	 * 个性化侧滑菜单
	 */
	private void initSwipeMenu() {
		
		// Each row gets one red menu item whose width and title depend on the row's view type.
		// ConversionAdapter keeps BaseAdapter's default type 0, which is the 73 dp delete button.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem openItem = new SwipeMenuItem(IntelligentActivity.this);
				openItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x00,
						0x00)));			
				switch (menu.getViewType()) {
				case 0:{	
					openItem.setWidth(DisplayUtils.dpToPx(IntelligentActivity.this, 73));
					openItem.setTitle(R.string.delete);
					break;
				}
				case 1:{
					openItem.setWidth(DisplayUtils.dpToPx(IntelligentActivity.this, 73));
					openItem.setTitle(R.string.swipe_menu_cancel_song_collect);
					break;
				}
				case 2:{		
					openItem.setWidth(DisplayUtils.dpToPx(IntelligentActivity.this, 0));
					break;
				}
				}
				openItem.setTitleColor(getResources().getColor(R.color.white));
				openItem.setTitleSize(15);		
				menu.addMenuItem(openItem);
			}
		};
		
		((SwipeMenuListView)listView.getRefreshableView()).setMenuCreator(creator);
		((SwipeMenuListView)listView.getRefreshableView()).setOnMenuItemClickListener(new OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// The row is stored in pendingDelete before the request so that deleteListener
				// knows which item to drop when the server confirms.
				if (position < conversions.size()) {
					showLoadingDialog(0);
					pendingDelete  = conversions.get(position);
					apiClient.requestCutsSessionDelete(pendingDelete.tid, deleteListener);
				}		
				return false;
			}
		});
		
	}

}
