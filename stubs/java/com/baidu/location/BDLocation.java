/*
 * Stand-in for the Baidu location SDK's fix (com.baidu.location), written from its callers.
 */
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String country;

    /** radius: the accuracy in metres. */
    public BDLocation(double latitude, double longitude, float radius, String country) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.country = country;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getCountry() {
        return country;
    }
}
