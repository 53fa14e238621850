/*
 * Gson model of one life-service list item. Each field maps to the JSON key in its SerializedName,
 * and there are only getters, so instances are read-only once parsed.
 */
package com.talrorio.talrorio.module.life.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One life-service item of /life/queryAllLifeByParams and /life/queryLifeFavorByUserId. imageUrl holds
 * comma-separated Qiniu keys, the first being the cover; a price of exactly "0" is hidden.
 */
public class LifeServe {
    @SerializedName("lifeId")
    private String lifeId;
    @SerializedName("name")
    private String name;
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("principal")
    private String principal;
    /**
     * The counts and coordinates are primitives, so a key missing from the JSON leaves 0 rather
     * than null.
     */
    @SerializedName("favorNumber")
    private int favorNumber;
    @SerializedName("commentNumber")
    private int commentNumber;
    /**
     * price is text, so the "0" check is a string comparison. For example, "0.0" is not equal to
     * "0".
     */
    @SerializedName("price")
    private String price;
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("phone")
    private String phone;

    public String getLifeId() {
        return lifeId;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPrincipal() {
        return principal;
    }

    public int getFavorNumber() {
        return favorNumber;
    }

    public int getCommentNumber() {
        return commentNumber;
    }

    public String getPrice() {
        return price;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getPhone() {
        return phone;
    }
}
