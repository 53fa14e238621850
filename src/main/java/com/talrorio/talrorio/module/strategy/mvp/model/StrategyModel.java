/*
 * Thin data layer for the strategy screens. Each method takes a prebuilt parameter map, gets the
 * APIService proxy from HttpClient and returns that call's RxJava Observable unchanged. No
 * threading, caching or unwrapping happens here: presenters pick schedulers, subscribe and read
 * RespResult.getData().
 */
package com.talrorio.talrorio.module.strategy.mvp.model;

import com.huanxiao.base.net.HttpClient;
import com.huanxiao.base.net.RespResult;
import com.talrorio.talrorio.module.strategy.bean.City;
import com.talrorio.talrorio.module.strategy.bean.HotCity;
import com.talrorio.talrorio.module.strategy.bean.Province;
import com.talrorio.talrorio.module.strategy.bean.Strategy;
import com.talrorio.talrorio.module.strategy.bean.StrategyDetail;
import com.talrorio.talrorio.module.strategy.bean.Topic;
import com.talrorio.talrorio.net.APIService;

import java.util.List;
import java.util.Map;

import rx.Observable;

public class StrategyModel {
   public Observable<RespResult<List<Province>>> queryAllProvince(Map<String, String> param) {
       return HttpClient.getAPIService(APIService.class).queryAllProvince(param);
   }

    public Observable<RespResult<List<City>>> queryAllCityByProvince(Map<String, String> param) {
        return HttpClient.getAPIService(APIService.class).queryAllCityByProvince(param);
    }

    public Observable<RespResult<List<Topic>>> queryAllTopic(Map<String, String> param) {
        return HttpClient.getAPIService(APIService.class).queryAllTopic(param);
    }

    public Observable<RespResult<List<HotCity>>> queryAllHotArea (Map<String, String> param) {
        return HttpClient.getAPIService(APIService.class).queryAllHotArea(param);
    }

    /**
     * 根据多个条件查询攻略
     *
     * @param param　查询条件
     */
    public Observable<RespResult<List<Strategy>>> queryAllStrategyByParams(Map<String, String> param) {
        // The map carries the page and the optional province, city and topic filters that
        // StrategyPresenter builds through ParamManager.strategyParam.
        return HttpClient.getAPIService(APIService.class).queryAllStrategyByParams(param);
    }

    /**
     * 根据攻略id查询攻略详情
     */
    public Observable<RespResult<StrategyDetail>> queryByStrategyId(Map<String, String> param) {
        // The map holds the id built by ParamManager.strategyDetail, and the reply wraps a single
        // StrategyDetail rather than a list.
        return HttpClient.getAPIService(APIService.class).queryByStrategyId(param);
    }
}
