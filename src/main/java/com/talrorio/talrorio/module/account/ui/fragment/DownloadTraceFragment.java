/*
 * Lists the network trace details saved in the local database and opens the net trace detail
 * screen for the tapped one. initView reads every NetTraceDetail once through the DAO. The adapter
 * and the click listener share that one list, so a row position selects the same record in both.
 * Nothing reloads the list after initView.
 */
package com.talrorio.talrorio.module.account.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huanxiao.base.base.BaseFragment;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.db.dao.TraceDetailDao;
import com.talrorio.talrorio.module.account.bean.NetTraceDetail;
import com.talrorio.talrorio.module.account.ui.adapter.DownloadTraceAdapter;
import com.talrorio.talrorio.module.trace.ui.activity.NetTraceDetailActivity;

import java.util.List;

public class DownloadTraceFragment extends BaseFragment {

    private ListView lvTrace;
    private TraceDetailDao traceDetailDao;

    @Override
    public void initPresenter() {

    }

    @Override
    public boolean isBindEventBus() {
        return false;
    }

    @Override
    public void initView(View view) {
        traceDetailDao = new TraceDetailDao(mActivity);
        lvTrace = fvById(view, R.id.lv_my_download);
        final List<NetTraceDetail> list = traceDetailDao.getAllList();
        // With a null list, no adapter or listener is set, and the list stays empty and ignores
        // taps.
        if (null != list) {
            DownloadTraceAdapter adapter = new DownloadTraceAdapter(list);
            lvTrace.setAdapter(adapter);
            lvTrace.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Passes false to the detail screen; MyNetTraceFragment passes true for traces
                    // it fetched from the server.
                    NetTraceDetailActivity.start(mActivity, list.get(position).getTrackId(),false);
                }
            });
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_download_trace;
    }

    @Override
    public void initBundleExtras(Bundle savedInstanceState) {

    }
}
