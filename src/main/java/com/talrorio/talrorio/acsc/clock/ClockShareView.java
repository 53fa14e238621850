/*
 * Builds a full-width dialog that lays out one check-in record as a share card: place name, city
 * line, text, a tag row and up to five rounded images. The constructor fills every view from the
 * bean. Once the dialog is shown, its show listener dismisses it and hands rootView to a
 * ShareManager, so the card is closed as soon as it appears. The context passed in must be an
 * Activity, since the listener casts it.
 */
package com.talrorio.talrorio.acsc.clock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.base.WebUrl;
import com.talrorio.talrorio.acsc.bean.ClockCircleBean;
import com.talrorio.talrorio.acsc.clock.adapter.TagsAdapter;
import com.talrorio.talrorio.acsc.utils.GlideRoundImage;
import com.talrorio.talrorio.acsc.utils.ScreenUtils;
import com.talrorio.talrorio.controller.ShareManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClockShareView extends Dialog {
    private View rootView;
    private TextView tvLocation;
    private TextView tvName;
    private TextView tvContent;
    private RecyclerView rcyTags;
    private RecyclerView rcyImages;

    @Override
    protected void onStart() {
        super.onStart();
        // The width is set in onStart, when the window exists, to the full screen width. The
        // height stays as the layout gives it.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = ScreenUtils.getScreenWidth(getContext());
        getWindow().setAttributes(attributes);
    }

    /**
     * Returns the nsv_share_root view, the same view that is handed to ShareManager.
     */
    public View getRootView() {
        return rootView;
    }

    public ClockShareView(final Context context, ClockCircleBean circleCheckBean) {
        super(context, R.style.BottomDialog);
        setContentView(R.layout.share_clock_record);
        rootView = findViewById(R.id.nsv_share_root);
        tvName = findViewById(R.id.tv_share_clock_name);
        tvLocation = findViewById(R.id.tv_share_clock_location);
        tvContent = findViewById(R.id.tv_share_clock_content);
        rcyTags = findViewById(R.id.rv_tags);
        rcyImages = findViewById(R.id.rv_image);
        // The text view is widened to the screen width, matching the window width set in onStart.
        ViewGroup.LayoutParams params = tvContent.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth(getContext());
        tvContent.setLayoutParams(params);
        // The name line is always set, even when the scenic name is null or empty. The location
        // line shows only when there is a city.
        String scenicName = circleCheckBean.getScenicName();
        tvName.setText("打卡点：" + circleCheckBean.getScenicName());
        String city = circleCheckBean.getCity();
        // For example, city "A" with scenic "B" gives "A | B", and city "A" with no scenic name
        // gives "A". No city hides the line.
        if (!TextUtils.isEmpty(city)) {
            if (!TextUtils.isEmpty(scenicName)) {
                tvLocation.setText(city + " | " + scenicName);
            } else {
                tvLocation.setText(city);
            }
            tvLocation.setVisibility(View.VISIBLE);
        } else {
            tvLocation.setVisibility(View.GONE);
        }

        tvContent.setText(circleCheckBean.getContent());
        // Tags come as one comma-separated string. With none, the tag list gets no layout manager
        // or adapter and shows nothing. "a,b" gives two tags, while inner empty pieces, as in
        // "a,,b", stay in the list.
        if (!TextUtils.isEmpty(circleCheckBean.getTags())) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
            rcyTags.setLayoutManager(layoutManager);
            List<String> tags = Arrays.asList(circleCheckBean.getTags().split(","));
            rcyTags.setAdapter(new TagsAdapter(tags));
        }

        // The title image goes first, followed by the comma-separated image urls, if any. Only the
        // first five entries get a slot (img_clock_share1 to 5). For example, a title plus 6 images
        // gives 7 urls; the slots take the title and the first four images.
        List<String> urls = new ArrayList<>();
        urls.add(circleCheckBean.getTitleImage());
        // An empty or null imageUrls string adds nothing, so a record without images fills only
        // the first slot.
        List<String> imgList = TextUtils.isEmpty(circleCheckBean.getImageUrls()) ? new ArrayList<String>()
                : Arrays.asList(circleCheckBean.getImageUrls().split(","));
        if (imgList != null && imgList.size() > 0) {
            urls.addAll(imgList);
        }
        // Slots past the number of urls keep whatever state the layout gives them, since only
        // showImage makes a slot visible.
        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            if (i == 0) {
                showImage(url, findViewById(R.id.img_clock_share1));
            } else if (i == 1) {
                showImage(url, findViewById(R.id.img_clock_share2));
            } else if (i == 2) {
                showImage(url, findViewById(R.id.img_clock_share3));
            } else if (i == 3) {
                showImage(url, findViewById(R.id.img_clock_share4));
            } else if (i == 4) {
                showImage(url, findViewById(R.id.img_clock_share5));
            }
        }
        // Showing the dialog calls dismiss first, then creates and shows the ShareManager. The
        // cast throws ClassCastException if the dialog was built with a non-Activity context.
        this.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dismiss();
                ShareManager mgr = new ShareManager((Activity) context, rootView);
                mgr.show();
            }
        });


    }

    /**
     * 展示图片
     */
    private String showImage(String url, ImageView imgView) {
        // Makes the slot visible, then loads the image with corners rounded by radius 4 through
        // GlideRoundImage. The load skips the memory cache but keeps the transformed image in the
        // disk cache.
        imgView.setVisibility(View.VISIBLE);
        imgView.setFocusable(true);
        int radius = 4;
        GlideRoundImage grImage = new GlideRoundImage(radius);
        // Urls not starting with "http" are prefixed with WebUrl.QINIU_URL. "https" urls also pass
        // this check unchanged.
        String formatUrl = url.startsWith("http") ? url : WebUrl.QINIU_URL + url;
        Glide.with(getContext())
                .load(formatUrl)
                .apply(new RequestOptions().fitCenter().transform(grImage)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(imgView);
        return url.startsWith("http") ? url : WebUrl.QINIU_URL + url;
    }
}
