/*
 * Gson model holding four int values: a count of tracks and a count of cities, with a percentage
 * for each, mapped from JSON keys of the same names. Fields missing from the JSON keep Java's
 * default of zero. The setters let code overwrite any value after parsing.
 */
package com.talrorio.talrorio.acsc.login.bean;

import com.google.gson.annotations.SerializedName;

public class Achevement {


    @SerializedName("trackCount")
    private int trackCount;
    @SerializedName("cityCount")
    private int cityCount;
    @SerializedName("trackPercent")
    private int trackPercent;
    @SerializedName("cityPercent")
    private int cityPercent;

    public int getTrackCount() {
        return trackCount;
    }

    public void setTrackCount(int trackCount) {
        this.trackCount = trackCount;
    }

    public int getCityCount() {
        return cityCount;
    }

    public void setCityCount(int cityCount) {
        this.cityCount = cityCount;
    }

    public int getTrackPercent() {
        return trackPercent;
    }

    public void setTrackPercent(int trackPercent) {
        this.trackPercent = trackPercent;
    }

    public int getCityPercent() {
        return cityPercent;
    }

    public void setCityPercent(int cityPercent) {
        this.cityPercent = cityPercent;
    }
}
