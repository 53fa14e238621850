/*
 * Declares the MVP contract of the home tab. Model methods each return a Flowable of a RespResult
 * list, View callbacks each take a plain List, and a presenter implementing Presenter sits between
 * them and works from parameter maps. Because View extends BaseView, implementers also provide the
 * loading, error and bindAutoDispose hooks.
 */
package com.talrorio.talrorio.acsc.main;

import com.huanxiao.base.common.bean.Banner;
import com.huanxiao.base.net.RespResult;
import com.talrorio.talrorio.acsc.base.BaseView;
import com.talrorio.talrorio.acsc.bean.ClockCircleBean;
import com.talrorio.talrorio.module.life.bean.LifeServe;
import com.talrorio.talrorio.module.strategy.bean.Strategy;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

/**
 * Groups the View, Presenter and Model interfaces of the home tab; the travel and strategy list
 * screens reuse the View with OnePresenter.
 */
public class OneContract {
    /**
     * Public, while Presenter and Model are package-private, so only View can be implemented from
     * other packages.
     */
    public interface View extends BaseView {
        void onGetBanner(List<Banner> banner);

        /**
         * Takes the same Banner type as onGetBanner; Presenter declares no separate query for it.
         */
        void onGetList1(List<Banner> list);

        void onGetStrategy(List<Strategy> strategyList);

        void onGetLifeServe(List<LifeServe> lifeServeList);

        /**
         * Matched by name to queryCheckPointRecordCircle, whose clock-in circle list it receives.
         */
        void onGueryCheckPointRecordCircle(List<ClockCircleBean> clockCircleBeanList);
    }

    interface Presenter {
        void queryAllBannerByParams(Map<String, String> params);

        void queryAllStrategyByParamsHome(Map<String, String> params);

        void queryAllLifeByParamsHome(Map<String, String> params);

        void queryCheckPointRecordCircle(Map<String, String> map);
    }

    /**
     * Each call keeps the RespResult wrapper around its list, so the unwrapping happens in the
     * presenter.
     */
    interface Model {
        Flowable<RespResult<List<Banner>>> queryAllBannerByParams(Map<String, String> params);

        Flowable<RespResult<List<Strategy>>> queryAllStrategyByParamsHome(Map<String, String> params);

        Flowable<RespResult<List<LifeServe>>> queryAllLifeByParamsHome(Map<String, String> params);

        Flowable<RespResult<List<ClockCircleBean>>> queryCheckPointRecordCircle(Map<String, String> map);
    }
}
