package com.talrorio.talrorio.module.strategy.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A province of /address/queryAllProvince; code is sent back as provinceCode.
 */
public class Province {
    @SerializedName("code")
    private String code;
    @SerializedName("name")
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
