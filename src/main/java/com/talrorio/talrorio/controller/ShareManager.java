/*
 * Each instance serves one kind of share. With the title/desc/url constructor mRootView stays
 * null, and show hands the link to ShareDialog. With the view constructor, show renders that view
 * to a bitmap at once and offers a chat-or-Moments list. Picking an item sends that bitmap with a
 * scaled thumbnail through a newly registered WeChat API.
 */
package com.talrorio.talrorio.controller;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.talrorio.talrorio.acsc.base.BaseApplication;
import com.talrorio.talrorio.acsc.view.ShareDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * Shares to WeChat (a chat or Moments). A link goes through ShareDialog and WxShareUtils; a view
 * is rendered to a picture and sent as an image message.
 */
public class ShareManager {

    /**
     * Must be a FragmentActivity for link shares, because show casts it to reach the support
     * fragment manager.
     */
    private final Activity mActivity;
    private View mRootView;
    private String mTitle;
    private String mDesc;
    private String mUrl;

    public ShareManager(Activity activity, View rootView) {
        this.mActivity = activity;
        this.mRootView = rootView;
    }

    public ShareManager(Activity activity, String title, String desc, String url) {
        this.mActivity = activity;
        this.mTitle = title;
        this.mDesc = desc;
        this.mUrl = url;
    }

    public void show() {
        // A null mRootView selects the link path, as set up by the title/desc/url constructor.
        if (mRootView == null) {
            // The arguments go url, title, desc, unlike this class's constructor, which takes
            // title, desc, url.
            ShareDialog.newInstance(mUrl, mTitle, mDesc, null)
                    .show(((FragmentActivity) mActivity).getSupportFragmentManager(), "");
            return;
        }
        // Rendered once before the list appears, so both choices send the same snapshot of the
        // view as it looks now.
        final Bitmap picture = render(mRootView);
        new AlertDialog.Builder(mActivity)
                .setItems(new String[]{"微信好友", "朋友圈"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 is the chat and item 1 Moments, following the order of the array
                        // above.
                        shareImage(picture, which == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Draws the whole view on white; for a scroll view the full content, not only the visible
     * part. A view not laid out yet is measured at the screen width first.
     */
    private Bitmap render(View view) {
        View content = view;
        // A scroll view is only as tall as its viewport, while its single child holds the full
        // content, so that child is drawn instead.
        if ((view instanceof NestedScrollView || view instanceof ScrollView) && ((ViewGroup) view).getChildCount() > 0) {
            content = ((ViewGroup) view).getChildAt(0);
        }
        // A view not yet laid out has zero size. Its width is forced to the screen width and its
        // height left unbounded, so the content takes its natural height.
        if (content.getWidth() == 0 || content.getHeight() == 0) {
            int width = mActivity.getResources().getDisplayMetrics().widthPixels;
            content.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        }
        // Max with 1 keeps createBitmap from throwing on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(content.getWidth(), 1), Math.max(content.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filled white first so transparent parts of the view do not come out black in the JPEG
        // thumbnail.
        canvas.drawColor(Color.WHITE);
        content.draw(canvas);
        return bitmap;
    }

    private void shareImage(Bitmap picture, int scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(mActivity, BaseApplication.WX_APP_ID, true);
        api.registerApp(BaseApplication.WX_APP_ID);
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(picture));
        // The thumbnail must stay under 32 KB.
        int thumbWidth = 150;
        // Keeps the aspect ratio at 150 px wide, e.g. 1080×3000 gives 3000*150/1080 = 416 in
        // integer division, then capped to 300.
        int thumbHeight = Math.max(1, picture.getHeight() * thumbWidth / Math.max(picture.getWidth(), 1));
        // The 300 px cap bounds the thumbnail at 150×300, so a tall capture is squashed rather
        // than allowed past that size.
        Bitmap thumb = Bitmap.createScaledBitmap(picture, thumbWidth, Math.min(thumbHeight, 300), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
        msg.thumbData = out.toByteArray();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A timestamp makes each request's transaction string distinct.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }
}
