/*
 * Gson bean of one city, filled from the reply's code and name keys. Its setters also let code
 * build or change a City, so both fields can be set after parsing.
 */
package com.talrorio.talrorio.module.strategy.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A city of /address/queryAllCityByProvince; code is sent back as cityCode.
 */
public class City {
    @SerializedName("code")
    private String code;
    @SerializedName("name")
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
