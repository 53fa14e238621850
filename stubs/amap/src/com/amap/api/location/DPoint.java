// Stand-in for the AMap location SDK (the served SDK can't run here): a latitude/longitude pair.
package com.amap.api.location;

public class DPoint {
    private double latitude;
    private double longitude;

    public DPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
