/*
 * Shows the strategy details stored in the local database as a list and opens the detail screen
 * for the tapped entry. initView creates the DAO and reads every stored StrategyDetail once. It
 * hands that same list to both the adapter and the click listener, so a row position picks the
 * same record in each. The list is read only in initView, so entries added or removed while the
 * fragment is on screen show up only when its view is built again.
 */
package com.talrorio.talrorio.module.account.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huanxiao.base.base.BaseFragment;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.db.dao.StrategyDetailDao;
import com.talrorio.talrorio.module.account.ui.adapter.DownloadStrategyAdapter;
import com.talrorio.talrorio.module.strategy.bean.StrategyDetail;
import com.talrorio.talrorio.module.strategy.ui.activity.StrategyDetailActivity;

import java.util.List;

public class DownloadStrategyFragment extends BaseFragment {

    private ListView lvStrategy;
    private StrategyDetailDao strategyDetailDao;

    @Override
    public void initPresenter() {

    }

    @Override
    public boolean isBindEventBus() {
        return false;
    }

    @Override
    public void initView(View view) {
        strategyDetailDao = new StrategyDetailDao(mActivity);
        lvStrategy = fvById(view, R.id.lv_my_download);
        final List<StrategyDetail> list = strategyDetailDao.getAllList();
        // A null result leaves the list with no adapter and no click handler, so it shows nothing
        // and taps do nothing.
        if (null != list) {
            DownloadStrategyAdapter adapter = new DownloadStrategyAdapter(list);
            lvStrategy.setAdapter(adapter);
            lvStrategy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    StrategyDetailActivity.start(mActivity, list.get(position).getStrategyId());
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
        return R.layout.fragment_download_strategy;
    }

    @Override
    public void initBundleExtras(Bundle savedInstanceState) {

    }
}
