// Stand-in for the AMap search SDK (the served SDK can't run here): live weather for a city.
package com.amap.api.services.weather;

public class LocalWeatherLive {
    private final String weather;
    private final String temperature;

    LocalWeatherLive(String weather, String temperature) {
        this.weather = weather;
        this.temperature = temperature;
    }

    /** e.g. "晴". */
    public String getWeather() {
        return weather;
    }

    /** Degrees Celsius as text, e.g. "25". */
    public String getTemperature() {
        return temperature;
    }
}
