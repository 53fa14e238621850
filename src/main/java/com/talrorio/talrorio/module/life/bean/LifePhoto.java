package com.talrorio.talrorio.module.life.bean;

import java.io.Serializable;

/**
 * One tile of the life-entry photo grid: a local file path, or the trailing "add" tile, whose
 * path is null. Serializable because LifeAddPresenter stores the list in SPHelper.
 */
public class LifePhoto implements Serializable {
    private String imagePath;
    private boolean add;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }
}
