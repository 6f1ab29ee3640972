/*
 * Stand-in for the Baidu map SDK's indoor place result (com.baidu.mapapi); the app reads nothing
 * of it.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
