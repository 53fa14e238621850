/*
 * Passes each request map straight to the shared Retrofit API and returns its Flowable unchanged;
 * threading and subscription are left to LoginPresenter.
 */
package com.talrorio.talrorio.acsc.login;

import com.huanxiao.base.net.RespResult;
import com.talrorio.talrorio.acsc.base.BaseObjectBean;
import com.talrorio.talrorio.acsc.net.RetrofitClient;
import com.talrorio.talrorio.module.account.bean.UserInfo;

import io.reactivex.Flowable;

import java.util.Map;

public class LoginModel implements LoginContract.Model {
    @Override
    public Flowable<RespResult<UserInfo>> userLogin(Map<String, String> map) {
        // A Retrofit Flowable is cold, so no request is sent until the presenter subscribes.
        return RetrofitClient.getInstance().getApi().userLogin(map);
    }

    @Override
    public Flowable<BaseObjectBean<String>> isBound(Map<String, String> map) {
        return RetrofitClient.getInstance().getApi().isBound(map);
    }
}
