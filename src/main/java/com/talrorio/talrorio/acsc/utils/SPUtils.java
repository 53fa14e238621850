/*
 * Static wrappers over one private SharedPreferences file. Each call fetches the file through the
 * application Context, writes go out with apply(), and reads fall back to type defaults. A LatLng
 * is kept as two decimal strings under their own keys. Both keys are written or removed together,
 * so getLatLng rebuilds a position only when both are present.
 */
package com.talrorio.talrorio.acsc.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.amap.api.maps.model.LatLng;
import com.huanxiao.util.CtxHelper;

/**
 * App preferences (application Context from CtxHelper) under the acsc keys (isLogin, userId, token, nickname, start_time, ...).
 * Missing values read as "", false and 0; the LatLng slot reads as null until saved.
 */
public class SPUtils {

    private static final String SP_NAME = "acsc_sp";
    private static final String KEY_LAT = "latlng_latitude";
    private static final String KEY_LNG = "latlng_longitude";

    /**
     * Looked up on every call rather than cached; Android returns the same instance for a given
     * name within one process.
     */
    private static SharedPreferences sp() {
        return CtxHelper.getApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void saveData(String key, String value) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // read right after sees the new value.
        sp().edit().putString(key, value).apply();
    }

    public static void saveData(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static void saveData(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static void saveData(LatLng latLng) {
        if (latLng == null) {
            // A null position clears both coordinate keys, so getLatLng returns null afterwards.
            sp().edit().remove(KEY_LAT).remove(KEY_LNG).apply();
            return;
        }
        // Stored as text because SharedPreferences has no double type; Double.toString
        // round-trips, so 39.9087 reads back as exactly 39.9087.
        sp().edit().putString(KEY_LAT, String.valueOf(latLng.latitude))
                .putString(KEY_LNG, String.valueOf(latLng.longitude)).apply();
    }

    public static String getStringData(String key) {
        String value = sp().getString(key, "");
        return value == null ? "" : value;
    }

    public static boolean getFBooleanData(String key) {
        return sp().getBoolean(key, false);
    }

    public static long getLongData(String key) {
        return sp().getLong(key, 0L);
    }

    public static LatLng getLatLng() {
        String lat = sp().getString(KEY_LAT, null);
        String lng = sp().getString(KEY_LNG, null);
        if (lat == null || lng == null) {
            return null;
        }
        // Both strings came from String.valueOf(double), which Double.parseDouble reads back to
        // the same value.
        return new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
    }
}
