/*
 * Feeds a ListView from a list of MapStrategy and one reference point held in lat and lon. getView
 * reuses row views through a Holder kept as the view tag, and works out each row's distance text
 * anew on every bind. Every row shares the reference point, so the point has to change together
 * with the list through setDataChanged, which then calls notifyDataSetChanged.
 */
package com.talrorio.talrorio.module.strategy.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.module.strategy.bean.MapStrategy;
import com.talrorio.talrorio.module.trace.util.MapUtils;

import java.util.List;

/**
 * Rows of the strategies around the map centre: title and the distance from the lat and lon given
 * to the constructor or to setDataChanged to the strategy's start point.
 */
public class StrategyMapListAdapter extends BaseAdapter {

    /**
     * May be null; getCount then reports 0, so the list asks for no rows and the direct list.get
     * calls in getItem and getView are not reached.
     */
    private List<MapStrategy> list;
    /**
     * Reference point in degrees, passed as the first LatLng of every distance.
     */
    private double lat;
    private double lon;

    public StrategyMapListAdapter(List<MapStrategy> list, double lat, double lon) {
        this.list = list;
        this.lat = lat;
        this.lon = lon;
    }

    /**
     * Replaces the list and the centre together, then redraws every row.
     */
    public void setDataChanged(List<MapStrategy> list, double lat, double lon) {
        this.list = list;
        this.lat = lat;
        this.lon = lon;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids follow positions, so the same strategy can get a different id after setDataChanged
        // reorders the list.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Holder holder;
        // A null view means no recycled row exists: inflate with attachToRoot false, since the
        // ListView attaches rows itself, and cache both TextViews so later binds skip
        // findViewById.
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_strategy_map, viewGroup, false);
            holder.tvTitle = view.findViewById(R.id.tv_title);
            holder.tvDistance = view.findViewById(R.id.tv_distance);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        MapStrategy strategy = list.get(position);
        holder.tvTitle.setText(strategy.getTitle());
        // Recomputed on each bind from the shared point and the strategy's start coordinates, so a
        // new point given to setDataChanged changes the text of every row.
        holder.tvDistance.setText(MapUtils.getDistanceString(new LatLng(lat, lon),
                new LatLng(strategy.getStartLatitude(), strategy.getStartLongitude())));
        return view;
    }

    class Holder {
        TextView tvTitle;
        TextView tvDistance;
    }
}
