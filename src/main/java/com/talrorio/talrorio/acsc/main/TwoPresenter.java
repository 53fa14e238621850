/*
 * Loads topics and strategies for the TwoContract view. Each query runs only while a view is
 * attached and takes its Flowable from TwoModel. It applies the RxScheduler transformer, binds the
 * subscription through the view's bindAutoDispose converter and passes the response's getData()
 * list to the matching view callback. The surrounding-strategy query logs its failures, and the
 * by-params query forwards its failures to the view's onError.
 */
package com.talrorio.talrorio.acsc.main;

import android.util.Log;

import com.huanxiao.base.net.RespResult;
import com.talrorio.talrorio.acsc.base.BasePresenter;
import com.talrorio.talrorio.acsc.net.RxScheduler;
import com.talrorio.talrorio.module.strategy.bean.MapStrategy;
import com.talrorio.talrorio.module.strategy.bean.Strategy;
import com.talrorio.talrorio.module.strategy.bean.Topic;

import java.util.List;
import java.util.Map;

class TwoPresenter extends BasePresenter<TwoContract.View> implements TwoContract.Presenter{

    /**
     * Created eagerly with the presenter; every query goes through this one model.
     */
    TwoModel model = new TwoModel();


    @Override
    public void queryAllTopic(Map<String, String> params) {
       // When no view is attached the call returns without building a request, so nothing reaches
       // mView.
       if (isViewAttached()){
           model.queryAllTopic(params)
                   .compose(RxScheduler.<RespResult<List<Topic>>>Flo_io_main())
                   .as(mView.<RespResult<List<Topic>>>bindAutoDispose())
                   .subscribe(new io.reactivex.functions.Consumer<RespResult<List<Topic>>>() {
                       @Override
                       public void accept(RespResult<List<Topic>> listResp) throws Exception {
                           // Only getData() is passed on; no other field of RespResult is examined
                           // here.
                           mView.onQueryAllTopic(listResp.getData());
                       }
                   }, new io.reactivex.functions.Consumer<Throwable>() {
                       @Override
                       public void accept(Throwable throwable) throws Exception {

                       }
                   });
       }
    }

    @Override
    public void querySurroundingStrategy(Map<String, String> params) {
        if (isViewAttached()){
            model.querySurroundingStrategy(params)
                    .compose(RxScheduler.<RespResult<List<MapStrategy>>>Flo_io_main())
                    .as(mView.<RespResult<List<MapStrategy>>>bindAutoDispose())
                    .subscribe(new io.reactivex.functions.Consumer<RespResult<List<MapStrategy>>>() {
                        @Override
                        public void accept(RespResult<List<MapStrategy>> listResp) throws Exception {
                            mView.onQuerySurroundingStrategy(listResp.getData());
                        }
                    }, new io.reactivex.functions.Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // The error is logged under the tag csc and the view is not notified.
                            Log.i("csc",""+throwable);
                        }
                    });
        }
    }

    @Override
    public void queryAllStrategyByParams(Map<String, String> params) {
        if (isViewAttached()){
            model.queryAllStrategyByParams(params)
                    .compose(RxScheduler.<RespResult<List<Strategy>>>Flo_io_main())
                    .as(mView.<RespResult<List<Strategy>>>bindAutoDispose())
                    .subscribe(new io.reactivex.functions.Consumer<RespResult<List<Strategy>>>() {
                        @Override
                        public void accept(RespResult<List<Strategy>> listResp) throws Exception {
                            mView.onQueryAllStrategyByParams(listResp.getData());
                        }
                    }, new io.reactivex.functions.Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // The view receives the throwable with code 0.
                            mView.onError(throwable, 0);
                        }
                    });
        }
    }
}
