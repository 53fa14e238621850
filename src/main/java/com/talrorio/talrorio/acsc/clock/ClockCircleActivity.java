/*
 * Shows a paged, pull-to-refresh list of circle records and lets the user delete a record or
 * switch whether it is public. Refresh and load-more both go through getData, which asks the
 * presenter for the current page. The presenter answers on onGueryCheckPointRecordCircle, which
 * replaces the list on page 1 and appends on later pages. The page field is shared by the
 * listeners, the response callback and onError, which steps it back when a later page fails.
 */
package com.talrorio.talrorio.acsc.clock;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.base.BaseMvpActivity;
import com.talrorio.talrorio.acsc.bean.ClockCircleBean;
import com.talrorio.talrorio.acsc.clock.adapter.ClockCircleAdapter;
import com.talrorio.talrorio.acsc.clock.adapter.ClockCircleDecoration;
import com.talrorio.talrorio.acsc.utils.SPUtils;
import com.talrorio.talrorio.acsc.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClockCircleActivity extends BaseMvpActivity<ClockCirclePresenter> implements ClockCircleContract.View {

    SmartRefreshLayout smart;
    RecyclerView rv;
    /**
     * Page number sent to the server, starting at 1; refresh resets it and load-more raises it
     * before the request.
     */
    int page = 1;
    /**
     * Page size sent with every query.
     */
    int length = 10;
    private ClockCircleAdapter clockCircleAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_clock_circle;
    }


    @Override
    public void initView() {
        smart.autoRefresh();
        smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getData();
                // Ends the refresh animation after a fixed one-second delay, whether or not the
                // response has arrived yet.
                smart.finishRefresh(1000);
            }
        });
        smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Raised before the request so that onGueryCheckPointRecordCircle sees page > 1
                // and appends; onError lowers it again on failure.
                page += 1;
                getData();
            }
        });
        List<ClockCircleBean> circleBeans = new ArrayList<>();
        clockCircleAdapter = new ClockCircleAdapter(circleBeans, 0);
        rv.setAdapter(clockCircleAdapter);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.addItemDecoration(new ClockCircleDecoration());
        clockCircleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final ClockCircleBean checkPointRecord = (ClockCircleBean) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.ll_delete:
                        Map<String, String> map = new HashMap<>();
                        map.put("recordId", checkPointRecord.getRecordId());
                        map.put("userId", SPUtils.getStringData("userId"));
                        // The presenter parses this back to an int and hands it to onDelete; it is
                        // also sent along with the rest of the request map.
                        map.put("position", position + "");
                        mPresenter.deleteCheckPointRecordById(map);
                        break;
                    case R.id.cb_show:
                        Map<String, String> map1 = new HashMap<>();
                        map1.put("recordId", checkPointRecord.getRecordId());
                        // Example: "0" sends "1"; "1", null or any other text sends "0".
                        map1.put("isPublicRecord", "0".equals(checkPointRecord.getIsPublicRecord()) ? "1" : "0");
                        mPresenter.updateCheckPointRecord(map1);
                        break;
                }
            }
        });
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("length", length + "");
        // The user id is read from SPUtils on every call, so a value stored there is picked up by
        // the next page.
        map.put("userId", SPUtils.getStringData("userId"));
        map.put("scenicId", "");
        mPresenter.queryCheckPointRecordCircle(map);
    }

    @Override
    protected ClockCirclePresenter setMPresenter() {
        ClockCirclePresenter clockCirclePresenter = new ClockCirclePresenter();
        clockCirclePresenter.attachView(this);
        return clockCirclePresenter;
    }

    @Override
    public void onGueryCheckPointRecordCircle(List<ClockCircleBean> records) {
        // Example: after a refresh page is 1 and the list is replaced; the next two load-mores
        // fetch pages 2 and 3, and each one appends its records.
        if (page == 1) {
            clockCircleAdapter.setNewData(records);
        } else {
            smart.finishLoadMore();
            clockCircleAdapter.addData(records);
        }
    }

    @Override
    public void onUpdated() {
    }

    @Override
    public void onDelete(int position) {
    }

    @Override
    public void onError(Throwable e, int code) {
        // Stops the load-more animation; the list contents stay as they were. A page that failed
        // to load is asked for again by the next load-more.
        smart.finishLoadMore();
        // Only a failed query rolls back. If page 3 fails, page returns to 2 and the next
        // load-more asks for 3 again; page 1 is never lowered to 0.
        if (code == 0 && page > 1) {
            page -= 1;
        }
        ToastUtil.show(code == 0 ? "加载失败" : code == 1 ? "修改失败" : "删除失败");
    }

    /**
     * Wired to iv_back by the view binder; other ids are ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
