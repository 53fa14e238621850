/*
 * Loads one strategy's detail for an IStrategyDetailView. The caller sets strategyId and then
 * calls queryByStrategyId, which runs the request on the io scheduler and delivers it on the main
 * thread. In the same step the result is kept in strategyDetail for later reads and handed to the
 * view.
 */
package com.talrorio.talrorio.module.strategy.mvp.presenter;

import com.huanxiao.base.net.RespResult;
import com.talrorio.talrorio.module.strategy.bean.StrategyDetail;
import com.talrorio.talrorio.module.strategy.mvp.model.StrategyModel;
import com.talrorio.talrorio.module.strategy.mvp.view.IStrategyDetailView;
import com.talrorio.talrorio.net.ParamManager;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StrategyDetailPresenter {

    private IStrategyDetailView iStrategyDetailView;

    private StrategyModel strategyModel;

    private StrategyDetail strategyDetail;

    /**
     * Must be set before queryByStrategyId, because it is read when the request is built, not when
     * the reply arrives.
     */
    private String strategyId;

    public StrategyDetailPresenter(IStrategyDetailView iStrategyDetailView) {
        this.iStrategyDetailView = iStrategyDetailView;
        strategyModel = new StrategyModel();
    }

    public String getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    /**
     * 根据strategyId加载攻略详情
     */
    public void queryByStrategyId() {
        strategyModel.queryByStrategyId(ParamManager.strategyDetail(strategyId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RespResult<StrategyDetail>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // A failed request reaches neither the view nor strategyDetail, so both keep
                    // their previous state.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(RespResult<StrategyDetail> strategyDetailRespResult) {
                        // Stored before the view callback, so the view can already read
                        // getStrategyDetail from inside requestSuccess.
                        strategyDetail = strategyDetailRespResult.getData();
                        iStrategyDetailView.requestSuccess(strategyDetailRespResult.getData());
                    }
                });
    }

    public StrategyDetail getStrategyDetail() {
        return strategyDetail;
    }

    public void setStrategyDetail(StrategyDetail strategyDetail) {
        this.strategyDetail = strategyDetail;
    }
}
