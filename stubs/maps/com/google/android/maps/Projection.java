// Stand-in for Google Maps v1 (com.google.android.maps), which no registry serves: only what
// views/StationOverlay.java calls, so that it compiles. The map the app shows is osmdroid's.
package com.google.android.maps;

import android.graphics.Point;

public interface Projection {
    Point toPixels(GeoPoint in, Point out);
}
