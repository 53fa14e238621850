package com.talrorio.talrorio.acsc.base;

import android.app.Application;

import com.huanxiao.base.net.HttpClient;
import com.huanxiao.util.CtxHelper;
import com.iflytek.cloud.SpeechUtility;
import com.talrorio.talrorio.module.account.controller.UserAccount;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * The application: the context for SPUtils, ToastUtil, CircleTag and the huanxiao helpers, the
 * WeChat API LoginActivity sends its SendAuth request through, and the SDK set-up the screens rely
 * on.
 */
public class BaseApplication extends Application {

    /**
     * The placeholder app id ShareManager and ShareDialog use as well.
     */
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    private static BaseApplication instance;

    private IWXAPI api;

    public static BaseApplication getInstance() {
        return instance;
    }

    public IWXAPI getApi() {
        return api;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        CtxHelper.init(this);
        HttpClient.init(WebUrl.BASE_URL);
        // Const.TOKEN and the login flag come back from storage before any request.
        UserAccount.getInstance().init();
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
        // Without it SpeechSynthesizer.createSynthesizer returns null.
        SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APP_ID");
        // Several screens subscribe with onNext only; a network error must not end the app.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }
}
