/*
 * Shows one category's apps in a pull-to-refresh list and loads them page by page from
 * VboxApiClient. onCreateView builds the row adapter and listeners, then calls loadData. loadData
 * requests offset 0 and installs a last-item listener. That listener and onRefresh both ask for
 * the next page, using the current list size as the offset. Every response goes through
 * loadCallback, which replaces the list for the first page and appends later pages. It also turns
 * pulling off once the server's total is reached. Tapping a row opens the detail screen for a
 * result, and onActivityResult writes the returned open state back into the row recorded in
 * selectedIndex.
 */
package com.iflytek.vbox.android.view.viewpager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.request.BizInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.LogoInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.OpenBizListResult;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.ixrivio.adapter.CommonAdapter;
import com.ixrivio.adapter.CommonViewHolder;
import com.ixrivio.speakerapp.OpenAppDetailActivity;
import com.ixrivio.speakerapp.R;

import java.util.ArrayList;
import java.util.List;

public class ListFragment extends ScrollAbleFragment implements PullToRefreshBase.OnRefreshListener<SwipeMenuListView>, ScrollableHelper.ScrollableContainer{
    public String category;
    private PullToRefreshListView refreshListView;
    /**
     * The adapter is built on this same list object, so rows change only when this list is mutated
     * and notifyDataSetChanged is then called.
     */
    private List<BizInfo> appList = new ArrayList<>();
    private VboxApiClient httpClient;
    /**
     * Offset of the most recent request; loadCallback treats 0 as a fresh first page that replaces
     * the list, and any other value as a page to append.
     */
    private int pageOffset = 0;
    private CommonAdapter<BizInfo> appAdapter;

    public ListFragment() {
    }

    public ListFragment(String category) {
        this.category = category;
        // Kept in the arguments too, so a fragment that the system rebuilds with the empty
        // constructor still lists its category.
        Bundle args = new Bundle();
        args.putString("category", category);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The argument wins over the field, so a fragment rebuilt through the empty constructor
        // still gets its category.
        if (getArguments() != null) {
            category = getArguments().getString("category");
        }
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.listview);
        // Each bind sets the open-state label explicitly in both branches, so a reused row view
        // never keeps the previous item's visibility; the logo comes from the pics JSON parsed
        // into LogoInfo.
        appAdapter = new CommonAdapter<BizInfo>(getActivity(),appList,R.layout.linearlayout_open_app_item_layout_new) {
            @Override
            public void convert(CommonViewHolder holder, BizInfo item) {
                if (StringUtils.isNotEmpty(item.pics)){
                    LogoInfo logoInfo = JsonUtils.fromJson(item.pics,LogoInfo.class);
                    holder.setImageUri(R.id.open_biz_img, Uri.parse(logoInfo.logoIdSmallUrl));
                }
                holder.setText3(R.id.open_biz_name_text, item.bizShowName);
                holder.setText3(R.id.open_biz_introduce_text, item.introduce);
                if ("1".equals(item.isUserOpen)){
                    holder.setVisible(R.id.open_biz_isuseropen_texts);
                }else{
                    holder.setInvisible(R.id.open_biz_isuseropen_texts);
                }
            }
        };

