/*
 * Offers spherical geometry helpers for map coordinates. The two distance methods compute the same
 * great-circle distance in meters from a pair of points, and one of them also formats it as text.
 * The rad helper converts degrees to radians for both. No state is shared between calls.
 */
package com.talrorio.talrorio.module.trace.util;

import com.amap.api.maps.model.LatLng;

import java.text.DecimalFormat;

public class MapUtils {
    /**
     * Sphere radius in meters; distances below come out in meters because of it.
     */
    private static final double EARTH_RADIUS = 6378137.0;
    /**
     * Compares coordinates with exact double equality, so points differing by any tiny amount are
     * not the same; null arguments throw.
     */
    public static boolean isSamePoint(LatLng latLng, LatLng other) {
        if (latLng.latitude == other.latitude && latLng.longitude == other.longitude) {
            return true;
        } else {
            return false;
        }
    }
    private static double rad(double d)
    {
        return d * Math.PI / 180.0;
    }

    /**
     * 获取两点直线距离（米）
     * @param one
     * @param two
     * @return
     */
    public static double getDistance(LatLng one ,LatLng two)
    {
        // Haversine formula: a and b are the latitude and longitude differences in radians, and s
        // becomes the central angle.
        double radLat1 = rad(one.latitude);
        double radLat2 = rad(two.latitude);
        double a = radLat1 - radLat2;
        double b = rad(one.longitude) - rad(two.longitude);
        double s = 2 *
                Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +

                        Math.cos(radLat1) * Math.cos(radLat2)


                                * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Rounds to four decimals, e.g. 1234.56789 m becomes 1234.5679.
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }

    /**
     * 获取两点直线距离
     * @param one
     * @param two
     * @return
     */
    public static String getDistanceString(LatLng one ,LatLng two)
    {
        double radLat1 = rad(one.latitude);
        double radLat2 = rad(two.latitude);
        double a = radLat1 - radLat2;
        double b = rad(one.longitude) - rad(two.longitude);
        double s = 2 *
                Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +

                        Math.cos(radLat1) * Math.cos(radLat2)


                                * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        s = Math.round(s * 10000) / 10000.0;
        String result;
        // One decimal place; values under 1000 m get 米, others are divided by 1000 and get 公里,
        // e.g. 1234.5 m gives "1.2公里" and 850 m gives "850.0米".
        DecimalFormat df = new DecimalFormat("######0.0");
        if (s < 1000)
            result = df.format(s) + "米";
        else
            result = df.format(s/1000) + "公里";
        return result;
    }
}
