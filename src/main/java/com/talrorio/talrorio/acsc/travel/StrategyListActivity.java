/*
 * Shows strategies in a two-column paged grid with pull-to-refresh and load-more. initView sets up
 * the grid and its adapter, requests page 1, and installs the refresh and load-more listeners.
 * Each request goes through getData to the presenter's queryAllStrategyByParamsHome, and the
 * outcome comes back in onGetStrategy or onError. These callbacks share page, length and hasMore
 * as paging state: refresh resets page to 1, load-more advances it only while hasMore holds, and a
 * result shorter than length ends paging.
 */
package com.talrorio.talrorio.acsc.travel;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.huanxiao.base.common.bean.Banner;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.base.BaseMvpActivity;
import com.talrorio.talrorio.acsc.bean.ClockCircleBean;
import com.talrorio.talrorio.acsc.main.OneContract;
import com.talrorio.talrorio.acsc.main.OnePresenter;
import com.talrorio.talrorio.acsc.main.adapter.ItemGridDecoration;
import com.talrorio.talrorio.acsc.main.adapter.OneFragmentAdapter;
import com.talrorio.talrorio.module.life.bean.LifeServe;
import com.talrorio.talrorio.module.strategy.bean.Strategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StrategyListActivity extends BaseMvpActivity<OnePresenter> implements OneContract.View {

    /**
     * Number of the page most recently requested, starting at 1. onGetStrategy treats 1 as a
     * replace and anything higher as an append.
     */
    int page = 1;
    int length = 10;
    RecyclerView rv;
    SmartRefreshLayout smart;

    private OneFragmentAdapter oneFragmentAdapter;
    private List<LifeServe> lifeList;
    private Double latitude;
    private Double longitude;
    /**
     * Only the load-more listener reads this. It becomes false after a short page and true again
     * when any page, including a refresh, comes back full.
     */
    boolean hasMore = true;

    @Override
    protected OnePresenter setMPresenter() {
        // The view is attached before the presenter is returned, so the presenter has this
        // activity as its callback target.
        OnePresenter onePresenter = new OnePresenter();
        onePresenter.attachView(this);
        return onePresenter;
    }

    @Override
    public void initView() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        rv.setLayoutManager(layoutManager);
        oneFragmentAdapter = new OneFragmentAdapter(new ArrayList<Strategy>());
        rv.setAdapter(oneFragmentAdapter);
        rv.addItemDecoration(new ItemGridDecoration());
        // This first request goes out with page 1 before the listeners are set, and its result
        // replaces the empty adapter data in onGetStrategy.
        getData();
        smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (hasMore) {
                    page++;
                    getData();

                }
            }
        });
        smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getData();
            }
        });
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        // Page size sent to the server; the has-more test in onGetStrategy compares against it.
        map.put("length", "" + length);
        map.put("page", "" + page);
        mPresenter.queryAllStrategyByParamsHome(map);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_strategy_list;
    }

    @Override
    public void onGetBanner(List<Banner> banner) {

    }

    @Override
    public void onGetList1(List<Banner> list) {

    }

    @Override
    public void onGetStrategy(List<Strategy> list) {
        // Page 1, whether from startup or a refresh, replaces the grid and ends the refresh
        // animation; later pages are appended.
        if (page == 1) {
            oneFragmentAdapter.setNewData(list);
            smart.finishRefresh();
        } else {
            oneFragmentAdapter.addData(list);
        }
        // Example: with length 10, a page of 10 items keeps load-more open, while a page of 7 sets
        // hasMore to false and shows the no-more-data footer. If the last page is exactly full,
        // one more request is made, and it returns fewer items.
        if (list.size() == length) {
            hasMore = true;
            smart.finishLoadMore();
        } else {
            hasMore = false;
            smart.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onGetLifeServe(List<LifeServe> lifeServeList) {

    }

    @Override
    public void onError(Throwable e, int code) {
        Log.e("csc", e + "");
        // A failed load-more gives its page back, so the next load-more asks for it again; either
        // animation ends.
        if (page > 1) {
            page--;
        }
        smart.finishRefresh();
        smart.finishLoadMore();
    }

    @Override
    public void onGueryCheckPointRecordCircle(List<ClockCircleBean> clockCircleBeanList) {

    }

    /**
     * Called for the back view that the binder wires up; any other id does nothing.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            finish();
        }
    }
}
