package com.talrorio.talrorio.module.strategy.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A strategy topic. Serializable because StrategyActivity carries it in its Intent.
 */
public class Topic implements Serializable {
    @SerializedName("topicId")
    private String topicId;
    @SerializedName("topicName")
    private String topicName;

    public String getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }
}
