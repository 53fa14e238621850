/*
 * Shows one tab of the saved-items screen: a paged list of one kind chosen by the flag argument.
 * The kinds are strategies in a two-column grid, life services, or travel traces. initView wires
 * pull-to-refresh and load-more to adjust page and call getData, which builds the adapter on first
 * use and asks CollectionPresenter for that page. The presenter answers through onGetStrategy,
 * onGetLifeServe or onGetTravel, which replace or append rows according to page and close the
 * refresh state. onError rolls page back.
 */
package com.talrorio.talrorio.acsc.mine;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.base.BaseMvpFragment;
import com.talrorio.talrorio.acsc.main.adapter.ItemDecoration;
import com.talrorio.talrorio.acsc.main.adapter.ItemGridDecoration;
import com.talrorio.talrorio.acsc.main.adapter.OneFragmentAdapter;
import com.talrorio.talrorio.acsc.main.adapter.OneFragmentAdapter2;
import com.talrorio.talrorio.acsc.utils.SPUtils;
import com.talrorio.talrorio.module.account.bean.NetTrace;
import com.talrorio.talrorio.module.life.activity.LifeDetailActivity;
import com.talrorio.talrorio.module.life.bean.LifeServe;
import com.talrorio.talrorio.module.strategy.bean.Strategy;
import com.talrorio.talrorio.module.strategy.ui.activity.StrategyDetailActivity;
import com.talrorio.talrorio.module.trace.ui.activity.NetTraceDetailActivity;
import com.talrorio.talrorio.module.trace.ui.adapter.FriendTraceAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//我的收藏
public class CollectionFragment extends BaseMvpFragment<CollectionPresenter> implements CollectionContract.View {

    //攻略
    public static final int strategy = 1;
    //生活服务
    public static final int life = 2;
    //驴友足迹
    public static final int travel = 3;

    /**
     * Assigned by CollectionFragment$$ViewBinder; initView and every callback below use them
     * directly.
     */
    RecyclerView rv;
    SmartRefreshLayout smart;
    private OneFragmentAdapter oneFragmentAdapter;
    private OneFragmentAdapter2 oneFragmentAdapter2;
    /**
     * Initial backing list for OneFragmentAdapter2; later pages arrive through the adapter's
     * setNewData and addData.
     */
    private List<LifeServe> lifeList;
    private FriendTraceAdapter traceAdapter;
    /**
     * Accumulates every trace loaded so far: onGetTravel clears it on page 1, appends later pages,
     * and hands the whole list to traceAdapter.
     */
    private List<NetTrace> traceList = new ArrayList<>();

    private int flag;
    private Double latitude = 0.0;
    private Double longitude = 0.0;

    /**
     * One-based page number sent with each request: load-more increments it, refresh resets it to
     * 1, and the result callbacks read it to choose between replacing and appending. length is
     * both the page size requested and the size a reply must reach for load-more to stay open.
     */
    int page = 1;
    int length = 10;

    /**
     * initView reads flag, latitude and longitude back from these arguments, so the fragment is
     * meant to be created through this method.
     */
    public static CollectionFragment newInstance(int flag, double latitude, double longitude) {

        Bundle args = new Bundle();
        args.putInt("flag", flag);
        args.putDouble("latitude",latitude);
        args.putDouble("longitude",longitude);
        CollectionFragment fragment = new CollectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collection;
    }

