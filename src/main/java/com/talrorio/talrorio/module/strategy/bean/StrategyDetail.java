package com.talrorio.talrorio.module.strategy.bean;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A strategy of /strategy/queryByStrategyId, also the row StrategyDetailDao stores for offline
 * reading. strategyId is the table id. The route and photo lists are stored as serialized
 * columns, so their beans are Serializable; coordinates arrive as JSON strings.
 */
@DatabaseTable(tableName = "StrategyDetail")
public class StrategyDetail {
    @SerializedName("strategyId")
    @DatabaseField(id = true, columnName = "strategyId")
    private String strategyId;
    @SerializedName("title")
    @DatabaseField
    private String title;
    @SerializedName("titleImage")
    @DatabaseField
    private String titleImage;
    @SerializedName("content")
    @DatabaseField
    private String content;
    @SerializedName("strategyMoveRecords")
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<StrategyMoveRecordsBean> strategyMoveRecords;
    @SerializedName("strategyPhotoRecords")
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<StrategyPhotoRecordsBean> strategyPhotoRecords;

    public StrategyDetail() {
    }

    public String getStrategyId() {
        return strategyId;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Qiniu key of the cover image.
     */
    public String getTitleImage() {
        return titleImage;
    }

    public List<StrategyMoveRecordsBean> getStrategyMoveRecords() {
        return strategyMoveRecords;
    }

    public List<StrategyPhotoRecordsBean> getStrategyPhotoRecords() {
        return strategyPhotoRecords;
    }

    /**
     * One route point; callers parse the coordinates with Double.parseDouble.
     */
    public static class StrategyMoveRecordsBean implements Serializable {
        @SerializedName("latitude")
        private String latitude;
        @SerializedName("longitude")
        private String longitude;

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }

    /**
     * One photo point. imageUrl is a Qiniu key and type the tag title ("起" and "终" mark the
     * start and the end).
     */
    public static class StrategyPhotoRecordsBean implements Serializable {
        @SerializedName("photoId")
        private String photoId;
        @SerializedName("latitude")
        private String latitude;
        @SerializedName("longitude")
        private String longitude;
        @SerializedName("type")
        private String type;
        @SerializedName("imageUrl")
        private String imageUrl;
        @SerializedName("description")
        private String description;

        public String getPhotoId() {
            return photoId;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getType() {
            return type;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getDescription() {
            return description;
        }
    }
}
