package com.talrorio.talrorio.module.account.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One track of /track/queryAllTrack and /track/queryByUserId. The server echoes the fields sent with
 * /track/createTrack; times are "yyyy-MM-dd HH:mm:ss" and distance is metres as text.
 */
public class NetTrace {
    @SerializedName("trackId")
    private String trackId;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("title")
    private String title;
    @SerializedName("distance")
    private String distance;
    @SerializedName("startTime")
    private String startTime;
    @SerializedName("startAddress")
    private String startAddress;

    public String getTrackId() {
        return trackId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTitle() {
        return title;
    }

    public String getDistance() {
        return distance;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStartAddress() {
        return startAddress;
    }
}
