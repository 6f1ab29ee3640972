/*
 * Lets the user pick an address on a Baidu map and hands it to PoiManager with a category label. A
 * location client centres the map on the first fix. Reverse geocoding of that fix, of a tapped
 * suggestion or of a finished map move fills the nearby list, whose first row is always the
 * geocoded point itself. Typing runs suggestion searches scoped to the city learned from the first
 * successful geocode. Commit sets awaitingSave and geocodes the selected point again, so the save
 * happens inside the geocoder callback, which builds an AddressInfo, notifies PoiManager and
 * finishes; geoCodingEnabled and followLocation decide what a finished map move does.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.PoiManager;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.network.http.entity.request.AddressInfo;
import com.ixrivio.adapter.PoiAdapter;
import com.ixrivio.adapter.SuggestionAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as click handler for the title and locate buttons, item click handler for the suggestion
 * list, and listener for POI and suggestion searches; the nearby list, geocoder and search box use
 * separate anonymous listeners further down.
 */
public class SelectAddressActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, OnGetPoiSearchResultListener,
        OnGetSuggestionResultListener {

    // LBS搜索
    private PoiSearch          poiSearch        = null;
    private SuggestionSearch   suggestionSearch = null;
    /**
     * Filled only by onGetSuggestionResult and holds only entries that carry a point, since
     * tapping one reverse geocodes that point.
     */
    private List<SuggestionResult.SuggestionInfo> suggestions      = new ArrayList<SuggestionResult.SuggestionInfo>();
    /**
     * Last text typed in the search box, sent as the suggestion keyword.
     */
    private String             keyword          = "";
    private SuggestionAdapter  suggestionAdapter;
    // 反地址编码
    private boolean geoCodingEnabled = false;
    private GeoCoder           geoCoder         = null;
    /**
     * Rebuilt after each successful reverse geocode: index 0 is the geocoded point, followed by
     * the POIs the geocoder returned; it is cleared and refilled in place, never reassigned, after
     * being handed to PoiAdapter in initMap.
     */
    private List<PoiInfo>      nearbyPois       = new ArrayList<PoiInfo>();
    private PoiAdapter nearbyAdapter;
    // 定位
    private LocationClient     locationClient   = null;
    private BDLocationListener locationListener = new LocationReceiver();
    /**
     * True until the first location fix arrives; only that fix recentres the map and starts a
     * reverse geocode.
     */
    private boolean            firstLocation    = true;
    /**
     * True while the map is centred on the device; the locate button image mirrors it, and the
     * next finished map move clears it.
     */
    private boolean            followLocation = true;
    /**
     * Set by the commit button so the next successful reverse geocode saves the address and
     * finishes instead of only refreshing the list; a failed lookup clears it.
     */
    private boolean awaitingSave = false;
    // 界面组件
    private BaiduMap baiduMap;
    private MapView          mapView;
    private ImageView        backButton;
    private ListView nearListView;
    private ListView suggestionListView;
    private ImageView        locationButton;
    private TextView commitButton;
    private EditText searchEdit;
    private ImageView        clearButton;
    private PoiManager.PoiCategory addressType;
    /**
     * Taken from the first successful reverse geocode and then kept; it scopes suggestion searches
     * and is empty until then.
     */
    private String city = "";
    /**
     * Coordinates of the latest fix; fixes are requested every second, so these keep changing
     * while the screen is open.
     */
    private double latitude;
    private double longitude;
    /**
     * Latest device position; the locate button animates the map back to it.
     */
    private LatLng currentLatLng;
    /**
     * Point that commit saves; set by a nearby row tap and replaced by the geocoded centre after
     * each successful reverse geocode.
     */
    private PoiInfo selectedPoi;
    /**
     * Built from the latest reverse geocode, with the formatted address as its name and an empty
     * address field.
     */
    private PoiInfo currentPoi;
    /**
     * Country of the latest fix; it goes into the saved AddressInfo, while province through street
     * number come from the reverse geocode.
     */
    private String country;
    private AddressInfo addressInfo;
    /**
     * Tapping a nearby row selects it and pans the map there; geocoding is switched off first so
     * the pan's finish callback only re-enables it instead of geocoding and overwriting the row
     * just chosen.
     */
    AdapterView.OnItemClickListener nearbyItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            geoCodingEnabled = false;
            selectedPoi = nearbyPois.get(position);
            nearbyAdapter.setSelectedIndex(position);
            baiduMap.clear();
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(selectedPoi.location));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_address_layout);
        // initViews must run before initSearch, which attaches the suggestion adapter to the list
        // view initViews looks up.
        initViews();
        initSearch();
    }

    private void initViews() {

        suggestionListView = (ListView) findViewById(R.id.select_address_listview);

        backButton = (ImageView) findViewById(R.id.base_title_back);
        backButton.setOnClickListener(this);
        clearButton = (ImageView) findViewById(R.id.vbox_search_clear);
        clearButton.setOnClickListener(this);
        searchEdit = (EditText) findViewById(R.id.vbox_search_edit);
        searchEdit.addTextChangedListener(searchTextWatcher);

        suggestionListView.setOnItemClickListener(this);
        initMap();
    }

    private void initMap() {
        mapView = (MapView) findViewById(R.id.baidu_map);
        mapView.showZoomControls(false);
        locationButton = (ImageView) findViewById(R.id.select_location);
        locationButton.setOnClickListener(this);
        commitButton = (TextView) findViewById(R.id.base_title_commit);
        commitButton.setOnClickListener(this);

        baiduMap = mapView.getMap();

        // 缩放并绑定地图状态改变监听
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(17.0f);
        // geoCodingEnabled starts false, so the first map move to finish, such as this zoom, only
        // enables geocoding rather than looking anything up.
        baiduMap.animateMapStatus(mapStatusUpdate);
        initMapListener();

        // 开启定位图层
        baiduMap.setMyLocationEnabled(true);
        locationClient = new LocationClient(this); // 声明LocationClient类
        locationClient.registerLocationListener(locationListener); // 注册监听函数
        LocationClientOption locationClientOption = new LocationClientOption();
        locationClientOption.setOpenGps(true); // 打开gps
        locationClientOption.setCoorType("bd09ll"); // 设置坐标类型
        // A fix every 1000 ms; each updates the location layer and currentLatLng, but only the
        // first moves the map.
        locationClientOption.setScanSpan(1000);
        // Asks for address details with each fix; LocationReceiver reads the country from them.
        locationClientOption.setIsNeedAddress(true);
        locationClient.setLocOption(locationClientOption);
        locationClient.start();

        geoCoder = GeoCoder.newInstance();
        // Every reverse geocode started in this activity reports to geoCoderListener, whose
        // handling depends on awaitingSave when the result arrives.
        geoCoder.setOnGetGeoCodeResultListener(geoCoderListener);

        nearListView = (ListView) findViewById(R.id.select_near_listview);
        nearbyAdapter = new PoiAdapter(SelectAddressActivity.this, nearbyPois);
        nearListView.setAdapter(nearbyAdapter);
        nearListView.setOnItemClickListener(nearbyItemClickListener);
    }

    private void initMapListener() {

        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {

                // A finished move while not following means the user moved the map, so the locate
                // icon switches to its off image; when following, the move was a recentring and
                // only clears the flag, so the next move counts as the user's.
                if (!followLocation) {
                    locationButton.setImageResource(R.drawable.location_false);
                } else {
                    followLocation = false;
                }

                // A cleared flag skips exactly one lookup and re-arms it; the nearby row tap
                // relies on this to pan without a new geocode.
                if (geoCodingEnabled) {
                    geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
                } else {
                    geoCodingEnabled = true;
                }

            }
        });
    }

    private void initSearch() {
        // The launching intent must carry an "address_type" extra of type PoiManager.PoiCategory;
        // it picks the saved label and is passed to PoiManager and to the search result screen.
        addressType = (PoiManager.PoiCategory) getIntent().getExtras().get("address_type");

        suggestionAdapter = new SuggestionAdapter(SelectAddressActivity.this, suggestions);
        suggestionListView.setAdapter(suggestionAdapter);

        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);

        suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(this);
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {

        // A null result or list leaves the previous suggestions showing.
        if (suggestionResult == null || suggestionResult.getAllSuggestions() == null) {
            return; // 未找到相关结果
        }
        suggestions.clear();
        for (SuggestionResult.SuggestionInfo info : suggestionResult.getAllSuggestions()) {
            // Entries without a point are dropped because a tap reverse geocodes info.pt.
            if (info.pt != null) {
                suggestions.add(info);
            }
        }
        suggestionAdapter.notifyDataSetChanged();
        if (suggestionListView.getVisibility() != View.VISIBLE) {
            suggestionListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_title_back:
                finish();
                break;
            case R.id.vbox_search_clear:
                searchEdit.setText("");
                break;
            case R.id.base_title_commit:
                // Commit does nothing until a point is selected, which the first successful
                // geocode or a nearby tap provides.
                if (selectedPoi != null) {
                    // A POI without a street address falls back to its name, which then becomes
                    // the AddressInfo address field.
                    if (StringUtils.isEmpty(selectedPoi.address)) {
                        selectedPoi.address = selectedPoi.name;
                    }
                    // 反地址编码
                    awaitingSave = true;
                    // The save waits for this lookup, which supplies province, city, district,
                    // street and street number for the selected point.
                    geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                            .location(selectedPoi.location));

                }
                break;
            case R.id.select_location:
                // Setting followLocation before animating makes this pan's finish callback clear
                // the flag instead of switching the icon off.
                if (followLocation) {
                    return;
                }
                followLocation = true;
                locationButton.setImageResource(R.drawable.location_true);

                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(currentLatLng);
                baiduMap.animateMapStatus(mapStatusUpdate);

                break;
            default:
                break;
        }
    }

    /**
     * Reverse geocodes the tapped suggestion's point, hides the list and pans there; the loading
     * dialog is dismissed in the geocoder callback, and the pan's finish may start a second lookup
     * if geocoding is enabled.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showLoadingDialog(0);
        SuggestionResult.SuggestionInfo info = suggestions.get(position);
        showLoadingDialog(0);
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(info.pt));
        suggestionListView.setVisibility(View.GONE);
        baiduMap.clear();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(info.pt));
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        dismissDialog();
        // A null or not-found result shows a toast; success stores all POIs in PoiManager and
        // opens SelectSearchResultActivity with the same address_type; other error codes besides
        // AMBIGUOUS_KEYWORD show nothing.
        if (poiResult == null
                || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            ToastUtil.showToast("未找到结果");
            return;
        }
        if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            PoiManager.getInstance().setPoiList(poiResult.getAllPoi());
            Intent intent = new Intent(this, SelectSearchResultActivity.class);
            intent.putExtra("address_type", addressType);
            startActivity(intent);
        } else if (poiResult.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
            // 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
            String strInfo = "在";
            // For cities A and B the toast reads 在A,B,找到结果, trailing comma included.
            for (CityInfo cityInfo : poiResult.getSuggestCityList()) {
                strInfo += cityInfo.city;
                strInfo += ",";
            }
            strInfo += "找到结果";
            ToastUtil.showToast(strInfo);
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult result) {
    }

    @Override
    protected void onDestroy() {
        // Location updates stop before the map view is destroyed; mapView is then nulled so
        // LocationReceiver ignores any fix that still arrives.
        locationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
        poiSearch.destroy();
        suggestionSearch.destroy();
        super.onDestroy();
    }

    class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {

            // mapView is null after onDestroy, so late fixes are dropped here.
            if (bdLocation == null || mapView == null) {
                return;
            }

            // 设定定位数据MyLocationData
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius()).direction(100)
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude()).build();

            baiduMap.setMyLocationData(locData);

            latitude = bdLocation.getLatitude();
            longitude = bdLocation.getLongitude();
            country = bdLocation.getCountry();
            currentLatLng = new LatLng(latitude, longitude);

            // 第一次定位, 状态变为定位状态
            if (firstLocation) {
                // First fix only: marks following, recentres, and geocodes the position directly
                // so the nearby list fills without waiting for the map move.
                firstLocation = false;
                followLocation = true;
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                        .newLatLng(currentLatLng);
                baiduMap.animateMapStatus(mapStatusUpdate);
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(currentLatLng));
            }
        }
    }

    /**
     * Handles every reverse geocode this activity starts: the first fix, finished map moves,
     * suggestion taps and commit.
     */
    OnGetGeoCoderResultListener geoCoderListener = new OnGetGeoCoderResultListener() {

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            dismissDialog();
            // On failure a pending save is abandoned, so commit must be pressed again; the list
            // and selection stay unchanged.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                awaitingSave = false;
                return;
            }

            currentPoi = new PoiInfo();
            currentPoi.address = "";
            currentPoi.location = result.getLocation();
            currentPoi.name = result.getAddress();
            ReverseGeoCodeResult.AddressComponent address = result.getAddressDetail();

            if (StringUtils.isEmpty(city)) {
                city = address.city;
            }
            String type = "";
            // selectedPoi still holds the user's choice here because it is replaced by currentPoi
            // only further down; moving that assignment above this block would save the map centre
            // instead.
            if (awaitingSave) {
                awaitingSave = false;
                // Each category maps to a label; any other category leaves it empty.
                switch (addressType){
                    case COMPANY:
                        type = "公司";
                        break;
                    case HOME:
                        type = "家";
                        break;
                    case VBOXADD:
                        type = "音箱";
                        break;
                    case CHOOSE:
                        type = "选择";
                        break;
                    default:
                        break;
                }
                // Name, address and coordinates come from selectedPoi, province through street
                // number from this lookup and country from the last fix; coordinates become
                // strings by concatenation, so 39.9 becomes "39.9".
                addressInfo = new AddressInfo(type,
                        country,
                        address.province,
                        address.city,
                        address.district,
                        address.street,
                        address.streetNumber,
                        selectedPoi.address,
                        selectedPoi.location.latitude+"",
                        selectedPoi.location.longitude+"",
                        selectedPoi.name);
                PoiManager.getInstance().notifyPoiSelected(addressType,addressInfo);
                // finish only schedules closing; the list refresh below still runs.
                finish();
            }
            // If the geocoder returns 3 POIs, the list holds 4 rows with the geocoded point at row
            // 0, which then becomes selected.
            nearbyPois.clear();
            nearbyPois.add(currentPoi);
            if (result.getPoiList() != null) {
                nearbyPois.addAll(result.getPoiList());
            }
            // Each successful lookup resets the selection to the geocoded point, replacing an
            // earlier row tap.
            selectedPoi = currentPoi;
            nearbyAdapter.setSelectedIndex(0);
            nearListView.setSelection(0);
        }

        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

        }
    };

    TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            keyword = s.toString();
            // Emptying the box, including through the clear button, hides suggestions without
            // searching.
            if (s.length() <= 0) {
                suggestionListView.setVisibility(View.GONE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
                // city is empty until the first successful reverse geocode sets it.
                suggestionSearch.requestSuggestion((new SuggestionSearchOption())
                        .keyword(keyword).city(city));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

}
