/*
 * Binds WebInfo items to four_item rows. The title goes into tv_title, and the image, loaded with
 * Glide from QiniuManager.QINIU_URL followed by the item's image path, goes into iv_img.
 */
package com.talrorio.talrorio.acsc.main.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.utils.GlideLeftRoundTransform;
import com.talrorio.talrorio.controller.QiniuManager;
import com.talrorio.talrorio.module.account.bean.WebInfo;

import java.util.List;

public class FourFragmentAdapter extends BaseQuickAdapter<WebInfo, BaseViewHolder> {
    public FourFragmentAdapter(List<WebInfo> data) {
        super(R.layout.four_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WebInfo item) {
        TextView textview=helper.getView(R.id.tv_title);
        ImageView imageview=helper.getView(R.id.iv_img);
        // A new transform is built for each bound row.
        GlideLeftRoundTransform transformation = new GlideLeftRoundTransform(8);
        Glide.with(mContext)
                .load(QiniuManager.QINIU_URL + item.getImageUrl())
                .apply(new RequestOptions().centerCrop().transform(transformation).error(R.drawable.ic_launcher))
                .into(imageview);
        textview.setText(item.getTitle());


    }
}
