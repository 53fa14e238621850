/*
 * ORMLite entity for the TraceImage table: each DatabaseField maps to a column, and ORMLite builds
 * rows read back through the no-arg constructor. traceId holds the id of the trace the photo
 * belongs to, while uploaded and remoteId record whether and how the photo reached the server.
 */
package com.talrorio.talrorio.module.trace.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A photo point of a trace. The id is assigned by the caller (a time in seconds), not generated.
 * imagePaths is the local file, imageUrl the Qiniu key once uploaded, tag a TagInfo title and
 * remoteId the server's photoId.
 */
@DatabaseTable(tableName = "TraceImage")
public class TraceImage {
    /**
     * Boxed Integer, so an unset id is null rather than 0. Unlike generatedId, id = true leaves
     * choosing the value to the caller before the row is created.
     */
    @DatabaseField(id = true)
    private Integer id;
    @DatabaseField(columnName = "traceId")
    private int traceId;
    @DatabaseField
    private String imagePaths;
    @DatabaseField
    private String imageUrl;
    @DatabaseField(columnName = "latitude")
    private double latitude;
    @DatabaseField(columnName = "longitude")
    private double longitude;
    @DatabaseField
    private String content;
    @DatabaseField
    private String tag;
    /**
     * Written only through setDate; no getter reads it back here.
     */
    @DatabaseField
    private long date;
    /**
     * Defaults to false, so a newly created row counts as not uploaded until setUploaded(true) is
     * called.
     */
    @DatabaseField
    private boolean uploaded;
    @DatabaseField
    private String remoteId;

    /**
     * ORMLite needs this constructor to build objects when it queries rows.
     */
    public TraceImage() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setTraceId(int traceId) {
        this.traceId = traceId;
    }

    public String getImagePaths() {
        return imagePaths;
    }

    public void setImagePaths(String imagePaths) {
        this.imagePaths = imagePaths;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }
}
