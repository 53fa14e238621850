// Stand-in for the AMap search SDK (not served by any registry): the (reverse) geocode service.
//
// Settings (Java system properties, read when a search runs):
// - "amap.geocode" = "province,city,district,address", e.g. "北京市,北京市,东城区,北京市东城区长安街"
//   (the address is everything after the 3rd comma): the address of any queried point.
// - without it, "amap.location" = "lat,lng[,altitude[,city[,address]]]" (the AMapLocationClient
//   setting) answers with its city and address (province and district "").
//
// getFromLocationAsyn answers onRegeocodeSearched on the main Looper (post; Robolectric:
// ShadowLooper idle): (result, 1000) from the setting; (null, 1901) when the query or its point is
// missing; (null, 1804) when neither property is set.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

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
        RegeocodeAddress address = readAddress();
        if (address == null) {
            listener.onRegeocodeSearched(null, AMapException.CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION);
            return;
        }
        listener.onRegeocodeSearched(new RegeocodeResult(query, address), AMapException.CODE_AMAP_SUCCESS);
    }

    private static RegeocodeAddress readAddress() {
        String geocode = System.getProperty(GEOCODE_PROPERTY);
        if (geocode != null && !geocode.trim().isEmpty()) {
            String[] parts = geocode.split(",", 4);
            return new RegeocodeAddress(part(parts, 0), part(parts, 1), part(parts, 2), part(parts, 3));
        }
        String location = System.getProperty(LOCATION_PROPERTY);
        if (location != null && !location.trim().isEmpty()) {
            String[] parts = location.split(",", 5);
            return new RegeocodeAddress("", part(parts, 3), "", part(parts, 4));
        }
        return null;
    }

    private static String part(String[] parts, int index) {
        return parts.length > index ? parts[index].trim() : "";
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
