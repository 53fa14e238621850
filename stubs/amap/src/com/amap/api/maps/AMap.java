// Stand-in for the AMap SDK (the served SDK can't run here): the map controller of a MapView. It keeps
// the map's state in plain objects (markers, polylines, polygons, camera, map type, my-location
// layer) and fires the camera, marker and info-window listeners; nothing is drawn.
// - Camera: moveCamera/animateCamera set the camera on the main Looper (after the animation's
//   duration), then fire OnCameraChangeListener.onCameraChange and onCameraChangeFinish and the
//   CancelableCallback's onFinish; a camera change that replaces a pending one cancels it (onCancel).
//   The camera starts at Tiananmen (39.90923, 116.397428), zoom 10.
// - getScalePerPixel: metres per pixel at the camera's latitude and zoom on 256-pixel web-mercator tiles.
// - getMapScreenMarkers: the visible markers inside the MapView's rectangle (the display's size while
//   the view has none) around the camera target.
// - Info windows: Marker.showInfoWindow builds the view on the main Looper (InfoWindowAdapter, or a
//   title TextView) and adds it to the MapView; a click on it fires OnInfoWindowClickListener.
// Test hooks (not in the SDK): performMarkerClick(Marker), getMarkers(), getPolylines(), getPolygons().
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 20f;
    /** Metres per pixel at the equator at zoom 0 (earth circumference / 256). */
    private static final double EQUATOR_METRES_PER_PIXEL = 156543.03392;

    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private final List<Polygon> polygons = new ArrayList<Polygon>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean destroyed;

    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private boolean locationActive;
    private MyLocationStyle myLocationStyle;
    private float myLocationRotateAngle;
    private Location myLocation;
    private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            myLocation = location;
        }
    };

    private OnCameraChangeListener cameraChangeListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerDragListener markerDragListener;
    private final List<OnMapTouchListener> mapTouchListeners = new ArrayList<OnMapTouchListener>();

    private Runnable pendingCamera;
    private CancelableCallback pendingCallback;

    private Marker infoWindowMarker;
    private View infoWindowView;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    // ---- my-location layer

    public void setLocationSource(LocationSource source) {
        if (locationActive) {
            locationActive = false;
            locationSource.deactivate();
        }
        locationSource = source;
        if (myLocationEnabled) {
            activateLocation();
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled) {
            activateLocation();
        } else {
            deactivateLocation();
        }
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style;
    }

    public void setMyLocationRotateAngle(float angle) {
        this.myLocationRotateAngle = angle;
    }

    private void activateLocation() {
        if (!locationActive && locationSource != null && !destroyed) {
            locationActive = true;
            locationSource.activate(myLocationListener);
        }
    }

    private void deactivateLocation() {
        if (locationActive) {
            locationActive = false;
            locationSource.deactivate();
        }
    }

    // ---- listeners

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        this.infoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    public void addOnMapTouchListener(OnMapTouchListener listener) {
        if (listener != null && !mapTouchListeners.contains(listener)) {
            mapTouchListeners.add(listener);
        }
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        this.markerDragListener = listener;
    }

    void dispatchMapTouch(MotionEvent event) {
        for (OnMapTouchListener listener : new ArrayList<OnMapTouchListener>(mapTouchListeners)) {
            listener.onTouch(event);
        }
    }

    // ---- overlays

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        polylines.add(polyline);
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(this, options);
        polygons.add(polygon);
        return polygon;
    }

    /** Removes every marker, polyline and polygon (the my-location layer stays). */
    public void clear() {
        closeInfoWindow();
        markers.clear();
        polylines.clear();
        polygons.clear();
    }

    /** Used by Marker, Polyline and Polygon remove(). */
    public void removeOverlay(Object overlay) {
        if (overlay == infoWindowMarker) {
            closeInfoWindow();
        }
        markers.remove(overlay);
        polylines.remove(overlay);
        polygons.remove(overlay);
    }

    /** The visible markers whose position lies inside the map view's rectangle. */
    public List<Marker> getMapScreenMarkers() {
        int width = mapView.getWidth();
        int height = mapView.getHeight();
        if (width <= 0 || height <= 0) {
            DisplayMetrics metrics = mapView.getResources().getDisplayMetrics();
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }
        double worldSize = 256.0 * Math.pow(2, cameraPosition.zoom);
        double centerX = worldX(cameraPosition.target, worldSize);
        double centerY = worldY(cameraPosition.target, worldSize);
        List<Marker> onScreen = new ArrayList<Marker>();
        for (Marker marker : markers) {
            LatLng position = marker.getPosition();
            if (!marker.isVisible() || position == null) {
                continue;
            }
            double dx = Math.abs(worldX(position, worldSize) - centerX);
            dx = Math.min(dx, worldSize - dx);
            double dy = Math.abs(worldY(position, worldSize) - centerY);
            if (dx <= width / 2.0 && dy <= height / 2.0) {
                onScreen.add(marker);
            }
        }
        return onScreen;
    }

    private static double worldX(LatLng latLng, double worldSize) {
        return (latLng.longitude + 180.0) / 360.0 * worldSize;
    }

    private static double worldY(LatLng latLng, double worldSize) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latLng.latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }

    // ---- camera

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        changeCamera(update, 0, null);
    }

    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        changeCamera(update, durationMs, callback);
    }

    private void changeCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        cancelPendingCamera();
        CameraPosition requested = update.position;
        LatLng target = requested.target != null ? requested.target : cameraPosition.target;
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, requested.zoom));
        final CameraPosition next = new CameraPosition(target, zoom, requested.tilt, requested.bearing);
        pendingCallback = callback;
        pendingCamera = new Runnable() {
            @Override
            public void run() {
                pendingCamera = null;
                CancelableCallback done = pendingCallback;
                pendingCallback = null;
                cameraPosition = next;
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(next);
                    cameraChangeListener.onCameraChangeFinish(next);
                }
                if (done != null) {
                    done.onFinish();
                }
            }
        };
        handler.postDelayed(pendingCamera, Math.max(0, durationMs));
    }

    private void cancelPendingCamera() {
        if (pendingCamera != null) {
            handler.removeCallbacks(pendingCamera);
            pendingCamera = null;
            CancelableCallback cancelled = pendingCallback;
            pendingCallback = null;
            if (cancelled != null) {
                cancelled.onCancel();
            }
        }
    }

    /** Metres per screen pixel at the camera's latitude and zoom. */
    public float getScalePerPixel() {
        return (float) (EQUATOR_METRES_PER_PIXEL * Math.cos(Math.toRadians(cameraPosition.target.latitude))
                / Math.pow(2, cameraPosition.zoom));
    }

    // ---- map type

    public void setMapType(int type) {
        this.mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    // ---- info windows (used by Marker)

    /** Used by Marker.showInfoWindow: one info window at a time, built on the main Looper. */
    public void showInfoWindow(final Marker marker) {
        if (!markers.contains(marker) || destroyed) {
            return;
        }
        if (infoWindowMarker != marker) {
            closeInfoWindow();
        }
        infoWindowMarker = marker;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (infoWindowMarker == marker && infoWindowView == null && markers.contains(marker)) {
                    openInfoWindow(marker);
                }
            }
        });
    }

    private void openInfoWindow(final Marker marker) {
        View view = null;
        if (infoWindowAdapter != null) {
            view = infoWindowAdapter.getInfoWindow(marker);
            if (view == null) {
                view = infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (view == null) {
            if (TextUtils.isEmpty(marker.getTitle())) {
                infoWindowMarker = null;
                return;
            }
            TextView title = new TextView(mapView.getContext());
            title.setText(marker.getTitle());
            view = title;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoWindowClickListener != null) {
                    infoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        infoWindowView = view;
        mapView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
    }

    /** Used by Marker.hideInfoWindow. */
    public void hideInfoWindow(Marker marker) {
        if (marker == infoWindowMarker) {
            closeInfoWindow();
        }
    }

    private void closeInfoWindow() {
        if (infoWindowView != null) {
            mapView.removeView(infoWindowView);
            infoWindowView = null;
        }
        infoWindowMarker = null;
    }

    // ---- lifecycle (MapView.onDestroy)

    void destroy() {
        cancelPendingCamera();
        deactivateLocation();
        closeInfoWindow();
        destroyed = true;
    }

    // ---- test hooks (not in the SDK)

    /**
     * A tap on the marker, as the renderer would report it: fires OnMarkerClickListener and, when it
     * returns false or none is set, shows the marker's info window (the SDK's default). Hidden or
     * removed markers cannot be tapped. Returns what the listener returned.
     */
    public boolean performMarkerClick(Marker marker) {
        if (marker == null || !marker.isVisible() || !markers.contains(marker)) {
            return false;
        }
        boolean consumed = markerClickListener != null && markerClickListener.onMarkerClick(marker);
        if (!consumed) {
            marker.showInfoWindow();
        }
        return consumed;
    }

    /** Every marker on the map, hidden ones included. */
    public List<Marker> getMarkers() {
        return new ArrayList<Marker>(markers);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<Polyline>(polylines);
    }

    public List<Polygon> getPolygons() {
        return new ArrayList<Polygon>(polygons);
    }

    // ---- listener types

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }
}
