/*
 * Shows one photo record of a strategy. The record travels as a Serializable argument set by
 * newInstance and is read back by initBundleExtras. initView then uses it to fill the description
 * text and load the image. initView reads photoRecordsBean with no null check, so initBundleExtras
 * must have run before it.
 */
package com.talrorio.talrorio.module.strategy.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huanxiao.base.base.BaseFragment;
import com.huanxiao.util.GlideHelper;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.controller.QiniuManager;
import com.talrorio.talrorio.module.strategy.bean.StrategyDetail;
import com.talrorio.talrorio.ui.view.HoldScaleImageView;

public class StrategyPhotoFragment extends BaseFragment{

    private final static String EXTRA_BEAN ="extra_bean";
    private HoldScaleImageView ivTitle;
    private TextView tvPosition;
    private ImageView ivVolume;
    private TextView tvDescription;
    private StrategyDetail.StrategyPhotoRecordsBean photoRecordsBean;

    /**
     * Stores the bean under EXTRA_BEAN, the same key initBundleExtras reads, so the record
     * survives fragment re-creation through its arguments.
     */
    public static StrategyPhotoFragment newInstance( StrategyDetail.StrategyPhotoRecordsBean b){
        Bundle bundle = new Bundle();
        StrategyPhotoFragment fragment = new StrategyPhotoFragment();
        bundle.putSerializable(EXTRA_BEAN, b);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(View v) {
        ivTitle = v.findViewById(R.id.iv_image);
        tvPosition = v.findViewById(R.id.tv_position);
        ivVolume = v.findViewById(R.id.iv_volume);
        tvDescription = v.findViewById(R.id.tv_title);
        // The record's description goes into the view with id tv_title, even though the field is
        // named tvDescription.
        tvDescription.setText(photoRecordsBean.getDescription());
        // The full image address is the Qiniu base URL joined directly to the record's image path.
        // The loading drawable shows until Glide finishes.
        GlideHelper.display(QiniuManager.QINIU_URL+ photoRecordsBean.getImageUrl(), ivTitle, R.drawable.img_loading_img);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initBundleExtras(Bundle b) {
        // This cast only works for a bundle built by newInstance. Any other bundle yields null
        // here, and initView then fails on it.
        photoRecordsBean = (StrategyDetail.StrategyPhotoRecordsBean) b.getSerializable(EXTRA_BEAN);
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_strategy_photo;
    }

    @Override
    public boolean isBindEventBus() {
        return false;
    }

    @Override
    public void initData() {

    }
}
