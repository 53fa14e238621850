/*
 * Gson bean of one row in the strategy lists: id, title, cover key and favourite count, read-only.
 * SearchAdapter prefixes titleImage with QiniuManager.QINIU_URL to load the cover.
 */
package com.talrorio.talrorio.module.strategy.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One strategy of the strategy lists. titleImage is a Qiniu key.
 */
public class Strategy {
    @SerializedName("strategyId")
    private String strategyId;
    @SerializedName("title")
    private String title;
    @SerializedName("titleImage")
    private String titleImage;
    /**
     * A primitive, so a reply without the key gives 0.
     */
    @SerializedName("favorNumber")
    private int favorNumber;

    public String getStrategyId() {
        return strategyId;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public int getFavorNumber() {
        return favorNumber;
    }
}
