// Stand-in for Google Maps v1 (com.google.android.maps), which no registry serves: only what
// views/StationOverlay.java calls, so that it compiles. The map the app shows is osmdroid's.
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {
    public boolean onTap(GeoPoint p, MapView mapView) {
        return false;
    }

    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }
}
