/*
 * Sends the create request by passing the parameter map unchanged to the RetrofitClient API and
 * returning its Flowable without subscribing.
 */
package com.talrorio.talrorio.acsc.clock;

import com.huanxiao.base.net.RespResult;
import com.talrorio.talrorio.acsc.net.RetrofitClient;

import io.reactivex.Flowable;

import java.util.Map;

class ClockDetailModel implements ClockDetailContract.Model {
    @Override
    public Flowable<RespResult<String>> createCheckPointRecord(Map<String, String> params) {
        return RetrofitClient.getInstance().getApi().createCheckPointRecord(params);
    }

}
