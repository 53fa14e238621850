/*
 * Groups the three interfaces behind the personal check-in list screen. Model returns network
 * Flowables, Presenter takes the same request maps, and View receives the results. Each of the
 * three operations (list, visibility update and delete) has a method in every layer. View.onError
 * reports failures from all three.
 */
package com.talrorio.talrorio.acsc.clock;

import com.huanxiao.base.net.RespResult;
import com.talrorio.talrorio.acsc.base.BaseView;
import com.talrorio.talrorio.acsc.bean.ClockCircleBean;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

public class MyCircleContract {
    interface Model{
        Flowable<RespResult<List<ClockCircleBean>>> queryPersonalCheckPointRecordList( Map<String, String> map);
        Flowable<RespResult<String>> updateCheckPointRecord( Map<String, String> map);
        Flowable<RespResult<String>> deleteCheckPointRecordById( Map<String, String> map);
    }

    interface Presenter {
        void queryPersonalCheckPointRecordList( Map<String, String> map);
        void updateCheckPointRecord( Map<String, String> map);
        void deleteCheckPointRecordById( Map<String, String> map);
    }

    /**
     * Implemented by MyCircleActivity. Its methods take plain results rather than RespResult
     * wrappers.
     */
    public interface View extends BaseView{

        void queryPersonalCheckPointRecordList( List<ClockCircleBean> result);

        void onUpdated();

        /**
         * A request failed; code names it: 0 the list, 1 an update, 2 a delete.
         */
        void onError(Throwable e,int code);

        void onDelete();
    }
}
