package com.ixrivio.speakerapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

/**
 * Home: the speaker, my music, discover and account tabs above a bottom bar of four buttons. A
 * tab's fragment is created on its first selection and afterwards only hidden and shown, so it
 * keeps its state and hears onHiddenChanged.
 */
public class VBOXMainActivity extends BaseFragmentActivity implements View.OnClickListener {

	/** True while home is the screen the user returns to; logout and unbinding set it false. */
	public static boolean isActive = false;

	private final int[] tabButtonIds = { R.id.main_tab_vbox, R.id.main_tab_menu, R.id.main_tab_find,
			R.id.main_tab_account };
	private static final String TAB_TAG = "main_tab_";
	private final Fragment[] tabs = new Fragment[4];
	private int currentTab = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vbox_main);
		isActive = true;
		for (int id : tabButtonIds) {
			findViewById(id).setOnClickListener(this);
		}
		if (savedInstanceState != null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			for (int i = 0; i < tabs.length; i++) {
				tabs[i] = getSupportFragmentManager().findFragmentByTag(TAB_TAG + i);
				if (tabs[i] != null) {
					transaction.hide(tabs[i]);
				}
			}
			transaction.commit();
		}
		showTab(0);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabButtonIds.length; i++) {
			if (tabButtonIds[i] == v.getId()) {
				showTab(i);
			}
		}
	}

	private void showTab(int index) {
		if (index == currentTab) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (currentTab >= 0) {
			transaction.hide(tabs[currentTab]);
		}
		if (tabs[index] == null) {
			tabs[index] = createTab(index);
			transaction.add(R.id.main_content, tabs[index], TAB_TAG + index);
		} else {
			transaction.show(tabs[index]);
		}
		transaction.commit();
		for (int i = 0; i < tabButtonIds.length; i++) {
			findViewById(tabButtonIds[i]).setSelected(i == index);
		}
		currentTab = index;
	}

	private Fragment createTab(int index) {
		switch (index) {
		case 1:
			return new VboxMenuFragment();
		case 2:
			return new VBOXFindFragment();
		case 3:
			return new VboxAccountFragment();
		default:
			return new VboxFragment();
		}
	}
}
