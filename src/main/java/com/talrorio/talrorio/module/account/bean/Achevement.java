/*
 * Plain Gson-mapped holder for four integer achievement figures: counts and percentages for tracks
 * and cities. Each field binds to the JSON key of the same name through @SerializedName. The
 * getters and setters only read and write those fields with no checks, so a key absent from the
 * JSON leaves its field at 0.
 */
package com.talrorio.talrorio.module.account.bean;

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
