// Stand-in for the AMap search SDK (the served SDK can't run here): the (reverse) geocode service.
//
// Settings (Java system properties, read when a search runs): the known places, and the queried
// point is answered with the nearest of them.
// - "amap.geocode" = places separated by ";", each "lat,lng,province,city,district,address", e.g.
//   "39.9055,116.3976,北京市,北京市,东城区,北京市东城区长安街" (the address is everything after the 5th comma).
// - "amap.location" = "lat,lng[,altitude[,city[,address]]]" (the AMapLocationClient setting) is one
//   more place, with its city and address (province and district "").
//
// getFromLocationAsyn answers onRegeocodeSearched on the main Looper (post; Robolectric:
// ShadowLooper idle): (result, 1000) with the nearest place; (null, 1901) when the query or its
// point is missing; (null, 1804) when no place is known.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    private static final String GEOCODE_PROPERTY = "amap.geocode";
    private static final String LOCATION_PROPERTY = "amap.location";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                answer(query);
            }
        });
    }

    private void answer(RegeocodeQuery query) {
        if (listener == null) {
            return;
        }
        if (query == null || query.getPoint() == null) {
            listener.onRegeocodeSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
            return;
        }
        RegeocodeAddress address = nearest(query.getPoint());
        if (address == null) {
            listener.onRegeocodeSearched(null, AMapException.CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION);
            return;
        }
        listener.onRegeocodeSearched(new RegeocodeResult(query, address), AMapException.CODE_AMAP_SUCCESS);
    }

    private static RegeocodeAddress nearest(LatLonPoint point) {
        List<String[]> places = new ArrayList<String[]>();
        for (String place : System.getProperty(GEOCODE_PROPERTY, "").split(";")) {
            if (!place.trim().isEmpty()) {
                places.add(place.split(",", 6));
            }
        }
        String location = System.getProperty(LOCATION_PROPERTY, "");
        if (!location.trim().isEmpty()) {
            String[] parts = location.split(",", 5);
            places.add(new String[]{part(parts, 0), part(parts, 1), "", part(parts, 3), "", part(parts, 4)});
        }
        RegeocodeAddress found = null;
        float best = Float.MAX_VALUE;
        for (String[] p : places) {
            float d = AMapUtils.calculateLineDistance(new LatLng(point.getLatitude(), point.getLongitude()),
                    new LatLng(Double.parseDouble(part(p, 0)), Double.parseDouble(part(p, 1))));
            if (d < best) {
                best = d;
                found = new RegeocodeAddress(part(p, 2), part(p, 3), part(p, 4), part(p, 5));
            }
        }
        return found;
    }

    private static String part(String[] parts, int index) {
        return parts.length > index ? parts[index].trim() : "";
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
