/*
 * Lists web entries of the "dynamic" type in a RecyclerView and opens the tapped one in
 * RichTextActivity. initView creates the adapter with an empty list, attaches it, starts request
 * and sets the item click listener. request fetches the list through the rx.Subscriber API on an
 * io thread and replaces the adapter's data on the main thread.
 */
package com.talrorio.talrorio.acsc.main;

import android.arch.lifecycle.Lifecycle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.huanxiao.base.net.HttpClient;
import com.huanxiao.base.net.RespResult;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.base.BaseFragment;
import com.talrorio.talrorio.acsc.main.adapter.FourFragmentAdapter;
import com.talrorio.talrorio.acsc.main.adapter.ItemDecoration;
import com.talrorio.talrorio.module.account.bean.WebInfo;
import com.talrorio.talrorio.module.account.ui.activity.RichTextActivity;
import com.talrorio.talrorio.net.APIService;
import com.talrorio.talrorio.net.ParamManager;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FourFragment extends BaseFragment {
    RecyclerView rv;

    private FourFragmentAdapter fourFragmentAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xjdynamic;
    }

    @Override
    protected void initView(View view) {
        // Starts empty, so the list shows nothing until the response arrives. The adapter must
        // exist before request, because its onNext writes into it.
        List<WebInfo> list = new ArrayList<>();
        fourFragmentAdapter = new FourFragmentAdapter(list);

        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.addItemDecoration(new ItemDecoration());
        rv.setAdapter(fourFragmentAdapter);
        // The click listener set just after this still precedes any item, because onNext is
        // delivered to the main thread after initView returns.
        request("dynamic");
        fourFragmentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                WebInfo webInfo = (WebInfo) adapter.getItem(position);
                RichTextActivity.start(getActivity(),webInfo.getTitle(),null,webInfo.getInfo());
            }
        });
    }


    /**
     * 获取动态列表
     */
    public void request(String type) {
        // Errors and completion are ignored, and the subscription is neither kept nor cancelled,
        // so a failure leaves the list empty.
        HttpClient.getAPIService(APIService.class).querySearchTraceInfo(ParamManager.traceInfoParam(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RespResult<List<WebInfo>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(RespResult<List<WebInfo>> listRespResult) {
                        // setNewData replaces the whole list rather than appending, so calling
                        // request again shows only the latest result.
                        fourFragmentAdapter.setNewData(listRespResult.getData());

                    }
                });
    }
    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    public Lifecycle getLifecycle() {
        // FragmentActivity.onStop reads every fragment's lifecycle: null crashed leaving 动态.
        return super.getLifecycle();
    }
}
