/*
 * Binds Strategy items to g_list_item rows: the title image goes into item_img, the title into
 * name and the favor number into num.
 */
package com.talrorio.talrorio.acsc.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.base.WebUrl;
import com.talrorio.talrorio.module.strategy.bean.Strategy;

import java.util.List;

public class OneFragmentAdapter extends BaseQuickAdapter<Strategy, BaseViewHolder> {
    public OneFragmentAdapter(List<Strategy> data) {
        super(R.layout.g_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Strategy item) {
        ImageView pic = helper.getView(R.id.item_img);

        RequestOptions requestOptions = new RequestOptions();
        Context context = pic.getContext();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float d = dm.density;
        // The corner radius is 8dp converted to pixels and truncated, e.g. density 3 gives 24 px.
        Transformation<Bitmap> roundCorner = new RoundedCorners((int) (8 * d));
        //设置圆角弧度

        requestOptions.transform(new MultiTransformation<>(new CenterCrop(), roundCorner));
        Glide.with(context)
                .load(WebUrl.QINIU_URL + item.getTitleImage())
                .apply(requestOptions)
                .into(pic);

        helper.setText(R.id.name, item.getTitle());
        // Concatenating with an empty string turns the number into text for setText.
        helper.setText(R.id.num, "" + item.getFavorNumber());

    }
}
