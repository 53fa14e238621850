/*
 * Lists LifeLocal entries, each row showing the entry's description and its first photo, loaded
 * from a local file path. convert reads index 0 of the photo list, so every entry is expected to
 * hold at least one photo.
 */
package com.talrorio.talrorio.module.life.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.huanxiao.base.ui.adapter.base.BaseAdapterHelper;
import com.huanxiao.base.ui.adapter.base.QuickAdapter;
import com.huanxiao.util.GlideHelper;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.module.life.dao.LifeLocal;

import java.util.List;

public class HistotyAdapter extends QuickAdapter<LifeLocal> {
    public HistotyAdapter(Context context, List<LifeLocal> datas) {
        super(context, R.layout.item_life_local, datas);
    }

    @Override
    protected void convert(final BaseAdapterHelper helper, LifeLocal item) {
        ImageView imageView = helper.getView(R.id.iv_photo);
        GlideHelper.displayFile(item.getLifePhotoList().get(0).getImagePath(),imageView);
        TextView tvDesc = helper.getView(R.id.tv_desc);
        tvDesc.setText(item.getDescription());
    }
}
