package com.talrorio.talrorio.module.trace.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Result of /track/createTrack; trackId becomes the record's remote id.
 */
public class TraceIdInfo {
    @SerializedName("trackId")
    private String trackId;

    public String getTrackId() {
        return trackId;
    }
}
