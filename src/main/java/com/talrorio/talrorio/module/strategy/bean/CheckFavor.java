/*
 * Gson-mapped holder for one int read from the "isFavored" JSON key, with a plain getter and
 * setter.
 */
package com.talrorio.talrorio.module.strategy.bean;

import com.google.gson.annotations.SerializedName;

public class CheckFavor {
    @SerializedName("isFavored")
    private int isFavored;

    public int getIsFavored() {
        return isFavored;
    }

    public void setIsFavored(int isFavored) {
        this.isFavored = isFavored;
    }
}
