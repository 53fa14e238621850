/*
 * Lists the trace records that TraceManager returns, opens the detail screen on tap, and deletes a
 * record after a confirmation dialog on long press. Each lookup calls
 * traceManager.getTraceRecordList() again, so clicks, deletes and refreshes all use what the
 * manager returns at that moment, not a copy held here. The fragment binds to the event bus and
 * refills the adapter when an event tagged 1010 arrives.
 */
package com.talrorio.talrorio.module.account.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huanxiao.base.base.BaseFragment;
import com.huanxiao.base.common.bean.EventMessage;
import com.huanxiao.util.ToastHelper;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.module.account.ui.adapter.MyLocalTraceAdapter;
import com.talrorio.talrorio.module.trace.controller.TraceManager;
import com.talrorio.talrorio.module.trace.mvp.model.TrackModel;
import com.talrorio.talrorio.module.trace.ui.activity.TraceDetailActivity;

public class MyLocalTraceFragment extends BaseFragment {

    private ListView listView;
    private TraceManager traceManager;
    private TrackModel trackModel;
    private AlertDialog alertDialog;
    /**
     * Package-private and shared by the listeners and onEventBusListener, which push new lists
     * into it through setDataChanged.
     */
    MyLocalTraceAdapter adapter;

    @Override
    public void initPresenter() {
        trackModel = new TrackModel();
    }

    @Override
    public boolean isBindEventBus() {
        return true;
    }

    @Override
    public void initView(View view) {
        traceManager = TraceManager.getInstance();
        listView = fvById(view, R.id.lv_trace);
        adapter = new MyLocalTraceAdapter(traceManager.getTraceRecordList());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is looked up in a freshly fetched list, so it picks the tapped
                // record only while that list keeps the order the adapter shows.
                TraceDetailActivity.start(mActivity, traceManager.getTraceRecordList().get(position).getId());
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The field is cleared and then set to this press's dialog, so the positive-button
                // handler dismisses the dialog it belongs to.
                alertDialog=null;
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle("提示");
                builder.setMessage("是否删除这条轨迹？删除后无法找回");
                // The record id is resolved when the button is pressed, from the position captured
                // at the long press.
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // getTraceRecordList reads the database anew, so after the delete it
                        // already lacks the removed record.
                        traceManager.delete(traceManager.getTraceRecordList().get(position).getId());
                        adapter.setDataChanged(traceManager.getTraceRecordList());
                        alertDialog.dismiss();
                        ToastHelper.showMessage("删除成功");
                    }
                });
                // A null listener still closes the dialog on cancel, and nothing is deleted.
                builder.setNegativeButton("取消",null);
                alertDialog = builder.create();
                alertDialog.show();
                // Returning true consumes the long press, so no ordinary item click also fires.
                return true;
            }
        });

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onEventBusListener(EventMessage message) {
        super.onEventBusListener(message);
        // Tag 1010 refills the adapter; other tags reach only the base handler.
        if (message.getTag() == 1010) {
            adapter.setDataChanged(traceManager.getTraceRecordList());
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_my_local_trace;
    }

    @Override
    public void initBundleExtras(Bundle savedInstanceState) {

    }
}
