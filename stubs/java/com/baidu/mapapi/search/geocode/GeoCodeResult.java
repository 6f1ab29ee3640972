/*
 * Stand-in for the Baidu map SDK's geocode result (com.baidu.mapapi); the app reads nothing of it.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
