/*
 * A Glide transformation that centre-crops to the target size, paints the crop through a
 * BitmapShader into a rounded rectangle, then paints square patches over the chosen corners. The
 * radius and the four corner flags form one key string, which feeds the disk cache key, equals and
 * hashCode, so each configuration is cached separately. setExceptCorner changes that key, so it
 * belongs before the transformation is handed to a request.
 */
package com.talrorio.talrorio.acsc.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Centre-crops, then rounds corners by radius dp. A corner whose except flag is true stays square;
 * by default the left corners are rounded and the right ones kept square.
 */
public class GlideLeftRoundTransform extends BitmapTransformation {

    private static final String ID = "com.talrorio.talrorio.acsc.utils.GlideLeftRoundTransform";

    private final int radius;
    private boolean exceptLeftTop = false;
    private boolean exceptRightTop = true;
    private boolean exceptLeftBottom = false;
    private boolean exceptRightBottom = true;

    public GlideLeftRoundTransform(int radius) {
        this.radius = radius;
    }

    /**
     * Arguments are in the order left-top, right-top, left-bottom, right-bottom, and true keeps
     * that corner square; for example, (false, false, false, false) rounds all four.
     */
    public void setExceptCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        this.exceptLeftTop = leftTop;
        this.exceptRightTop = rightTop;
        this.exceptLeftBottom = leftBottom;
        this.exceptRightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        // Converts the radius from dp to px with the system display density, so no Context is
        // needed; for example, 8 dp at density 3 gives 24 px.
        float r = radius * Resources.getSystem().getDisplayMetrics().density;

        // pool.get hands back a cleared bitmap, and setHasAlpha(true) keeps the cut-off corners
        // transparent instead of black.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // result has the crop's size, so the shader maps source pixels one to one; CLAMP only
        // affects edge sampling.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, width, height), r, r, paint);
        // Squares off the excepted corners again.
        if (exceptLeftTop) {
            // Each patch is an r by r square drawn with the same shader paint, so it repaints the
            // original pixels and hides the rounding in that corner.
            canvas.drawRect(0, 0, r, r, paint);
        }
        if (exceptRightTop) {
            canvas.drawRect(width - r, 0, width, r, paint);
        }
        if (exceptLeftBottom) {
            canvas.drawRect(0, height - r, r, height, paint);
        }
        if (exceptRightBottom) {
            canvas.drawRect(width - r, height - r, width, height, paint);
        }
        // Detaches result from the canvas before returning it.
        canvas.setBitmap(null);
        return result;
    }

    private String key() {
        // For example, radius 8 with the default flags gives ID followed by "8falsetruefalsetrue".
        return ID + radius + exceptLeftTop + exceptRightTop + exceptLeftBottom + exceptRightBottom;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(key().getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        // Equal when radius and all four flags match, since key() contains each of them.
        return o instanceof GlideLeftRoundTransform && ((GlideLeftRoundTransform) o).key().equals(key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }
}
