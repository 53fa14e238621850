/*
 * Shows a paged, pull-to-refresh list of traces fetched with TrackModel.queryAllTrack, and opens
 * NetTraceDetailActivity for a tapped item as someone else's trace. initView wires the list's
 * refresh and load-more gestures to refresh and requestMore, then loads the first page itself.
 * Both go through request, which appends each non-empty page to currentList and advances
 * currentPage, so the list and the page counter are the state shared between calls.
 */
package com.talrorio.talrorio.module.trace.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import com.huanxiao.base.base.BaseActivity;
import com.huanxiao.base.net.RespResult;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.module.account.bean.NetTrace;
import com.talrorio.talrorio.module.trace.mvp.model.TrackModel;
import com.talrorio.talrorio.module.trace.ui.adapter.FriendTraceAdapter;
import com.talrorio.talrorio.net.ParamManager;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FriendTraceActivity extends BaseActivity {

    private XRecyclerView xRecyclerView;

    private TrackModel trackModel;
    private FriendTraceAdapter traceAdapter;

    /**
     * Needs no extras; the screen always starts from page 1.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, FriendTraceActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_friend_trace;
    }

    @Override
    protected void initPresenter() {
        // request uses trackModel, so this has to run before initView triggers the first load.
        trackModel = new TrackModel();
    }

    @Override
    protected void initView() {
        xRecyclerView = fvById(R.id.rv_trace);
        // A one-column grid, so items stack as a plain vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                requestMore();
            }
        });
        refresh();
    }

    /**
     * The next page to ask for, 1-based; it only moves past a page once that page has returned
     * items.
     */
    private int currentPage = 1;
    private int pageSize = 20;
    private List<NetTrace> currentList = new ArrayList<>();

    /**
     * Empties the collected items before the request, so the first page's response replaces the
     * list rather than extending it.
     */
    private void refresh() {
        currentList.clear();
        currentPage = 1;
        request(currentPage);
    }

    /**
     * Asks for currentPage, which already points past the last non-empty page: after page 1
     * returns items it is 2. An empty page leaves it unchanged, so the next load-more asks for the
     * same page again.
     */
    private void requestMore() {
        request(currentPage);
    }


    private void request(int page) {
        trackModel.queryAllTrack(ParamManager.pageParam(page)).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RespResult<List<NetTrace>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Both indicators are stopped because an error can come from either a refresh or a
                // load-more.
                xRecyclerView.loadMoreComplete();
                xRecyclerView.setRefreshing(false);

            }

            @Override
            public void onNext(RespResult<List<NetTrace>> respResult) {
                if (respResult != null && respResult.getData() != null && respResult.getData().size() != 0) {
                    currentList.addAll(respResult.getData());
                    currentPage++;
                }
                // The adapter is created on the first response, so until then the list has none;
                // later responses hand it the same accumulated list.
                if (traceAdapter == null) {
                    traceAdapter = new FriendTraceAdapter(FriendTraceActivity.this, currentList);
                    xRecyclerView.setAdapter(traceAdapter);
                } else {
                    traceAdapter.changeData(currentList);
                }
                xRecyclerView.loadMoreComplete();
                xRecyclerView.refreshComplete();

                // The click listener is set again on every response, since the adapter only exists
                // from the first response on.
                traceAdapter.setOnItemClickListener(new FriendTraceAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, NetTrace trace) {
                        //跳转到详情页
                        NetTraceDetailActivity.start(FriendTraceActivity.this,trace.getTrackId(),false);
                    }
                });

            }
        });

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void initBundleExtras(Bundle bundle) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }
}
