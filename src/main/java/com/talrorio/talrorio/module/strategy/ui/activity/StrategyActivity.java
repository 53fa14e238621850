/*
 * List screen for strategies filtered by province, city and topic, acting as the IStrategyView of
 * a StrategyPresenter. It can be opened with a hot area and a topic as Intent extras, and these
 * become the first city and topic filters before the first refresh. A tap on a filter label asks
 * the presenter for choices; each reply opens a selection dialog, and a pick updates the presenter
 * and the label and then reloads page 1. The XRecyclerView's pull and scroll gestures map to
 * refresh and loadmore, and each strategy reply ends both loading indicators.
 */
package com.talrorio.talrorio.module.strategy.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huanxiao.base.base.BaseActivity;
import com.huanxiao.base.util.AlertDialogUtil;
import com.huanxiao.util.ToastHelper;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.module.strategy.bean.City;
import com.talrorio.talrorio.module.strategy.bean.HotCity;
import com.talrorio.talrorio.module.strategy.bean.Province;
import com.talrorio.talrorio.module.strategy.bean.Strategy;
import com.talrorio.talrorio.module.strategy.bean.Topic;
import com.talrorio.talrorio.module.strategy.mvp.presenter.StrategyPresenter;
import com.talrorio.talrorio.module.strategy.mvp.view.IStrategyView;
import com.talrorio.talrorio.module.strategy.ui.adapter.StrategyAdapter;
import com.talrorio.talrorio.module.strategy.util.SelectorUtil;

import java.util.List;

public class StrategyActivity extends BaseActivity implements IStrategyView {
    /**
     * Extra keys written by start and read back by initBundleExtras; both extras are optional.
     */
    private static final String EXTRA_CITY = "extra_city";
    private static final String EXTRA_TOPIC = "extra_topic";

    private StrategyPresenter strategyPresenter;
    private TextView tvProvince;
    private TextView tvCity;
    private TextView tvTopic;
    private TextView tvMap;
    private ImageView ivSearch;
    private XRecyclerView xRecyclerView;
    private StrategyAdapter strategyAdapter;


