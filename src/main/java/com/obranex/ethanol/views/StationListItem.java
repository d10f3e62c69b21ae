/*
 * Row view for a station list. Once its layout is inflated, onFinishInflate caches the child
 * views, and setStation fills them with the station's name, address, city/state/zip, distance in
 * miles and favorite icon. setStation relies on onFinishInflate having run first, because the
 * TextView fields are null until then. A list may recycle rows, so setStation overwrites every
 * shown field on each call, including clearing the icon.
 */
package com.obranex.ethanol.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obranex.ethanol.R;
import com.obranex.ethanol.stations.Station;

/**
 * List view for single Station.
 *
 */
public class StationListItem extends RelativeLayout {

	private TextView stationName;
    private TextView stationAddress;
    private TextView stationCityStateZip;
    private ImageView favIcon;
    private TextView stationDistance;
    private Station station;
    private Drawable star;

    /**
     * Two-argument constructor used when the view is inflated from XML.
     */
    public StationListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        stationName = (TextView) findViewById(R.id.station_name);
        stationAddress = (TextView) findViewById(R.id.station_address);
        stationCityStateZip = (TextView) findViewById(R.id.station_city_state_zip);
        stationDistance = (TextView) findViewById(R.id.station_distance);
        favIcon = (ImageView) findViewById(R.id.fav_icon);
        
    }

    /** Sets the current Station datasource object */
    public void setStation(Station station) {
        this.station = station;
        stationName.setText(station.getName());
        stationAddress.setText(station.getAddress());
        stationCityStateZip.setText(station.getCity() + ", " + station.getState() + " " + station.getZip());
        // The distance is rounded first, then multiplied by miles per meter (treating it as
        // meters) and rounded again. For example, 1234.6 becomes 1235, then 0.767, shown as "1
        // mi."; anything that rounds below 805 shows "0 mi."
        int dist = Math.round(station.getDistance());
        stationDistance.setText(String.valueOf(Math.round(dist * 0.00062137)) + " mi.");
    	if(station.isFavorite()){
    		favIcon.setImageResource(R.drawable.is_fav_small);
    	}
    	else{ favIcon.setImageResource(0);  } // reset image to blank just in case (its a recycled ListView item)
    }

    /** Gets the value of the current Station datasource object. */
    public Station getStation() {
        return station;
    }

}
