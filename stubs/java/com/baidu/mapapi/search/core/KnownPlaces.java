/*
 * Part of the Baidu map SDK stand-in (com.baidu.mapapi): the small list of places its geocoder
 * and suggestion search answer from, with the distance between two points.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class KnownPlaces {

    public static class Place {
        public final String name;
        public final String province;
        public final String city;
        public final String district;
        public final String street;
        public final String streetNumber;
        public final LatLng location;

        Place(String name, String province, String city, String district, String street,
                String streetNumber, double latitude, double longitude) {
            this.name = name;
            this.province = province;
            this.city = city;
            this.district = district;
            this.street = street;
            this.streetNumber = streetNumber;
            this.location = new LatLng(latitude, longitude);
        }

        /** Province, city, district, street and number, as one line. */
        public String address() {
            return (province.equals(city) ? "" : province) + city + district + street + streetNumber;
        }

        public PoiInfo toPoi() {
            PoiInfo poi = new PoiInfo();
            poi.name = name;
            poi.address = address();
            poi.location = location;
            return poi;
        }
    }

    public static final List<Place> PLACES = Collections.unmodifiableList(Arrays.asList(
            new Place("天安门", "北京市", "北京市", "东城区", "东长安街", "", 39.9087, 116.3975),
            new Place("王府井", "北京市", "北京市", "东城区", "王府井大街", "", 39.9140, 116.4105),
            new Place("人民广场", "上海市", "上海市", "黄浦区", "人民大道", "", 31.2304, 121.4737),
            new Place("上海虹桥站", "上海市", "上海市", "闵行区", "申贵路", "", 31.1940, 121.3200),
            new Place("科大讯飞", "安徽省", "合肥市", "蜀山区", "望江西路", "666号", 31.8206, 117.1290),
            new Place("合肥南站", "安徽省", "合肥市", "包河区", "站前路", "", 31.7990, 117.2920),
            new Place("广州塔", "广东省", "广州市", "海珠区", "阅江西路", "222号", 23.1066, 113.3245)));

    /** Great-circle distance in metres. */
    public static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude), lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
