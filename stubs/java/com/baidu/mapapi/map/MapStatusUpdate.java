/*
 * Stand-in for the Baidu map SDK's camera move (com.baidu.mapapi), written from its callers.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    private final boolean moves;
    private final LatLng target;
    private final boolean zooms;
    private final float zoom;

    MapStatusUpdate(boolean moves, LatLng target, boolean zooms, float zoom) {
        this.moves = moves;
        this.target = target;
        this.zooms = zooms;
        this.zoom = zoom;
    }

    MapStatus applyTo(MapStatus status) {
        return new MapStatus(moves ? target : status.target, zooms ? zoom : status.zoom);
    }
}
