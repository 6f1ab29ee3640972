/*
 * Stand-in for the Baidu map SDK's geocoder (com.baidu.mapapi). A point is described by the
 * nearest of the stand-in's known places within 5 km; farther away nothing is found.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.KnownPlaces;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GeoCoder {
    private static final double RANGE_METRES = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** The result reaches the listener on the main thread. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        // The answer is worked out at once on the caller's thread from the fixed places, where the
        // Baidu geocoder asks its online service; only the delivery to the listener waits for the
        // main looper.
        final ReverseGeoCodeResult result = describe(option.location);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    private static ReverseGeoCodeResult describe(final LatLng point) {
        List<KnownPlaces.Place> near = new ArrayList<KnownPlaces.Place>();
        if (point != null) {
            for (KnownPlaces.Place place : KnownPlaces.PLACES) {
                if (KnownPlaces.distance(point, place.location) <= RANGE_METRES) {
                    near.add(place);
                }
            }
        }
        if (near.isEmpty()) {
            return new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, point, null, null, null);
        }
        Collections.sort(near, new Comparator<KnownPlaces.Place>() {
            @Override
            public int compare(KnownPlaces.Place a, KnownPlaces.Place b) {
                return Double.compare(KnownPlaces.distance(point, a.location), KnownPlaces.distance(point, b.location));
            }
        });
        KnownPlaces.Place nearest = near.get(0);
        ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
        detail.province = nearest.province;
        detail.city = nearest.city;
        detail.district = nearest.district;
        detail.street = nearest.street;
        detail.streetNumber = nearest.streetNumber;
        List<PoiInfo> pois = new ArrayList<PoiInfo>();
        for (KnownPlaces.Place place : near) {
            pois.add(place.toPoi());
        }
        return new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, point, nearest.address(), detail, pois);
    }
}