    @Override
    protected void initView(android.view.View view) {
        smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request, so the request and the later callback
                // both see the new value.
                page++;
                getData();
            }
        });
        smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getData();
            }
        });
        Bundle args = getArguments();

        // args.get returns Object, and the int and doubles stored by newInstance come back boxed,
        // hence the casts.
        flag = (int) args.get("flag");
        latitude = (Double) args.get("latitude");
        longitude = (Double) args.get("longitude");

        // First load, with page still at its initial 1.
        getData();
    }

    private void getData() {
        switch (flag) {
            case strategy:
                // list is set up once; later pages are appended to the same adapter
                if (oneFragmentAdapter == null) {
                    //网格布局管理器 , spanCount 一排摆几个
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
                    // The decoration is added inside the null check, because addItemDecoration
                    // adds another instance on each call and repeated loads would stack the
                    // spacing.
                    rv.addItemDecoration(new ItemGridDecoration());
                    rv.setLayoutManager(gridLayoutManager);
                    List<Strategy> list = new ArrayList<>();
                    oneFragmentAdapter = new OneFragmentAdapter(list);
                    rv.setAdapter(oneFragmentAdapter);
                    oneFragmentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, android.view.View view, int position) {
                            String strategyId = oneFragmentAdapter.getItem(position).getStrategyId();
                            StrategyDetailActivity.start(getActivity(), strategyId);
                        }
                    });
                }

                Map<String, String> strategyParams = new HashMap<>();
                // userId is read from SPUtils preferences; page and length are sent as decimal
                // strings, so page 2 becomes "2".
                strategyParams.put("userId", SPUtils.getStringData("userId"));
                strategyParams.put("page", page + "");
                strategyParams.put("length", length + "");
                mPresenter.queryStrategyFavorByUserId(strategyParams);
                break;
            case life:
                //生活服务

                if (oneFragmentAdapter2 == null) {
                    rv.setLayoutManager(new LinearLayoutManager(getActivity()));
                    lifeList = new ArrayList<>();
                    oneFragmentAdapter2 = new OneFragmentAdapter2(lifeList);

                    rv.setAdapter(oneFragmentAdapter2);
                    rv.addItemDecoration(new ItemDecoration());
                    rv.setNestedScrollingEnabled(false);

                    // The coordinates are handed to the adapter before any rows arrive.
                    oneFragmentAdapter2.setLatLng(latitude, longitude);
                    oneFragmentAdapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, android.view.View view, int position) {
                            String lifeId = oneFragmentAdapter2.getItem(position).getLifeId();
                            // The detail screen receives the same coordinates this fragment was
                            // created with.
                            LifeDetailActivity.start(getActivity(), lifeId,latitude,longitude );
                        }
                    });
                }

                Map<String, String> lifeParams = new HashMap<>();
                lifeParams.put("userId", SPUtils.getStringData("userId"));
                lifeParams.put("page", page + "");
                lifeParams.put("length", length + "");

                mPresenter.queryLifeFavorByUserId(lifeParams);
                break;
            case travel:
                //驴友足迹
                if (traceAdapter == null) {
                    rv.setLayoutManager(new LinearLayoutManager(getActivity()));
                    traceAdapter = new FriendTraceAdapter(getActivity(), traceList);
                    rv.setAdapter(traceAdapter);
                    traceAdapter.setOnItemClickListener(new FriendTraceAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, NetTrace t) {
                            // The trace's id comes from the clicked NetTrace passed by
                            // FriendTraceAdapter, not from a position lookup in traceList.
                            NetTraceDetailActivity.start(getActivity(), t.getTrackId(), false);
                        }
                    });
                }
                Map<String, String> traceParams = new HashMap<>();
                traceParams.put("userId", SPUtils.getStringData("userId"));
                traceParams.put("page", page + "");
                traceParams.put("length", length + "");
                mPresenter.queryTrackFavorByUserId(traceParams);
                break;
            default:
                // Reached only when flag is none of strategy, life or travel.
                throw new IllegalStateException("Unexpected value: " + flag);
        }
    }

    @Override
    protected CollectionPresenter setMPresenter() {
        CollectionPresenter presenter = new CollectionPresenter();
        // The presenter is attached to this view here, so its isViewAttached check passes when
        // getData calls it.
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void onError(Throwable e, int flag) {
        // A failed load-more gives its page back, so the next one asks for it again; either
        // animation ends.
        if (page > 1) {
            page--;
        }
        smart.finishRefresh();
        smart.finishLoadMore();
    }


    @Override
    public void onGetTravel(String data) {
        // Same paging rule as onGetLifeServe; the traces come as JSON text.
        List<NetTrace> list = new Gson().fromJson(data, new TypeToken<List<NetTrace>>() {
        }.getType());
        if (page == 1) {
            traceList.clear();
            smart.finishRefresh();
        }
        // The whole accumulated list goes to changeData, not just the new page.
        traceList.addAll(list);
        traceAdapter.changeData(traceList);
        // Ten traces with length 10 leave load-more open; fewer than ten mark the end.
        if (list.size() == length) {
            smart.finishLoadMore();
        } else {
            smart.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onGetLifeServe(List<LifeServe> data) {
        // Page 1 replaces the data and ends a refresh (which also clears no-more-data); later
        // pages append. With length 10, a reply of 10 keeps load-more open, while a reply of 7
        // ends it.
        if (page == 1) {
            oneFragmentAdapter2.setNewData(data);
            smart.finishRefresh();
        } else {
            oneFragmentAdapter2.addData(data);
        }
        if (data.size() == length) {
            smart.finishLoadMore();
        } else {
            smart.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onGetStrategy(List<Strategy> data) {
        // Uses the same paging rule as onGetLifeServe, applied to the grid adapter.
        if (page == 1) {
            oneFragmentAdapter.setNewData(data);
            smart.finishRefresh();
        } else {
            oneFragmentAdapter.addData(data);
        }
        if (data.size() == length) {
            smart.finishLoadMore();
        } else {
            smart.finishLoadMoreWithNoMoreData();
        }
    }
}
