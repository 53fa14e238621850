package com.talrorio.talrorio.module.life.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.talrorio.talrorio.module.life.bean.LifePhoto;

import java.util.List;

/**
 * A life entry saved on the device. lifeId is the presenter's timestamp text; the photo list is
 * not a column: it is kept in SPHelper under lifeId and put back with setLifePhotoList.
 */
@DatabaseTable(tableName = "LifeLocal")
public class LifeLocal {
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField(columnName = "lifeId")
    private String lifeId;
    @DatabaseField
    private String address;
    @DatabaseField
    private double lat;
    @DatabaseField
    private double lon;
    @DatabaseField
    private String categoryId;
    @DatabaseField
    private String description;
    private List<LifePhoto> lifePhotoList;

    public LifeLocal() {
    }

    public String getLifeId() {
        return lifeId;
    }

    public void setLifeId(String lifeId) {
        this.lifeId = lifeId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<LifePhoto> getLifePhotoList() {
        return lifePhotoList;
    }

    public void setLifePhotoList(List<LifePhoto> lifePhotoList) {
        this.lifePhotoList = lifePhotoList;
    }
}
