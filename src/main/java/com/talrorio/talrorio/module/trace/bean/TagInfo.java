package com.talrorio.talrorio.module.trace.bean;

/**
 * A photo-point tag: its title and drawable resource, and whether it is the selected one.
 */
public class TagInfo {
    private int id;
    private String title;
    private int imageId;
    private boolean select;

    public TagInfo(int id, String title, int imageId) {
        this.id = id;
        this.title = title;
        this.imageId = imageId;
    }

    public String getTitle() {
        return title;
    }

    public int getImageId() {
        return imageId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
