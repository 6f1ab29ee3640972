/*
 * Shows one column entry with a picture, a name and a description, and opens XwFindActivity for
 * that column when tapped. setCompResInfo fills the views and stores the ColumnSection that
 * onClick later passes on, so it must be called before the first tap.
 */
package com.iflytek.vbox.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.image.ImageLoader;
import com.iflytek.vbox.android.util.StringUtils;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnSection;
import com.ixrivio.speakerapp.R;
import com.ixrivio.speakerapp.songlist.XwFindActivity;

/**
 * @description: 首页显示  的  小微控制界面
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)//列定要显示的API版本
public class XiaoweiListLayout extends LinearLayout implements View.OnClickListener {
	private TextView nameView;//小微名字显示控件
	private TextView descView;// 小微描述控件
	private Context context;//上下文
	/**
	 * Set only by setCompResInfo and null until then.
	 */
	private ColumnSection compResInfo;//小微列表服务器传回来的数据
	private XiaoweiListener listener = null;
	private SimpleDraweeView imageView;
	
	public XiaoweiListLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	
	
	public XiaoweiListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public XiaoweiListLayout(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * 添加布局并初始化控件
	 * @param context
	 */
	private void initView(Context context) {
		// Every constructor comes here, so the context stored now is the one later used to start
		// the activity, not the one passed to setCompResInfo.
		this.context = context;
		inflate(context, R.layout.vbox_music_xiaowei_item_layout, this);//把页面添加过来显示到本界面上
		
		// Only the xw_layout container is given a click listener here, and its id is the single
		// case handled in onClick.
		findViewById(R.id.xw_layout).setOnClickListener(this);//点击小微界面动作
		imageView=(SimpleDraweeView)findViewById(R.id.xw_image);
		nameView = (TextView) findViewById(R.id.xw_name);// 小微名字控件
		descView = (TextView) findViewById(R.id.xw_desc);// 小微描述控件
	}
	
	/**
	 * 监听小微列表动作
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		// Passes the column number, type, description and name of the stored ColumnSection, so
		// setCompResInfo must have run, as compResInfo is null before.
		case R.id.xw_layout://小微列表被点击
			// 数据跳转到小微二级页面。
			
			XwFindActivity.start(context, compResInfo.columnNo,compResInfo.columnType,compResInfo.columnDesc,compResInfo.columnName);
			
			break;

		default:
			break;
		}
	}
	
	/**
	 * 接口实现
	 *
	 */
	public interface XiaoweiListener {
	}
	
	public void setListener(XiaoweiListener listener){
		this.listener = listener;
	}
	
	/**
	 * 设置小微列表各自的信息
	 * @param compResInfo 服务器传回来的数据
	 * @param context 上下文
	 */
	public void setCompResInfo(ColumnSection compResInfo, Context context) {
		// compResInfo must be non-null, since its fields are read at once.
		nameView.setText(compResInfo.columnName);
		descView.setText(compResInfo.columnDesc);
		
		this.compResInfo = compResInfo;
		
		
		// The picture URL is taken from columnPics through StringUtils.getPrimaryUrl and handed to
		// ImageLoader to show in the drawee view.
		ImageLoader.display(StringUtils.getPrimaryUrl(compResInfo.columnPics),imageView);
		
	}
}
