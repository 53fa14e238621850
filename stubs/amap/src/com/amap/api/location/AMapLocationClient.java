// Stand-in for the AMap location SDK (the served SDK can't run here): the location device.
//
// Setting: Java system property "amap.location" = "lat,lng[,altitude[,city[,address]]]",
//   e.g. "39.9087,116.3975,50,北京市,北京市东城区长安街" (the address is everything after the 4th comma).
//   It is read at every fix, so a test can move the device between fixes. No property (or a
//   latitude/longitude that does not parse) means the device has no position: no fix is delivered.
//
// After startLocation the first fix comes on the next turn of the main Looper, then one every
// option interval (AMapLocationClientOption.setInterval, default 2000 ms) until stopLocation; with
// setOnceLocation(true) it stops after the first fix. Fixes are posted with a main-Looper Handler, so
// Robolectric's ShadowLooper (idle / idleFor) delivers them. Each fix: the property's position,
// altitude (0 if absent), city and address ("" if absent, or when setNeedAddress(false)),
// accuracy 5 m, time = now, provider "gps", location type 1 (GPS), error code 0.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private static final String LOCATION_PROPERTY = "amap.location";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;
    /** Changes on every start and stop, so a tick from an earlier run does not reschedule itself. */
    private int run;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            int thisRun = run;
            AMapLocation fix = readFix(option.isNeedAddress());
            if (fix != null && listener != null) {
                listener.onLocationChanged(fix);
                if (thisRun == run && option.isOnceLocation()) {
                    started = false;
                    return;
                }
            }
            if (thisRun == run && started) {
                handler.postDelayed(this, option.getInterval());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option != null ? option : new AMapLocationClientOption();
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        run++;
        handler.post(tick);
    }

    public void stopLocation() {
        started = false;
        run++;
        handler.removeCallbacks(tick);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /** The device's current fix from the setting, or null when it has none. */
    private static AMapLocation readFix(boolean needAddress) {
        String setting = System.getProperty(LOCATION_PROPERTY);
        if (setting == null || setting.trim().isEmpty()) {
            return null;
        }
        String[] parts = setting.split(",", 5);
        if (parts.length < 2) {
            return null;
        }
        AMapLocation fix = new AMapLocation("gps");
        try {
            fix.setLatitude(Double.parseDouble(parts[0].trim()));
            fix.setLongitude(Double.parseDouble(parts[1].trim()));
            if (parts.length > 2 && !parts[2].trim().isEmpty()) {
                fix.setAltitude(Double.parseDouble(parts[2].trim()));
            }
        } catch (NumberFormatException e) {
            return null;
        }
        if (needAddress) {
            fix.setCity(parts.length > 3 ? parts[3].trim() : "");
            fix.setAddress(parts.length > 4 ? parts[4].trim() : "");
        }
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        fix.setLocationType(1);
        fix.setErrorCode(0);
        return fix;
    }
}
