/*
 * Feeds a list view with life-service entries and reuses row views through a Holder stored in each
 * view's tag. Each row shows the name, principal, favor count, starting price and first image,
 * plus the distance from the stored coordinates. setDataChanged replaces the list and the
 * coordinates together and then refreshes the view.
 */
package com.talrorio.talrorio.module.life.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.huanxiao.base.util.PhoneUtil;
import com.huanxiao.util.GlideHelper;
import com.huanxiao.util.StringHelper;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.controller.QiniuManager;
import com.talrorio.talrorio.module.life.bean.LifeServe;
import com.talrorio.talrorio.module.trace.util.MapUtils;

import java.util.List;

public class LifeAdapter extends BaseAdapter {

    private List<LifeServe> lifeServeList;
    /**
     * Caller's position used for every row's distance; a latitude of zero means the position is
     * unknown.
     */
    private double lat;
    private double lon;

    public LifeAdapter(List<LifeServe> lifeServeList,double lat,double lon){
        this.lifeServeList = lifeServeList;
        this.lat = lat;
        this.lon = lon;
    }

    public void setDataChanged(List<LifeServe> lifeServeList, double lat,  double lon){
        this.lifeServeList = lifeServeList;
        this.lat = lat;
        this.lon = lon;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lifeServeList.size();
    }

    @Override
    public Object getItem(int i) {
        return lifeServeList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids do not stay with an entry when the list changes.
        return i;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {

        Holder mHolder;
        // A new row is inflated and its views looked up only when no recycled view is offered.
        // Otherwise the Holder is taken from the tag, so findViewById runs once per row view.
        if (view == null) {
            mHolder = new Holder();
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_life_server, null);
            mHolder.tvName = view.findViewById(R.id.tv_name);
            mHolder.ivTitle = view.findViewById(R.id.iv_title);
            mHolder.tvAuthor = view.findViewById(R.id.tv_author);
            mHolder.ivPhone = view.findViewById(R.id.tv_phone);
            mHolder.tvPrice = view.findViewById(R.id.tv_price);
            mHolder.tvFavor = view.findViewById(R.id.tv_favor);
            mHolder.tvDistance = view.findViewById(R.id.tv_distance);
            view.setTag(mHolder);
        } else {
            mHolder = (Holder) view.getTag();
        }
        // The image field is comma-separated, and only url[0] is shown. For example, "a.jpg,b.jpg"
        // gives a.jpg, and a value with no comma is used whole.
        String[] url = lifeServeList.get(position).getImageUrl().split(",");
        mHolder.tvName.setText(lifeServeList.get(position).getName());
        // The text is cleared explicitly when the principal is empty, because a recycled row would
        // otherwise keep the previous entry's author.
        if(StringHelper.isNotEmpty(lifeServeList.get(position).getPrincipal()))
            mHolder.tvAuthor.setText(lifeServeList.get(position).getPrincipal());
        else
            mHolder.tvAuthor.setText("");
        mHolder.tvFavor.setText("("+lifeServeList.get(position).getFavorNumber()+")");
        mHolder.tvPrice.setText(lifeServeList.get(position).getPrice()+"元起");
        // Without a known position the distance is not computed and the row shows an
        // unknown-distance label instead.
        if (lat != 0) {
            LatLng latLng1 = new LatLng(lat, lon);//当前
            LatLng latLng2 = new LatLng(lifeServeList.get(position).getLatitude(), lifeServeList.get(position).getLongitude());//本地

            mHolder.tvDistance.setText(MapUtils.getDistanceString(latLng1, latLng2));
        }else{
            mHolder.tvDistance.setText("未知距离");
        }
        // The listener is set again on every bind, so a recycled row dials the phone of the entry
        // now at this position and not the one it showed before.
        mHolder.ivPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhoneUtil.call(viewGroup.getContext(), lifeServeList.get(position).getPhone());
            }
        });
        // The default trace image is shown while the first image loads.
        GlideHelper.display(QiniuManager.QINIU_URL + url[0], mHolder.ivTitle, R.drawable.img_trace_default);

        return view;
    }

    class Holder {
        TextView tvName;
        ImageView ivTitle;
        TextView tvPrice;
        TextView tvAuthor;
        ImageView ivPhone;
        TextView tvDistance;
        TextView tvFavor;
    }
}
