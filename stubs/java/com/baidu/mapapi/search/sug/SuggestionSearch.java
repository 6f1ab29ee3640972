/*
 * Stand-in for the Baidu map SDK's suggestion search (com.baidu.mapapi). It suggests the
 * stand-in's known places whose name, district or street holds the keyword.
 */
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.KnownPlaces;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    /** The result reaches the listener on the main thread. */
    public boolean requestSuggestion(SuggestionSearchOption option) {
        // Suggestions come from the fixed places, matched as a lower-cased substring of name,
        // district and street, where the Baidu search asks its online service; a null or blank
        // keyword matches nothing.
        String keyword = option.keyword == null ? "" : option.keyword.trim().toLowerCase();
        List<SuggestionResult.SuggestionInfo> found = new ArrayList<SuggestionResult.SuggestionInfo>();
        for (KnownPlaces.Place place : KnownPlaces.PLACES) {
            boolean inCity = option.city == null || option.city.length() == 0 || option.city.equals(place.city);
            String text = (place.name + place.district + place.street).toLowerCase();
            if (inCity && keyword.length() > 0 && text.contains(keyword)) {
                SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                info.key = place.name;
                info.city = place.city;
                info.district = place.district;
                info.pt = place.location;
                found.add(info);
            }
        }
        final SuggestionResult result = found.isEmpty()
                ? new SuggestionResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null)
                : new SuggestionResult(SearchResult.ERRORNO.NO_ERROR, found);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetSuggestionResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
