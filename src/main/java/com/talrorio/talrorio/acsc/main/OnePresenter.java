/*
 * Runs OneFragment's four queries. Each method fetches through OneModel with the view's parameter
 * map and applies RxScheduler.Flo_io_main. It ties the subscription to the view through
 * bindAutoDispose and hands RespResult.getData() to the matching view callback. Errors are handled
 * per query: the banner query only logs, the strategy and services queries log and call onError
 * with code 0, and the check-in query drops the error.
 */
package com.talrorio.talrorio.acsc.main;

import android.util.Log;

import com.huanxiao.base.common.bean.Banner;
import com.huanxiao.base.net.RespResult;
import com.talrorio.talrorio.acsc.base.BasePresenter;
import com.talrorio.talrorio.acsc.bean.ClockCircleBean;
import com.talrorio.talrorio.acsc.net.RxScheduler;
import com.talrorio.talrorio.module.life.bean.LifeServe;
import com.talrorio.talrorio.module.strategy.bean.Strategy;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

public class OnePresenter extends BasePresenter<OneContract.View> implements OneContract.Presenter {

    /**
     * One model per presenter, made with the presenter; OneModel holds no fields.
     */
    OneModel oneModel = new OneModel();

    @Override
    public void queryAllBannerByParams(Map<String, String> params) {
        // mView is read at call time for bindAutoDispose, so attachView must already have run;
        // OneFragment does that in setMPresenter.
        oneModel.queryAllBannerByParams(params).compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new Consumer<RespResult<List<Banner>>>() {
                    @Override
                    public void accept(RespResult<List<Banner>> listResp) throws Exception {
                        // Only the data list is forwarded; any other content of RespResult is not
                        // read here.
                        mView.onGetBanner(listResp.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.i("csc", "" + throwable);
                    }
                });
    }

    @Override
    public void queryAllStrategyByParamsHome(Map<String, String> params) {
        oneModel.queryAllStrategyByParamsHome(params).compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new Consumer<RespResult<List<Strategy>>>() {
                    @Override
                    public void accept(RespResult<List<Strategy>> listResp) throws Exception {
                        mView.onGetStrategy(listResp.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.i("csc", "" + throwable);
                        // 0 is the only error code this presenter sends.
                        mView.onError(throwable, 0);
                    }
                });
    }

    @Override
    public void queryAllLifeByParamsHome(Map<String, String> params) {
        oneModel.queryAllLifeByParamsHome(params).compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new Consumer<RespResult<List<LifeServe>>>() {
                    @Override
                    public void accept(RespResult<List<LifeServe>> listResp) throws Exception {
                        mView.onGetLifeServe(listResp.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.i("csc", "" + throwable);
                        mView.onError(throwable, 0);
                    }
                });
    }

    @Override
    public void queryCheckPointRecordCircle(Map<String, String> map) {
        oneModel.queryCheckPointRecordCircle(map).compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new Consumer<RespResult<List<ClockCircleBean>>>() {
                    @Override
                    public void accept(RespResult<List<ClockCircleBean>> listResp) throws Exception {
                        // The fragment decides, from its own page counter, whether this page
                        // replaces or extends its list.
                        mView.onGueryCheckPointRecordCircle(listResp.getData());
                    }
                }, new Consumer<Throwable>() {
                    // Failures are discarded: nothing is logged and the view gets no call.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }


}
