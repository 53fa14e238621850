/*
 * Mutable holder for one location fix, with getters and setters for the coordinates, altitude,
 * accuracy, city and an add flag.
 */
package com.talrorio.talrorio.module.trace.bean;

/**
 * A location fix as LocationService posts it. temp is never set, so it is 0 and adding it leaves a
 * coordinate unchanged.
 */
public class LocationInfo {
    private double latitude;
    private double longitude;
    private double altitude;
    /**
     * Kept as a float, while the coordinates and altitude are doubles.
     */
    private float accuracy;
    private String city;
    /**
     * Defaults to false until setAdd is called; isAdd is its only reader here.
     */
    private boolean add;
    /**
     * No setter exists, so this field can only keep its default.
     */
    private double temp;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    public double getTemp() {
        return temp;
    }
}
