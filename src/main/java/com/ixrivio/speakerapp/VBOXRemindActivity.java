/*
 * Shows the reminders kept by CloudCommandManager in a swipe-menu list and lets the user add, edit
 * or remove them. The list is filled only by remindListener: onResume asks the manager for the
 * reminders, and the answer replaces reminds and redraws the list in the current mode. Normal mode
 * offers the add button and a swipe delete menu, while edit mode hides both and turns item taps
 * into opening AddRemindActivity with the record. Removal saves the record with a changed acType
 * and asks for the list again, so the view updates through the same listener.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.utils.phone.PhoneUtils;
import com.iflytek.vbox.embedded.cloudcmd.AlarmRecord;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.CommandListener;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;
import com.ixrivio.adapter.RemindAdapter;

import java.util.ArrayList;
import java.util.List;

public class VBOXRemindActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeMenuListView.OnMenuItemClickListener, RemindAdapter.OnItemDeleteListener {
	private ImageView backButton;
	private TextView titleView;
	private TextView operaButton;
	
	private TextView addButton;

	private SwipeMenuListView listView;
	private TextView emptyView;
	private RemindAdapter adapter;
	/**
	 * Last record tapped in edit mode or removed; shared by onItemClick and setVolume.
	 */
	private AlarmRecord selectedRemind;
	
	/**
	 * Toggled by the title button and reset by showEmptyState and the back key; each list update
	 * reads it to pick showNormalMode or showEditMode.
	 */
	private boolean editMode=false;
	private List<AlarmRecord> reminds=new ArrayList<AlarmRecord>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remind_layout);
		initViews();
		initData();
	}
	
	private void initViews(){
		backButton=(ImageView)findViewById(R.id.base_back);
		titleView=(TextView)findViewById(R.id.base_title);
		operaButton=(TextView)findViewById(R.id.base_title_opera);
		addButton=(TextView)findViewById(R.id.remind_add);
		listView=(SwipeMenuListView)findViewById(R.id.remind_listview);
		emptyView=(TextView)findViewById(R.id.remind_isempty);
		
		operaButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		operaButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
	}
	
	private void initData(){
		titleView.setText(getString(R.string.remind));
		operaButton.setText(getString(R.string.edit));
		
		adapter=new RemindAdapter(this, reminds);
		adapter.setOnDeleteListener(this);
		
		listView.setOnItemClickListener(this);
		listView.setOnMenuItemClickListener(this);

		showNormalMode();
		CloudCommandManager.getInstance().addListener(remindListener); // 注册闹钟命令的回调函数
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		FlowerCollector.onResume(this);
		// Requested on every resume so changes made in AddRemindActivity appear when this screen
		// comes back.
		CloudCommandManager.getInstance().requestRemindTime();
	}
	@Override
	protected void onPause() {
		super.onPause();
		FlowerCollector.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Unregisters the listener added in initData so the manager no longer calls into this
		// finished activity.
		CloudCommandManager.getInstance().removeListener(remindListener);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back:
			finish();
			break;
		case R.id.base_title_opera:
			// Edit mode can only be toggled while there is at least one reminder.
			if (reminds==null||reminds.isEmpty()) {
				return;
			}
			if (editMode) {
				editMode=false;
				showNormalMode();
			} else {
				editMode=true;
				showEditMode();
			}
			break;
		case R.id.remind_add:
			startActivity(new Intent(this, AddRemindActivity.class));
			break;
		default:
			break;
		}
	}
	
	private void showEmptyState(){
		emptyView.setVisibility(View.VISIBLE);
		// An empty list cannot stay in edit mode, so the flag is cleared before redrawing.
		editMode=false;
		showNormalMode();
	}
	
	private void showNormalMode(){
		addButton.setVisibility(View.VISIBLE);
		operaButton.setText(getString(R.string.edit));
		listView.setFocusable(true);
		
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFD, 0x77,0x79)));
				deleteItem.setWidth(PhoneUtils.dipToPx(VBOXRemindActivity.this, 73.0F));
				deleteItem.setTitle(R.string.swipe_menu_list_delete);
				deleteItem.setTitleSize(15);
				deleteItem.setTitleColor(VBOXRemindActivity.this.getResources().getColor(R.color.white));
				
				menu.addMenuItem(deleteItem);
			}
		};
		listView.setMenuCreator(creator);
		
		// The creator and edit flag are set first so re-setting the adapter rebuilds the rows
		// under normal mode.
		adapter.setEditMode(editMode);
		listView.setAdapter(adapter);
	}
	
	private void showEditMode(){
		addButton.setVisibility(View.GONE);
		operaButton.setText(getString(R.string.complete));
		listView.setFocusable(true);
		
		// No swipe menu in edit mode; removal is left to the adapter's delete listener.
		listView.setMenuCreator(null);

		adapter.setEditMode(editMode);
		listView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (editMode) {
			Intent intent = new Intent(VBOXRemindActivity.this, AddRemindActivity.class);
			Bundle bundle = new Bundle();
			// Taps do nothing in normal mode; in edit mode the record is passed as a Serializable
			// under get_remind.
			selectedRemind=reminds.get(position);
			bundle.putSerializable("get_remind", selectedRemind);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public void onItemDelete(int position) {
		setVolume(position);
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		setVolume(position);
		return false;
	}
	
	private void setVolume(int pos){
		// The swipe menu item and the adapter's delete callback both call this; the change is sent
		// through saveAlarmRecord and the list is requested again, so reminds is only updated when
		// the listener delivers the new list.
		selectedRemind = reminds.get(pos);
		selectedRemind.acType=3;
		CloudCommandManager.getInstance().saveAlarmRecord(selectedRemind);
		CloudCommandManager.getInstance().requestRemindTime();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result=true;
		// Back leaves edit mode instead of closing the screen; returning true consumes the key.
		if (keyCode==KeyEvent.KEYCODE_BACK&&editMode) {
			editMode=false;
			showNormalMode();
		} else {
			result=super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	CommandListener remindListener = new NoOpCommandListener() {
		@Override
		public void onItemsAdded(List<AlarmRecord> remindList) {
			super.onItemsAdded(remindList);
			if (remindList == null || remindList.isEmpty()) {
				reminds.clear();
				adapter.notifyDataSetChanged();
				showEmptyState();
			} else {
				emptyView.setVisibility(View.GONE);
				reminds.clear();
				reminds.addAll(remindList);
				
				// No notifyDataSetChanged here: both mode methods re-set the adapter, which
				// redraws the new rows.
				if (!editMode) {
					showNormalMode();
				} else {
					showEditMode();
				}
			}
		}
	};
}
