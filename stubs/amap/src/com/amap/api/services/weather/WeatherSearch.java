// Stand-in for the AMap search SDK (the served SDK can't run here): the weather service.
//
// Setting: Java system property "amap.weather" = the live weather per city, entries separated by ";",
//   each "city,weather,temperature", e.g. "北京市,晴,25;上海市,多云,20" (temperature in degrees
//   Celsius), read when a search runs.
//
// searchWeatherAsyn answers on the main Looper (post; Robolectric: ShadowLooper idle):
// - live query (WEATHER_TYPE_LIVE): onWeatherLiveSearched(result, 1000) with the queried city's
//   weather and temperature; (null, 1901) when the query or its city is empty or the city has no
//   entry.
// - any other query type: onWeatherForecastSearched(null, 1804) (no forecast service).
package com.amap.api.services.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;

public class WeatherSearch {
    private static final String WEATHER_PROPERTY = "amap.weather";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnWeatherSearchListener listener;
    private WeatherSearchQuery query;

    public WeatherSearch(Context context) {
    }

    public void setOnWeatherSearchListener(OnWeatherSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(WeatherSearchQuery query) {
        this.query = query;
    }

    public void searchWeatherAsyn() {
        final WeatherSearchQuery q = query;
        handler.post(new Runnable() {
            @Override
            public void run() {
                answer(q);
            }
        });
    }

    private void answer(WeatherSearchQuery q) {
        if (listener == null) {
            return;
        }
        if (q != null && q.getType() != WeatherSearchQuery.WEATHER_TYPE_LIVE) {
            listener.onWeatherForecastSearched(null, AMapException.CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION);
            return;
        }
        if (q == null || TextUtils.isEmpty(q.getCity())) {
            listener.onWeatherLiveSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
            return;
        }
        for (String entry : System.getProperty(WEATHER_PROPERTY, "").split(";")) {
            String[] parts = entry.split(",", -1);
            if (parts.length == 3 && parts[0].trim().equals(q.getCity())) {
                LocalWeatherLive live = new LocalWeatherLive(parts[1].trim(), parts[2].trim());
                listener.onWeatherLiveSearched(new LocalWeatherLiveResult(live), AMapException.CODE_AMAP_SUCCESS);
                return;
            }
        }
        listener.onWeatherLiveSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
    }

    public interface OnWeatherSearchListener {
        void onWeatherLiveSearched(LocalWeatherLiveResult result, int rCode);

        void onWeatherForecastSearched(LocalWeatherForecastResult result, int rCode);
    }
}
