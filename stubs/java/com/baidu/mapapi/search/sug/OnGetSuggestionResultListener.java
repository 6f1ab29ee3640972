/*
 * Stand-in for the Baidu map SDK's suggestion listener (com.baidu.mapapi), written from its
 * callers.
 */
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
