/*
 * Builds a recommendation screen from two VboxApiClient requests made once the view is created: a
 * banner list shown in an auto-rotating ADView, and a category list turned into pager tabs. Each
 * category becomes a tab title plus a ListFragment, and bindPager wires the tab strip and keeps
 * the ScrollableLayout's scroll container on the selected tab's fragment. bannerHandler drives
 * rotation with delayed what 1 messages, which the banner's page listener pauses while the user
 * drags and restarts when scrolling goes idle. Tapping the search field opens
 * ApplicationSearchActivity.
 */
package com.ixrivio.speakerapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.android.view.ADView;
import com.iflytek.vbox.android.view.viewpager.ListFragment;
import com.iflytek.vbox.android.view.viewpager.MyFragmentPagerAdapter;
import com.iflytek.vbox.android.view.viewpager.PagerSlidingTabStrip;
import com.iflytek.vbox.android.view.viewpager.ScrollAbleFragment;
import com.iflytek.vbox.android.view.viewpager.ScrollableLayout;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.request.BannerInfo;
import com.iflytek.vbox.embedded.network.http.entity.request.CategoryInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.OpenBannerResult;
import com.iflytek.vbox.embedded.network.http.entity.response.OpenCategoryResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.ixrivio.speakerapp.ApplicationSearchActivity;
import com.ixrivio.speakerapp.BaseFragment;
import com.ixrivio.speakerapp.R;

