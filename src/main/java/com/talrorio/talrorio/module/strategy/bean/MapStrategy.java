/*
 * Gson bean of a nearby strategy: its id, title, start point and route, read through getters only.
 * Unlike StrategyDetail, whose coordinates are strings, the coordinates here are already doubles,
 * so callers need no parsing.
 */
package com.talrorio.talrorio.module.strategy.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A strategy of /strategy/querySurroundingStrategy: its start point and its route. Coordinates are
 * JSON numbers here.
 */
public class MapStrategy {
    @SerializedName("strategyId")
    private String strategyId;
    @SerializedName("title")
    private String title;
    /**
     * The start point as plain doubles; if a key is missing, the field keeps its default 0.0.
     */
    @SerializedName("startLatitude")
    private double startLatitude;
    @SerializedName("startLongitude")
    private double startLongitude;
    /**
     * Route points in the order the reply lists them; null when the reply has no such key, since
     * nothing initialises the field.
     */
    @SerializedName("strategyMoveRecords")
    private List<StrategyMoveRecordsBean> strategyMoveRecords;

    public String getStrategyId() {
        return strategyId;
    }

    public String getTitle() {
        return title;
    }

    public double getStartLatitude() {
        return startLatitude;
    }

    public double getStartLongitude() {
        return startLongitude;
    }

    public List<StrategyMoveRecordsBean> getStrategyMoveRecords() {
        return strategyMoveRecords;
    }

    /**
     * One point of the route.
     */
    public static class StrategyMoveRecordsBean {
        @SerializedName("latitude")
        private double latitude;
        @SerializedName("longitude")
        private double longitude;

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
