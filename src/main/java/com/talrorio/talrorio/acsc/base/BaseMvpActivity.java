/*
 * Gives BaseActivity a presenter of type T and the BaseView plumbing. The presenter is created
 * once per onCreate and loses its view in onDestroy. Flowable subscriptions made through
 * bindAutoDispose() end at the activity's ON_DESTROY.
 */
package com.talrorio.talrorio.acsc.base;

import android.arch.lifecycle.Lifecycle;
import android.os.Bundle;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

/**
 * The presenter is built before BaseActivity.onCreate, so initView() can already use it.
 */
public abstract class BaseMvpActivity<T extends BasePresenter> extends BaseActivity implements BaseView {

    protected T mPresenter;

    protected abstract T setMPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPresenter = setMPresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The presenter's view is cleared before the base onDestroy unbinds the views and leaves
        // EventBus, so a late reply can see isViewAttached() as false. The null check covers a
        // setMPresenter() that returned null.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        // The method's own T shadows the class's presenter type T; here it is the item type of the
        // stream being converted.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }
}
