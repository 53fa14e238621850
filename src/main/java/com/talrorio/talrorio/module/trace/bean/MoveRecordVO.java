package com.talrorio.talrorio.module.trace.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One route point as Gson writes it into the trackMoveRecords parameter of /track/createTrack.
 * date is "yyyy-MM-dd HH:mm:ss".
 */
public class MoveRecordVO {
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("date")
    private String date;

    public MoveRecordVO(double latitude, double longitude, String date) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.date = date;
    }
}
