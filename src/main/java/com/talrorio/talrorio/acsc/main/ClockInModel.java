/*
 * Implements the contract's model by forwarding each of the four queries, with its parameter map
 * unchanged, to the matching method of the API object held by the RetrofitClient singleton.
 * Nothing here subscribes or chooses schedulers; ClockInPresenter does both with the returned
 * Flowable.
 */
package com.talrorio.talrorio.acsc.main;

import com.huanxiao.base.net.RespResult;
import com.talrorio.talrorio.acsc.bean.CateGoryBean;
import com.talrorio.talrorio.acsc.bean.ClockCircleBean;
import com.talrorio.talrorio.acsc.bean.RoundingScenicBean;
import com.talrorio.talrorio.acsc.net.RetrofitClient;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

class ClockInModel implements ClockInContract.Model {
    @Override
    public Flowable<RespResult<List<CateGoryBean>>> queryScenicCategoryCountList(Map<String, String> map) {
        // The client is looked up on every call rather than kept in a field, so the model holds no
        // state of its own.
        return RetrofitClient.getInstance().getApi().queryScenicCategoryCountList(map);
    }

    @Override
    public Flowable<RespResult<List<RoundingScenicBean>>> querySurroundingScenic(Map<String, String> map) {
        return RetrofitClient.getInstance().getApi().querySurroundingScenic(map);
    }

    @Override
    public Flowable<RespResult<List<ClockCircleBean>>> queryPersonalCheckPointRecordList(Map<String, String> map) {
        return RetrofitClient.getInstance().getApi().queryPersonalCheckPointRecordList(map);
    }

    @Override
    public Flowable<RespResult<List<RoundingScenicBean>>> queryNearlyScenic(Map<String, String> map) {
        return RetrofitClient.getInstance().getApi().queryNearlyScenic(map);
    }


}
