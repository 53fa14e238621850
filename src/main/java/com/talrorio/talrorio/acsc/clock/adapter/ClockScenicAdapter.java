/*
 * Lists RoundingScenicBean items, each as a name and a distance, and forwards a row tap with its
 * bean to the registered OnScenicClickListener.
 */
package com.talrorio.talrorio.acsc.clock.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.huanxiao.util.DistanceHelper;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.bean.RoundingScenicBean;

import java.util.List;

public class  ClockScenicAdapter extends BaseQuickAdapter<RoundingScenicBean, BaseViewHolder> {
    /**
     * Stays null until set; taps are ignored while it is null.
     */
    private OnScenicClickListener onScenicClickListener;

    public void setOnScenicClickListener(OnScenicClickListener onScenicClickListener) {
        this.onScenicClickListener = onScenicClickListener;
    }

    public ClockScenicAdapter(List<RoundingScenicBean> data) {
        super(R.layout.clock_in_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final RoundingScenicBean item) {

        // The listener is set again on every bind, so a recycled row reports the bean it shows
        // now.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onScenicClickListener!=null){
                    onScenicClickListener.onItemClick(item);
                }
            }
        });

        TextView tv_item_clock_in_name = helper.getView(R.id.tv_item_clock_in_name);
        TextView tv_item_clock_in_distance = helper.getView(R.id.tv_item_clock_in_distance);

        tv_item_clock_in_name.setText(item.getScenicName());
        // getDistance must parse as a double; it is divided by 1000, so "2500" gives 2.5, which is
        // passed to DistanceHelper.getDistanceStrKm.
        double distanceKm = Double.parseDouble(item.getDistance())/1000;
        tv_item_clock_in_distance.setText(DistanceHelper.getDistanceStrKm(distanceKm));
    }

    /**
     * Implemented by the screen that owns the list and called with the tapped row's bean.
     */
    public interface  OnScenicClickListener{
        void onItemClick(RoundingScenicBean roundingScenicBean);
    }
}
