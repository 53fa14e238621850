/*
 * Groups the Model, View and Presenter contracts for a screen that lists strategies, surrounding
 * map strategies and topics. Each Presenter query has a Model method of the same name taking the
 * same parameter map and returning a Flowable of RespResult. It also has a View callback that
 * receives the list.
 */
package com.talrorio.talrorio.acsc.main;

import com.huanxiao.base.net.RespResult;
import com.talrorio.talrorio.acsc.base.BaseView;
import com.talrorio.talrorio.module.strategy.bean.MapStrategy;
import com.talrorio.talrorio.module.strategy.bean.Strategy;
import com.talrorio.talrorio.module.strategy.bean.Topic;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

class TwoContract {
    interface Model {//完成数据的读取操作
        Flowable<RespResult<List<Strategy>>> queryAllStrategyByParams(Map<String, String> params);

        //地图攻略
        Flowable<RespResult<List<MapStrategy>>> querySurroundingStrategy(Map<String, String> params);

        Flowable<RespResult<List<Topic>>> queryAllTopic(Map<String, String> params);
    }

    /**
     * Besides the three list callbacks, the View must provide showLoading, hideLoading and an
     * onError that takes an integer code with the throwable.
     */
    public interface View extends BaseView {//管理UI，更新数据
        void onError(Throwable e, int errCode);

        void onQueryAllStrategyByParams(List<Strategy> list);

        void onQuerySurroundingStrategy(List<MapStrategy> list);

        void showLoading();

        void hideLoading();

        void onQueryAllTopic(List<Topic> list);
    }

    interface Presenter {
        void queryAllStrategyByParams(Map<String, String> params);

        void querySurroundingStrategy(Map<String, String> params);

        void queryAllTopic(Map<String, String> params);
    }
}
