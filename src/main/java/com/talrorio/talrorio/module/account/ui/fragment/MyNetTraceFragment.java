/*
 * Fetches the current user's traces from the server, lists them, and opens the net trace detail
 * screen for the tapped one. The request runs on the IO scheduler and its result arrives on the
 * main thread. There onNext stores the list in mList and builds a new adapter from it. The click
 * listener reads the same mList, so the rows shown and the record looked up by position come from
 * one list.
 */
package com.talrorio.talrorio.module.account.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huanxiao.base.base.BaseFragment;
import com.huanxiao.base.net.RespResult;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.utils.SPUtils;
import com.talrorio.talrorio.module.account.bean.NetTrace;
import com.talrorio.talrorio.module.account.ui.adapter.MyTraceAdapter;
import com.talrorio.talrorio.module.trace.mvp.model.TrackModel;
import com.talrorio.talrorio.module.trace.ui.activity.NetTraceDetailActivity;
import com.talrorio.talrorio.net.ParamManager;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyNetTraceFragment extends BaseFragment {

    private ListView listView;
    private TrackModel trackModel;
    /**
     * Set only in onNext, so it stays null until a response has arrived.
     */
    private List<NetTrace> mList;

    @Override
    public void initPresenter() {
        trackModel = new TrackModel();
    }

    @Override
    public boolean isBindEventBus() {
        return false;
    }

    @Override
    public void initView(View view) {
        listView = fvById(view, R.id.lv_trace);
        // The user id is read from SPUtils under the key "userId", and the list request is built
        // from it.
        trackModel.queryAllByUserId(ParamManager.queryList(SPUtils.getStringData("userId"), 1, 1000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RespResult<List<NetTrace>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are ignored, so a failed request leaves the list without an adapter
                    // and shows nothing.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(RespResult<List<NetTrace>> listRespResult) {
                        // Each response replaces both the list and the adapter, which keeps the
                        // click positions aligned with the rows shown.
                        mList = listRespResult.getData();
                        MyTraceAdapter adapter = new MyTraceAdapter(mList);
                        listView.setAdapter(adapter);
                    }
                });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes true to the detail screen, where the downloaded-trace list passes false.
                NetTraceDetailActivity.start(mActivity,mList.get(position).getTrackId(),true);
            }
        });

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutID() {
        // Reuses the local-trace layout, which supplies the lv_trace list that initView looks up.
        return R.layout.fragment_my_local_trace;
    }

    @Override
    public void initBundleExtras(Bundle savedInstanceState) {

    }
}
