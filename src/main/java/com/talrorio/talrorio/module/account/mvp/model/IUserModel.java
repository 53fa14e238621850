/*
 * Declares the account network operations as RxJava Observables. Each takes a map of string
 * request parameters and emits a RespResult: typed as TokenInfo, UserInfo, String or Object where
 * the payload is known, and raw where it is not. UserModel implements it by forwarding each call
 * to the APIService.
 */
package com.talrorio.talrorio.module.account.mvp.model;

import com.huanxiao.base.net.RespResult;
import com.talrorio.talrorio.module.account.bean.TokenInfo;
import com.talrorio.talrorio.module.account.bean.UserInfo;

import java.util.Map;

import rx.Observable;

public interface IUserModel {

    Observable<RespResult<TokenInfo>> tokenCreate(Map<String, String> param);

    Observable<RespResult> sendCode(Map<String, String> param);

    Observable<RespResult> sendForgetCode(Map<String, String> param);

    Observable<RespResult<UserInfo>> userLogin(Map<String, String> param);

    Observable<RespResult<UserInfo>> userInfo(Map<String, String> param);

    Observable<RespResult<Object>> loginOut(Map<String, String> param);

    Observable<RespResult<Object>> refreshHeadIcon(Map<String, String> param);

    Observable<RespResult> register(Map<String, String> param);

    Observable<RespResult> resetPswd(Map<String, String> param);

    Observable<RespResult> changePswd(Map<String, String> param);

    Observable<RespResult> authCertification(Map<String, String> param);

    Observable<RespResult> authStatus(Map<String, String> param);

    Observable<RespResult> authVerifyPhone(Map<String, String> param);

    /**
     * Returns a TokenInfo payload, the same as tokenCreate, while userLogin returns UserInfo.
     */
    Observable<RespResult<TokenInfo>> thirdLogin(Map<String, String> param) ;

    Observable<RespResult<String>> getQiniuUpToken(Map<String, String> param);

    Observable<RespResult> updateUser(Map<String, String> param);
}
