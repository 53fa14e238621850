/*
 * Extends IBaseView with a single showContinue callback.
 */
package com.talrorio.talrorio.module.trace.mvp.view;

import com.huanxiao.base.base.mvp.IBaseView;

public interface TraceView extends IBaseView {


    void showContinue();
}
