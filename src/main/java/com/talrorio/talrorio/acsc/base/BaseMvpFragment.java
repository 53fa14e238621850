/*
 * Gives BaseFragment a presenter and the BaseView plumbing. The presenter is made on the first
 * onViewCreated and kept for later views, then detached in onDestroy before EventBus is left.
 * Flowable subscriptions bound with bindAutoDispose() end at the fragment's ON_DESTROY.
 */
package com.talrorio.talrorio.acsc.base;

import android.arch.lifecycle.Lifecycle;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

/**
 * The presenter is built before initView(view) runs; setMPresenter() may return null.
 */
public abstract class BaseMvpFragment<T extends BasePresenter> extends BaseFragment implements BaseView {

    protected T mPresenter;

    protected abstract T setMPresenter();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Built only when none exists, so a view recreated from the back stack keeps the same
        // presenter; a null from setMPresenter() is tried again on the next view.
        if (mPresenter == null) {
            mPresenter = setMPresenter();
        }
        // super runs initView(view) and the EventBus registration, so the presenter must exist
        // before this call.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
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
        // Scoped to the fragment itself, so streams run until the fragment's ON_DESTROY, which
        // comes after onDestroyView.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }
}
