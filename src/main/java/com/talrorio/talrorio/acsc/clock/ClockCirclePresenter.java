/*
 * Runs the three circle requests for the attached view. Each method skips the request entirely
 * when no view is attached. Otherwise it takes the model's Flowable, applies
 * RxScheduler.Flo_io_main(), scopes the subscription with the view's bindAutoDispose(), and
 * reports success or failure back to the view. Failures go to onError with a per-request code,
 * which the activity uses to pick its message and to decide whether to roll back its page counter.
 */
package com.talrorio.talrorio.acsc.clock;

import com.huanxiao.base.net.RespResult;
import com.talrorio.talrorio.acsc.base.BasePresenter;
import com.talrorio.talrorio.acsc.bean.ClockCircleBean;
import com.talrorio.talrorio.acsc.net.RxScheduler;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

public class ClockCirclePresenter extends BasePresenter<ClockCircleContract.View> implements ClockCircleContract.Presenter {
    /**
     * Each presenter builds its own model; ClockCircleModel holds no state, so sharing one
     * instance would change nothing.
     */
    ClockCircleContract.Model model = new ClockCircleModel();

    @Override
    public void queryCheckPointRecordCircle(Map<String, String> params) {
        if (isViewAttached()) {
            model.queryCheckPointRecordCircle(params)
                    .compose(RxScheduler.Flo_io_main())
                    .as(mView.bindAutoDispose())
                    .subscribe(new Consumer<RespResult<List<ClockCircleBean>>>() {
                        @Override
                        public void accept(RespResult<List<ClockCircleBean>> checkPointRecordRespResult) throws Exception {
                            // Forwards getData() without looking at any other field of the
                            // response, so whatever data arrives, null included, reaches the view.
                            mView.onGueryCheckPointRecordCircle(checkPointRecordRespResult.getData());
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
    public void updateCheckPointRecord(Map<String, String> params) {
        if (isViewAttached()) {
            model.updateCheckPointRecord(params)
                    .compose(RxScheduler.Flo_io_main())
                    .as(mView.bindAutoDispose())
                    .subscribe(new Consumer<RespResult<String>>() {
                        @Override
                        public void accept(RespResult<String> checkPointRecordRespResult) throws Exception {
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
        // Example: "4" gives 4. A missing key makes parseInt(null) throw NumberFormatException,
        // which is caught here, so the result is -1. Null params also leave -1.
        int deletePosition =-1;
        if (params != null) {
            try{
                deletePosition = Integer.parseInt(params.get("position"));
            }catch (Throwable tr){
                deletePosition = -1;
            }
        }

        // Copied into a final local because the anonymous Consumer can only capture effectively
        // final variables, and deletePosition is reassigned above.
        final int finalDeletePosition = deletePosition;
        if (isViewAttached()) {
            // The whole map, including the position entry, goes to the model as the request
            // parameters.
            model.deleteCheckPointRecordById(params)
                    .compose(RxScheduler.Flo_io_main())
                    .as(mView.bindAutoDispose())
                    .subscribe(new Consumer<RespResult<String>>() {
                        @Override
                        public void accept(RespResult<String> checkPointRecordRespResult) throws Exception {
                            mView.onDelete(finalDeletePosition);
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
