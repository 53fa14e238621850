/*
 * A Glide transformation that centre-crops to the requested size and rounds every corner with
 * TransformationUtils.roundedCorners. Its radius alone identifies it: it feeds the disk cache key,
 * equals and hashCode, so requests with the same radius share cache entries.
 */
package com.talrorio.talrorio.acsc.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Centre-crops, then rounds all four corners by radius dp. It crops itself because
 * RequestOptions.centerCrop().transform(this) replaces the crop in Glide 4.
 */
public class GlideRoundImage extends BitmapTransformation {

    private static final String ID = "com.talrorio.talrorio.acsc.utils.GlideRoundImage";

    private final int radius;

    public GlideRoundImage(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // Converts dp to px with the system density and rounds; for example, 5 dp at density 2.75
        // gives 13.75, rounded to 14. Math.max keeps the result at 1 px or more, because
        // roundedCorners rejects a radius of 0 or less.
        int px = Math.round(radius * Resources.getSystem().getDisplayMetrics().density);
        return TransformationUtils.roundedCorners(pool, cropped, Math.max(px, 1));
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key must change whenever the output would, so the radius is part of it.
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundImage && ((GlideRoundImage) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: the same radius gives the same hash.
        return ID.hashCode() * 31 + radius;
    }
}
