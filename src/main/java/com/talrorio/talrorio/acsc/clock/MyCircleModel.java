/*
 * Supplies the network calls behind the personal check-in list. Each method passes its parameter
 * map unchanged to the API method of the same name on the RetrofitClient singleton. It returns the
 * resulting Flowable without subscribing to it, so no request runs until the caller subscribes.
 */
package com.talrorio.talrorio.acsc.clock;

import com.huanxiao.base.net.RespResult;
import com.talrorio.talrorio.acsc.bean.ClockCircleBean;
import com.talrorio.talrorio.acsc.net.RetrofitClient;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

public class MyCircleModel implements MyCircleContract.Model {

    @Override
    public Flowable<RespResult<List<ClockCircleBean>>> queryPersonalCheckPointRecordList( Map<String, String> map) {
        return RetrofitClient.getInstance().getApi()
                .queryPersonalCheckPointRecordList(map);
    }

    @Override
    public Flowable<RespResult<String>> updateCheckPointRecord( Map<String, String> map) {
        return RetrofitClient.getInstance().getApi().updateCheckPointRecord(map);
    }

    @Override
    public Flowable<RespResult<String>> deleteCheckPointRecordById( Map<String, String> map) {
        return RetrofitClient.getInstance().getApi().deleteCheckPointRecordById(map);
    }
}
