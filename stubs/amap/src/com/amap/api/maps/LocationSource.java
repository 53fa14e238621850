// Stand-in for the AMap SDK (the served SDK can't run here): the app's position source for the
// my-location layer. AMap calls activate when my-location is enabled with a source set, and
// deactivate when it is disabled, the source replaced or the MapView destroyed.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
