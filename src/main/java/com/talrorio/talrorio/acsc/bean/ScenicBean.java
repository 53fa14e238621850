/*
 * Carries one scenic spot's detail as Gson fills it. Every field is text, so the reader must parse
 * numbers itself, and range and strategys each need a second parse.
 */
package com.talrorio.talrorio.acsc.bean;

/**
 * A scenic spot's detail (Gson-mapped). range is the JSON text of a List<RangePoint>, strategys a comma-separated list of strategy ids.
 */
public class ScenicBean {

    private String scenicId;
    private String scenicName;
    private String city;
    private String introduction;
    /**
     * Counts kept as text; they must be parsed before arithmetic and are null when the reply omits
     * them.
     */
    private String recordCount;
    private String pv;
    private String imageUrls;
    private String strategys;
    /**
     * Decimal degrees as text. Double.parseDouble throws on null or empty, so a missing coordinate
     * needs a check first.
     */
    private String latitude;
    private String longitude;
    private String range;

    public String getScenicId() {
        return scenicId;
    }

    public String getScenicName() {
        return scenicName;
    }

    public String getCity() {
        return city;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getRecordCount() {
        return recordCount;
    }

    public String getPv() {
        return pv;
    }

    public String getImageUrls() {
        return imageUrls;
    }

    public String getStrategys() {
        return strategys;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getRange() {
        return range;
    }
}
