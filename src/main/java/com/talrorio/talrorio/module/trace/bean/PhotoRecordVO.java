package com.talrorio.talrorio.module.trace.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One photo point as Gson writes it into the trackPhotoRecords parameter of /track/createTrack.
 * imageUrl is the Qiniu key and type the tag title.
 */
public class PhotoRecordVO {
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("description")
    private String description;
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("type")
    private String type;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setType(String type) {
        this.type = type;
    }
}
