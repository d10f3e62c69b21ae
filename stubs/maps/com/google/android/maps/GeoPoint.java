// Stand-in for Google Maps v1 (com.google.android.maps), which no registry serves: only what
// views/StationOverlay.java calls, so that it compiles. The map the app shows is osmdroid's.
package com.google.android.maps;

public class GeoPoint {
    final int latitudeE6;
    final int longitudeE6;

    public GeoPoint(int latitudeE6, int longitudeE6) {
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
    }
}
