/*
 * Declares the view, presenter and model roles of the circle feed screen. The presenter calls the
 * model for Flowables of RespResult and reports back through the View callbacks, which the
 * activity implements.
 */
package com.talrorio.talrorio.acsc.clock;

import com.huanxiao.base.net.RespResult;
import com.talrorio.talrorio.acsc.base.BaseView;
import com.talrorio.talrorio.acsc.bean.ClockCircleBean;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

public class ClockCircleContract {

    public interface View extends BaseView {

        /**
         * Receives the data of a query response; deciding whether to replace or append is left to
         * the view.
         */
        void onGueryCheckPointRecordCircle(List<ClockCircleBean> records);

        void onUpdated();

        /**
         * position is the value parsed from the request's "position" entry, or -1 when that entry
         * is missing or not a number.
         */
        void onDelete(int position);

        void showLoading();

        void hideLoading();

        /**
         * A request failed; code names it: 0 the feed query, 1 an update, 2 a delete.
         */
        void onError(Throwable e, int code);
    }


    interface Presenter {

        void queryCheckPointRecordCircle(Map<String, String> params);

        void updateCheckPointRecord(Map<String, String> params);

        void deleteCheckPointRecordById(Map<String, String> params);

    }


    interface Model {

        Flowable<RespResult<List<ClockCircleBean>>> queryCheckPointRecordCircle(Map<String, String> params);

        Flowable<RespResult<String>> updateCheckPointRecord(Map<String, String> params);

        Flowable<RespResult<String>> deleteCheckPointRecordById(Map<String, String> params);
    }
}
