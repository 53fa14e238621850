package com.talrorio.talrorio.module.life.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Gson fills this from the JSON key "isFavored"; only 1 means favoured.
 */
public class FavorStatus {
    @SerializedName("isFavored")
    private int isFavored;

    public int getIsFavored() {
        return isFavored;
    }
}
