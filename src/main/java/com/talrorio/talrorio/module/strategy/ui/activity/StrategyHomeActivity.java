/*
 * Builds a strategy home screen with three grids: hot cities and hot topics, each loaded from
 * StrategyModel through RxJava, and a fixed list of continents built locally. initView fires all
 * three loads and relies on strategyModel, so initPresenter must already have run. Network results
 * are delivered on the main thread, where the matching adapter is built once from the first
 * response and the same list is kept for click lookups. Clicks on a hot city or topic open
 * StrategyActivity with exactly one of the two set. The trace entries check a stored login flag,
 * and the search bar opens SearchActivity.
 */
package com.talrorio.talrorio.module.strategy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huanxiao.base.base.BaseActivity;
import com.huanxiao.base.net.RespResult;
import com.huanxiao.base.view.GridViewForScrollView;
import com.huanxiao.util.ToastHelper;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.login.LoginActivity;
import com.talrorio.talrorio.acsc.utils.SPUtils;
import com.talrorio.talrorio.module.account.ui.activity.MyTraceActivity;
import com.talrorio.talrorio.module.strategy.bean.Continent;
import com.talrorio.talrorio.module.strategy.bean.HotCity;
import com.talrorio.talrorio.module.strategy.bean.Topic;
import com.talrorio.talrorio.module.strategy.mvp.model.StrategyModel;
import com.talrorio.talrorio.module.strategy.ui.adapter.ContinentAdapter;
import com.talrorio.talrorio.module.strategy.ui.adapter.HotCityAdapter;
import com.talrorio.talrorio.module.strategy.ui.adapter.HotTopicAdapter;
import com.talrorio.talrorio.module.trace.ui.activity.FriendTraceActivity;
import com.talrorio.talrorio.net.ParamManager;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StrategyHomeActivity extends BaseActivity {

    private GridViewForScrollView gvHotCity;
    /**
     * A null adapter means no response has been shown yet; once set, it blocks any later response
     * from replacing the grid.
     */
    private HotCityAdapter hotCityAdapter;
    private HotTopicAdapter hotTopicAdapter;

    private GridViewForScrollView gvContinent;
    private GridViewForScrollView gvTopic;

    private TextView tvMyTrace;
    private TextView tvFriendTrace;

    private RelativeLayout rlSearch;

    private StrategyModel strategyModel;
    /**
     * This is the same list that was handed to the adapter, so a grid position indexes straight
     * into it; it stays null until the first topic response arrives.
     */
    private List<Topic> topicList;
    private List<HotCity> hotCityList;

    public static void start(Context context) {
        Intent intent = new Intent(context, StrategyHomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_strategy_home;
    }

    @Override
    protected void initPresenter() {
        // requestHotCity and requestAllTopic call methods on this model, so it has to exist before
        // initView runs.
        strategyModel = new StrategyModel();

    }

    @Override
    protected void initView() {
        gvHotCity = fvById(R.id.gv_hot_city);
        gvContinent = fvById(R.id.gv_continent);
        gvTopic = fvById(R.id.gv_topic);
        rlSearch = fvById(R.id.rl_search);
        tvMyTrace = fvById(R.id.tv_my_trace);
        tvFriendTrace = fvById(R.id.tv_friends_trace);
        // The two network requests return later and asynchronously, while the continent grid is
        // filled right away.
        requestHotCity();
        requestAllTopic();
        requestContinent();
    }
    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initBundleExtras(Bundle extras) {

    }

    @Override
    protected void initListener() {
        gvHotCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The city goes in the second argument and the topic is null. The position matches
                // the list index because the adapter was built from this same list.
                StrategyActivity.start(StrategyHomeActivity.this,hotCityList.get(position),null);
            }
        });

        gvTopic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This mirrors the hot-city click: a null city and the chosen topic.
                StrategyActivity.start(StrategyHomeActivity.this,null,topicList.get(position));
            }
        });

        tvMyTrace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login state is read from stored preferences under "isLogin"; a false or
                // missing flag sends the user to LoginActivity instead.
                if (SPUtils.getFBooleanData("isLogin")){
                    MyTraceActivity.start(StrategyHomeActivity.this);
                }else {
                    LoginActivity.start(StrategyHomeActivity.this);
                }

            }
        });

        tvFriendTrace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No login check is made here, unlike the own-trace entry above.
                FriendTraceActivity.start(StrategyHomeActivity.this);
            }
        });

//        设置搜索
        rlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.start(StrategyHomeActivity.this);
            }
        });
    }

    private void requestHotCity() {
        // The request is subscribed on the io scheduler and observed on the main thread, so onNext
        // can touch the grid. onError is empty, so a failed request leaves the grid without an
        // adapter.
        strategyModel.queryAllHotArea(ParamManager.onlyTokenParam())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RespResult<List<HotCity>>>() {
                               @Override
                               public void onCompleted() {

                               }

                               @Override
                               public void onError(Throwable e) {

                               }

                               @Override
                               public void onNext(RespResult<List<HotCity>> listRespResult) {
                                   // Only the first successful response fills the grid.
                                   // hotCityList and the adapter get the same data, which keeps
                                   // click positions aligned.
                                   if (hotCityAdapter == null) {
                                       hotCityList = listRespResult.getData();
                                       hotCityAdapter = new HotCityAdapter(listRespResult.getData(), StrategyHomeActivity.this);
                                       gvHotCity.setAdapter(hotCityAdapter);
                                   }

                               }
                           }
                );
    }

    public void requestAllTopic() {
        strategyModel.queryAllTopic(ParamManager.onlyTokenParam())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Subscriber<RespResult<List<Topic>>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(RespResult<List<Topic>> topics) {
                                // Same once-only rule as the hot cities: the first response sets
                                // both topicList and the adapter.
                                if (hotTopicAdapter == null) {
                                    topicList = topics.getData();
                                    hotTopicAdapter = new HotTopicAdapter(StrategyHomeActivity.this, topics.getData());
                                    gvTopic.setAdapter(hotTopicAdapter);
                                }

                            }
                        }
                );
    }

    public void requestContinent() {
        // The order of insertion fixes the grid positions, and the click handler below treats only
        // index 0 as active.
        List<Continent> list = new ArrayList<>();
        list.add(new Continent("中国", R.drawable.ic_continent_zhongguo));
        list.add(new Continent("北美洲", R.drawable.ic_continent_beimei));
        list.add(new Continent("亚洲", R.drawable.ic_continent_yazhou));
        list.add(new Continent("南美洲", R.drawable.ic_continent_nanmei));
        list.add(new Continent("非洲", R.drawable.ic_continent_feizhou));
        list.add(new Continent("大洋洲", R.drawable.ic_continent_dayang));
        list.add(new Continent("欧洲", R.drawable.ic_continent_ouzhou));
        list.add(new Continent("南极洲", R.drawable.ic_continent_nanji));
        continentAdapter = new ContinentAdapter(this, list);
        gvContinent.setAdapter(continentAdapter);
        gvContinent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0, the first continent added, opens StrategyActivity with both city and
                // topic null. Every other position only shows a toast message.
                if (position == 0) {
                    StrategyActivity.start(StrategyHomeActivity.this,null,null);
                }else {
                    ToastHelper.showMessage("暂未开通此区域");
                }

            }
        });

    }

    /**
     * This field is assigned only in requestContinent.
     */
    private ContinentAdapter continentAdapter;



}
