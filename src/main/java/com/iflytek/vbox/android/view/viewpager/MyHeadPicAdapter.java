/*
 * Pages a banner carousel. Each BannerInfo becomes an inflated view with its image and a click
 * action chosen by bannerResType. instantiateItem builds every view at once when the cached count
 * differs from the banner count. destroyItem only detaches views, so they are reused. The
 * constructor registers this adapter with RecommendFragment as its pager listener; onPagerReady
 * later supplies the ViewPager and category tabs that tab-switch banners need. Returning
 * POSITION_NONE makes notifyDataSetChanged rebuild every page.
 */
package com.iflytek.vbox.android.view.viewpager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.iflytek.image.ImageLoader;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.embedded.common.ServerUrls;
import com.iflytek.vbox.embedded.network.http.entity.request.BannerInfo;
import com.iflytek.vbox.embedded.network.http.entity.request.CategoryInfo;
import com.iflytek.vbox.embedded.network.http.entity.request.BizInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.BannerSources;
import com.ixrivio.speakerapp.BackPasswordActivity;
import com.ixrivio.speakerapp.OpenAppDetailActivity;
import com.ixrivio.speakerapp.R;
import com.ixrivio.speakerapp.fragment.RecommendFragment;

import java.util.ArrayList;
import java.util.List;

public class MyHeadPicAdapter extends PagerAdapter implements RecommendFragment.PagerListener {
    /**
     * The caller's list is kept by reference; a size change is noticed at the next
     * instantiateItem.
     */
    private List<BannerInfo> bannerItems;
    List<SimpleDraweeView> imageViews = new ArrayList<>();//GalleryView ImageView的集合
    List<View> itemViews = new ArrayList<>();
    private Context context;
    private ViewPager viewPager;
    /**
     * Empty until onPagerReady runs, so a tab-switch banner before then falls back to index 0.
     */
    private List<CategoryInfo> tabItems = new ArrayList<>();

    public MyHeadPicAdapter(Context context, List<BannerInfo> bannerItems) {
        this.context = context;
        this.bannerItems = bannerItems;
        RecommendFragment.setPagerListener(this);
    }

    /**
     * 数据的数量
     *
     * @return
     */
    @Override
    public int getCount() {
        return bannerItems.size();
    }

    /**
     * 返回的view对象与instantiateItem的返回对象是否为同一个对象
     *
     * @param view
     * @param object
     * @return
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 销毁当前的view
     *
     * @param container
     * @param position
     * @param object
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only removed from the container; it stays in itemViews and is added back
        // later.
        container.removeView(itemViews.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as changed, so after notifyDataSetChanged the pager calls
        // instantiateItem again.
        return POSITION_NONE;
    }

    /**
     * 将新生成的view或者来至缓存的view添加到container中
     *
     * @param container
     * @param position
     * @return
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Views are rebuilt only when the counts differ: for example, 3 cached views and 4 banners
        // rebuild all 4. Equal counts keep the old views, even if the banner contents changed.
        if (itemViews.size() != bannerItems.size()) {
        itemViews.clear();
        for (int i = 0; i < bannerItems.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_banner_layout, container, false);
            SimpleDraweeView frescoView = (SimpleDraweeView) view.findViewById(R.id.gallery_image);
            final BannerInfo bannerInfo = bannerItems.get(i);
            String imgUrl = bannerInfo.bannerUrl;
            ImageLoader.display(resolveImageUrl(imgUrl),frescoView);
            frescoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String bannerResType = bannerInfo.bannerResType;
                    String bannerRes = bannerInfo.bannerRes;
                    // Type "1", or an empty bannerRes, does nothing. "2" opens the detail screen
                    // for an app given as JSON, "3" switches to a category tab, "4" opens
                    // bannerRes in BackPasswordActivity, and "5" opens it in a browser. Other
                    // types are ignored.
                    if (TextUtils.isEmpty(bannerRes) || "1".equals(bannerResType)){
                        return;
                    }else if ("2".equals(bannerResType)){
                        if (!TextUtils.isEmpty(bannerRes)){
                            // bannerRes holds a JSON array of apps, and only its first element is
                            // used.
                            BizInfo bizInfo = parseAppList(bannerRes).get(0);
                            String appType = getOpenType(bizInfo);
                            OpenAppDetailActivity.start(context,bizInfo,appType);
                        }
                    }else if ("3".equals(bannerResType)){
                        selectPage(viewPager, tabItems, bannerRes);
                    }else if ("4".equals(bannerResType)){
                        Intent intent = new Intent(context, BackPasswordActivity.class);
                        intent.putExtra("html_url", bannerRes);
                        intent.putExtra("html_end", true);
                        context.startActivity(intent);
                    }else if ("5".equals(bannerResType)){
                        openUrl(bannerRes);
                    }
                }
            });
            itemViews.add(view);
        }
        }
        container.addView(itemViews.get(position));
        return itemViews.get(position);
    }

    /**
     * 解析列表
     * @param json
     * @return
     */
    private List<BizInfo> parseAppList(String json){
        // Each array element is mapped to BizInfo by Gson separately, in array order.
        JsonParser parser = new JsonParser();  //创建JSON解析器
        JsonArray array = parser.parse(json).getAsJsonArray();  //创建JsonArray对象
        Gson gson = new Gson();
        List<BizInfo> appList = new ArrayList<>();  //创建存储BizInfo数组
        // 遍历所有元素
        for (JsonElement element : array) {
            appList.add(gson.fromJson(element,BizInfo.class));
        }
        return appList;
    }

