/*
 * Holds a presenter's view between attachView and detachView; isViewAttached() reports whether one
 * is set.
 */
package com.talrorio.talrorio.acsc.base;

public class BasePresenter<V extends BaseView> {

    protected V mView;

    public void attachView(V view) {
        this.mView = view;
    }

    public void detachView() {
        this.mView = null;
    }

    public boolean isViewAttached() {
        return mView != null;
    }
}
