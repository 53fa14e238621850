package com.talrorio.talrorio.module.account.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One article of /user/querySearchTraceInfo. imageUrl is a Qiniu key, info the HTML shown by
 * RichTextActivity.
 */
public class WebInfo {
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("title")
    private String title;
    @SerializedName("info")
    private String info;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }
}
