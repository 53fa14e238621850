// Stand-in for the missing huanxiao base library (com.huanxiao.base.* / com.huanxiao.util.*; not in the repo and
// not served by any registry): only the members the app calls.
package com.huanxiao.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Image loading through Glide 4, bound to the ImageView (and so to its Activity or Fragment).
 */
public class GlideHelper {

    /** False when the view belongs to an Activity that is already destroyed (Glide refuses such loads). */
    private static boolean canLoad(ImageView imageView) {
        Context context = imageView.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return !(context instanceof Activity && ((Activity) context).isDestroyed());
    }

    public static void display(String url, ImageView imageView) {
        if (!canLoad(imageView)) {
            return;
        }
        Glide.with(imageView).load(url).into(imageView);
    }

    /** Shows placeholderRes while loading and when the load fails. */
    public static void display(String url, ImageView imageView, int placeholderRes) {
        if (!canLoad(imageView)) {
            return;
        }
        Glide.with(imageView).load(url)
                .apply(new RequestOptions().placeholder(placeholderRes).error(placeholderRes))
                .into(imageView);
    }

    public static void display(int resId, ImageView imageView) {
        if (!canLoad(imageView)) {
            return;
        }
        Glide.with(imageView).load(resId).into(imageView);
    }

    public static void displayFile(String path, ImageView imageView) {
        if (!canLoad(imageView)) {
            return;
        }
        Glide.with(imageView).load(path == null ? null : new File(path)).into(imageView);
    }

    public static void displayFile(File file, ImageView imageView) {
        if (!canLoad(imageView)) {
            return;
        }
        Glide.with(imageView).load(file).into(imageView);
    }
}
