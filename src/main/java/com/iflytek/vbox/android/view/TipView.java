/*
 * Inflates an operation-tip panel into this layout, hides its title row and gives the whole panel
 * a different background. It starts an animation on the hand image as soon as the view is
 * constructed.
 */
package com.iflytek.vbox.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivio.speakerapp.R;

/**
 * 操作提示视图
 */
public class TipView extends LinearLayout {
	private LinearLayout tipLayout; 
	private ImageView backImage;
	private TextView lookVideoText;
	private ImageView handImage;
	private TextView okText;
	/**
	 * 手的动画
	 */
	private Animation handAnimation=null;
	/**
	 * 
	 * @param context 上下文
	 */
	public TipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
		// Must run after initViews, because handImage is only assigned when the layout is inflated
		// and looked up.
		startHandAnimation(context);
	}

	/**
	 * 初始化View
	 */
	private void initViews(Context context) {
		inflate(context, R.layout.soundwave_tip_layout, this);
		
		backImage=(ImageView)findViewById(R.id.soundwave_tip_back);
		// The title row is looked up only to hide it, and GONE means it takes no space in the
		// panel.
		findViewById(R.id.soundwave_tip_title_layout).setVisibility(GONE);
		lookVideoText=(TextView)findViewById(R.id.soundwave_tip_lookvideo);
		handImage=(ImageView)findViewById(R.id.soundwave_tip_hand_image);
		okText=(TextView)findViewById(R.id.soundwave_tip_ok);
		tipLayout=(LinearLayout)findViewById(R.id.tip_layout);//给整体变了个背景
		
		tipLayout.setBackgroundResource(R.drawable.link_net_bg);
	}
	/**
	 * 开始手的动画
	 */
	private void startHandAnimation(Context context) {
		// The null check makes this a one-shot: a later call would neither reload nor restart the
		// animation.
		if (handAnimation==null) {
			handAnimation=AnimationUtils.loadAnimation(context, R.anim.soundwave_tip_hand_anim);
			// The linear interpolator replaces whatever interpolator the animation resource
			// declares, so the hand moves at a constant speed.
			LinearInterpolator inter=new LinearInterpolator();
			handAnimation.setInterpolator(inter);
			handImage.startAnimation(handAnimation);
		}
	}
	
}
