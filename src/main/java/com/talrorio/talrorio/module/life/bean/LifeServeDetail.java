/*
 * Gson model of one full life-service entry. Each field maps to the JSON key in its
 * SerializedName, and there are only getters, so the parsed object is read-only.
 */
package com.talrorio.talrorio.module.life.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The life-service entry of /life/queryByLifeId. addTime is "yyyy-MM-dd HH:mm:ss", imageUrl holds
 * comma-separated Qiniu keys, detail is HTML and userId is the owner.
 */
public class LifeServeDetail {
    @SerializedName("lifeId")
    private String lifeId;
    @SerializedName("userId")
    private String userId;
    @SerializedName("name")
    private String name;
    @SerializedName("price")
    private String price;
    /**
     * addTime stays as text. It must be parsed with the same pattern before it can be compared or
     * reformatted.
     */
    @SerializedName("addTime")
    private String addTime;
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("phone")
    private String phone;
    @SerializedName("nickname")
    private String nickname;
    /**
     * The coordinates and counts are primitives, so a key absent from the response leaves 0
     * instead of null.
     */
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("favorNumber")
    private int favorNumber;
    @SerializedName("commentNumber")
    private int commentNumber;
    /**
     * detail holds HTML, so it needs a WebView or HTML rendering; set as plain text, its tags
     * would show.
     */
    @SerializedName("detail")
    private String detail;

    public String getLifeId() {
        return lifeId;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPhone() {
        return phone;
    }

    public String getNickname() {
        return nickname;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getFavorNumber() {
        return favorNumber;
    }

    public int getCommentNumber() {
        return commentNumber;
    }

    public String getDetail() {
        return detail;
    }
}
