// Stand-in for the missing huanxiao base library (com.huanxiao.base.* / com.huanxiao.util.*; not in the repo and
// not served by any registry): only the members the app calls.
package com.huanxiao.base.base.mvp;

import android.content.Context;

/**
 * Base of the MVP view interfaces (TraceView, LifeView). The library's BaseActivity implements it.
 */
public interface IBaseView {

    void showToast(String msg);

    void showToast(int resId);

    void showLoading(String msg);

    void showLoading(int resId);

    void hideLoading();

    Context getCtx();
}
