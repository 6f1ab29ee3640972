/*
 * Base fragment that caches the ChatApplication and keeps at most one cancellable LoadingDialog,
 * which each showDialog replaces and onDestroy closes.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.iflytek.vbox.dialog.LoadingDialog;

public abstract class BaseFragment extends Fragment implements LoadingDialog.LoadingCancelListener{
	protected ChatApplication app;
	
	
	private LoadingDialog dialog;
	
    public boolean pendingLoad = false;
    public boolean hidden = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getActivity() is attached by onCreate; the cast requires the application class to be
		// ChatApplication or a subclass.
		app = (ChatApplication)getActivity().getApplication();
	}

	@Override
	public void onDialogCancel(LoadingDialog dialog) {
	}
	
	protected void showDialog(int code) {
		
		dismissDialog();
		dialog = new LoadingDialog(getActivity(), code);
		dialog.setCancelable(true);
		dialog.setListener(this);
		dialog.show();
	}
	
	protected void dismissDialog() {
		// The reference is dropped only while the dialog is still showing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		dismissDialog();
	}	
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
}
