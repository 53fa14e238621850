/*
 * Splits the saved-items feature into three parts. Model fetches each favorites list as an Rx
 * Flowable. Presenter takes the same parameter maps and subscribes to them. View receives the
 * unwrapped results through one callback per kind. Each query expects a map holding userId, page
 * and length as strings, as CollectionFragment builds them.
 */
package com.talrorio.talrorio.acsc.mine;

import com.talrorio.talrorio.acsc.base.BaseObjectBean;
import com.talrorio.talrorio.acsc.base.BaseView;
import com.talrorio.talrorio.module.life.bean.LifeServe;
import com.talrorio.talrorio.module.strategy.bean.Strategy;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

public class CollectionContract {

    interface Model {
        /**
         * Unlike the other two queries, this one yields a String payload: the list as JSON text,
         * which onGetTravel receives.
         */
        Flowable<BaseObjectBean<String>> queryTrackFavorByUserId(Map<String, String> params);

        Flowable<BaseObjectBean<List<LifeServe>>> queryLifeFavorByUserId(Map<String, String> params);

        Flowable<BaseObjectBean<List<Strategy>>> queryStrategyFavorByUserId(Map<String, String> params);
    }

    public interface View extends BaseView {
        void onGetTravel(String data);
        void onGetLifeServe(List<LifeServe> data);
        void onGetStrategy(List<Strategy> data);
    }

    interface Presenter {
        void queryTrackFavorByUserId(Map<String, String> params);
        void queryLifeFavorByUserId(Map<String, String> params);
        void queryStrategyFavorByUserId(Map<String, String> params);
    }
}
