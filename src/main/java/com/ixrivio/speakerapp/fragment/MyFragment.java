/*
 * Shows a list of opened apps fetched page by page from VboxApiClient and lets the user filter it
 * by name through a search box. loadApps fills hotList from the server, clearing it first when the
 * offset is 0 and appending otherwise, and sets the pull modes so that paging stops once every
 * entry is held. filterResults copies matching hotList entries into resultList without a network
 * call, and showState switches which of the hot list, the result list or the empty view is
 * visible. Tapping a row in either list opens OpenAppDetailActivity with a type code derived from
 * the entry's flags.
 */
package com.ixrivio.speakerapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.request.BizInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.OpenBizListResult;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.ixrivio.adapter.OpenUseAppAdapter;
import com.ixrivio.adapter.OpenUseAppAdapter2;
import com.ixrivio.speakerapp.BaseFragment;
import com.ixrivio.speakerapp.OpenAppDetailActivity;
import com.ixrivio.speakerapp.R;

import java.util.ArrayList;
import java.util.List;

public class MyFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener, PullToRefreshBase.OnRefreshListener<SwipeMenuListView> {
	private View rootView;
	private EditText searchEdit;
	private ImageView clearButton;
	private PullToRefreshListView hotListView, resultListView;
	private TextView cancelButton;
	/**
	 * Cleared on the first focus change, so onFocusChange shows the cancel button once only.
	 */
	private boolean firstFocus = true;
	private InputMethodManager inputMethodManager;
	private LinearLayout emptyView;
	private Handler handler = new Handler();
	/**
	 * Entries from the server in load order; its size is the offset for the next page and it is
	 * the source for every local filter.
	 */
	private List<BizInfo> hotList;
	private OpenUseAppAdapter hotAdapter;
	/**
	 * Subset of hotList whose names contain the last filter text; rebuilt from scratch on each
	 * filterResults call.
	 */
	private List<BizInfo> resultList;
	private OpenUseAppAdapter2 resultAdapter;

	private VboxApiClient api;
	/**
	 * Last text submitted through the keyboard's search action.
	 */
	private String keyword;

	/**
	 * Each value makes exactly one panel visible in showState: HISHOTSHOW the hot list, RESSHOW
	 * the result list, ASSSHOW the empty view.
	 */
	enum ViewState {
		HISHOTSHOW, ASSSHOW, RESSHOW
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_my, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are bound before initAdapters, whose request callbacks and adapters use
		// hotListView and resultListView.
		initViews();
		initAdapters();
	}

	private void initViews() {
		searchEdit = (EditText) rootView.findViewById(R.id.app_search_edit);
		clearButton = (ImageView) rootView.findViewById(R.id.app_search_clear);
		hotListView = (PullToRefreshListView) rootView.findViewById(R.id.open_use_listview);
		resultListView = (PullToRefreshListView) rootView.findViewById(R.id.search_result_listview);
		cancelButton = (TextView) rootView.findViewById(R.id.tv_cancel);
		cancelButton.setOnClickListener(this);
		searchEdit.setOnClickListener(this);
		searchEdit.setOnFocusChangeListener(this);
		searchEdit.setOnEditorActionListener(this);
		searchEdit.addTextChangedListener(searchTextWatcher);
		clearButton.setOnClickListener(this);
		hotListView.setOnRefreshListener(this);
		hotListView.setOnItemClickListener(hotItemClickListener);
		resultListView.setOnItemClickListener(resultItemClickListener);
		resultListView.setOnRefreshListener(this);
		emptyView = (LinearLayout) rootView.findViewById(R.id.search_empty);
	}


