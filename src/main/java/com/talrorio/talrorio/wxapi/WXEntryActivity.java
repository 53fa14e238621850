/*
 * Receives WeChat SDK callbacks through the app-wide API object held by BaseApplication. Every
 * Intent, whether it arrives at creation or on reuse, goes to handleIntent, which calls back onReq
 * or onResp. Only a successful login authorization leads to network work: the code is exchanged
 * for token data, parsed into WxLoginBean and broadcast on EventBus, and any failure shows a
 * toast.
 */
package com.talrorio.talrorio.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.talrorio.talrorio.acsc.base.BaseApplication;
import com.talrorio.talrorio.acsc.bean.MessageEvent;
import com.talrorio.talrorio.acsc.bean.WxLoginBean;
import com.talrorio.talrorio.acsc.net.RetrofitClient;
import com.talrorio.talrorio.acsc.net.RxScheduler;
import com.talrorio.talrorio.acsc.utils.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.functions.Consumer;

/**
 * WeChat's callback screen. For the SendAuth request of LoginActivity it trades the code for the
 * access token and openid, and posts them as MessageEvent(WxLoginBean, "bind_in_setting"), the tag
 * LoginActivity listens for. It closes itself in every case.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String WX_APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the SDK does not recognise the Intent, no callback will follow, so the screen
        // closes here.
        if (!BaseApplication.getInstance().getApi().handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the latest call rather than at the one that
        // created the screen.
        setIntent(intent);
        if (!BaseApplication.getInstance().getApi().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests coming from WeChat into the app are not served; the screen simply closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Cancelled, denied or non-login responses skip the exchange and reach only the finish
        // below.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            RetrofitClient.getInstance().getApi()
                    .getAccessToken(BaseApplication.WX_APP_ID, WX_APP_SECRET, ((SendAuth.Resp) baseResp).code, "authorization_code")
                    .compose(RxScheduler.<JSONObject>Flo_io_main())
                    .subscribe(new Consumer<JSONObject>() {
                        @Override
                        public void accept(JSONObject json) {
                            // fastjson's object is turned back into text and reparsed, so Gson's
                            // field-name matching fills WxLoginBean.
                            WxLoginBean bean = new Gson().fromJson(json.toJSONString(), WxLoginBean.class);
                            // A reply without an openid, such as an error body from the exchange,
                            // counts as a failed authorization.
                            if (bean.getOpenid() != null) {
                                EventBus.getDefault().post(new MessageEvent(bean, "bind_in_setting"));
                            } else {
                                ToastUtil.show("微信授权失败");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // Network or parsing errors end in the same toast as a reply without
                            // an openid.
                            ToastUtil.show("微信授权失败");
                        }
                    });
        }
        // finish runs right after subscribing, before any reply arrives; the subscription is not
        // disposed, so its post or toast still happens later.
        finish();
    }
}
