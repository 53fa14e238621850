/*
 * ORMLite entity for the TraceRecord table, holding a trace's start and stop times, addresses and
 * coordinates, a title, an image path and the upload state. Each column has a getter and setter,
 * except remoteId, which has only a setter. No serialVersionUID is declared, so the computed one
 * changes with the fields. A record serialized before such a change may then fail to deserialize.
 */
package com.talrorio.talrorio.module.trace.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A finished or running trace. The id is the trace id the caller assigns; times are epoch
 * milliseconds. Serializable because TraceManager keeps the running record in SPHelper.
 */
@DatabaseTable(tableName = "TraceRecord")
public class TraceRecord implements Serializable {
    /**
     * Primitive int with id = true: nothing is generated, so an unset id is 0, and two records
     * saved without setId would share that key.
     */
    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private long startTime;
    /**
     * Stays 0 until set; for a one-hour trace, stopTime minus startTime is 3,600,000.
     */
    @DatabaseField
    private long stopTime;
    @DatabaseField
    private String startAddress;
    @DatabaseField
    private String stopAddress;
    @DatabaseField
    private String title;
    @DatabaseField
    private String imagePath;
    /**
     * Coordinates default to 0.0, itself a valid point in degrees, so an unset position cannot be
     * told from (0, 0) by its value alone.
     */
    @DatabaseField
    private double startLatitude;
    @DatabaseField
    private double startLongitude;
    @DatabaseField
    private double stopLatitude;
    @DatabaseField
    private double stopLongitude;
    /**
     * Only a setter exists here; per TraceIdInfo, it receives the server's trackId.
     */
    @DatabaseField
    private String remoteId;
    /**
     * Defaults to false for a new record; isUpload is its reader.
     */
    @DatabaseField
    private boolean upload;

    /**
     * ORMLite needs this constructor when it reads rows back, and Java deserialization leaves it
     * unused.
     */
    public TraceRecord() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStopTime() {
        return stopTime;
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getStopAddress() {
        return stopAddress;
    }

    public void setStopAddress(String stopAddress) {
        this.stopAddress = stopAddress;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public double getStartLatitude() {
        return startLatitude;
    }

    public void setStartLatitude(double startLatitude) {
        this.startLatitude = startLatitude;
    }

    public double getStartLongitude() {
        return startLongitude;
    }

    public void setStartLongitude(double startLongitude) {
        this.startLongitude = startLongitude;
    }

    public double getStopLatitude() {
        return stopLatitude;
    }

    public void setStopLatitude(double stopLatitude) {
        this.stopLatitude = stopLatitude;
    }

    public double getStopLongitude() {
        return stopLongitude;
    }

    public void setStopLongitude(double stopLongitude) {
        this.stopLongitude = stopLongitude;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }
}
