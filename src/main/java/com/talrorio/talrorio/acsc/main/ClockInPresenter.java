/*
 * Drives the check-in screen's four queries. Each public method checks that a view is attached,
 * takes the stream from the model, applies the RxScheduler.Flo_io_main transformer, converts it
 * through the view's bindAutoDispose converter and subscribes. Its success consumer hands the
 * RespResult's data to the matching View callback. The methods share only the model field and the
 * view held by BasePresenter, and failures are handled separately in each method.
 */
package com.talrorio.talrorio.acsc.main;

import android.util.Log;

import com.huanxiao.base.net.RespResult;
import com.talrorio.talrorio.acsc.base.BasePresenter;
import com.talrorio.talrorio.acsc.bean.CateGoryBean;
import com.talrorio.talrorio.acsc.bean.ClockCircleBean;
import com.talrorio.talrorio.acsc.bean.RoundingScenicBean;
import com.talrorio.talrorio.acsc.net.RxScheduler;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

class ClockInPresenter extends BasePresenter<ClockInContract.View> implements ClockInContract.Presenter {
    /**
     * One model per presenter; it keeps no state, so all four queries share it.
     */
    ClockInContract.Model model = new ClockInModel();

    @Override
    public void queryScenicCategoryCountList(Map<String, String> map) {
        // When isViewAttached() is false the request is never sent and no callback follows;
        // nothing queues it for later.
        if (isViewAttached()) {
            model.queryScenicCategoryCountList(map)
                    .compose(RxScheduler.Flo_io_main())
                    .as(mView.bindAutoDispose())
                    .subscribe(new Consumer<RespResult<List<CateGoryBean>>>() {
                        @Override
                        public void accept(RespResult<List<CateGoryBean>> listRespResult) throws Exception {
                            // getData() is passed on as is, so a null or empty list reaches the
                            // view unchanged; no status inside RespResult is checked here.
                            mView.onGetCateGoryList(listRespResult.getData());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // This failure is only logged. Only a failed nearby query reaches the
                            // view's onError; hideLoading is never called from this presenter.
                            Log.i("csc", "1111" + throwable);

                        }
                    });
        }

    }


    @Override
    public void querySurroundingScenic(Map<String, String> map) {
        if (isViewAttached()) {
            model.querySurroundingScenic(map)
                    .compose(RxScheduler.Flo_io_main())
                    .as(mView.bindAutoDispose())
                    .subscribe(new Consumer<RespResult<List<RoundingScenicBean>>>() {
                        @Override
                        public void accept(RespResult<List<RoundingScenicBean>> roundingScenicBeans) throws Exception {
                            mView.onQuerySurroundingScenic(roundingScenicBeans.getData());
                        }
                    }, new Consumer<Throwable>() {
                        // An empty error consumer: a failed surrounding query produces no view
                        // callback, and supplying a consumer at all keeps RxJava from routing the
                        // error to its global error handler.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    });
        }

    }


    @Override
    public void queryPersonalCheckPointRecordList(Map<String, String> map) {
        if (isViewAttached()) {
            model.queryPersonalCheckPointRecordList(map)
                    .compose(RxScheduler.Flo_io_main())
                    .as(mView.bindAutoDispose())
                    .subscribe(new Consumer<RespResult<List<ClockCircleBean>>>() {
                        @Override
                        public void accept(RespResult<List<ClockCircleBean>> clockCircleBeans) throws Exception {
                            mView.onQueryPersonalCheckPointRecordList(clockCircleBeans.getData());
                        }
                    }, new Consumer<Throwable>() {
                        // Same empty handling as the surrounding query, so the record-list
                        // callback simply never fires on failure.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    });
        }

    }

    @Override
    public void queryNearlyScenic(Map<String, String> map) {
        if (isViewAttached()) {
            model.queryNearlyScenic(map)
                    .compose(RxScheduler.Flo_io_main())
                    .as(mView.bindAutoDispose())
                    .subscribe(new Consumer<RespResult<List<RoundingScenicBean>>>() {
                        @Override
                        public void accept(RespResult<List<RoundingScenicBean>> roundingScenicBeans) throws Exception {
                            mView.onQueryNearlyScenicScenic(roundingScenicBeans.getData());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Because the code is always 0, the view can tell failures apart only
                            // by the Throwable itself.
                            mView.onError(throwable, 0);
                        }
                    });
        }
    }
}
