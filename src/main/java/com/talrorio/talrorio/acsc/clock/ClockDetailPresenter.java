/*
 * Creates a check-point record for the attached view and reports the response data or the error
 * back; when no view is attached, the request is skipped.
 */
package com.talrorio.talrorio.acsc.clock;

import com.huanxiao.base.net.RespResult;
import com.talrorio.talrorio.acsc.base.BasePresenter;
import com.talrorio.talrorio.acsc.net.RxScheduler;

import io.reactivex.functions.Consumer;

import java.util.Map;

class ClockDetailPresenter extends BasePresenter<ClockDetailContract.View> implements ClockDetailContract.Presenter {
    /**
     * Typed as the concrete ClockDetailModel rather than the contract's Model interface.
     */
    ClockDetailModel model = new ClockDetailModel();

    public ClockDetailPresenter() {
    }

    @Override
    public void createCheckPointRecord(Map<String, String> params) {
        if (isViewAttached()) {
            model.createCheckPointRecord(params)
                    .compose(RxScheduler.Flo_io_main())
                    .as(mView.bindAutoDispose())
                    .subscribe(new Consumer<RespResult<String>>() {
                        @Override
                        public void accept(RespResult<String> checkPointRecordRespResult) throws Exception {
                            // Passes getData() on as is, null included; no other field of the
                            // response is checked.
                            mView.createCheckPointRecord(checkPointRecordRespResult.getData());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Code 0 is the only error code this presenter reports, since it runs
                            // a single request.
                            mView.onError(throwable, 0);
                        }
                    });
        }
    }
}
