package com.talrorio.talrorio.module.account.bean;

/**
 * One cell of MenuFragment's grid: an id, a drawable resource and a title.
 */
public class MenuInfo {
    private int id;
    private int iconRes;
    private String title;

    public MenuInfo(int id, int iconRes, String title) {
        this.id = id;
        this.iconRes = iconRes;
        this.title = title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }
}
