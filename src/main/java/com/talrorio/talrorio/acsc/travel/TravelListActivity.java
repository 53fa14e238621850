/*
 * Lists nearby life-service entries in a single-column paged list around a location that the
 * launching Intent supplies. initView reads latitude and longitude, requests page 1, builds the
 * list, and gives the coordinates to the adapter; the refresh and load-more listeners then drive
 * further requests. getData sends the location, a fixed search distance and the paging fields to
 * the presenter's queryAllLifeByParamsHome. onGetLifeServe and onError handle the outcome and
 * share page, length and hasMore as paging state.
 */
package com.talrorio.talrorio.acsc.travel;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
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
import com.talrorio.talrorio.acsc.main.adapter.ItemDecoration;
import com.talrorio.talrorio.acsc.main.adapter.OneFragmentAdapter2;
import com.talrorio.talrorio.module.life.bean.LifeServe;
import com.talrorio.talrorio.module.strategy.bean.Strategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TravelListActivity extends BaseMvpActivity<OnePresenter> implements OneContract.View {
    /**
     * Number of the page most recently requested, starting at 1; page 1 replaces the list and
     * higher pages append to it.
     */
    int page = 1;
    int length = 10;
    RecyclerView rv;
    SmartRefreshLayout smart;
    private OneFragmentAdapter2 oneFragmentAdapter2;
    private List<LifeServe> lifeList;
    private Double latitude;
    private Double longitude;
    boolean hasMore = true;

    @Override
    protected OnePresenter setMPresenter() {
        OnePresenter onePresenter = new OnePresenter();
        onePresenter.attachView(this);
        return onePresenter;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // If an extra is missing, its coordinate defaults to 0, and that value then reaches both
        // the query and the adapter.
        latitude = intent.getDoubleExtra("latitude", 0);
        longitude = intent.getDoubleExtra("longitude", 0);
        // onGetLifeServe uses oneFragmentAdapter2, so the result of this request has to arrive
        // after the adapter is assigned a few lines below.
        getData();
        rv.setLayoutManager(new LinearLayoutManager(this));
        lifeList = new ArrayList<>();
        oneFragmentAdapter2 = new OneFragmentAdapter2(lifeList);
        rv.setAdapter(oneFragmentAdapter2);
        rv.addItemDecoration(new ItemDecoration());
        rv.setNestedScrollingEnabled(false);
        // The adapter gets the same coordinates that getData sends in the query.
        oneFragmentAdapter2.setLatLng(latitude, longitude);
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
        // Every request sends a distance of 4000 and a queryFrom of 1. The coordinates are sent as
        // Double strings, for example "0.0" when the extra was absent.
        map.put("distance", "" + 4000);
        map.put("latitude", latitude + "");
        // The has-more test in onGetLifeServe compares against the same length.
        map.put("length", "" + length);
        map.put("longitude", longitude + "");
        map.put("page", page + "");
        map.put("queryFrom", "" + 1);
        mPresenter.queryAllLifeByParamsHome(map);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_travel_list;
    }

    @Override
    public void onGetBanner(List<Banner> banner) {

    }

    @Override
    public void onGetList1(List<Banner> list) {

    }

    @Override
    public void onGetStrategy(List<Strategy> strategyList) {

    }

    @Override
    public void onGetLifeServe(List<LifeServe> lifeServeList) {

        // A page-1 result from startup or a refresh replaces the list and ends the refresh
        // animation; any later page is appended.
        if (page == 1) {
            oneFragmentAdapter2.setNewData(lifeServeList);
            smart.finishRefresh();
        } else {
            oneFragmentAdapter2.addData(lifeServeList);
        }
        // Example: with length 10, receiving 10 entries keeps hasMore true, while receiving 4 sets
        // it false, so load-more requests nothing more until a refresh.
        if (lifeServeList.size() == length) {
            hasMore = true;
            smart.finishLoadMore();
        } else {
            hasMore = false;
            smart.finishLoadMoreWithNoMoreData();
        }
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
     * Handles clicks the binder routes from the back view; other ids are ignored.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            finish();
        }
    }
}
