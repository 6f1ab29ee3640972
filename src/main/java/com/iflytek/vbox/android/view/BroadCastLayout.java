/*
 * A radio column block with a title, an optional "more" link and one row per live station. The
 * station rows come from BroadcastAdapter2 and are added directly into a LinearLayout rather than
 * a ListView. Taps go to one listener: "more" reports the title, and a row reports its position.
 */
package com.iflytek.vbox.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnInfo2;
import com.ixrivio.adapter.BroadcastAdapter2;
import com.ixrivio.speakerapp.R;

/**
 * 首页的广播栏目：栏目名称、可选的“更多”，下面一行一个直播电台（台名和当前节目）。
 */
public class BroadCastLayout extends LinearLayout implements View.OnClickListener {
    private TextView titleView;
    private TextView moreView;
    private LinearLayout listLayout;
    private OnBroadcastListener listener;

    public BroadCastLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BroadCastLayout(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.vbox_radio_broadcast_layout, this);
        titleView = (TextView) findViewById(R.id.radio_broadcast_title);
        moreView = (TextView) findViewById(R.id.radio_broadcast_more);
        listLayout = (LinearLayout) findViewById(R.id.radio_broadcast_list);
        // The "more" link keeps this listener for the life of the view, and setRadioCompResInfo
        // only shows or hides it.
        moreView.setOnClickListener(this);
    }

    public void setListener(OnBroadcastListener listener) {
        this.listener = listener;
    }

    /**
     * “更多”只在栏目配置了按钮文字时显示；电台行按位置打上 tag，点击时回调该位置。
     */
    public void setRadioCompResInfo(ColumnInfo2 info) {
        titleView.setText(info.columnName);
        if (info.columnConfig != null && StringUtils.isNotEmpty(info.columnConfig.moreFlag)) {
            moreView.setText(info.columnConfig.moreFlag);
            moreView.setVisibility(View.VISIBLE);
        } else {
            moreView.setVisibility(View.GONE);
        }
        // Old rows are removed before the null check, so binding a column without stations clears
        // the list.
        listLayout.removeAllViews();
        if (info.broadcastListInfo == null || info.broadcastListInfo.broadcastInfos == null) {
            return;
        }
        BroadcastAdapter2 adapter = new BroadcastAdapter2(getContext(), info.broadcastListInfo.broadcastInfos, false);
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a new row each time, since no row is
            // reused here.
            View row = adapter.getView(i, null, listLayout);
            // A keyed tag leaves the row's plain tag free for the adapter, and onClick reads the
            // same key back.
            row.setTag(R.id.radio_broadcast_list, i);
            row.setOnClickListener(this);
            listLayout.addView(row);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        // Uses identity to tell the link from the rows. The title passed is whatever titleView
        // currently shows.
        if (v == moreView) {
            listener.onMoreClick(titleView.getText().toString());
        } else {
            listener.onItemClick((Integer) v.getTag(R.id.radio_broadcast_list));
        }
    }

    public interface OnBroadcastListener {
        void onMoreClick(String title);

        void onItemClick(int index);
    }
}
