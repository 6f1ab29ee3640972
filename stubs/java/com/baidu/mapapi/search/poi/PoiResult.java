/*
 * Stand-in for the Baidu map SDK's place search result (com.baidu.mapapi), written from its
 * callers.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    private List<PoiInfo> pois;
    private List<CityInfo> suggestCities;

    public List<PoiInfo> getAllPoi() {
        return pois;
    }

    /** The other cities that hold the keyword, for an AMBIGUOUS_KEYWORD result. */
    public List<CityInfo> getSuggestCityList() {
        return suggestCities;
    }
}
