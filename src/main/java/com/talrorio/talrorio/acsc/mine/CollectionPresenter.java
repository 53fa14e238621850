/*
 * Runs the three favorites queries for an attached CollectionContract.View. Each method asks
 * CollectionModel for a Flowable and applies RxScheduler.Flo_io_main. It passes the chain through
 * the view's bindAutoDispose, so the view decides when the subscription ends. It then delivers the
 * reply's data to the matching onGet callback, or the throwable to onError. No state is kept
 * between calls, because paging lives in the view.
 */
package com.talrorio.talrorio.acsc.mine;

import com.talrorio.talrorio.acsc.base.BaseObjectBean;
import com.talrorio.talrorio.acsc.base.BasePresenter;
import com.talrorio.talrorio.acsc.net.RxScheduler;
import com.talrorio.talrorio.module.life.bean.LifeServe;
import com.talrorio.talrorio.module.strategy.bean.Strategy;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

public class CollectionPresenter extends BasePresenter<CollectionContract.View>
        implements CollectionContract.Presenter {

    /**
     * One model per presenter, created along with it.
     */
    CollectionContract.Model model  = new CollectionModel();

    @Override
    public void queryTrackFavorByUserId(Map<String, String> params) {
        // With no view attached, no request is made and no callback runs, so the caller hears
        // nothing, not even onError.
        if (isViewAttached()) {
            model.queryTrackFavorByUserId(params).compose(RxScheduler.Flo_io_main())
                    .as(mView.bindAutoDispose())
                    .subscribe(new Consumer<BaseObjectBean<String>>() {
                        @Override
                        public void accept(BaseObjectBean<String> stringBaseObjectBean) throws Exception {
                            // Only getData() is passed on; nothing else in the BaseObjectBean is
                            // looked at before the callback.
                            mView.onGetTravel(stringBaseObjectBean.getData());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Every query reports failures with flag 0, so the flag does not say
                            // which request failed; CollectionFragment ignores it and rolls back
                            // its single page counter.
                            mView.onError(throwable, 0);
                        }
                    });

        }
    }

    @Override
    public void queryLifeFavorByUserId(Map<String, String> params) {
        if (isViewAttached()) {
            model.queryLifeFavorByUserId(params).compose(RxScheduler.Flo_io_main())
                    .as(mView.bindAutoDispose())
                    .subscribe(new Consumer<BaseObjectBean<List<LifeServe>>>() {
                        @Override
                        public void accept(BaseObjectBean<List<LifeServe>> listBaseObjectBean) throws Exception {
                            // An empty list still reaches onGetLifeServe, where its size of 0 ends
                            // load-more.
                            mView.onGetLifeServe(listBaseObjectBean.getData());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mView.onError(throwable, 0);
                        }
                    });

        }
    }

    @Override
    public void queryStrategyFavorByUserId(Map<String, String> params) {
        if (isViewAttached()) {
            model.queryStrategyFavorByUserId(params).compose(RxScheduler.Flo_io_main())
                    .as(mView.bindAutoDispose())
                    .subscribe(new Consumer<BaseObjectBean<List<Strategy>>>() {
                        @Override
                        public void accept(BaseObjectBean<List<Strategy>> listBaseObjectBean) throws Exception {
                            // The strategy list goes to onGetStrategy as it arrived, with no
                            // filtering or copying here.
                            mView.onGetStrategy(listBaseObjectBean.getData());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mView.onError(throwable, 0);
                        }
                    });

        }
    }
}