    /**
     * Either argument may be null, and a null one is left out of the Intent.
     */
    public static void start(Context context, HotCity hotCity, Topic topic) {
        Intent intent = new Intent(context, StrategyActivity.class);
        if (hotCity != null) {
            intent.putExtra(EXTRA_CITY, hotCity);
        }
        if (topic != null) {
            intent.putExtra(EXTRA_TOPIC, topic);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_strategy;
    }

    @Override
    protected void initPresenter() {
        strategyPresenter = new StrategyPresenter(this);
    }

    @Override
    public void initBundleExtras(Bundle bundle) {
        // The hot area becomes a City carrying its name, with its id as the code, so the presenter
        // filters by it like a picked city. This needs strategyPresenter, so initPresenter must
        // already have run.
        HotCity hotCity = (HotCity) bundle.getSerializable(EXTRA_CITY);
        if (hotCity != null) {
            City city = new City();
            city.setName(hotCity.getHotAreaName());
            city.setCode("" + hotCity.getHotAreaId());
            strategyPresenter.setCurrentCity(city);
        }

        Topic topic = (Topic) bundle.getSerializable(EXTRA_TOPIC);
        if (topic != null) {
            strategyPresenter.setCurrentTopic(topic);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        tvProvince = fvById(R.id.tv_province);
        tvCity = fvById(R.id.tv_city);
        tvTopic = fvById(R.id.tv_topic);
        ivSearch = fvById(R.id.tv_search);
        tvMap = fvById(R.id.tv_map);
        xRecyclerView = fvById(R.id.rv_strategy);

        // Reads the filters set by initBundleExtras, so that method must run before this one for
        // the labels to show them.
        if (strategyPresenter.getCurrentCity() != null) {
            tvCity.setText(strategyPresenter.getCurrentCity().getName());
        }

        if (strategyPresenter.getCurrentTopic() != null) {
            tvTopic.setText(strategyPresenter.getCurrentTopic().getTopicName());
        }

        xRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // The first load happens here, with whatever city and topic came from the extras and no
        // province.
        strategyPresenter.refresh();

        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //刷新
                strategyPresenter.refresh();
            }

            @Override
            public void onLoadMore() {
                //加载更多
                strategyPresenter.loadmore();
            }
        });
    }

    @Override
    protected void initListener() {
        tvProvince.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strategyPresenter.queryAllProvince();
            }
        });

        tvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cities are fetched per province, so the city picker is not opened until a
                // province is chosen.
                if (strategyPresenter.getCurrentProvince() == null) {
                    ToastHelper.showMessage("请先选择城市");
                } else {
                    strategyPresenter.queryAllCityByProvince();
                }
            }
        });

        tvTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strategyPresenter.queryAllTopic();
            }
        });

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到搜索界面
                SearchActivity.start(StrategyActivity.this);
            }
        });

        tvMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StrategyMapActivity.start(StrategyActivity.this);
            }
        });
    }

    @Override
    public void requestCitySuccess(List<City> cityList) {
        Dialog cityDialog = SelectorUtil.createCityDialog(this,
                cityList, new AlertDialogUtil.OnFinishClickListener() {
                    @Override
                    public void onFinishListener(int which, String content, Dialog dialog) {
                        // which indexes the cityList just handed to the dialog, the same list that
                        // setCurrentCity(int) reads.
                        strategyPresenter.setCurrentCity(which);
                        tvCity.setText(content);
                        // refresh resets to page 1, so the list is replaced under the new filter
                        // rather than appended to.
                        strategyPresenter.refresh();
                        dialog.dismiss();
                    }
                });
        cityDialog.show();
    }

    @Override
    public void requestProvinceSuccess(List<Province> provinceList) {
        Dialog provinceDialog = SelectorUtil.createProvinceDialog(this,
                provinceList, new AlertDialogUtil.OnFinishClickListener() {
                    @Override
                    public void onFinishListener(int which, String content, Dialog dialog) {
                        strategyPresenter.setCurrentProvince(which);
                        tvProvince.setText(content);
                        // The presenter dropped the old city when the province was set, so the
                        // city label goes back to its placeholder text.
                        tvCity.setText("选择市");
                        strategyPresenter.refresh();
                        dialog.dismiss();
                    }
                });
        provinceDialog.show();
    }

    @Override
    public void requestTopicSuccess(List<Topic> topicList) {
        Dialog topicDialog = SelectorUtil.createTopicDialog(this,
                topicList, new AlertDialogUtil.OnFinishClickListener() {
                    @Override
                    public void onFinishListener(int which, String content, Dialog dialog) {
                        strategyPresenter.setCurrentTopic(which);
                        tvTopic.setText(content);
                        strategyPresenter.refresh();
                        dialog.dismiss();
                    }
                });
        topicDialog.show();
    }

    @Override
    public void requestStrategySuccess(List<Strategy> strategyList) {
        // The first reply creates the adapter; later replies push the presenter's list into it.
        if (strategyAdapter == null) {
            strategyAdapter = new StrategyAdapter(this, strategyList);
            xRecyclerView.setAdapter(strategyAdapter);
        } else {
            strategyAdapter.changeData(strategyList);
        }
        // The click listener is set again on every reply, and each click opens the detail screen
        // for the tapped strategy's id.
        strategyAdapter.setOnItemClickListener(new StrategyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Strategy strategy) {
                StrategyDetailActivity.start(StrategyActivity.this, strategy.getStrategyId());
            }
        });

        // One callback serves both gestures, so both indicators are stopped whichever gesture
        // started the load.
        xRecyclerView.refreshComplete();
        xRecyclerView.loadMoreComplete();
    }

    @Override
    public void requestStrategyFailed() {
        // The presenter keeps its page, so the next load-more retries the page that failed. Both
        // indicators are stopped, as in requestStrategySuccess.
        xRecyclerView.refreshComplete();
        xRecyclerView.loadMoreComplete();
    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

}
