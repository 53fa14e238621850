/*
 * Builds and sends a WeChat web-page share. A WXWebpageObject is wrapped in a WXMediaMessage with
 * an optional title, description and JPEG thumbnail, then placed in a SendMessageToWX request
 * whose scene comes from the flag. Thumbnails are halved in size until their JPEG fits the limit.
 */
package com.talrorio.talrorio.acsc.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class WxShareUtils {

    /**
     * WeChat limits a message thumbnail to 32 KB.
     */
    private static final int THUMB_MAX_BYTES = 32 * 1024;

    /**
     * Shares a web page to WeChat: flag 1 = a chat, 2 = Moments. title, desc and thumb may be null.
     */
    public static void shareWeb(Context context, String appId, String url, String title, String desc, Bitmap thumb, int flag) {
        // The API object is created and registered with the given app id on every share; nothing
        // is kept between calls.
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        if (thumb != null) {
            msg.thumbData = thumbBytes(thumb);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A millisecond timestamp makes each request's transaction string distinct.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Any flag other than 2, including 1 or 0, goes to a chat.
        req.scene = flag == 2 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * JPEG bytes of the thumbnail, scaled down until they fit the 32 KB limit.
     */
    static byte[] thumbBytes(Bitmap thumb) {
        Bitmap bmp = thumb;
        byte[] bytes = compress(bmp);
        // Each pass halves both sides, e.g. 600×400 becomes 300×200, then 150×100. The loop also
        // stops once either side is 8 px or less, and then returns the last bytes whatever their
        // size.
        while (bytes.length > THUMB_MAX_BYTES && bmp.getWidth() > 8 && bmp.getHeight() > 8) {
            // Scales the previous result, not the original, so the halvings compound.
            bmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth() / 2, bmp.getHeight() / 2, true);
            bytes = compress(bmp);
        }
        return bytes;
    }

    private static byte[] compress(Bitmap bmp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality stays at 85 on every pass; only the pixel size changes.
        bmp.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }
}