        refreshListView.setAdapter(appAdapter);
        refreshListView.setOnRefreshListener(this);
        // Only pulling at the bottom triggers onRefresh, so a pull loads more rows instead of
        // reloading the list.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // selectedIndex is kept past this click because onActivityResult needs it to find
                // the same row; for example, list position 3 maps to appList index 2.
                selectedIndex = position - 1;//去掉之前headview的数量
                BizInfo bizInfo = appList.get(selectedIndex);
                Intent intent = new Intent(getActivity(), OpenAppDetailActivity.class);
                intent.putExtra("open_apps_detail", bizInfo);
                intent.putExtra("open_apps_type", getOpenType(bizInfo));
                // 1009 is the request code that onActivityResult checks for.
                startActivityForResult(intent, 1009);
            }
        });
        loadData();
        return view;
    }
    private int selectedIndex;

    /**
     *从详情页返回后，更新该App的开通状态
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.debug("gys","requestCode = "+requestCode+"    resultCode = "+resultCode);
        // Acts only on the detail screen's OK result. The row is rewritten and redrawn only when
        // the returned value differs from the stored isUserOpen.
        if (1009 == requestCode) {
            if (resultCode == getActivity().RESULT_OK) {
                String isOpenApp = data.getStringExtra("isOpenApp");
                BizInfo bizInfo = appList.get(selectedIndex);
                if (!isOpenApp.equals(bizInfo.isUserOpen)) {
                    bizInfo.isUserOpen = isOpenApp;
                    appList.set(selectedIndex, bizInfo);
                    appAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * isTest "1" yields "3" whatever isUserOpen holds; otherwise isUserOpen "1" yields "1" and
     * anything else, including null, yields "2".
     */
    private String getOpenType(BizInfo bizInfo){
        if (StringUtils.equals(bizInfo.isTest,"1")){
            return "3";
        }else{
            if (StringUtils.equals(bizInfo.isUserOpen,"1")){
                return "1";
            }else{
                return "2";
            }
        }
    }

    /**
     * Resets paging and creates the client that later page requests reuse, so it must run before
     * onRefresh or the last-item listener can fire.
     */
    private void loadData(){
        pageOffset = 0;
        httpClient = new VboxApiClient();
        httpClient.requestCategory(pageOffset, category, loadCallback);
        refreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Nothing is requested until the first page has filled the list; with 20 rows
                // loaded, the next request starts at offset 20.
                if (appList.size() > 0) {
                    pageOffset = appList.size();
                    httpClient.requestCategory(pageOffset, category, loadCallback);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shared by the first-page request, the last-item listener and onRefresh, so it reads
     * pageOffset as set by whichever call ran last.
     */
    VboxApiClient.ResponseCallback<OpenBizListResult> loadCallback = new VboxApiClient.ResponseCallback<OpenBizListResult>() {
        @Override
        public void onSuccess(ResponseWrapper<OpenBizListResult> obj) {
            LogUtil.debug("gys","qryopenbizbycatgory执行了...");
            // A missing or empty page stops the refresh spinner and disables pulling.
            if (obj == null || obj.respParam == null ||
                    obj.respParam.openBizInfos == null || obj.respParam.openBizInfos.isEmpty()) {
                refreshListView.onRefreshComplete();
                appAdapter.notifyDataSetChanged();
                refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                return;
            }
            // A later page that does not start where the list ends was asked for twice (by the
            // pull and by the last-item listener) and is already in the list.
            if (pageOffset > 0 && obj.respQryBase != null && obj.respQryBase.start != appList.size()) {
                refreshListView.onRefreshComplete();
                return;
            }
            // The first page replaces any rows from an earlier load rather than adding to them.
            if (pageOffset == 0) {
                appList.clear();
            }
            appList.addAll(obj.respParam.openBizInfos);
            refreshListView.onRefreshComplete();
            appAdapter.notifyDataSetChanged();

            //如果app列表达到最大数量,则不再显示下拉箭头
            int totalCount = obj.respQryBase != null ? obj.respQryBase.totalCount : 0;//总数量
            if (totalCount > appList.size()) {
                refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            } else {
                refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        }

        @Override
        public void onResult(ResponseWrapper<OpenBizListResult> obj) {
            // Stops the spinner and shows the server's message when one is present.
            refreshListView.onRefreshComplete();
            //Toast 展示后台返回的msg信息
            if (obj != null && obj.respBase != null && obj.respBase.message != null) {
                ToastUtil.showToast(obj.respBase.message);
            }
        }

        @Override
        public void onError(VolleyError error) {
            // On a network error the spinner stops and the rows already loaded stay as they are.
            refreshListView.onRefreshComplete();
        }
    };

    @Override
    public View getScrollableView() {
        //可以响应手势的View
        return refreshListView.getRefreshableView();
    }

    @Override
    public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
        // Same paging rule as the last-item listener: the offset is the current row count, and an
        // empty list sends no request.
        if (appList.size() > 0) {
            pageOffset = appList.size();
            httpClient.requestCategory(pageOffset, category, loadCallback);
        }
    }
}
