package com.talrorio.talrorio.acsc.bean;

/**
 * A scenic spot near a point (Gson-mapped). Coordinates and distance (metres) are numbers as text; tags and imageUrls are comma-separated.
 */
public class RoundingScenicBean {

    private String scenicId;
    private String scenicName;
    private String latitude;
    private String longitude;
    private String distance;
    private String tags;
    private String firstCategoryId;
    private String imageUrls;

    public String getScenicId() {
        return scenicId;
    }

    public String getScenicName() {
        return scenicName;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getDistance() {
        return distance;
    }

    public String getTags() {
        return tags;
    }

    public String getFirstCategoryId() {
        return firstCategoryId;
    }

    public String getImageUrls() {
        return imageUrls;
    }
}
