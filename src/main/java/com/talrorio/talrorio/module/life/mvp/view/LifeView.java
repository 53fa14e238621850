package com.talrorio.talrorio.module.life.mvp.view;

import com.huanxiao.base.base.mvp.IBaseView;
import com.talrorio.talrorio.module.life.bean.Category;
import com.talrorio.talrorio.module.life.bean.LifeServe;
import com.talrorio.talrorio.module.life.bean.SubCategory;

import java.util.List;

/**
 * The life-service map screen as LifePresenter drives it. viewType in requestSubCategorySuccess
 * says which category row asked: 0 the first, 1 the second.
 */
public interface LifeView extends IBaseView {

    void requestCategorySuccess(List<Category> topList, List<Category> bottomList);

    void requestCategoryFailed();

    void requestSubCategorySuccess(List<SubCategory> subCategoryList, int viewType);

    void requestSubCategoryFailed();

    void requestLifeServeSuccess(List<LifeServe> lifeServeList);

    void requestLifeServeFailed();
}
