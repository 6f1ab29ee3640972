/*
 * Keeps a user-edited list of phrases that can be played as speech on the connected speaker. The
 * list is loaded from VboxPrefs as JSON when the screen is created and shown through a
 * CommonAdapter in a swipe list view. The add button grows it, the swipe delete menu shrinks it,
 * and it is written back as JSON only in onDestroy. Tapping a row sends that phrase to
 * CloudCommandManager to be played, and a separate button sends a wake-up command.
 */
package com.ixrivio.speakerapp;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.android.view.wheel.DisplayUtils;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.ixrivio.adapter.CommonAdapter;
import com.ixrivio.adapter.CommonViewHolder;
import com.yydcdut.sdlv.Menu;
import com.yydcdut.sdlv.MenuItem;
import com.yydcdut.sdlv.SlideAndDragListView;

import java.util.ArrayList;
import java.util.List;

/**
 * tts控制列表，添加文本控制播放tts
 */
public class TTsControlActivity extends BaseActivity implements View.OnClickListener, SlideAndDragListView.OnListItemClickListener, SlideAndDragListView.OnMenuItemClickListener {
    private TextView sendWakeText;
    private TextView addText;
    private SlideAndDragListView listView;
    /**
     * The single list behind both the adapter and the saved JSON. It is only changed in place, so
     * the adapter always sees the same list object.
     */
    private List<String> ttsList = new ArrayList<String>();
    private CommonAdapter<String> adapter;
    private Menu menu;
    private EditText ttsEditText;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.base_info_layout);
        // initView must run first, because initData ends in initMenu, which attaches the adapter
        // to listView.
        initView();
        initData();
    }

    private void initMenu() {
        // The menu has one item, a 73 dp red delete button. Its text color -1, read as an ARGB
        // int, is opaque white.
        menu = new Menu(false, false);
        //set menu
        menu.addItem(new MenuItem.Builder()
                .setWidth(DisplayUtils.dpToPx(this, 73.0F))
                .setText(getString(R.string.swipe_menu_list_delete))
                .setTextColor(-1)
                .setDirection(-1)
                .setBackground(getResources().getDrawable(R.color.red))
                .setTextSize(15).build());
        listView.setMenu(menu);
        listView.setAdapter(adapter);
        listView.setOnMenuItemClickListener(this);
        listView.setOnListItemClickListener(this);
    }

    private void initView() {
        ttsEditText=(EditText) findViewById(R.id.tts_et);
        sendWakeText = (TextView) findViewById(R.id.send_wake);
        sendWakeText.setOnClickListener(this);
        addText = (TextView) findViewById(R.id.add);
        addText.setOnClickListener(this);
        listView = (SlideAndDragListView) findViewById(R.id.listview);
        /** 设置返回监听事件 */
        findViewById(R.id.base_back).setOnClickListener(this);
    }

    private void initData() {
        // A missing or empty saved value leaves the list empty; otherwise the stored array
        // replaces the in-memory contents.
        if (StringUtils.isNotEmpty(VboxPrefs.getInstance().getTtsControl())) {
            ttsList.clear();
            List<String> list = JsonUtils.fromJson(VboxPrefs.getInstance().getTtsControl(), List.class);
            ttsList.addAll(list);
        }
        adapter = new CommonAdapter<String>(this, ttsList, R.layout.tts_command_item_layout) {
            @Override
            public void convert(CommonViewHolder helper, String item) {
                helper.setText3(R.id.user_vbox_nickname, item);
            }
        };
        initMenu();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_wake:
                CloudCommandManager.getInstance().sendVboxWakeup();
                break;
            case R.id.base_back:
                finish();
                break;
            case R.id.add:
                // Only the trimmed text is checked for emptiness, but the untrimmed text is
                // stored, so surrounding spaces are kept. Duplicate phrases are accepted.
                if (ttsEditText != null && StringUtils.isNotEmpty(StringUtils.trim(ttsEditText.getText().toString()))) {
                    ttsList.add(ttsEditText.getText().toString());
                    adapter.notifyDataSetChanged();
                    ttsEditText.getText().clear();
                }
                break;
        }
    }

    @Override
    public void onListItemClick(View view, int position) {
        // The offline check comes before the bounds check, so an offline tap shows the toast even
        // when the position is invalid.
        if (!CloudCommandManager.getInstance().isConnected()) {
            ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
            return;
        }
        if (ttsList == null || ttsList.isEmpty()||position<0||position>=ttsList.size()) {
            return;
        }
        CloudCommandManager.getInstance().playTtsContent(ttsList.get(position));
    }

    @Override
    public int onMenuItemClick(View view, int position, int menuPosition, int itemPosition) {
        // A position outside the list is ignored. The menu position arguments are not read because
        // the menu has a single delete item.
        if(position>=0&&position<ttsList.size()) {
            ttsList.remove(position);
            adapter.notifyDataSetChanged();
        }
        return 1;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the whole current list, including an empty one, and overwrites the previous value.
        String json=JsonUtils.toJson(ttsList);
        VboxPrefs.getInstance().setTtsControl(json);
    }

}
