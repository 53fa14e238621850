/*
 * Serializable Gson entity for one hot area, holding an id string, a display name and an int
 * weight read from the matching JSON keys. Because it is Serializable it can travel as an Intent
 * extra, which is how StrategyActivity.start passes it.
 */
package com.talrorio.talrorio.module.strategy.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 类描述：热门城市攻略的实体类
 */
public class HotCity implements Serializable {
    /**
     * 热门城市攻略实体类中的一串id
     */
    @SerializedName("hotAreaId")
    private String hotAreaId;
    /**
     * 热门城市攻略实体类中的名字
     */
    @SerializedName("hotAreaName")
    private String hotAreaName;
    @SerializedName("weight")
    private int weight;

    public String getHotAreaId() {
        return hotAreaId;
    }

    /**
     * StrategyActivity.initBundleExtras turns this id into a City code, so it becomes the city
     * filter of the strategy query.
     */
    public void setHotAreaId(String hotAreaId) {
        this.hotAreaId = hotAreaId;
    }

    public String getHotAreaName() {
        return hotAreaName;
    }

    public void setHotAreaName(String hotAreaName) {
        this.hotAreaName = hotAreaName;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
