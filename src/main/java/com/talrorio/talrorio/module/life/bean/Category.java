package com.talrorio.talrorio.module.life.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A first-level life category of /life/queryAllCategory. selected is local UI state that the
 * server never sends.
 */
public class Category {
    @SerializedName("categoryId")
    private String categoryId;
    @SerializedName("name")
    private String name;
    private boolean selected;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
