/*
 * Shows a list of trace info for the stored user. The adapter is created empty together with the
 * field and attached to the RecyclerView in initView. initData reads the user id stored under the
 * key "userId" and passes it to request. The reply then replaces the adapter's list.
 */
package com.talrorio.talrorio.module.account.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.huanxiao.base.base.BaseActivity;
import com.huanxiao.base.net.HttpClient;
import com.huanxiao.base.net.RespResult;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.main.adapter.FourFragmentAdapter;
import com.talrorio.talrorio.acsc.utils.SPUtils;
import com.talrorio.talrorio.module.account.bean.WebInfo;
import com.talrorio.talrorio.net.APIService;
import com.talrorio.talrorio.net.ParamManager;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * request(userId) is the only network call in this screen; initData makes it for the logged-in
 * user and the list shows its reply.
 */
public class DynamicActivity extends BaseActivity {


    private XRecyclerView xRecyclerView;
    /**
     * Starting from an empty list lets initView bind the RecyclerView before any data exists.
     */
    private FourFragmentAdapter adapter = new FourFragmentAdapter(new ArrayList<WebInfo>());

    public static void start(Context context) {
        Intent intent = new Intent(context, DynamicActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xjdynamic;
    }

    @Override
    public void initBundleExtras(Bundle bundle) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The id comes from the SPUtils string stored under "userId", not from UserAccount as on
        // the other account screens.
        request(SPUtils.getStringData("userId"));
    }

    @Override
    protected void initView() {
        // The view is typed here as a plain RecyclerView, so only the standard layout manager and
        // adapter setup is applied.
        RecyclerView rv = fvById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    /**
     * Queries trace info for the given user id on the io scheduler and delivers on the main
     * thread. The returned list replaces the shown one; an error is not used.
     */
    public void request(String userId){

        HttpClient.getAPIService(APIService.class).querySearchTraceInfo(ParamManager.traceInfoParam(userId)).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RespResult<List<WebInfo>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(RespResult<List<WebInfo>> respResult) {
                // The payload goes to setNewData as is, including when it is null, and each reply
                // replaces the previous list.
                adapter.setNewData(respResult.getData());
            }
        });

    }

}
