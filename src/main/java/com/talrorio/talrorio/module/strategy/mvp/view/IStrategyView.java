/*
 * Callbacks through which StrategyPresenter hands its screen the province, city, topic and
 * strategy lists. Of these four queries, only the strategy query reports failure, through
 * requestStrategyFailed.
 */
package com.talrorio.talrorio.module.strategy.mvp.view;

import com.talrorio.talrorio.module.strategy.bean.City;
import com.talrorio.talrorio.module.strategy.bean.Province;
import com.talrorio.talrorio.module.strategy.bean.Strategy;
import com.talrorio.talrorio.module.strategy.bean.Topic;

import java.util.List;

public interface IStrategyView {
    void requestCitySuccess(List<City> cityList);
    void requestProvinceSuccess(List<Province> provinceList);
    void requestTopicSuccess(List<Topic> topicList);
    void requestStrategySuccess(List<Strategy> strategyList);
    void requestStrategyFailed();
}
