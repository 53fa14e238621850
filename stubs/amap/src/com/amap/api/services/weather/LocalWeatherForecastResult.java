// Stand-in for the AMap search SDK (the served SDK can't run here): the answer to a forecast query
// (the stand-in has no forecast service; see WeatherSearch).
package com.amap.api.services.weather;

public class LocalWeatherForecastResult {
}
