/*
 * Shows a device icon and a name built from an id. The constructor always uses the id "dingdong",
 * takes its last three characters for the name, and picks the icon colour from the id.
 */
package com.iflytek.vbox.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.utils.string.StringUtils;
import com.ixrivio.speakerapp.R;

/**
 * 页面显示宝盒
 *
 */
public class VboxView extends LinearLayout {
	/** 宝盒图标 */
	private ImageView iconView;
	/** 宝盒名字 */
	private TextView nameView;
	
	public VboxView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, "dingdong");
	}

	private void initView(Context context, String vbodId) {
		inflate(context, R.layout.vbox, this);
		nameView = (TextView) findViewById(R.id.vbox_name);
		iconView = (ImageView) findViewById(R.id.vbox_img);
		
		// The last three characters are kept, so "dingdong" gives "DingDong_ong"; an id shorter
		// than three characters would throw here.
		nameView.setText("DingDong_"+vbodId.substring(vbodId.length()-3, vbodId.length()));//显示DingDong_*** ***表示vboxid后三位

		setVboxColor(vbodId);//设置颜色
	}

	private void setVboxColor(String vboxId) {
		if(StringUtils.isNotEmpty((CharSequence) vboxId)){
			// For ids starting with "SS" the fifth character picks the colour, so such an id needs
			// at least five characters; "dingdong" falls through to black.
			if(vboxId.startsWith("SS")){//判断有没有前缀是SS
				String first = vboxId.substring(4,5);
				//进行前缀比较，匹配显示不同颜色的宝盒
				if("1".equalsIgnoreCase(first)){
					iconView.setImageResource(R.drawable.vbox_icon_black);//黑色
				}else if("2".equalsIgnoreCase(first)){
					iconView.setImageResource(R.drawable.vbox_icon_white);//白色
				}else if("3".equalsIgnoreCase(first)){
					iconView.setImageResource(R.drawable.vbox_icon_red);//红色
				}else if("4".equalsIgnoreCase(first)){
					iconView.setImageResource(R.drawable.vbox_icon_purple);//紫色
				}else{
					iconView.setImageResource(R.drawable.vbox_icon_black);//未知颜色显示黑色
				}
			}else{
				iconView.setImageResource(R.drawable.vbox_icon_black);//前缀不是SS的宝盒显示黑色
			}
		}else{
			iconView.setImageResource(R.drawable.vbox_icon_black);//没有宝盒id的黑色
		}
	}
}
