package com.talrorio.talrorio.acsc.base;

import com.uber.autodispose.AutoDisposeConverter;

public interface BaseView {

    void showLoading();

    void hideLoading();

    void onError(Throwable e, int code);

    /**
     * Ends a Flowable subscription when the view is destroyed: flowable.as(bindAutoDispose()).
     */
    <T> AutoDisposeConverter<T> bindAutoDispose();
}
