/*
 * Stand-in for the Baidu map SDK's place (com.baidu.mapapi), written from its callers.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public LatLng location;
}
