/*
 * Wraps AMap's asynchronous reverse geocoding in one static call. getAddressWithLng builds a
 * GeocodeSearch, sends a RegeocodeQuery, and relays the reverse-geocode callback to the caller's
 * listener on the main thread. It passes null instead of a result whenever the search code is not
 * success.
 */
package com.talrorio.talrorio.acsc.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

/**
 * Reverse geocoding; distances are in module.trace.util.MapUtils.
 */
public class MapUtils {

    public interface OnGetAddressWithLngListener {
        void onSuccess(RegeocodeResult result);
    }

    /**
     * Looks up the address at lat/lng (AMap coordinates, 200 m radius) and reports it on the main
     * thread; a failed lookup reports null.
     */
    public static void getAddressWithLng(Context context, double lat, double lng, final OnGetAddressWithLngListener listener) {
        // Each call makes a new search object, so overlapping lookups each keep their own
        // listener.
        GeocodeSearch geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(final RegeocodeResult result, final int rCode) {
                Runnable report = new Runnable() {
                    @Override
                    public void run() {
                        // The listener must handle null, because any code other than
                        // CODE_AMAP_SUCCESS gives null instead of the result.
                        listener.onSuccess(rCode == AMapException.CODE_AMAP_SUCCESS ? result : null);
                    }
                };
                // Runs at once when the SDK already calls back on the main thread and otherwise
                // posts there, so the listener can touch views either way.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    report.run();
                } else {
                    new Handler(Looper.getMainLooper()).post(report);
                }
            }

            // No forward geocoding is requested, so this callback stays empty.
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
            }
        });
        // Returns immediately; the answer arrives later through onRegeocodeSearched.
        geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(lat, lng), 200, GeocodeSearch.AMAP));
    }
}
