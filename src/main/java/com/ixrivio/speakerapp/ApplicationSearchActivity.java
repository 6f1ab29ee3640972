/*
 * Lets the user search applications by keyword: each change to the edit box sends a search, while
 * the idle screen shows saved search history under a header of hot words fetched once at start.
 * Search, hot-word and history updates all end in showState, which switches between the history
 * list, the result list and the empty-result layout. The two lists are backed by historyList and
 * resultItems, which are changed in place and then announced to their adapters. Picking a result
 * opens a detail screen, and a successful return from it repeats the current search.
 */
package com.ixrivio.speakerapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.android.view.UnequalLabelLayout;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.request.BizInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.HotWord;
import com.iflytek.vbox.embedded.network.http.entity.response.HotWordListResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.OpenBizListResult;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.ixrivio.adapter.OpenAppAdapter2;
import com.ixrivio.adapter.SearchRecordAdapter;

import java.util.ArrayList;
import java.util.List;

public class ApplicationSearchActivity extends BaseActivity implements View.OnClickListener,
		SearchRecordAdapter.OnRecordDeleteListener {
	/**
	 * 标题编辑框
	 */
	private EditText searchEdit;
	/**
	 * 编辑返回键
	 */
	private ImageView backButton;
	/**
	 * 编辑清除键
	 */
	private ImageView clearButton;
	/**
	 * 搜索记录列表
	 */
	private PullToRefreshListView hotListView;
	
	/**
	 * 搜索云端返回列表
	 */
	private PullToRefreshListView resultListView;
	/**
	 * 深度搜索提示栏
	 */
	private LinearLayout emptyLayout;

	/**
	 * 搜索记录适配器
	 */
	private SearchRecordAdapter hotAdapter;

	/**
	 * 标题热词布局
	 */
	private UnequalLabelLayout hotLabelLayout;

	/**
	 * 搜索记录列表
	 */
	private List<String> historyList = new ArrayList<String>();
	/**
	 * Number of hot words in the last successful hot-word response; it is set only in hotCallback.
	 */
	private int hotCount;

	/**
	 * 搜索结果适配器
	 */
	private OpenAppAdapter2 resultAdapter;
	/**
	 * 服务器返回结果列表
	 */
	private List<BizInfo> resultItems;

	/**
	 * 搜索记录列表的热词Header
	 */
	private View headerView;

	/**
	 * 服务器请求
	 */
	private VboxApiClient searchApi;

	/**
	 * 云端结果返回
	 */
	VboxApiClient.ResponseCallback<OpenBizListResult> resultCallback = new VboxApiClient.ResponseCallback<OpenBizListResult>() {
		@Override
		public void onSuccess(ResponseWrapper<OpenBizListResult> result) {
			dismissDialog();
			// Only a non-empty success replaces resultItems; an empty answer leaves the old items
			// in the adapter but hides them behind the empty layout.
			if (result != null && result.isSuccess()
					&& result.respParam.openBizInfos.size() > 0) {
				resultItems.clear();
				resultItems.addAll(result.respParam.openBizInfos);
				resultAdapter.notifyDataSetChanged();
				showState(VBOXSearchActivity.ViewState.RESSHOW);
			} else {
				showState(VBOXSearchActivity.ViewState.ASSSHOW);
			}
		}
		
		@Override
		public void onResult(ResponseWrapper<OpenBizListResult> result) {
			// onResult carries a server answer that is not a success: its message is shown when
			// present, and the empty layout takes over.
			dismissDialog();
			if (result != null && result.respBase != null
					&& result.respBase.message != null) {
				ToastUtil.showToast(result.respBase.message);
			}
			showState(VBOXSearchActivity.ViewState.ASSSHOW);
		}

		@Override
		public void onError(VolleyError volleyError) {
			dismissDialog();
			ToastUtil.showToast(getString(R.string.request_net_error));
			showState(VBOXSearchActivity.ViewState.ASSSHOW);
		}
	};

	/**
	 * 编辑框结果监听
	 */
	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Whitespace counts as text here: for "  " the clear button appears, but search stops
			// at its blank check, so no request is sent and the screen stays as it was.
			if (StringUtils.isNotEmpty((CharSequence) s.toString())) {
				clearButton.setVisibility(View.VISIBLE);
				search(s.toString());
			} else {
				// Text that becomes empty, whether deleted by hand or cleared by the clear button,
				// returns to the history and hot-word view, which reloads history from prefs.
				clearButton.setVisibility(View.INVISIBLE);
				showState(VBOXSearchActivity.ViewState.HISHOTSHOW);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * 搜索输入搜索框event监听
	 */
	TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean result = false;
			// IME_NULL covers the Enter key as well as the search action; the action is consumed
			// either way, even when nothing is sent.
			if (actionId == EditorInfo.IME_ACTION_SEARCH
					|| actionId == EditorInfo.IME_NULL) {
				String search_text = searchEdit.getText().toString();
				if (NetworkMonitor.getInstance().isNetworkConnected()) {
					if (StringUtils.isNotBlank(search_text)) {
						showLoadingDialog(1);
						// The text watcher has already searched this text; this repeat adds the
						// loading dialog. Only a submitted, non-blank query made while the network
						// is connected is saved to history.
						search(search_text);
						VboxPrefs.getInstance().addApplicationHistory(
								search_text);
					}
				} else {
					ToastUtil.showToast(getString(R.string.no_net));
				}
				result = true;
			}
			return result;
		}
	};

	/**
	 * 搜索记录点击监听
	 */
	AdapterView.OnItemClickListener historyClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			String text;
			// The hot words' header stays in the list until their answer, empty or failed, takes
			// it away, so the rows are counted from the headers the list holds now.
			if (((ListView) parent).getHeaderViewsCount() < 2) {
				text = historyList.get(position - 1);
			} else {
				// Positions 0 and 1 are the two header rows, so position 3 maps to
				// historyList.get(1); with one header, position 3 maps to get(2).
				if (position < 2) {
					return;
				}
				text = historyList.get(position - 2);
			}
			showLoadingDialog(1);
			// Setting the text also fires the text watcher's search, so the explicit call below
			// sends the same query a second time.
			searchEdit.setText(text);
			searchEdit.setSelection(text.length());
			search(text);
		}
	};

	/**
	 * 热词服务器返回
	 */
	VboxApiClient.ResponseCallback<HotWordListResponse> hotCallback = new VboxApiClient.ResponseCallback<HotWordListResponse>() {
		@Override
		public void onSuccess(
				ResponseWrapper<HotWordListResponse> hotWordInfoListResult) {
			// Labels from an earlier response are cleared before rebuilding. A missing or empty
			// word list removes the whole header, and each history row then moves up one position.
			hotLabelLayout.removeAllViews();
			if (hotWordInfoListResult == null
					|| hotWordInfoListResult.respParam == null
					|| hotWordInfoListResult.respParam.hotWordInfoList == null
					|| hotWordInfoListResult.respParam.hotWordInfoList.hotWords == null) {
				((SwipeMenuListView) hotListView.getRefreshableView())
						.removeHeaderView(headerView);
			} else {
				hotCount = hotWordInfoListResult.respParam.hotWordInfoList.hotWords
						.size();
				if (hotCount <= 0) {
					((SwipeMenuListView) hotListView.getRefreshableView())
							.removeHeaderView(headerView);
				} else {
					for (HotWord hotWordItem : hotWordInfoListResult.respParam.hotWordInfoList.hotWords) {
						hotLabelLayout.addLabel(hotWordItem.hotWord,
								hotWordItem.hotNum);
					}
				}
			}
			// Every outcome ends on the history view, so the saved history is reloaded here too.
			showState(VBOXSearchActivity.ViewState.HISHOTSHOW);
		}

		@Override
		public void onResult(ResponseWrapper<HotWordListResponse> result) {
			// Failure drops the header as well, which changes the offsets historyClickListener
			// uses.
			showState(VBOXSearchActivity.ViewState.HISHOTSHOW);
			ToastUtil.showToast(result.respBase.message);
			((SwipeMenuListView) hotListView.getRefreshableView())
					.removeHeaderView(headerView);
		}

		@Override
		public void onError(VolleyError error) {
			showState(VBOXSearchActivity.ViewState.HISHOTSHOW);
			ToastUtil.showToast(getString(R.string.request_net_error));
			((SwipeMenuListView) hotListView.getRefreshableView())
					.removeHeaderView(headerView);
		}
	};

	/**
	 * 搜索结果列表项点击监听
	 */
	AdapterView.OnItemClickListener resultClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The result list counts one header row before its first item, so position 1 is
			// resultItems.get(0).
			BizInfo item = resultItems.get(position - 1);
			Intent intent = new Intent(ApplicationSearchActivity.this,
					OpenAppDetailActivity.class);
			intent.putExtra("open_apps_detail", item);
			intent.putExtra("open_apps_type",
					getOpenType(item));
			// onActivityResult matches request code 1000 and reruns the search when the detail
			// screen returns RESULT_OK.
			startActivityForResult(intent, 1000);
		}
	};

	/**
	 * 绑定界面，并为填充界面默认赋值
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_application_search);
		// Order matters: initViews inflates headerView, which bindViews adds to the history list.
		// setupLists then sets adapters on the views that bindViews found, and it creates
		// searchApi, which search needs.
		initViews();
		bindViews();
		setupLists();
	}

	/**
	 * 绑定界面，并为填充界面默认赋值
	 */
	private void initViews() {
		// Inflated without a parent because it becomes a list header rather than part of the
		// activity layout.
		headerView = LayoutInflater.from(this).inflate(
				R.layout.vbox_search_hot_item_layout, null);
		hotLabelLayout = (UnequalLabelLayout) headerView
				.findViewById(R.id.unequal_label_layout);
		hotLabelLayout
				.setMyLayoutOnclickListener(new UnequalLabelLayout.OnLabelClickListener() {
					@Override
					public void onLabelClick(View clickedTextView) {
						showLoadingDialog(0);
						// Each label's tag is read as the word to search, and setting it as the
						// text fires the watcher's search as well.
						String searchText = (String) clickedTextView.getTag();
						searchEdit.setText(searchText);
						searchEdit.setSelection(searchText.length());
						search(searchText);
					}
				});
		showSoftInput();
	}

	/**
	 * 词点试试和输入搜索
	 * 
	 * @param content
	 */
	private void search(String content) {
		LogUtil.debug("ApplicationSearchActivity", "" + content);
		// Blank input sends nothing, so whitespace-only text never reaches the server.
		if (StringUtils.isBlank((CharSequence) content)) {
			return;
		}
		// Each call is a separate request, and its answer comes back through resultCallback.
		searchApi.requestSearch(0, content, resultCallback);
	}

	/**
	 * 界面状态切换
	 * 
	 * @param state
	 */
	private void showState(VBOXSearchActivity.ViewState state) {
		// Each state shows exactly one of the three areas, hotListView, resultListView or
		// emptyLayout, and hides the other two.
		switch (state) {
		// 显示搜索记录和热词
		case HISHOTSHOW:
			loadHistory();
			hotListView.setVisibility(View.VISIBLE);
			resultListView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.GONE);
			break;
		// 云端结果为空
		case ASSSHOW:
			hotListView.setVisibility(View.GONE);
			resultListView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			break;
		// 显示结果内容
		case RESSHOW:
			hotListView.setVisibility(View.GONE);
			resultListView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * 加载搜索历史
	 */
	private void loadHistory() {
		// The list is refilled in place rather than replaced, because historyList is the list that
		// was passed to hotAdapter.
		historyList.clear();
		historyList.addAll(VboxPrefs.getInstance()
				.getApplicationHistory());
		hotAdapter.notifyDataSetChanged();
	}

	private void bindViews() {
		clearButton = (ImageView) this.findViewById(R.id.vbox_search_clear);
		clearButton.setOnClickListener(this);
		hotListView = (PullToRefreshListView) findViewById(R.id.search_listview);
		// Pull-to-refresh is turned off, so this widget works only as a plain list.
		hotListView.setMode(PullToRefreshBase.Mode.DISABLED);
		((SwipeMenuListView)hotListView.getRefreshableView()).addHeaderView(headerView);
		searchEdit = (EditText) this.findViewById(R.id.vbox_search_edit);
		searchEdit.addTextChangedListener(textWatcher);
		searchEdit.setOnEditorActionListener(editorActionListener);
		resultListView = (PullToRefreshListView) findViewById(R.id.search_result);
		backButton = (ImageView) findViewById(R.id.base_title_back);
		backButton.setOnClickListener(this);
		emptyLayout = (LinearLayout) findViewById(R.id.search_empty);
	}

	private void setupLists() {
		hotAdapter = new SearchRecordAdapter(this, historyList, this);
		((SwipeMenuListView)hotListView.getRefreshableView()).setFooterDividersEnabled(false);
		((SwipeMenuListView)hotListView.getRefreshableView()).setAdapter(hotAdapter);
		hotListView.setOnItemClickListener(historyClickListener);
		searchApi = new VboxApiClient();
		// Hot words are requested only once, at creation; hotCallback then fills the header or
		// removes it.
		searchApi.requestHotWords(hotCallback);
		resultItems = new ArrayList<BizInfo>();
		resultAdapter = new OpenAppAdapter2(resultItems,
				ApplicationSearchActivity.this);
		resultListView.setAdapter(resultAdapter);
		resultListView.setOnItemClickListener(resultClickListener);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1000 is the request code used when a result row opens the detail screen.
		if(1000 == requestCode&&resultCode == Activity.RESULT_OK){
			String search_text = searchEdit.getText().toString(); 
			if(!TextUtils.isEmpty(search_text)){
				search(search_text);
			}
		}
	}

	/**
	 * 获取应用的类型
	 * 
	 * @param bizInfo
	 *            应用信息
	 * @return 应用类型
	 */
	private String getOpenType(BizInfo bizInfo) {
		// isTest takes priority over isUserOpen. For example, isTest "1" gives "3" whatever
		// isUserOpen holds; otherwise isUserOpen "1" gives "1", and any other value gives "2".
		String openType = "2";
		if (StringUtils.equals((CharSequence) bizInfo.isTest, (CharSequence) "1")) {
			openType = "3";
		} else {
			if (StringUtils.equals((CharSequence) bizInfo.isUserOpen,
					(CharSequence) "1")) {
				openType = "1";
			} else {
				openType = "2";
			}
		}
		return openType;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_title_back:
			finish();
			break;
		case R.id.vbox_search_clear:
			// Clearing the text fires the watcher, which hides this button and returns to the
			// history view.
			searchEdit.setText("");
			showSoftInput();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDelete(String keyword) {
		// Called by SearchRecordAdapter when a row is deleted; the list is reloaded from prefs so
		// that it matches what is stored.
		VboxPrefs.getInstance().removeApplicationHistory(keyword);
		loadHistory();
	}
}