    /**
     * 跳转分类
     * @param viewPager
     * @param tabItems
     * @param categoryNo
     */
    private void selectPage(ViewPager viewPager,List<CategoryInfo> tabItems, String categoryNo){
        // Matches against the field set by onPagerReady. The last matching tab wins, and no match
        // selects the first tab: for example, categoryNo "B" with tabs A, B, C selects index 1.
        int selectIndex = 0;
        if (this.tabItems.size() > 0) {
            for (int i = 0;i < this.tabItems.size();i++){
                if (categoryNo.equals(this.tabItems.get(i).categoryNo)){
                    selectIndex = i;
                }
            }
        }
        viewPager.setCurrentItem(selectIndex);
    }


    /**
     * Unlike the list screen's version, a non-null isTest alone decides the result, "3" for "1"
     * and "2" otherwise; isUserOpen is checked only when isTest is null.
     */
    private String getOpenType(BizInfo bizInfo){
        String openApp = "2";
        if (bizInfo.isTest != null){
            if (StringUtils.equals(bizInfo.isTest,"1")){
                openApp = "3";
            }
        }else if (bizInfo.isUserOpen != null){
            if (StringUtils.equals(bizInfo.isUserOpen,"1")){
                openApp = "1";
            }
        }else{
            openApp = "2";
        }
        return openApp;
    }

    /**
     * 打开网页
     * @param url
     */
    private void openUrl(String url) {
        if (!StringUtils.isEmpty(url)){
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = null;
            if (url.startsWith("http")){
                uri = Uri.parse(url);
            }else {
                uri = Uri.parse("http://"+url); //这是后台返回的网址格式
            }
            intent.setData(uri);
            context.startActivity(intent);
        }
    }

    /**
     * 解析Banner图片地址  BannerSources
     * @param json
     * @return
     */
    private String resolveImageUrl(String json){
        // bannerUrl is a JSON array of BannerSources, and only the first entry's banner is used. A
        // value containing "http" is used as is; anything else is joined to the image base URL. An
        // empty input or a missing first banner gives an empty string.
        if (StringUtils.isNotEmpty(json)){
            BannerSources[] bannerSources = JsonUtils.fromJson(json, BannerSources[].class);
            if (bannerSources != null && bannerSources.length>0 && bannerSources[0].banner != null){
                return bannerSources[0].banner.contains("http")?bannerSources[0].banner:(ServerUrls.getImgBaseUrl()+bannerSources[0].banner);
            }else {
                return "";
            }
        }else
            return "";
    }

    @Override
    public void onPagerReady(ViewPager viewPager, List<CategoryInfo> tabItems) {
        // Stores the pager and tabs for later type "3" clicks; until this runs, viewPager stays
        // unset.
        this.viewPager = viewPager;
        this.tabItems = tabItems;
    }
}
