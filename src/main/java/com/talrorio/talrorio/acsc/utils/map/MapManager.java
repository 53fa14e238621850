/*
 * Static helpers that add markers to an AMap: a photo marker whose attached object records where
 * the photo is stored, plus start and stop markers with fixed drawables. Each helper decodes a
 * bitmap resource, wraps it as a marker icon centred on the position, adds it to the map and sets
 * the marker's title to the shared location flag.
 */
package com.talrorio.talrorio.acsc.utils.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.module.trace.dao.TraceImage;
import com.talrorio.talrorio.module.trace.util.PointConst;
import com.talrorio.talrorio.ui.view.TracePictureImageView;

public class MapManager {


    /**
     * Every marker added by these helpers is given this string as its title.
     */
    public final static String LOCATION_MARKER_FLAG = "mylocation";


    /**
     * 添加图片marker
     */
    public static void addPictureMarker(Context mContext, AMap aMap, TraceImage traceImage, boolean netImg) {

        // The icon comes from a drawable that PointConst chooses by the image's tag, not from the
        // photo itself.
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), PointConst.getImageId(traceImage.getTag()));
        TracePictureImageView mTracePictureView = new TracePictureImageView(mContext);

        mTracePictureView.setDrawingCacheEnabled(true);
        mTracePictureView.setTitle(traceImage.getTag());

        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(bitmapDescriptor);
        // Anchor (0.5, 0.5) centres the icon on the coordinate.
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.position(new LatLng(traceImage.getLatitude(),traceImage.getLongitude()));
        Marker marker = aMap.addMarker(markerOptions);

        // The object's prefix records where the photo is kept: "1_" plus the image URL for a
        // network photo, "0_" plus the local paths otherwise; e.g. netImg true with URL u gives
        // "1_u".
        if (netImg) {
            marker.setObject("1_" + traceImage.getImageUrl());
        } else {
            marker.setObject("0_" + traceImage.getImagePaths());
        }
        marker.setTitle(MapManager.LOCATION_MARKER_FLAG);

    }

    /**
     * 添加起点Marker
     *
     * @param mContext
     * @param aMap
     * @param latLng
     */
    public static void addStartMarker(Context mContext, AMap aMap, LatLng latLng) {
        // Same steps as the photo marker, but the icon is a fixed start drawable and no object is
        // attached.
        Bitmap startBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.star_ponit);
        BitmapDescriptor mStartDescriptor = BitmapDescriptorFactory.fromBitmap(startBitmap);
        MarkerOptions startMarkerOption = new MarkerOptions();
        startMarkerOption.icon(mStartDescriptor);
        startMarkerOption.anchor(0.5f, 0.5f);
        startMarkerOption.position(latLng);
        Marker mStartMK = aMap.addMarker(startMarkerOption);
        mStartMK.setTitle(MapManager.LOCATION_MARKER_FLAG);
    }

    /**
     * 添加停止点Marker
     *
     * @param mContext
     * @param aMap
     * @param latLng
     */
    public static void addStopMarker(Context mContext, AMap aMap, LatLng latLng) {
        // Mirrors addStartMarker with the end drawable.
        Bitmap endBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.end_point);
        BitmapDescriptor mEndDescriptor = BitmapDescriptorFactory.fromBitmap(endBitmap);
        MarkerOptions endMarkerOption = new MarkerOptions();
        endMarkerOption.icon(mEndDescriptor);
        endMarkerOption.anchor(0.5f, 0.5f);
        endMarkerOption.position(latLng);
        Marker mEndMK = aMap.addMarker(endMarkerOption);
        mEndMK.setTitle(MapManager.LOCATION_MARKER_FLAG);

    }
}
