/*
 * Thin data layer for the TwoContract screen: each query passes its params map unchanged to the
 * matching endpoint on the API object from the RetrofitClient singleton. It returns the resulting
 * Flowable without subscribing, so no request runs until the caller subscribes.
 */
package com.talrorio.talrorio.acsc.main;

import com.huanxiao.base.net.RespResult;
import com.talrorio.talrorio.acsc.net.RetrofitClient;
import com.talrorio.talrorio.module.strategy.bean.MapStrategy;
import com.talrorio.talrorio.module.strategy.bean.Strategy;
import com.talrorio.talrorio.module.strategy.bean.Topic;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

/**
 * Holds no state, so one instance can serve every call.
 */
class TwoModel implements TwoContract.Model {


    @Override
    public Flowable<RespResult<List<Topic>>> queryAllTopic(Map<String, String> params) {
        return RetrofitClient.getInstance().getApi().queryAllTopic(params);
    }

    @Override
    public Flowable<RespResult<List<MapStrategy>>> querySurroundingStrategy(Map<String, String> params) {
        return RetrofitClient.getInstance().getApi().querySurroundingStrategy(params);
    }

    @Override
    public Flowable<RespResult<List<Strategy>>> queryAllStrategyByParams(Map<String, String> params) {
        return RetrofitClient.getInstance().getApi().queryAllStrategyByParams(params);
    }
}
