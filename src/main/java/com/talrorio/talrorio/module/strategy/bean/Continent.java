package com.talrorio.talrorio.module.strategy.bean;

/**
 * A fixed continent cell of StrategyHomeActivity: its name and a drawable resource.
 */
public class Continent {
    private String name;
    private int imageRes;

    public Continent(String name, int imageRes) {
        this.name = name;
        this.imageRes = imageRes;
    }

    public String getName() {
        return name;
    }

    public int getImageRes() {
        return imageRes;
    }
}
