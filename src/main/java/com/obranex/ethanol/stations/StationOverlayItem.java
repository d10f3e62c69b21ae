/*
 * Subclasses an osmdroid overlay item so that each map marker also holds the Station it was built
 * for, which getStation returns.
 */
package com.obranex.ethanol.stations;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.OverlayItem;

public class StationOverlayItem extends OverlayItem {
	private Station station;								// decorated overlay for the Station instance

	
	public StationOverlayItem(GeoPoint point, String title, String snippet, Station station)
	{
		// OverlayItem takes title, snippet and point in that order, unlike this constructor's
		// point-first signature.
		super(title, snippet, point);
		setStation(station);
	}
	
	public void setStation(Station station)
	{
		this.station = station;
	}
	
	public Station getStation()
	{
		return this.station;
	}

	
}
