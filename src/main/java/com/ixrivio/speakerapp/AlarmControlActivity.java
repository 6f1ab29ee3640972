/*
 * Shows the speaker's alarms in a pull-to-refresh list and lets the user open, add, switch on or
 * off, and swipe-delete them through CloudCommandManager. launch() checks the network, the device
 * connection, the device state and a minimum firmware for each device model before it starts the
 * screen. Each onResume registers cloudListener and requests the alarm list. onRecordsReceived
 * refills alarmList in place; the adapter shares that list, and the handler then refreshes the
 * rows and the empty view. Toggles and deletions change an entity and send it with sendAlarm, and
 * onPause unregisters the listener so that callbacks stop while the screen is in the background.
 */
package com.ixrivio.speakerapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.DeviceSkinManager;
import com.iflytek.vbox.android.util.StringUtils;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.cloudcmd.AlarmEntity;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.CommandListener;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;
import com.iflytek.vbox.embedded.cloudcmd.TypedAddition;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.ixrivio.adapter.AlarmListAdapter;
import com.ixrivio.adapter.DevOptionAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 闹钟列表
 */
public class AlarmControlActivity extends BaseActivity implements View.OnClickListener, DevOptionAdapter.OnItemToggleListener {

    private PullToRefreshListView alarmListView;//闹钟列表
    private ImageView backButton;//返回
    private ImageView addButton;//添加

    private DeletePopWindow deleteDialog;//删除确认对话框

    /**
     * The same list instance is handed to AlarmListAdapter, so it is only cleared, refilled or
     * trimmed and never reassigned, which keeps the adapter in step with it.
     */
    private List<AlarmEntity> alarmList = new ArrayList<>();//闹钟列表数据

    private RelativeLayout emptyLayout;
    private LinearLayout mainLayout;
    private AlarmListAdapter adapter;

    /**
     * Set when a swipe menu item is tapped and read later by the delete popup's confirm handler.
     */
    private AlarmEntity selectedAlarm;//当前选中闹钟

