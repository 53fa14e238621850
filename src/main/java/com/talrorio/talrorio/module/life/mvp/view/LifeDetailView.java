package com.talrorio.talrorio.module.life.mvp.view;

import com.talrorio.talrorio.module.life.bean.LifeServeDetail;

/**
 * The life-entry detail screen as LifeDetailPresenter drives it.
 */
public interface LifeDetailView {

    void requestLifeServeDetailSuccess(LifeServeDetail detail);

    void requestLifeServeDetailFailed();

    void requestFavorSuccess();

    void requestFavorFailed();
}