import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends BaseFragment implements View.OnClickListener {
	private View rootView;
	private ViewPager viewPager;
	private VboxApiClient api;
	private ADView bannerView;
	private List<BannerInfo> banners = new ArrayList<>();
	private List<CategoryInfo> categories = new ArrayList<>();
	private MyFragmentPagerAdapter pagerAdapter;
	/**
	 * fragments and titles are filled together, so position i in each belongs to
	 * categories.get(i).
	 */
	private ArrayList<ScrollAbleFragment> fragments = new ArrayList<>();
	private List<String> titles = new ArrayList<>();
	private PagerSlidingTabStrip tabStrip;
	private ScrollableLayout scrollLayout;
	/**
	 * Index of the banner page on screen; advanced by rotation and overwritten by user swipes.
	 */
	private int bannerIndex;
	private EditText searchEdit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_recommend, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews();
		initBanner();
	}

	private void initViews() {
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		bannerView = (ADView) rootView.findViewById(R.id.imagepager);
		scrollLayout = (ScrollableLayout) rootView.findViewById(R.id.scrollableLayout);
		tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.pagerStrip);
		// The adapter is built over fragments and titles, which categoryCallback later refills
		// before calling notifyDataSetChanged.
		pagerAdapter = new MyFragmentPagerAdapter(getFragmentManager(), fragments, titles);
		searchEdit = (EditText) rootView.findViewById(R.id.application_search_edit);
		searchEdit.setOnClickListener(this);
		// A non-focusable field takes no keyboard input here, so a tap goes to onClick and opens
		// the search screen instead.
		searchEdit.setFocusable(false);
	}

	VboxApiClient.ResponseCallback<OpenBannerResult> bannerCallback = new VboxApiClient.ResponseCallback<OpenBannerResult>() {
		@Override
		public void onSuccess(ResponseWrapper<OpenBannerResult> response) {
			// The banner list is replaced rather than appended to, and rotation starts 4 seconds
			// after the data is set.
			banners.clear();
			banners.addAll(response.respParam.openBannerInfos);
			bannerView.setData(banners);
			bannerHandler.sendEmptyMessageDelayed(1, 4000);
		}

		@Override
		public void onResult(ResponseWrapper<OpenBannerResult> response) {

		}

		@Override
		public void onError(VolleyError error) {

		}
	};

	public interface PagerListener {
		void onPagerReady(ViewPager pager, List<CategoryInfo> categories);
	}

	/**
	 * Static, so one listener is shared by every instance and is given the pager and categories on
	 * each successful category load.
	 */
	public static PagerListener pagerListener;

	VboxApiClient.ResponseCallback<OpenCategoryResponse> categoryCallback = new VboxApiClient.ResponseCallback<OpenCategoryResponse>() {
		@Override
		public void onSuccess(ResponseWrapper<OpenCategoryResponse> response) {
			if (response != null && response.respParam != null && response.respParam.openCategoryInfos != null) {
				categories.clear();
				categories.addAll(response.respParam.openCategoryInfos);
				// The listener is called before titles and fragments are rebuilt, so only the
				// pager and the categories list are up to date at that point.
				if (pagerListener != null)
					pagerListener.onPagerReady(viewPager, categories);
				// Titles and fragments are cleared before appending, so a second successful response
				// does not add duplicate tabs.
				titles.clear();
				fragments.clear();
				for (int i = 0; i < categories.size(); i++) {
					CategoryInfo info = categories.get(i);
					titles.add(info.categoryName);
					// Each tab's fragment is keyed by its category number.
					ListFragment fragment = new ListFragment(info.categoryNo);

					fragments.add(fragment);
				}
				// bindPager reads fragments.get(0) only when at least one category exists.
				bindPager(viewPager, tabStrip, scrollLayout);
				pagerAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onResult(ResponseWrapper<OpenCategoryResponse> response) {
			if (response != null && response.respBase != null && response.respBase.message != null)
				ToastUtil.showToast(response.respBase.message);
		}

		@Override
		public void onError(VolleyError error) {
		}
	};

	/**
	 * Message codes: 1 advances the banner and queues the next turn, 2 only cancels the pending
	 * turn, 3 and any unknown code queue a new turn, and 4 records the page index from arg1.
	 */
	Handler bannerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Removing the pending what 1 first keeps at most one turn queued, and is how message
			// 2 pauses rotation.
			if (hasMessages(1))
				removeMessages(1);
			switch (msg.what) {
				case 1:
					// 更新界面
					bannerIndex++;
					// Wraps to the first page after the last: with 3 pages, index 2 becomes 3,
					// which equals the count, so it resets to 0.
					if (bannerIndex == bannerView.getAdapter().getCount()) {
						bannerIndex = 0;
					}
					bannerView.setCurrentItem(bannerIndex);
					sendEmptyMessageDelayed(1, 4000);
					break;
				case 2:
					break;
				case 3:
					sendEmptyMessageDelayed(1, 4000);
					break;
				case 4:
					bannerIndex = msg.arg1;
					break;
				default:
					sendEmptyMessageDelayed(1, 4000);
					break;
			}
		}
	};

	private void initBanner() {
		api = new VboxApiClient();
		api.requestOpenBanner(bannerCallback);
		api.requestOpenCategories("", categoryCallback);
		bannerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				// Rotation resumes 4 seconds after the banner settles and is paused as soon as the
				// user starts dragging.
				switch (state) {
					case ViewPager.SCROLL_STATE_IDLE:
						bannerHandler.sendEmptyMessageDelayed(1, 4000);
						break;
					case ViewPager.SCROLL_STATE_DRAGGING:
						bannerHandler.sendEmptyMessage(2);
						break;
					default:
						break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int index) {
				// The index is stored here and again through message 4, which also cancels the
				// pending turn; the next turn is queued when scrolling goes idle.
				bannerIndex = index;
				bannerHandler.sendMessage(Message.obtain(bannerHandler, 4, index, 0));
			}
		});
	}

	/**
	 * Called after fragments is filled, since the tab listener looks up fragments by the selected
	 * page index.
	 */
	public void bindPager(ViewPager viewPager, PagerSlidingTabStrip tabStrip, final ScrollableLayout scrollableLayout) {
		viewPager.setAdapter(pagerAdapter);

		if (!fragments.isEmpty())
			scrollableLayout.getHelper().setScrollableContainer(fragments.get(0));
		tabStrip.setViewPager(viewPager);
		tabStrip.setBackgroundResource(R.color.color_F7F7F7);
		tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Hands the scroll container to the selected tab's fragment, so the layout scrolls
				// together with that tab's content.
				scrollableLayout.getHelper().setScrollableContainer(fragments.get(arg0));
			}
		});
		// Selecting page 0 after every bind starts each new set of tabs on the first category.
		viewPager.setCurrentItem(0);
	}

	public static void setPagerListener(PagerListener listener) {
		pagerListener = listener;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// All pending banner messages, including the what 1 rotation, are removed.
		bannerHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.application_search_edit:
				// Opens the separate search screen, since this field takes no input itself.
				Intent intent = new Intent(getActivity(), ApplicationSearchActivity.class);
				startActivity(intent);
			default:
				break;
		}
	}
}
