/*
 * Base screen with a shared title bar. onCreate inflates the common layout and wires the back,
 * search and two QQ status buttons. Subclasses then put their own view into the content area with
 * addContentView and set the title with setTitleText. Whenever the isXwFind preference is set, the
 * two QQ buttons swap visibility by the stored VIP flag, both on each title change and on every
 * resume. Resume and pause also report to FlowerCollector in matching pairs.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.common.VboxPrefs;

public class BaseEnterTitleActivity extends BaseActivity {

	private ImageView searchButton;
	private LinearLayout contentLayout;
	private TextView titleView;
	private ImageView backButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the findViewById calls below, and before subclasses call addContentView,
		// which needs contentLayout.
		setContentView(R.layout.base_enter_title_layout);

		backButton = (ImageView)this.findViewById(R.id.base_title_back);
		titleView = (TextView)this.findViewById(R.id.base_title);
		
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				BaseEnterTitleActivity.this.finish();
			}
		});
		
		searchButton = (ImageView)this.findViewById(R.id.base_title_search);
		searchButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(BaseEnterTitleActivity.this, VBOXSearchActivity.class);
				BaseEnterTitleActivity.this.startActivity(it);
			}
		});

		// The unbound state opens the bind screen; onResume sets the same handlers again.
		findViewById(R.id.qq_state_no).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent it = new Intent(BaseEnterTitleActivity.this, XwBindActivity.class);
				BaseEnterTitleActivity.this.startActivity(it);
			}
		});

		findViewById(R.id.qq_state_yes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Checks the phone network first, then the device connection; each failure shows a
				// toast and stops. With both up, the detail screen opens only when stored QQ info
				// is not empty, otherwise the tap does nothing.
				if (! NetworkMonitor.getInstance().isNetworkConnected()) {
					ToastUtil.showToast(getString(R.string.phone_net_unlinked));
					return;
				}
				if (! CloudCommandManager.getInstance().isConnected()) {
					ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
					return;
				}
				if (StringUtils.isNotEmpty(VboxPrefs.getInstance().getQqInfo())) {
					Intent it = new Intent(BaseEnterTitleActivity.this, XwActivationDetailActivity.class);
					BaseEnterTitleActivity.this.startActivity(it);
				}
			}
		});

		showSearchButton();
		contentLayout = (LinearLayout)this.findViewById(R.id.base_layout);
	}
	
	/**
	 * Adds the given view to the content area at match_parent in both directions; each call
	 * appends another child.
	 */
	protected void addContentView(View view){
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		contentLayout.addView(view, lp);
	}
	
	protected void setTitleText(String text){
		titleView.setText(text);

		if(VboxPrefs.getInstance().isXwFind()){
			this.findViewById(R.id.about_copy_right).setBackgroundColor(this.getResources().getColor(R.color.new_find));
			if (StringUtils.equals("1", VboxPrefs.getInstance().getQqVip())) {
				findViewById(R.id.qq_state_no).setVisibility(View.GONE);
				findViewById(R.id.qq_state_yes).setVisibility(View.VISIBLE);
			}
			else {
				findViewById(R.id.qq_state_yes).setVisibility(View.GONE);
				findViewById(R.id.qq_state_no).setVisibility(View.VISIBLE);
			}
		}
	}
	
	protected void showSearchButton(){
		searchButton.setVisibility(View.VISIBLE);
	}
	
	protected void hideSearchButton(){
		// Uses INVISIBLE rather than GONE, so the button still takes up its space in the title
		// bar.
		searchButton.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();

		FlowerCollector.onResume(this);
		// Repeats the visibility rule of setTitleText, so the buttons match the stored flag each
		// time the screen resumes, even if the title is not set again.
		if(VboxPrefs.getInstance().isXwFind()) {
			if (StringUtils.equals("1", VboxPrefs.getInstance().getQqVip())) {
				findViewById(R.id.qq_state_no).setVisibility(View.GONE);
				findViewById(R.id.qq_state_yes).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.qq_state_yes).setVisibility(View.GONE);
				findViewById(R.id.qq_state_no).setVisibility(View.VISIBLE);
			}
		}

		// Same handlers as in onCreate, set again on each resume.
		findViewById(R.id.qq_state_no).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent it = new Intent(BaseEnterTitleActivity.this, XwBindActivity.class);
				BaseEnterTitleActivity.this.startActivity(it);
			}
		});

		findViewById(R.id.qq_state_yes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (! NetworkMonitor.getInstance().isNetworkConnected()) {
					ToastUtil.showToast(getString(R.string.phone_net_unlinked));
					return;
				}
				if (! CloudCommandManager.getInstance().isConnected()) {
					ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
					return;
				}
				if (StringUtils.isNotEmpty(VboxPrefs.getInstance().getQqInfo())) {
					Intent it = new Intent(BaseEnterTitleActivity.this, XwActivationDetailActivity.class);
					BaseEnterTitleActivity.this.startActivity(it);
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		FlowerCollector.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
