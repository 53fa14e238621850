// Stand-in for the AMap SDK (the served SDK can't run here): a marker/texture image, kept as the
// bitmap, drawable resource id or default-marker hue it was made from (nothing is drawn).
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;
    private final float hue;

    BitmapDescriptor(Bitmap bitmap, int resourceId, float hue) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
        this.hue = hue;
    }
}
