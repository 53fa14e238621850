/*
 * A bottom-style dialog that lists nearby scenic spots for check-in and also offers check-in at
 * the current location. The constructor stores the activity, the location and the list, then
 * builds the view straight away. The distance row shows the first list entry's distance in
 * kilometres and is hidden when the list is null or empty. OK opens the check-in detail screen
 * with the location's city and coordinates as strings. Tapping a listed spot passes it to the
 * caller's listener and closes the dialog.
 */
package com.talrorio.talrorio.acsc.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huanxiao.util.DistanceHelper;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.bean.RoundingScenicBean;
import com.talrorio.talrorio.acsc.clock.ClockDetailActivity;
import com.talrorio.talrorio.acsc.clock.adapter.ClockScenicAdapter;
import com.talrorio.talrorio.module.trace.bean.LocationInfo;

import java.util.List;

public class ClockInDialog extends Dialog {
    private Activity activity;
    private TextView tv_ok;
    private TextView tv_cancel;
    private RecyclerView rcy_clock_scenic;
    private ClockScenicAdapter clockScenicAdapter;
    private LocationInfo locationInfo;
    private TextView tv_distance;
    private LinearLayout ly_distance;
    private List<RoundingScenicBean> beans;


    public ClockInDialog(Activity activity, LocationInfo locationInfo, List<RoundingScenicBean> beans) {
        super(activity,R.style.BottomDialog);
        this.activity = activity;
        this.locationInfo = locationInfo;
        this.beans = beans;

        // Views and the adapter are built inside the constructor, so setOnScenicItemClickListener
        // works on a dialog as soon as it is constructed.
        initView();
    }

    private void initView() {
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_clock_in);

        ly_distance = findViewById(R.id.lv_dialog_clock_distance);
        tv_distance = findViewById(R.id.tv_dialog_clock_distance);

        if (beans == null || beans.isEmpty()){
            ly_distance.setVisibility(View.GONE);
        }else {
            ly_distance.setVisibility(View.VISIBLE);


            // The distance is stored as a string and divided by 1000 for the kilometre text; e.g.
            // "2500" gives 2.5. Only the first bean is read, and a non-numeric string throws
            // NumberFormatException here.
            double d = (Double.parseDouble(beans.get(0).getDistance())/1000);
            String distanceKm = DistanceHelper.getDistanceStrKm(d);
            tv_distance.setText(distanceKm);
        }
        rcy_clock_scenic = findViewById(R.id.rcy_clock_scenic);
        rcy_clock_scenic.setLayoutManager(new LinearLayoutManager(activity));


        tv_ok = findViewById(R.id.ok);
        tv_cancel = findViewById(R.id.cancel);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String city = locationInfo.getCity();
                String longitude = String.valueOf(locationInfo.getLongitude());
                String latitude = String.valueOf(locationInfo.getLatitude());


                Intent intent = new Intent(activity, ClockDetailActivity.class);
                // The scenic id is sent empty; the other extras come from the LocationInfo given
                // to the constructor.
                intent.putExtra("scenicId", "");
                intent.putExtra("location", city);
                intent.putExtra("longitude",longitude);
                intent.putExtra("latitude", latitude);
                activity.startActivity(intent);
                dismiss();
            }
        });

        setData();
    }

    public void setData() {
        // The adapter is created only once; later calls keep the existing adapter and its list.
        if (clockScenicAdapter == null) {
            clockScenicAdapter = new ClockScenicAdapter(beans);
            rcy_clock_scenic.setAdapter(clockScenicAdapter);
        }
    }

    /**
     * Does nothing if no adapter exists. Otherwise it wraps the caller's listener, so a tapped
     * spot is passed on when the listener is non-null and the dialog closes in either case.
     */
    public void setOnScenicItemClickListener(ClockScenicAdapter.OnScenicClickListener onScenicClickListener) {
        if (clockScenicAdapter != null){
            clockScenicAdapter.setOnScenicClickListener(new ClockScenicAdapter.OnScenicClickListener() {
                @Override
                public void onItemClick(RoundingScenicBean bean) {
                    if (onScenicClickListener != null){
                        onScenicClickListener.onItemClick(bean);
                    }
                    dismiss();
                }
            });
        }

    }


}
