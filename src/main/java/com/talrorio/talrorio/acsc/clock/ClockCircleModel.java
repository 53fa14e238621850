/*
 * Forwards each feed request to the API object from RetrofitClient's singleton, passing the
 * parameter map unchanged and returning the API's Flowable as is. Subscribing, threading and error
 * handling are left to the presenter.
 */
package com.talrorio.talrorio.acsc.clock;

import com.huanxiao.base.net.RespResult;
import com.talrorio.talrorio.acsc.bean.ClockCircleBean;
import com.talrorio.talrorio.acsc.net.RetrofitClient;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

public class ClockCircleModel implements ClockCircleContract.Model {

    @Override
    public Flowable<RespResult<List<ClockCircleBean>>> queryCheckPointRecordCircle(Map<String, String> params) {
        // The activity puts page, length, userId and scenicId into this map.
        return RetrofitClient.getInstance().getApi().queryCheckPointRecordCircle(params);
    }

    @Override
    public Flowable<RespResult<String>> updateCheckPointRecord(Map<String, String> params) {
        return RetrofitClient.getInstance().getApi().updateCheckPointRecord(params);
    }

    @Override
    public Flowable<RespResult<String>> deleteCheckPointRecordById(Map<String, String> params) {
        return RetrofitClient.getInstance().getApi().deleteCheckPointRecordById(params);
    }

}
