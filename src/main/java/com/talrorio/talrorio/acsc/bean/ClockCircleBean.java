/*
 * Holds one record of the circle feed as the API returns it, with the poster's nickname, avatar,
 * city and scenic spot next to counters, flags and location. Every field is a String, including
 * counts, coordinates and flag values, so callers compare text or parse numbers themselves. The
 * activity reads recordId and isPublicRecord from it to build update and delete requests. The
 * presenter delivers lists of it from the query response.
 */
package com.talrorio.talrorio.acsc.bean;

import java.io.Serializable;

/**
 * Serializable without a declared serialVersionUID, so the JVM computes one from the class shape;
 * adding or removing a field makes earlier serialized copies unreadable.
 */
public class ClockCircleBean implements Serializable {

    private String pv;
    private String recordCount;
    private String times;
    /**
     * Key of the record; the activity sends it as recordId in both the delete request and the
     * visibility-toggle request.
     */
    private String recordId;
    private String userId;
    private String scenicId;
    private String content;
    private String imageUrls;
    private String titleImage;
    private String tags;
    private String weight;
    private String location;
    /**
     * Coordinates are kept as text; parse them, for example with Double.parseDouble, before doing
     * any arithmetic.
     */
    private String longitude;
    private String latitude;
    private String isPublicLocation;
    /**
     * The activity treats exactly "0" as one state and everything else, null included, as the
     * other when it toggles visibility.
     */
    private String isPublicRecord;
    private String favorNumber;
    private String collectNumber;
    private String isFavored;
    private String isCollected;
    private String recordNumber;
    private String adminRecordNumber;
    private String nickname;
    private String avatarUrl;
    private String city;
    private String scenicName;
    private String addTime;

    /**
     * The getters and setters below store and return values as given, with no parsing, trimming or
     * null checks.
     */
    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public String getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(String recordCount) {
        this.recordCount = recordCount;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getScenicId() {
        return scenicId;
    }

    public void setScenicId(String scenicId) {
        this.scenicId = scenicId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }

    public String getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(String imageUrls) {
        this.imageUrls = imageUrls;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getIsPublicLocation() {
        return isPublicLocation;
    }

    public void setIsPublicLocation(String isPublicLocation) {
        this.isPublicLocation = isPublicLocation;
    }

    public String getIsPublicRecord() {
        return isPublicRecord;
    }

    /**
     * The toggle request in the activity only ever sends "0" or "1" for this value.
     */
    public void setIsPublicRecord(String isPublicRecord) {
        this.isPublicRecord = isPublicRecord;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getFavorNumber() {
        return favorNumber;
    }

    public void setFavorNumber(String favorNumber) {
        this.favorNumber = favorNumber;
    }

    public String getCollectNumber() {
        return collectNumber;
    }

    public void setCollectNumber(String collectNumber) {
        this.collectNumber = collectNumber;
    }

    public String getIsFavored() {
        return isFavored;
    }

    public void setIsFavored(String isFavored) {
        this.isFavored = isFavored;
    }

    public String getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(String isCollected) {
        this.isCollected = isCollected;
    }

    public String getRecordNumber() {
        return recordNumber;
    }

    public void setRecordNumber(String recordNumber) {
        this.recordNumber = recordNumber;
    }

    public String getAdminRecordNumber() {
        return adminRecordNumber;
    }

    public void setAdminRecordNumber(String adminRecordNumber) {
        this.adminRecordNumber = adminRecordNumber;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getScenicName() {
        return scenicName;
    }

    public void setScenicName(String scenicName) {
        this.scenicName = scenicName;
    }

    public String getAddTime() {
        return addTime;
    }

    /**
     * addTime is kept exactly as the server formats it; no date parsing happens here.
     */
    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }
}
