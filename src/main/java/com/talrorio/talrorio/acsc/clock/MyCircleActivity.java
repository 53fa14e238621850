/*
 * Lists check-in records in two modes, chosen by whether a record arrives in the Intent. With one,
 * it shows only that record and disables pull-to-refresh. Without one, it pages through the user's
 * records with refresh and load-more. Requests go through MyCirclePresenter, which reports back
 * through queryPersonalCheckPointRecordList, onUpdated, onDelete and onError. The page field is
 * shared between getData and these callbacks, so it must still hold the requested page when a
 * reply arrives.
 */
package com.talrorio.talrorio.acsc.clock;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.huanxiao.base.common.bean.EventMessage;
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

import org.greenrobot.eventbus.EventBus;

public class MyCircleActivity extends BaseMvpActivity<MyCirclePresenter> implements MyCircleContract.View {
    /**
     * The Intent key under which openFromClock passes the single record.
     */
    private static final String CLOCK_TAG = "clockCircleBean";
    RecyclerView rv;
    SmartRefreshLayout smart;
    TextView title;
    private ClockCircleAdapter clockCircleAdapter;
    // The record whose visibility was last tapped; a failed update turns it back.
    private ClockCircleBean updating;
    /**
     * page is 1-based and length is the page size. Load-more raises page before asking, and
     * refresh resets it to 1.
     */
    int page = 1;
    int length = 10;

    /**
     * Unlike ClockRecordActivity.open, a null record is passed along here; it makes the activity
     * fall back to the personal list.
     */
    public static void openFromClock(Context ctx, ClockCircleBean clockCircleBean) {
        Intent intent = new Intent(ctx, MyCircleActivity.class);
        intent.putExtra(CLOCK_TAG, clockCircleBean);
        ctx.startActivity(intent);
    }

    @Override
    protected MyCirclePresenter setMPresenter() {
        // attachView runs before the presenter is returned, so the presenter can report to this
        // activity from its first request.
        MyCirclePresenter presenter = new MyCirclePresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void initView() {
        List<ClockCircleBean> list = new ArrayList<>();
        ClockCircleBean clock = (ClockCircleBean) getIntent().getSerializableExtra(CLOCK_TAG);
        int way;
        // Mode 0 puts the passed record into the list up front and never calls getData, so no list
        // request is made.
        if (clock != null) {
            way = 0;
            list.add(clock);
            title.setText("打卡记录");
            smart.setEnableRefresh(false);
        } else {
            way = 1;
            title.setText("我的打卡");
            // autoRefresh starts a refresh on the layout. The listener below resets page to 1,
            // loads, and ends the refresh animation after 1000 ms whatever the reply.
            smart.autoRefresh();
            smart.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    page = 1;
                    getData();
                    smart.finishRefresh(1000);
                }
            });
            smart.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    // For example, after page 1 a load-more asks for page 2 with 10 rows. If that
                    // fails, onError puts page back to 1.
                    page++;
                    getData();
                }
            });
        }
        // The adapter, layout manager and decoration are set the same way in both modes; only the
        // starting list and way differ.
        clockCircleAdapter = new ClockCircleAdapter(list, way);
        rv.setAdapter(clockCircleAdapter);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.addItemDecoration(new ClockCircleDecoration());

        clockCircleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final ClockCircleBean bean = (ClockCircleBean) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.cb_show:
                        Map<String, String> map = new HashMap<>();
                        map.put("recordId", bean.getRecordId());
                        // Toggles visibility: "0" becomes "1", and any other value, null included,
                        // becomes "0"; the bean keeps the new value for the next tap unless the
                        // update fails.
                        bean.setIsPublicRecord("0".equals(bean.getIsPublicRecord()) ? "1" : "0");
                        // A second tap before the reply overwrites updating, so onError then flips
                        // the later bean.
                        updating = bean;
                        map.put("isPublicRecord", bean.getIsPublicRecord());
                        mPresenter.updateCheckPointRecord(map);
                        break;
                    // Delete asks for confirmation first. Only the positive button sends the
                    // request, with the record id and the stored userId.
                    case R.id.ll_delete:
                        AlertDialog.Builder builder = new AlertDialog.Builder(MyCircleActivity.this);
                        builder.setMessage("是否删除该评论？");
                        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Map<String, String> map = new HashMap<>();
                                map.put("recordId", bean.getRecordId());
                                map.put("userId", SPUtils.getStringData("userId"));
                                mPresenter.deleteCheckPointRecordById(map);
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setCancelable(true);
                        builder.create().show();

                        break;
                }
            }
        });
    }

    private void getData() {
        // scenicId is an optional Intent extra. A missing one is sent as an empty string, so the
        // key is always present.
        String scenicId = getIntent().getStringExtra("scenicId");
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("length", length + "");
        map.put("userId", SPUtils.getStringData("userId"));
        map.put("scenicId", scenicId == null ? "" : scenicId);
        mPresenter.queryPersonalCheckPointRecordList(map);
    }

    @Override
    public void queryPersonalCheckPointRecordList(List<ClockCircleBean> result) {
        // Page 1 replaces the list and later pages append. Here load-more ends only on the
        // append path; refresh is ended by its own timer.
        if (page == 1) {
            clockCircleAdapter.setNewData(result);
        } else {
            smart.finishLoadMore();
            clockCircleAdapter.addData(result);
        }
    }

    @Override
    public void onUpdated() {
        // The toggled value is already in the bean, so a successful update needs no list change.
        ToastUtil.show("修改成功");
    }

    @Override
    public void onError(Throwable e, int code) {
        // A page that failed to load is asked for again by the next load-more; after a failed
        // update or delete the list is loaded again to show what is stored, and a failed update
        // first turns the tapped record back, in case that reload fails too.
        if (code == 0) {
            // For example, a failed page 3 sets page to 2, and the next load-more asks for page 3
            // again. A failed page 1 leaves page at 1.
            smart.finishLoadMore();
            if (page > 1) {
                page--;
            }
            ToastUtil.show("加载失败");
        } else {
            if (code == 1) {
                // Flipping once more restores a record that was "0" or "1" before the tap.
                updating.setIsPublicRecord("0".equals(updating.getIsPublicRecord()) ? "1" : "0");
                clockCircleAdapter.notifyDataSetChanged();
            }
            ToastUtil.show(code == 1 ? "修改失败" : "删除失败");
            // The reload goes through autoRefresh, the same path as pull-to-refresh.
            smart.autoRefresh();
        }
    }

    @Override
    public void onDelete() {
        ToastUtil.show("删除成功");
        // Posts code 1014 with an empty payload on the default EventBus for any subscriber, then
        // reloads page 1.
        EventMessage<String> message = new EventMessage<>(1014, "");
        EventBus.getDefault().post(message);
        smart.autoRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_circle;
    }


    /**
     * Called by MyCircleActivity$$ViewBinder through a debouncing listener; only the back id is
     * handled.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

}
