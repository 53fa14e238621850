package com.talrorio.talrorio.acsc.bean;

/**
 * A first-level scenic category with its number of spots (Gson-mapped).
 */
public class CateGoryBean {

    private String categoryId;
    private String categoryName;
    private String count;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCount() {
        return count;
    }
}
