/*
 * Shows two lists as one: positions below strategyList.size() are strategies, and the rest are
 * tracks offset by that size. getItemViewType makes this split, and getItem, getView and the
 * list's view recycling all follow it, so a recycled view always has the layout of the row it is
 * reused for. Each row binds its own click listener, which opens the matching detail screen.
 * setLists turns null into an empty list, so counts and lookups never meet null.
 */
package com.talrorio.talrorio.module.strategy.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huanxiao.util.GlideHelper;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.controller.QiniuManager;
import com.talrorio.talrorio.module.account.bean.NetTrace;
import com.talrorio.talrorio.module.strategy.bean.Strategy;
import com.talrorio.talrorio.module.strategy.ui.activity.StrategyDetailActivity;
import com.talrorio.talrorio.module.trace.ui.activity.NetTraceDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results: the matching strategies first, then the matching tracks. SearchActivity sets no
 * item listener, so each row opens what it shows: a strategy row its StrategyDetailActivity, a
 * track row its NetTraceDetailActivity. Null lists count as empty.
 */
public class SearchAdapter extends BaseAdapter {

    /**
     * ListView needs view types from 0 to getViewTypeCount() - 1, so these two are 0 and 1.
     */
    private static final int TYPE_STRATEGY = 0;
    private static final int TYPE_TRACK = 1;

    private Context context;
    private List<Strategy> strategyList;
    private List<NetTrace> trackList;

    public SearchAdapter(Context context, List<Strategy> strategyList, List<NetTrace> trackList) {
        this.context = context;
        setLists(strategyList, trackList);
    }

    /**
     * Replaces both lists and redraws; (null, null) clears the results.
     */
    public void setDataChanged(List<Strategy> strategyList, List<NetTrace> trackList) {
        setLists(strategyList, trackList);
        notifyDataSetChanged();
    }

    private void setLists(List<Strategy> strategyList, List<NetTrace> trackList) {
        // Null becomes a new empty list, so getCount and getItemViewType still work after
        // setDataChanged(null, null).
        this.strategyList = strategyList == null ? new ArrayList<Strategy>() : strategyList;
        this.trackList = trackList == null ? new ArrayList<NetTrace>() : trackList;
    }

    @Override
    public int getCount() {
        // For example, 3 strategies and 2 tracks give 5 rows.
        return strategyList.size() + trackList.size();
    }

    @Override
    public Object getItem(int i) {
        if (getItemViewType(i) == TYPE_STRATEGY) {
            return strategyList.get(i);
        }
        // Track rows are offset by the strategy count: with 3 strategies, position 4 is track
        // index 1.
        return trackList.get(i - strategyList.size());
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts, so ListView keeps a separate recycle pool for each and never hands a
        // strategy row's view to a track row.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to size - 1 are strategies; an empty strategy list makes every row a track.
        return position < strategyList.size() ? TYPE_STRATEGY : TYPE_TRACK;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (getItemViewType(position) == TYPE_STRATEGY) {
            final Strategy strategy = (Strategy) getItem(position);
            // A recycled view reaching this branch is an item_strategy_row, because ListView
            // recycles views only within the same view type.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_strategy_row, viewGroup, false);
            }
            ImageView ivCover = view.findViewById(R.id.iv_cover);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            tvTitle.setText(strategy.getTitle());
            // titleImage is a Qiniu key, so it is prefixed with QiniuManager.QINIU_URL before
            // loading.
            GlideHelper.display(QiniuManager.QINIU_URL + strategy.getTitleImage(), ivCover, R.drawable.img_loading_img);
            // The listener is set again on every bind, so a recycled view opens the strategy it
            // now shows, not the one it showed before.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StrategyDetailActivity.start(context, strategy.getStrategyId());
                }
            });
        } else {
            final NetTrace trace = (NetTrace) getItem(position);
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_net_trace, viewGroup, false);
            }
            TextView tvTitle = view.findViewById(R.id.tv_title);
            TextView tvNickname = view.findViewById(R.id.tv_nickname);
            TextView tvTime = view.findViewById(R.id.tv_time);
            TextView tvAddress = view.findViewById(R.id.tv_address);
            TextView tvDistance = view.findViewById(R.id.tv_distance);
            tvTitle.setText(trace.getTitle());
            tvNickname.setText(trace.getNickname());
            tvTime.setText(trace.getStartTime());
            tvAddress.setText(trace.getStartAddress());
            // distance is metres as text; it is shown as it comes, with its unit.
            tvDistance.setText(trace.getDistance() == null ? "" : trace.getDistance() + "米");
            // Set again on every bind for the same reason as the strategy row, so the click opens
            // the track this row now shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // false as FriendTraceActivity passes it for another user's track.
                    NetTraceDetailActivity.start(context, trace.getTrackId(), false);
                }
            });
        }
        return view;
    }
}
