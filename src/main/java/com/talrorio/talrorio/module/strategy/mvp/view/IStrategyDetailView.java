/*
 * Receives a loaded StrategyDetail from StrategyDetailPresenter on the main thread.
 */
package com.talrorio.talrorio.module.strategy.mvp.view;

import com.talrorio.talrorio.module.strategy.bean.StrategyDetail;

public interface IStrategyDetailView {
    void requestSuccess(StrategyDetail strategyDetail);
}
