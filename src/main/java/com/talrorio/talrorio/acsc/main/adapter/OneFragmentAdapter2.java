/*
 * Binds LifeServe items to item_home_two rows with an image, name, price, straight-line distance
 * from a user position, comment count and favor count. The user position comes from setLatLng and
 * is read on every bind.
 */
package com.talrorio.talrorio.acsc.main.adapter;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.base.WebUrl;
import com.talrorio.talrorio.acsc.utils.GlideLeftRoundTransform;
import com.talrorio.talrorio.module.life.bean.LifeServe;

import java.text.DecimalFormat;
import java.util.List;

public class OneFragmentAdapter2 extends BaseQuickAdapter<LifeServe, BaseViewHolder> {
    private Double latitude;
    private Double longitude;

    public OneFragmentAdapter2(List<LifeServe> data) {
        super(R.layout.item_home_two , data);
    }

    /**
     * Must be called before rows are bound, because convert unboxes both values into a LatLng and
     * null values would throw.
     */
    public void setLatLng(Double latitude, Double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final LifeServe item) {

        // Recomputed on every bind, so a later setLatLng only shows after the rows are rebound.
        LatLng latLng = new LatLng(item.getLatitude(), item.getLongitude());
        final LatLng userLatlng = new LatLng(latitude, longitude);
        DecimalFormat df = new DecimalFormat("##0.0");
        // The distance from AMapUtils is in metres; it is divided by 1000 and formatted with one
        // decimal, e.g. 1234 m gives "1.2" before the unit text.
        float distance = AMapUtils.calculateLineDistance(userLatlng, latLng);
        ImageView pic = helper.getView(R.id.iv_pic);
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        float d = dm.density;
        GlideLeftRoundTransform transformation = new GlideLeftRoundTransform(8);
        transformation.setExceptCorner(false, false, true, true);
        Glide.with(mContext)
                .load(WebUrl.QINIU_URL + item.getImageUrl().split(",")[0])
                .apply(new RequestOptions().transform(new MultiTransformation<>(new CenterCrop(), transformation)))
                .into(pic);
        helper.setText(R.id.tv_title, item.getName())
                .setText(R.id.tv_price, "￥" + item.getPrice())
                .setText(R.id.juli, df.format(distance / 1000) + "公里")
                .setText(R.id.view, "" + item.getCommentNumber())
                .setText(R.id.collect, "" + item.getFavorNumber());
        TextView  textView = helper.getView(R.id.tv_price);
        // The price text is always set first, then hidden when the price is null or the string
        // "0", and shown for any other value.
        if (item.getPrice() != null && !item.getPrice().equals("0")){
            textView.setVisibility(View.VISIBLE);
        }else {
            textView.setVisibility(View.GONE);
        }

    }

}
