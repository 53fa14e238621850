/*
 * Implements the model side of CollectionContract. Each parameter map is passed straight to the
 * matching call on the shared RetrofitClient API, and that call's Flowable is returned unchanged.
 * Scheduling and subscription are added by CollectionPresenter, and the map must already hold the
 * userId, page and length entries.
 */
package com.talrorio.talrorio.acsc.mine;

import com.talrorio.talrorio.acsc.base.BaseObjectBean;
import com.talrorio.talrorio.acsc.net.RetrofitClient;
import com.talrorio.talrorio.module.life.bean.LifeServe;
import com.talrorio.talrorio.module.strategy.bean.Strategy;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

public class CollectionModel implements CollectionContract.Model {
    @Override
    public Flowable<BaseObjectBean<String>> queryTrackFavorByUserId(Map<String, String> params) {
        return RetrofitClient.getInstance().getApi().queryTrackFavorByUserId(params);
    }

    @Override
    public Flowable<BaseObjectBean<List<LifeServe>>> queryLifeFavorByUserId(Map<String, String> params) {
        return RetrofitClient.getInstance().getApi().queryLifeFavorByUserId(params);
    }

    @Override
    public Flowable<BaseObjectBean<List<Strategy>>> queryStrategyFavorByUserId(Map<String, String> params) {
        return RetrofitClient.getInstance().getApi().queryStrategyFavorByUserId(params);
    }
}
