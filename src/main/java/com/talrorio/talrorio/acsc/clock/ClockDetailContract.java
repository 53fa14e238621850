/*
 * Declares the view, presenter and model roles for creating a check-point record; on success the
 * view's createCheckPointRecord receives the String data of the create response.
 */
package com.talrorio.talrorio.acsc.clock;

import com.huanxiao.base.net.RespResult;
import com.talrorio.talrorio.acsc.base.BaseView;

import io.reactivex.Flowable;

import java.util.Map;

class ClockDetailContract {
    public interface View extends BaseView {

        void hideLoading();

        void showLoading();

        void onError(Throwable e, int code);

        void createCheckPointRecord(String recordId);

    }


    interface Presenter {

        void createCheckPointRecord(Map<String, String> params);

    }


    interface Model {

        Flowable<RespResult<String>> createCheckPointRecord(Map<String, String> params);

    }
}