    /**
     * The checks run in order, and the first one that fails shows its toast and returns without
     * starting the screen.
     */
    public static void launch(Activity activity) {
        if (!NetworkMonitor.getInstance().isNetworkConnected()) {
            ToastUtil.showToast(R.string.phone_net_unlinked);
            return;
        }

        if (!CloudCommandManager.getInstance().isConnected()) {
            ToastUtil.showToast(activity.getString(R.string.vbox_offline_forbiden));
            return;
        }

        if (CloudCommandManager.getInstance().isWorkingState()) {
            ToastUtil.showToast(R.string.vbox_is_learning_forbiden);
            return;
        }

        if (CloudCommandManager.getInstance().isStandbyState()) {
            ToastUtil.showToast(R.string.vbox_is_call);
            return;
        }

        // When this version name is blank, both model version checks below are skipped and the
        // screen opens.
        String versionName = VboxPrefs.getInstance().getVboxVersion();

        // stripNonDigits keeps only the digits before parseInt, so on model C a name whose digits
        // read 220163 is rejected and 220164 passes; a digit string too long for an int makes
        // parseInt throw.
        if (DeviceSkinManager.getInstance().isDeviceModelC()
                && com.iflytek.utils.string.StringUtils.isNotBlank(versionName)
                && Integer.parseInt(StringUtils.stripNonDigits(versionName)) < 220164) {
            ToastUtil.showToast(R.string.vbox_version_low);
            return;
        }

        // Same rule for model K, with a lower bound of 100095.
        if (DeviceSkinManager.getInstance().isDeviceModelK() && com.iflytek.utils.string.StringUtils.isNotBlank(versionName)
                && Integer.parseInt(StringUtils.stripNonDigits(versionName)) < 100095) {
            ToastUtil.showToast(R.string.vbox_version_low);
            return;
        }

        activity.startActivity(new Intent(activity, AlarmControlActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_control_layout);
        initViews();
    }

    /**
     * Removing before adding leaves a single registration, since this runs on every onResume and
     * after every toggle; the reply arrives later in cloudListener.onRecordsReceived.
     */
    private void loadAlarms() {
        CloudCommandManager.getInstance().removeCommandListener(cloudListener);
        CloudCommandManager.getInstance().addCommandListener(cloudListener);
        CloudCommandManager.getInstance().requestAlarm();
    }

    private void initViews() {
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);
        mainLayout = (LinearLayout) findViewById(R.id.main);
        addButton = (ImageView) findViewById(R.id.iv_add_alarm);
        backButton = (ImageView) findViewById(R.id.alarm_control_back);
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        alarmListView = (PullToRefreshListView) findViewById(R.id.alarm_listview);
        // The adapter reads alarmList directly and reports switch changes back through onToggle.
        adapter = new AlarmListAdapter(this, alarmList);
        adapter.setListener(this);
        // Only devices that are not model F get the add button made visible and the
        // swipe-to-delete menu installed; tapping a row to edit it works on every model.
        if (!DeviceSkinManager.getInstance().isDeviceModelF()) {
            addButton.setVisibility(View.VISIBLE);
            initSwipeMenu();
        }
        alarmListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is shifted down by one before indexing alarmList, so position
                // 1 opens index 0; the entity goes to AlarmAddActivity in the alarm_entity extra.
                AlarmEntity alarmEntity = alarmList.get(position - 1);
                Intent intent = new Intent(AlarmControlActivity.this, AlarmAddActivity.class);
                intent.putExtra("alarm_entity", alarmEntity);
                startActivity(intent);
            }
        });
        alarmListView.setAdapter(adapter);
    }

    private void initSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Each row gets a single red delete item, and its width of 73 dp is converted to
                // pixels for the current screen.
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(255, 0, 0)));
                deleteItem.setWidth(dpToPx(73));
                deleteItem.setTitle(R.string.swipe_menu_list_delete);
                deleteItem.setTitleColor(getResources().getColor(R.color.white));
                deleteItem.setTitleSize(15);
                menu.addMenuItem(deleteItem);
            }
        };
        ((SwipeMenuListView) alarmListView.getRefreshableView()).setMenuCreator(creator);
        ((SwipeMenuListView) alarmListView.getRefreshableView()).setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The swiped row's entity is kept in selectedAlarm until the user confirms in the
                // popup.
                selectedAlarm = (AlarmEntity) adapter.getItem(position);
                deleteDialog = new DeletePopWindow(AlarmControlActivity.this,
                        getString(R.string.delete_alarm),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //删除闹钟
                                selectedAlarm.setOpType(2);
                                // The row leaves the local list right away, before the device
                                // answers; opType and acType are both set to 2 on the entity that
                                // sendAlarm carries.
                                alarmList.remove(selectedAlarm);
                                adapter.notifyDataSetChanged();
                                selectedAlarm.setAcType(2);
                                CloudCommandManager.getInstance().sendAlarm(selectedAlarm);
                                deleteDialog.dismiss();
                                // Deleting the last alarm switches the screen to the empty layout.
                                updateEmptyView();
                            }
                        });
                // The popup is anchored to the bottom center of the main layout.
                deleteDialog.showAtLocation(mainLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                return false;
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alarm_control_back:
                finish();
                break;
            case R.id.iv_add_alarm:
                startActivity(new Intent(AlarmControlActivity.this, AlarmAddActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadAlarms();
        FlowerCollector.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with loadAlarms in onResume, so results that arrive while the screen is paused do
        // not touch the list or the views.
        CloudCommandManager.getInstance().removeCommandListener(cloudListener);
        FlowerCollector.onPause(this);
    }

    /**
     * Only the two callbacks below are overridden; the NoOp base handles every other event.
     */
    private CommandListener cloudListener = new NoOpCommandListener() {
        @Override
        public void onRecordsReceived(List<AlarmEntity> records) {
            super.onRecordsReceived(records);
            // clear and addAll keep the adapter's list instance; the loading dialog is dismissed,
            // and then the rows and the empty view are refreshed.
            alarmList.clear();
            alarmList.addAll(records);
            dismissDialog();
            adapter.notifyDataSetChanged();
            updateEmptyView();
        }

        @Override
        public void onCommandAck(TypedAddition addition) {
            // An acknowledgement of type 2 triggers another requestAlarm, so the list is reloaded
            // from the device; other types are ignored.
            if (addition.type == 2) {
                CloudCommandManager.getInstance().requestAlarm();
            }
        }
    };

    private int dpToPx(int dp) {
        // applyDimension scales by display density, so 73 dp becomes 146 px at density 2.0, and
        // the result is truncated to an int.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onToggle(boolean isChecked, int position) {
        if (!NetworkMonitor.getInstance().isNetworkConnected()) {
            ToastUtil.showToast(getString(R.string.phone_net_unlinked));
            return;
        }

        if (!CloudCommandManager.getInstance().isConnected()) {
            ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
            return;
        }

        if (CloudCommandManager.getInstance().isWorkingState()) {
            ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
            return;
        }

        // The usable flag and acType 1 are set on the shared entity before sendAlarm, and then
        // loadAlarms re-registers the listener and requests the full list again.
        alarmList.get(position).setUsable(isChecked);
        alarmList.get(position).setAcType(1);
        CloudCommandManager.getInstance().sendAlarm(alarmList.get(position));
        loadAlarms();
    }

    private void updateEmptyView() {
        // Shows exactly one of the list and the empty layout, depending on whether alarmList has
        // entries.
        if (alarmList.isEmpty()) {
            alarmListView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            alarmListView.setVisibility(View.VISIBLE);
        }
    }
}
