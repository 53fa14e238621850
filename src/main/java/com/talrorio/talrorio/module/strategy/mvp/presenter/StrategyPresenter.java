/*
 * Holds the filter state and the paged result list behind the strategy list screen, and sends
 * every request through StrategyModel, delivering replies to an IStrategyView on the main thread.
 * Province and topic lists are fetched once and then replayed from memory, while city lists are
 * fetched again for the current province on each call. The current province, city and topic become
 * filters of the strategy query; they are chosen by index into the last delivered list or set
 * directly. refresh restarts at page 1 and replaces the list, and loadmore asks for the next page
 * and appends to it.
 */
package com.talrorio.talrorio.module.strategy.mvp.presenter;

import com.huanxiao.base.net.RespResult;
import com.talrorio.talrorio.module.strategy.bean.City;
import com.talrorio.talrorio.module.strategy.bean.Province;
import com.talrorio.talrorio.module.strategy.bean.Strategy;
import com.talrorio.talrorio.module.strategy.bean.Topic;
import com.talrorio.talrorio.module.strategy.mvp.model.StrategyModel;
import com.talrorio.talrorio.module.strategy.mvp.view.IStrategyView;
import com.talrorio.talrorio.net.ParamManager;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StrategyPresenter {
    private IStrategyView strategyView;
    private StrategyModel strategyModel;

    //保存省份、城市、专题和攻略列表
    private List<Province> provinceList;
    private List<City> cityList;
    private List<Topic> topicList;
    /**
     * Starts empty so that an append has a list to add to; a page-1 reply replaces it with the
     * returned list.
     */
    private List<Strategy> strategyList = new ArrayList<>();

    /**
     * Next page to request, counted from 1. Only a successful reply advances it, so after a failed
     * request it still points at the same page.
     */
    private int page = 1;

    //当前选择的省份
    private Province currentProvince;
    //当前选择的城市
    private City currentCity;
    //当前选择的专题
    private Topic currentTopic;

    public StrategyPresenter(IStrategyView strategyView) {
        this.strategyView = strategyView;
        this.strategyModel = new StrategyModel();
    }

    /**
     *获取当前省份
     */
    public Province getCurrentProvince() {
        return currentProvince;
    }

    /**
     * 设置当前省份
     */
    public void setCurrentProvince(int index) {
        // provinceList must already hold the list delivered by queryAllProvince, and index points
        // into that list.
        this.currentProvince = provinceList.get(index);
        // A city belongs to one province, so a city chosen earlier no longer applies and is
        // dropped.
        currentCity = null;
    }

    /**
     *获取当前城市
     */
    public City getCurrentCity() {
        return currentCity;
    }

    /**
     * 设置当前城市
     */
    public void setCurrentCity(int index) {
        // Index into cityList, which is the list from the most recent queryAllCityByProvince
        // reply.
        currentCity = cityList.get(index);
    }

    /**
     * Used for a city built outside cityList, such as the hot area that StrategyActivity receives
     * as an extra.
     */
    public void setCurrentCity(City city) {
        currentCity = city;
    }


    /**
     * 获取当前专题
     */
    public Topic getCurrentTopic() {
        return currentTopic;
    }

    /**
     * 设置当前专题
     */
    public void setCurrentTopic(int index) {
        // Index into topicList as last delivered by queryAllTopic.
        currentTopic = topicList.get(index);
    }

    public void setCurrentTopic(Topic topic) {
        currentTopic = topic;
    }

    /**
     * 查询所有省份
     */
    public void queryAllProvince() {
        // The list is cached after the first non-empty reply; a null or empty list is fetched
        // again on the next call.
        if (provinceList == null || provinceList.size() == 0) {
            strategyModel.queryAllProvince(ParamManager.onlyTokenParam())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<RespResult<List<Province>>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(RespResult<List<Province>> listRespResult) {
                            provinceList = listRespResult.getData();
                            strategyView.requestProvinceSuccess(provinceList);
                        }
                    });
        } else {
            // On the cached path the view is called synchronously, before this method returns.
            strategyView.requestProvinceSuccess(provinceList);
        }
    }

    /**
     * 查询所有专题
     */
    public void queryAllTopic() {
        if (topicList == null || topicList.size() == 0) {
            strategyModel.queryAllTopic(ParamManager.onlyTokenParam())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<RespResult<List<Topic>>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(RespResult<List<Topic>> listRespResult) {
                            topicList = listRespResult.getData();
                            strategyView.requestTopicSuccess(topicList);
                        }
                    });
        } else {
            strategyView.requestTopicSuccess(topicList);
        }
    }

    /**
     * 根据当前省份查询该省份的所有城市
     */
    public void queryAllCityByProvince() {
        // currentProvince must be set, and StrategyActivity checks this before calling. Nothing is
        // cached here, so each call fetches again for the province chosen at that moment.
        strategyModel.queryAllCityByProvince(ParamManager.cityParam(currentProvince.getCode()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RespResult<List<City>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(RespResult<List<City>> respResult) {
                        cityList = respResult.getData();
                        strategyView.requestCitySuccess(cityList);
                    }
                });
    }

    public void queryAllStrategyByParams() {
        // The page asked for, not page when the reply arrives (a refresh may have reset it since),
        // decides below whether the reply replaces or extends the list.
        final int requested = page;
        // Each filter with no selection is passed to ParamManager as null.
        strategyModel.queryAllStrategyByParams(ParamManager.strategyParam(page, currentProvince == null ? null : currentProvince.getCode(),
                currentCity == null ? null : currentCity.getCode(), currentTopic == null ? null : currentTopic.getTopicId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RespResult<List<Strategy>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        strategyView.requestStrategyFailed();
                    }

                    @Override
                    public void onNext(RespResult<List<Strategy>> result) {
                        // Example: refresh sets page to 1, that reply replaces the list and page
                        // becomes 2. loadmore then asks for page 2, the reply is appended and page
                        // becomes 3.
                        if (requested == 1) {
                            strategyList = result.getData();
                        } else {
                            strategyList.addAll(result.getData());
                        }
                        // The view receives the presenter's own list object, so later appends
                        // change the same list it holds.
                        strategyView.requestStrategySuccess(strategyList);
                        page = requested + 1;
                    }
                });
    }

    /**
     * 刷新的动作实现
     */
    public void refresh() {
        // Reset before querying, so the request asks for page 1 and its reply replaces the list.
        page = 1;
        queryAllStrategyByParams();
    }

    /**
     * 加载更多的动作实现
     */
    public void loadmore() {
        // Uses page as the last successful reply left it, so a page whose request failed is asked
        // for again.
        queryAllStrategyByParams();
    }
}
