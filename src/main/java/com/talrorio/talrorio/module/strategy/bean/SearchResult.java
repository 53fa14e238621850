package com.talrorio.talrorio.module.strategy.bean;

import com.google.gson.annotations.SerializedName;
import com.talrorio.talrorio.module.account.bean.NetTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of /strategy/queryLikeTitle: the strategies and the tracks whose title matches. Both
 * lists start empty, so a reply without a key still gives a list.
 */
public class SearchResult {
    @SerializedName("strategy")
    private List<Strategy> strategy = new ArrayList<>();
    @SerializedName("track")
    private List<NetTrace> track = new ArrayList<>();

    public List<Strategy> getStrategy() {
        return strategy;
    }

    public List<NetTrace> getTrack() {
        return track;
    }
}
