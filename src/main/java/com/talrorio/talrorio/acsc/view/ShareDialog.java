/*
 * A bottom sheet for sharing to WeChat, either to a friend or to the timeline. newInstance stores
 * the page URL and image URL, plus a title and message in the longer form. onCreateDialog reads
 * these into fields and makes the window full-width at the bottom of the screen. Each share button
 * calls share with flag 1 (friend) or 2 (timeline) and then closes the dialog. share loads the
 * launcher icon as a thumbnail on a worker thread and passes everything to WxShareUtils.shareWeb.
 */
package com.talrorio.talrorio.acsc.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.base.BaseApplication;
import com.talrorio.talrorio.acsc.utils.WxShareUtils;

import java.util.concurrent.ExecutionException;

public class ShareDialog extends DialogFragment {
    private Dialog dialog;
    private SharedPreferences sharedPreferences;
    private Bitmap needBitmap;
    private String title;
    private String type;
    private String path;
    private String message;
    private String imageUrl;
    private String url;
    private String from;

    /**
     * In this form the title and message are never put into the arguments, so onCreateDialog reads
     * them back as null.
     */
    public static ShareDialog newInstance(String url, String imageUrl) {
        ShareDialog dialog = new ShareDialog();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("imageUrl", imageUrl);
        dialog.setArguments(args);
        return dialog;
    }

    public static ShareDialog newInstance(String url, String title, String message, String imageUrl) {
        //分享web
        ShareDialog dialog = new ShareDialog();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        args.putString("message", message);
        args.putString("imageUrl", imageUrl);
        dialog.setArguments(args);
        return dialog;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        sharedPreferences = getActivity().getSharedPreferences("nativeData", Context.MODE_PRIVATE);
        Bundle arguments = getArguments();
        url = arguments.getString("url");
        title = arguments.getString("title");
        message = arguments.getString("message");
        imageUrl = arguments.getString("imageUrl");
        dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_share_bottom);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // BOTTOM gravity with MATCH_PARENT width turns the dialog into a full-width sheet along
        // the screen's bottom edge.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        ImageView wechat_share = dialog.findViewById(R.id.wechat_share);
        ImageView wechat_share_timeline = dialog.findViewById(R.id.wechat_share_timeline);
        RelativeLayout relativeLayout = dialog.findViewById(R.id.relative_cancel);
        wechat_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("csc", "分享到朋友"+imageUrl);
                // Flag 1 is sent for a friend chat. The dialog is dismissed at once, while the
                // share carries on in its own thread.
                share(url, title, message, imageUrl,1);
                dialog.dismiss();
            }
        });
        wechat_share_timeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("csc", "分享到朋友圈"+imageUrl);
                // Flag 2 is sent for the timeline.
                share(url, title, message, imageUrl,2);
                dialog.dismiss();
            }
        });

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        return dialog;
    }


    private void share(String url, String title, String message, String imageUrl,int flag) {
        // Glide's submit().get() blocks and is refused on the main thread, hence the worker
        // thread. The dialog is dismissed at once, so the context is taken before the thread starts.
        final Context context = getContext().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The thumbnail is the app's launcher icon, decoded to a Bitmap; get() waits
                    // until Glide has finished loading it.
                    Bitmap resource = Glide.with(context)
                            .asBitmap()
                            .load(R.mipmap.ic_launcher)
                            .submit()
                            .get();
                        Log.i("csc", "分享");
                        // The flag is passed through unchanged, so WxShareUtils decides between
                        // friend and timeline.
                        WxShareUtils.shareWeb(context, BaseApplication.WX_APP_ID, url, title,message, resource,flag);



                } catch (ExecutionException e) {
                    // If the load fails or is interrupted, the stack trace is printed, nothing is
                    // shared and the user sees no message.
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();


    }


}
