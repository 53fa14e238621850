package com.talrorio.talrorio.module.life.mvp.view;

import android.content.Context;

import com.talrorio.talrorio.module.life.bean.LifePhoto;

import java.util.List;

/**
 * The new-life-entry form as LifeAddPresenter drives it.
 */
public interface LifeAddView {

    /**
     * The context the presenter opens its DAO with.
     */
    Context getCtx();

    void requestCategorySuccess(List<String> categoryNames);

    void requestCategoryFailed();

    void photoChanged(List<LifePhoto> lifePhotoList);

    void addSuccess();

    void addFailed();
}
