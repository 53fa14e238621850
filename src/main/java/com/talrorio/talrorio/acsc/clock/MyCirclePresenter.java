/*
 * Presenter for a personal check-in record screen. Each of its three methods passes a parameter
 * map to a MyCircleModel call, composes the result with RxScheduler.Flo_io_main(), binds the
 * subscription to the view through bindAutoDispose, and reports back to the attached view. A
 * success goes to a view method specific to that request. Any failure goes to the shared onError
 * with code 0, 1 or 2, which tells the view which request failed.
 */
package com.talrorio.talrorio.acsc.clock;

import com.huanxiao.base.net.RespResult;
import com.talrorio.talrorio.acsc.base.BasePresenter;
import com.talrorio.talrorio.acsc.bean.ClockCircleBean;
import com.talrorio.talrorio.acsc.net.RxScheduler;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

public class MyCirclePresenter extends BasePresenter<MyCircleContract.View> implements MyCircleContract.Presenter {
    /**
     * A single model instance per presenter, used by all three requests.
     */
    MyCircleModel myCircleModel = new MyCircleModel();

    @Override
    public void queryPersonalCheckPointRecordList(Map<String, String> param) {
        // No request is made unless a view is attached when the method is called, because mView is
        // used right away for bindAutoDispose.
        if (isViewAttached()) {
            myCircleModel.queryPersonalCheckPointRecordList(param)
                    .compose(RxScheduler.Flo_io_main())
                    .as(mView.bindAutoDispose())
                    .subscribe(new Consumer<RespResult<List<ClockCircleBean>>>() {
                        @Override
                        public void accept(RespResult<List<ClockCircleBean>> listRespResult) throws Exception {
                            // Only the data list is passed on; the rest of the result wrapper is
                            // dropped here.
                            mView.queryPersonalCheckPointRecordList(listRespResult.getData());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Code 0 marks a failed list query, 1 a failed update and 2 a failed
                            // delete, so the view can tell them apart.
                            mView.onError(throwable, 0);
                        }
                    });
        }
    }

    @Override
    public void updateCheckPointRecord(Map<String, String> params) {
        if (isViewAttached()) {
            myCircleModel.updateCheckPointRecord(params)
                    .compose(RxScheduler.Flo_io_main())
                    .as(mView.bindAutoDispose())
                    .subscribe(new Consumer<RespResult<String>>() {
                        @Override
                        public void accept(RespResult<String> stringRespResult) throws Exception {
                            // The returned string is ignored, so any successful emission counts as
                            // an update.
                            mView.onUpdated();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mView.onError(throwable, 1);
                        }
                    });
        }
    }

    @Override
    public void deleteCheckPointRecordById(Map<String, String> params) {
        if (isViewAttached()) {
            myCircleModel.deleteCheckPointRecordById(params)
                    .compose(RxScheduler.Flo_io_main())
                    .as(mView.bindAutoDispose())
                    .subscribe(new Consumer<RespResult<String>>() {
                        @Override
                        public void accept(RespResult<String> stringRespResult) throws Exception {
                            // As with the update, the response body is ignored and any emission
                            // counts as a delete.
                            mView.onDelete();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mView.onError(throwable, 2);
                        }
                    });
        }
    }

}
