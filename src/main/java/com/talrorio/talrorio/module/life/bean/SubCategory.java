package com.talrorio.talrorio.module.life.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A second-level life category of /life/queryAllSubCategoryByCategoryId. selected is local UI
 * state that the server never sends.
 */
public class SubCategory {
    @SerializedName("subCategoryId")
    private String subCategoryId;
    @SerializedName("categoryId")
    private String categoryId;
    @SerializedName("name")
    private String name;
    private boolean selected;

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
