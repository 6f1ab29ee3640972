/*
 * Stand-in for the Baidu map SDK's suggestion request (com.baidu.mapapi), written from its
 * callers.
 */
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {
    String keyword;
    String city;

    public SuggestionSearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    /** Limits the suggestions to this city; empty means any city. */
    public SuggestionSearchOption city(String city) {
        this.city = city;
        return this;
    }
}
