/*
 * Data source behind OnePresenter. Each of the four methods passes its parameter map unchanged to
 * the call of the same name on RetrofitClient's shared API instance. It returns the resulting
 * Flowable of RespResult without subscribing, scheduling or unwrapping it; the presenter does
 * those steps.
 */
package com.talrorio.talrorio.acsc.main;

import com.huanxiao.base.common.bean.Banner;
import com.huanxiao.base.net.RespResult;
import com.talrorio.talrorio.acsc.bean.ClockCircleBean;
import com.talrorio.talrorio.acsc.net.RetrofitClient;
import com.talrorio.talrorio.module.life.bean.LifeServe;
import com.talrorio.talrorio.module.strategy.bean.Strategy;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

/**
 * Package-private and stateless; OnePresenter creates one as its model.
 */
class OneModel implements OneContract.Model {

    @Override
    public Flowable<RespResult<List<Banner>>> queryAllBannerByParams(Map<String, String> params) {
        return RetrofitClient.getInstance().getApi().queryAllBannerByParams(params);
    }

    @Override
    public Flowable<RespResult<List<Strategy>>> queryAllStrategyByParamsHome(Map<String, String> params) {
        return RetrofitClient.getInstance().getApi().queryAllStrategyByParamsHome(params);
    }

    @Override
    public Flowable<RespResult<List<LifeServe>>> queryAllLifeByParamsHome(Map<String, String> params) {
        return RetrofitClient.getInstance().getApi().queryAllLifeByParamsHome(params);
    }

    @Override
    public Flowable<RespResult<List<ClockCircleBean>>> queryCheckPointRecordCircle(Map<String, String> map) {
        return RetrofitClient.getInstance().getApi().queryCheckPointRecordCircle(map);
    }

}