	AdapterView.OnItemClickListener hotItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The list reports positions shifted by one, so position 1 maps to hotList index 0.
			BizInfo info = hotList.get(position - 1);
			OpenAppDetailActivity.start(getActivity(), info, resolveAppType(info));
		}

	};
	AdapterView.OnItemClickListener resultItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// An empty resultList is skipped so no lookup is made into it; otherwise the same
			// one-row shift as the hot list applies.
			if (resultList.size() > 0) {
				BizInfo info = resultList.get(position - 1);
				OpenAppDetailActivity.start(getActivity(), info, resolveAppType(info));
			}
		}
	};
	/**
	 * Maps the test and user-open flags to the type code passed to OpenAppDetailActivity, with
	 * isTest checked first. For example isTest "1" gives "3" whatever isUserOpen is, isTest "0"
	 * with isUserOpen "1" gives "1", and neither flag "1" gives "2".
	 */
	private String resolveAppType(BizInfo info){
		return StringUtils.equals(info.isTest, "1")
				? "3"
				: StringUtils.equals(info.isUserOpen, "1")
				? "1"
				: "2";
	}
	private void initAdapters() {
		api = new VboxApiClient();
		// Starts the first page request; its callbacks write into hotList and hotAdapter, which
		// are created in the lines that follow.
		loadApps(0, "");
		hotList = new ArrayList<>();
		hotAdapter = new OpenUseAppAdapter(getActivity(), hotList);
		hotListView.getRefreshableView().setAdapter(hotAdapter);
		resultList = new ArrayList<>();
		resultAdapter = new OpenUseAppAdapter2(getActivity(), resultList);
		resultListView.getRefreshableView().setAdapter(resultAdapter);
	}

	/**
	 * The offset is the number of entries already held, so 0 reloads from the start. An empty
	 * keyWord marks a plain list load, where failures end the pull-to-refresh gesture; a non-empty
	 * one dismisses the dialog instead.
	 */
	private void loadApps(int offset, String keyWord) {
		api.requestUserOpenBizList(offset, keyWord, new VboxApiClient.ResponseCallback<OpenBizListResult>() {
			@Override
			public void onSuccess(ResponseWrapper<OpenBizListResult> response) {
				if (response.respParam.openBizInfos != null && !response.respParam.openBizInfos.isEmpty()) {
					// A zero offset is a full reload, so the old entries are dropped before the
					// new page is added.
					if (offset == 0)
						hotList.clear();
					int total = response != null && response.respQryBase != null ? response.respQryBase.totalCount : 0;
					hotList.addAll(response.respParam.openBizInfos);
					hotListView.onRefreshComplete();
					hotAdapter.notifyDataSetChanged();
					hotListView.setMode(PullToRefreshBase.Mode.BOTH);
					// More pages remain while the server's total exceeds what is held: with a
					// total of 25 and 20 held, pulling from the end stays enabled; once 25 are
					// held only pull-from-start remains.
					if (total > hotList.size()) {
						hotListView.setMode(PullToRefreshBase.Mode.BOTH);
					} else
						hotListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

					showState(ViewState.HISHOTSHOW);
				} else {
					if (offset == 0)
						hotList.clear();
					hotListView.onRefreshComplete();
					hotAdapter.notifyDataSetChanged();
					hotListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					showState(ViewState.ASSSHOW);
				}
			}


			@Override
			public void onResult(ResponseWrapper<OpenBizListResult> response) {
				if (!TextUtils.isEmpty(keyWord)) {
					dismissDialog();
				} else {
					hotListView.onRefreshComplete();
					hotListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
				if (response != null && response.respBase != null && response.respBase.message != null) {
					ToastUtil.showToast(response.respBase.message);
				}
				hotListView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onError(VolleyError error) {
				if (!TextUtils.isEmpty(keyWord)) {
					dismissDialog();
				} else {
					hotListView.onRefreshComplete();
					hotListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
				hotListView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * All three panels are set each time, so whichever was visible before is hidden.
	 */
	private void showState(ViewState state) {
		switch (state) {
			case HISHOTSHOW:
				hotListView.setVisibility(View.VISIBLE);
				resultListView.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
				break;
			case RESSHOW:
				hotListView.setVisibility(View.GONE);
				resultListView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
				break;
			case ASSSHOW:
				hotListView.setVisibility(View.GONE);
				resultListView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
		// Pulling the result list only re-runs the local filter on the current text and ends the
		// gesture at once.
		if (resultListView.equals(refreshView)) {
			filterResults(searchEdit.getText().toString());
			resultListView.onRefreshComplete();
			return;
		}
		// Pulling down on the hot list reloads page one; pulling up requests the next page,
		// starting after the entries already held.
		if (hotListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			loadApps(0, "");
		} else if (hotListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
			loadApps(hotList.size(), "");
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean result = false;
		// IME_ACTION_UNSPECIFIED is accepted too, so an enter key that sends no search action also
		// filters; returning true consumes the event.
		if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
			keyword = searchEdit.getText().toString();
			if (keyword != null) {
				filterResults(keyword);
			} else {
				ToastUtil.showToast("请输入搜索内容");
			}
			result = true;
		}
		return result;
	}

	TextWatcher searchTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The clear icon becomes INVISIBLE rather than GONE, so it keeps its layout space
			// while the field is empty.
			if (StringUtils.isNotEmpty(s.toString())) {
				clearButton.setVisibility(View.VISIBLE);
			} else {
				clearButton.setVisibility(View.INVISIBLE);
				showState(ViewState.HISHOTSHOW);
			}
			// Filtering runs on every text change, so the results follow the typing without
			// pressing search.
			filterResults(s.toString());

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * Matching is a case-sensitive substring test on bizShowName: "Mu" matches "Music" but not
	 * "music". When hotList is empty, resultList is cleared and the visible panel is left as it
	 * was.
	 */
	private void filterResults(String keyWord) {
		resultList.clear();
		if (hotList.size() > 0) {
			for (int i = 0; i < hotList.size(); i++) {
				BizInfo info = hotList.get(i);
				if (hotList.get(i).bizShowName.contains(keyWord)) {
					resultList.add(info);
				}
			}
			if (!resultList.isEmpty()) {
				resultAdapter.notifyDataSetChanged();
				showState(ViewState.RESSHOW);
			} else
				showState(ViewState.ASSSHOW);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads page one each time the fragment returns to the foreground, replacing the entries
		// held.
		loadApps(0, "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.app_search_edit:
				cancelButton.setVisibility(View.VISIBLE);
				break;
			case R.id.app_search_clear:
				// Clearing the text fires the text watcher, which hides the clear icon; the
				// keyboard is then requested again so typing can continue.
				searchEdit.setText("");
				showState(ViewState.HISHOTSHOW);
				showKeyboard();
				break;
			case R.id.tv_cancel:
				searchEdit.setText("");
				// After cancel the empty view is shown when nothing has loaded, otherwise the hot
				// list.
				if (hotList.size() == 0)
					showState(ViewState.ASSSHOW);
				else
					showState(ViewState.HISHOTSHOW);
				hideKeyboard();
				cancelButton.setVisibility(View.GONE);
			default:
				break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only the first focus change counts, whether focus was gained or lost; later changes
		// leave the cancel button as it is.
		if (firstFocus) {
			cancelButton.setVisibility(View.VISIBLE);
			firstFocus = false;
		}
	}

	public void showKeyboard() {
		// The keyboard call is posted to handler and runs 100 ms later; toggleSoftInput switches
		// the keyboard between shown and hidden rather than forcing it open.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);// 显示软键盘
				inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 100);

	}

	protected void hideKeyboard() {
		inputMethodManager = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// The window token comes from whichever view of the activity currently has focus.
		inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

}
