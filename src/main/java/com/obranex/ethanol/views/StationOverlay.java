/*
 * Draws one station's marker bitmap on a Google Maps MapView and claims taps that land on it. The
 * constructor fixes the station's GeoPoint. draw and onTap each project that point to screen
 * pixels and use the same box: the bitmap's size, with its top-left corner at the point's x and 50
 * pixels above its y. This keeps the tappable area matched to what is drawn. A tap inside the box
 * logs the station's name.
 */
package com.obranex.ethanol.views;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import com.obranex.ethanol.R;
import com.obranex.ethanol.stations.Station;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;

public class StationOverlay extends Overlay {
	
	/** Size of decorated container corners */
    private static final float CONTAINER_RADIUS = 6f;
    
    /** Offset for shadow */
    private static final int CONTAINER_SHADOW_OFFSET = 1;

	private Resources res;
    private GeoPoint geoPoint;
    private Station station;
    
    public StationOverlay(Double latitude, Double longitude, Resources resources, Station station)
	{
		super(); //make sure we don't forget to call the superclass constructor;
		assert(latitude != null);
		res = resources;
		this.station = station;
		// intValue truncates, and this GeoPoint takes integer microdegrees, so the Doubles must
		// already be scaled; 41.5 would become 41 microdegrees, not 41.5 degrees.
		geoPoint = new GeoPoint(latitude.intValue(), longitude.intValue());
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView)
	{
	    // Consumes only a tap on the station's marker, where draw puts it, so that other overlays
	    // receive the rest.
	    Point tapPoint = new Point();
	    Point locationPoint = new Point();
	    Projection projection = mapView.getProjection();
	    projection.toPixels(p, tapPoint);
	    projection.toPixels(geoPoint, locationPoint);
	    // The bitmap is decoded only to get its width and height, which must match the one draw
	    // paints.
	    Bitmap bmp = BitmapFactory.decodeResource(res, R.drawable.ic_map_station);
	    // For example, a point projected to (100, 300) with a 32×32 bitmap gives a box spanning
	    // 100–132 across and 250–282 down.
	    if (!new Rect(locationPoint.x, locationPoint.y - 50, locationPoint.x + bmp.getWidth(),
	            locationPoint.y - 50 + bmp.getHeight()).contains(tapPoint.x, tapPoint.y)) {
	        return false;
	    }
	    Log.v("Ethanol", station.getName());
	        
		return true;
	}
	
	 @Override
	    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	        super.draw(canvas, mapView, shadow);

	        Point locationPoint = new Point();
	        Projection projection = mapView.getProjection();
	        projection.toPixels(geoPoint, locationPoint);     
	        
	        // draw the station marker above the point
			Bitmap bmp = BitmapFactory
					.decodeResource(res,R.drawable.ic_map_station);
	        canvas.drawBitmap(bmp, locationPoint.x, locationPoint.y - 50, null);
	 }
}
