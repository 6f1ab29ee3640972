/*
 * Stand-in for the Baidu map SDK's city of a search result (com.baidu.mapapi), written from its
 * callers.
 */
package com.baidu.mapapi.search.core;

public class CityInfo {
    public String city;
}
