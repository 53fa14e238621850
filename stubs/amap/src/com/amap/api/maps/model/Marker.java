// Stand-in for the AMap SDK (the served SDK can't run here): a marker on an AMap. Its state (position,
// title, object, visibility, icon, rotation) is kept here; nothing is drawn. Its info window is a
// real view the map adds to its MapView (see AMap).
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public final class Marker {
    private final AMap map;
    private LatLng position;
    private String title;
    private BitmapDescriptor icon;
    private Object object;
    private boolean visible = true;
    private boolean draggable;
    private float rotateAngle;
    private boolean removed;

    /** Made by AMap.addMarker. */
    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.position;
        this.title = options.title;
        this.icon = options.icon;
        this.draggable = options.draggable;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) {
            hideInfoWindow();
        }
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public void showInfoWindow() {
        if (!removed) {
            map.showInfoWindow(this);
        }
    }

    public void hideInfoWindow() {
        map.hideInfoWindow(this);
    }

    public void remove() {
        if (!removed) {
            removed = true;
            map.removeOverlay(this);
        }
    }

    public void destroy() {
        remove();
        object = null;
    }
}
