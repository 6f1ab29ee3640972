/*
 * Shows a paged list of singers for the category name passed in the launching intent's
 * "categroy_name" extra, optionally narrowed by a letter picked from an A-Z popup. Every load goes
 * through requestData, which shows a loading dialog and has loadSingers send a JSON-encoded search
 * through a TextUnderstander. parseResult then merges the returned page into the shared singers
 * list that backs the adapter. The fields pageNo and keyword are shared state: pull-down and a
 * letter choice reset pageNo to 1, pull-up advances it, and a failed request rolls it back.
 * Tapping a singer opens that singer's song list.
 */
package com.ixrivio.speakerapp;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.TextUnderstander;
import com.iflytek.cloud.TextUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.vbox.android.http.msc.Request2;
import com.iflytek.vbox.android.http.msc.SearchParams;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.dialog.SingerLetterPopup;
import com.iflytek.vbox.embedded.network.http.entity.response.SingerInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.SongDetailResponse;
import com.ixrivio.adapter.SingerListAdapter;
import com.ixrivio.speakerapp.songlist.SingerSongListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌手列表界面
 */
public class SingerListActivity extends BaseEnterActivity implements
		OnClickListener, OnRefreshListener<SwipeMenuListView> {

	private View contentView;
	private TextView titleView, rightText;
	private ImageView backButton;
	private View alphaView;
	private PullToRefreshListView listView;
	private List<SingerInfo> singers = new ArrayList<SingerInfo>();
	private SingerListAdapter adapter;
	/**
	 * Page number of the next request, starting at 1. parseResult clears singers only when it is
	 * 1, so the value set before requestData decides between replacing and appending.
	 */
	private int pageNo = 1;
	private String categoryName, keyword;
	private TextUnderstander textUnderstander;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = getLayoutInflater().inflate(R.layout.singer_list_layout,
				null);
		addContentView(contentView);

		initViews();
		// pageNo and keyword are set before the first request, so the first load fetches page 1
		// with an empty letter.
		pageNo = 1;
		keyword = "";
		requestData();
	}

	private void initViews() {
		adapter = new SingerListAdapter(this, singers);
		listView = (PullToRefreshListView) contentView
				.findViewById(R.id.singer_list_listview);
		listView.setMode(Mode.PULL_FROM_START);
		listView.getRefreshableView().setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(onItemClickListener);
		// The launching intent must carry extras, since getExtras is dereferenced without a check.
		// The category name also becomes the screen title and the cateName of every search.
		categoryName = getIntent().getExtras().getString("categroy_name");
		rightText = (TextView) contentView
				.findViewById(R.id.base_title_opera);
		rightText.setVisibility(View.VISIBLE);
		rightText.setText("A-Z");
		rightText.setOnClickListener(this);
		titleView = (TextView) contentView.findViewById(R.id.base_title);
		titleView.setText(categoryName);
		backButton = (ImageView) contentView.findViewById(R.id.base_back);
		backButton.setOnClickListener(this);

		alphaView = contentView.findViewById(R.id.popupwindow_alpha_view);
	}

	private void requestData() {
		showLoadingDialog(0);
		loadSingers(categoryName, keyword);
	}

	@Override
	public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {

		// Pull-down restarts at page 1 and pull-up asks for the next page. The list offers pull-up
		// only after parseResult has seen more singers on the server than are loaded.
		if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
			pageNo = 1;
		} else if (refreshView.getCurrentMode() == Mode.PULL_FROM_END) {
			pageNo += 1;
		}
		requestData();
	}

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The clicked position is shifted down by one before indexing singers, so position 1
			// maps to the first singer.
			SingerInfo singerInfo = singers.get(position - 1);
			SingerSongListActivity.start(SingerListActivity.this, 
					singerInfo.singerName, singerInfo.singerId, singerInfo.getPicUrl());
			
		}
	};

	public void loadSingers(String cateName, String letter) {
		// Any earlier understander is cancelled before a new request is built, so only one search
		// is in progress at a time.
		if (textUnderstander != null) {
			textUnderstander.cancel();
		}
		SearchParams params = new SearchParams();
		params.cateName = cateName;
		params.letter = letter;
		// The search params are wrapped with the current pageNo and serialized to JSON. That JSON
		// becomes the text handed to understandText.
		Request2 request = new Request2(params, "4.0", 30, pageNo);
		String body = JsonUtils.toJson(request);
		textUnderstander = TextUnderstander.createTextUnderstander(this, null);
		// Clearing "params" before assigning it means the request carries only the doit value set
		// on the next line.
		textUnderstander.setParameter("params", null);
		textUnderstander.setParameter("domain", "iat");
		textUnderstander.setParameter("params", "doit=singersearchbycatename");
		textUnderstander.understandText(body, new TextUnderstanderListener() {

			@Override
			public void onResult(UnderstanderResult result) {
				dismissDialog();
				parseResult(result.getResultString());
			}

			@Override
			public void onError(SpeechError error) {
				dismissDialog();
				listView.onRefreshComplete();
				// Rolls back the advance made by a pull-up, so the next attempt asks for the same
				// page. For example, a failed page 3 leaves pageNo at 2, and the next pull-up
				// requests 3 again; page 1 is never lowered.
				if (pageNo > 1) {
					pageNo -= 1;
				}
				if (error != null && error.getMessage() != null) {
					ToastUtil.showToast(error.getMessage());
				}
			}
		});
	}

	private void parseResult(String result) {
		SongDetailResponse response = JsonUtils.fromJson(result,
				SongDetailResponse.class);
		// total stays 0 if respQryBase is missing, which makes the list fall back to pull-down
		// only.
		int total = 0;
		if (response != null) {
			if (response.respQryBase != null) {
				total = response.respQryBase.totalSize;
			}
			if (response.respParam != null && response.respParam.singerInfos != null) {
				// Page 1 replaces the list and later pages append. If singerInfos is null, the
				// list is left as it was.
				if (pageNo == 1) {
					singers.clear();
				}
				singers.addAll(response.respParam.singerInfos);
				adapter.notifyDataSetChanged();
				listView.getRefreshableView().setAdapter(adapter);
				listView.onRefreshComplete();
				// Pull-up stays enabled only while the server reports more singers than are
				// loaded. For example, total 75 with 60 loaded gives BOTH; once a further page
				// brings the count to 75, only pull-down remains.
				if (total > singers.size()) {
					listView.setMode(Mode.BOTH);
				} else {
					listView.setMode(Mode.PULL_FROM_START);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back:
			finish();
			break;

		case R.id.base_title_opera:
			SingerLetterPopup popupWindow = new SingerLetterPopup(this);
			popupWindow.setListener(letterListener);
			popupWindow.show(contentView);
			// alphaView dims the screen while the letter popup is open, and the dismiss listener
			// below hides it again.
			alphaView.setVisibility(View.VISIBLE);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					alphaView.setVisibility(View.GONE);
				}
			});
			break;

		default:
			break;
		}
	}

	SingerLetterPopup.LetterSelectListener letterListener = new SingerLetterPopup.LetterSelectListener() {

		@Override
		public void onLetterSelected(String letter) {
			// A letter choice restarts at page 1, so parseResult replaces the current list with
			// the filtered results.
			pageNo = 1;
			keyword = letter;
			requestData();
		}
	};

}
