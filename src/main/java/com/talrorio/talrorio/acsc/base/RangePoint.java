package com.talrorio.talrorio.acsc.base;

/**
 * One corner of a scenic spot's range, parsed from ScenicBean.getRange().
 */
public class RangePoint {

    private double lat;
    private double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
