/*
 * A column block with a title and then one row per category name under it. Either setter fills the
 * block, and a tap reports the row's position in the source list to the listener.
 */
package com.iflytek.vbox.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.vbox.embedded.network.http.entity.response.ColumnInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnInfo4;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnInfoList;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnSection;
import com.ixrivio.speakerapp.R;

import java.util.List;

/**
 * 首页的百度分类栏目：栏目名称下面一行一个分类名，点击分类按它在列表中的位置回调。
 */
public class BaiduListLayout extends LinearLayout implements View.OnClickListener {
    private TextView titleView;
    private LinearLayout listLayout;
    private BaiduListListener listener;

    public BaiduListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaiduListLayout(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Looks up titleView and listLayout after inflating. Both constructors run this first, so the
     * setters can rely on the fields being set.
     */
    private void initView(Context context) {
        View.inflate(context, R.layout.vbox_music_baidu_list, this);
        titleView = (TextView) findViewById(R.id.baidu_list_title);
        listLayout = (LinearLayout) findViewById(R.id.baidu_list_content);
    }

    public void setListener(BaiduListListener listener) {
        this.listener = listener;
    }

    /**
     * setMusicCompResInfo and setCompResInfo take different column types but fill the view the
     * same way, through addItems.
     */
    public void setMusicCompResInfo(ColumnInfo info, Context context) {
        titleView.setText(info.columnName);
        addItems(info.themeListInfo, context);
    }

    public void setCompResInfo(ColumnSection info, Context context) {
        titleView.setText(info.columnName);
        addItems(info.themeListInfo, context);
    }

    /**
     * 重新绑定时先清空，避免复用的行叠加旧数据。
     */
    private void addItems(ColumnInfoList list, Context context) {
        listLayout.removeAllViews();
        // A missing list leaves the block with its title and no rows.
        if (list == null || list.items == null) {
            return;
        }
        List<ColumnInfo4> items = list.items;
        for (int i = 0; i < items.size(); i++) {
            // Inflates with attachToRoot false so the parent's layout params apply, then adds the
            // row by hand below.
            View itemView = LayoutInflater.from(context).inflate(R.layout.baidu_list_item_layout, listLayout, false);
            ((TextView) itemView.findViewById(R.id.baidu_list_item_text)).setText(items.get(i).columnName);
            // The row stores its index as a boxed Integer, which onClick casts back and reports,
            // so a tap on the third row reports 2.
            itemView.setTag(i);
            itemView.setOnClickListener(this);
            listLayout.addView(itemView);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick((Integer) v.getTag());
        }
    }

    public interface BaiduListListener {
        void onItemClick(int index);
    }
}
