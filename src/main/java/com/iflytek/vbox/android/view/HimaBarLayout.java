/*
 * Inflates a grid and fills it from a column's item list through HimalayaBarAdapter, forwarding
 * grid clicks as a position to an optional ItemClickListener. The grid has no adapter until
 * setRadioCompResInfo is called after construction.
 */
package com.iflytek.vbox.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.iflytek.vbox.embedded.network.http.entity.response.ColumnInfo2;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnInfo4;
import com.ixrivio.adapter.HimalayaBarAdapter;
import com.ixrivio.speakerapp.R;

import java.util.List;

/**
 * 
 * 喜马拉雅栏目条目网格控件
 */
@SuppressLint("NewApi")
public class HimaBarLayout extends LinearLayout implements
		AdapterView.OnItemClickListener {

	/**
	 * Looked up in initView, which every constructor runs, so it is set before
	 * setRadioCompResInfo.
	 */
	private GridView gridView;
	private HimalayaBarAdapter adapter;

	public HimaBarLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public HimaBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public HimaBarLayout(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		View.inflate(context, R.layout.himalaya_all_itm_layout, this);

		// 列表
		gridView = (GridView) this.findViewById(R.id.himalaya_all_item_gridview);
	}

	/**
	 * 绑定数据
	 * 
	 * @param info
	 * @param context
	 */
	public void setRadioCompResInfo(final ColumnInfo2 info, Context context) {
		// Any missing level of the info leaves the grid and its adapter as they were.
		if (null == info || null == info.columnInfoList || null == info.columnInfoList.items) {
			return;
		}

		List<ColumnInfo4> list = info.columnInfoList.items;
		// A new adapter is built on each call, replacing the previous one.
		adapter = new HimalayaBarAdapter(context, list);
		gridView.setAdapter(adapter);
		// This layout receives the grid's clicks and relays them in onItemClick.
		gridView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clicks are dropped while no listener is set; the reported index is the adapter position.
		if (null != listener) {
			listener.onItemClick2(position);
		}

	}

	private ItemClickListener listener = null;

	public void setItemClickListener(ItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 
	 * 条目点击监听
	 */
	public interface ItemClickListener {
		public void onItemClick2(int index);
	}

}
