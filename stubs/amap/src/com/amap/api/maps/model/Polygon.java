// Stand-in for the AMap SDK (the served SDK can't run here): a polygon on an AMap, kept as data, with
// a real point-in-polygon test.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
    private final AMap map;
    private final List<LatLng> points;
    private final boolean visible;

    /** Made by AMap.addPolygon. */
    public Polygon(AMap map, PolygonOptions options) {
        this.map = map;
        this.points = new ArrayList<LatLng>(options.points);
        this.visible = options.visible;
    }

    /**
     * Whether the point lies inside the polygon (even-odd ray casting on longitude/latitude; the
     * outline closes from the last vertex back to the first). Fewer than 3 vertices contain nothing.
     */
    public boolean contains(LatLng point) {
        int n = points.size();
        if (point == null || n < 3) {
            return false;
        }
        boolean inside = false;
        for (int i = 0, j = n - 1; i < n; j = i++) {
            LatLng a = points.get(i);
            LatLng b = points.get(j);
            if ((a.latitude > point.latitude) != (b.latitude > point.latitude)) {
                double lngAtLat = a.longitude + (point.latitude - a.latitude)
                        * (b.longitude - a.longitude) / (b.latitude - a.latitude);
                if (point.longitude < lngAtLat) {
                    inside = !inside;
                }
            }
        }
        return inside;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
