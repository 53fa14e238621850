// Stand-in for the AMap search SDK (not served by any registry): the weather service.
//
// Setting: Java system property "amap.weather" = "weather,temperature", e.g. "晴,25" (temperature in
//   degrees Celsius), read when a search runs. It is the live weather of the queried city.
//
// searchWeatherAsyn answers on the main Looper (post; Robolectric: ShadowLooper idle):
// - live query (WEATHER_TYPE_LIVE): onWeatherLiveSearched(result, 1000) with the setting's weather and
//   temperature; (null, 1901) when the query or its city is empty; (null, 1804) when the property is
//   not set.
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
        String setting = System.getProperty(WEATHER_PROPERTY);
        if (setting == null || setting.trim().isEmpty()) {
            listener.onWeatherLiveSearched(null, AMapException.CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION);
            return;
        }
        String[] parts = setting.split(",", -1);
        String weather = parts[0].trim();
        String temperature = parts.length > 1 ? parts[1].trim() : "";
        LocalWeatherLive live = new LocalWeatherLive(weather, temperature);
        listener.onWeatherLiveSearched(new LocalWeatherLiveResult(live), AMapException.CODE_AMAP_SUCCESS);
    }

    public interface OnWeatherSearchListener {
        void onWeatherLiveSearched(LocalWeatherLiveResult result, int rCode);

        void onWeatherForecastSearched(LocalWeatherForecastResult result, int rCode);
    }
}
