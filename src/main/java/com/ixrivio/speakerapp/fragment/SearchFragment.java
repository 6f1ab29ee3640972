package com.ixrivio.speakerapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivio.speakerapp.BaseFragment;
import com.ixrivio.speakerapp.R;

/**
 * Inflates the same fragment_my layout that MyFragment uses and returns it; no views, listeners or
 * data are bound here.
 */
public class SearchFragment extends BaseFragment {
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_my, container, false);
		return rootView;
	}

}
