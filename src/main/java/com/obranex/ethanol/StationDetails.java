/*
 * Shows the station that the application holds as current: its name, address, phone and distance
 * in miles. A favorite button toggles the station's flag, updates the application's favorites list
 * and brightens or dims a star drawable. A directions button opens a maps URL through a VIEW
 * intent. The current station must be set on the application before this activity starts.
 */
package com.obranex.ethanol;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obranex.ethanol.stations.Station;

public class StationDetails extends Activity {

	private EthanolApplication app;
	private Station station;
	private TextView stationName;
	private TextView stationAddress;
	private TextView stationCityStateZip;
	private TextView stationPhone;
	private TextView stationDistance;
	private TextView stationPrice;
	private Dialog updatePriceDialog;
	private BitmapDrawable star;
	private Button favButton;
	private Button updatePriceButton;
	private Button directionsButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.stationdetails);
        
        app = (EthanolApplication)this.getApplication();
        // The station is dereferenced below without a null check, so a missing current station
        // ends onCreate with a NullPointerException.
        station = app.getCurrentStation();
        stationName = (TextView)findViewById(R.id.station_name);
        stationAddress = (TextView)findViewById(R.id.station_address);
        stationCityStateZip = (TextView)findViewById(R.id.station_city_state_zip);
        stationPhone = (TextView)findViewById(R.id.station_phone);
        stationDistance = (TextView)findViewById(R.id.station_distance);
        favButton = (Button)findViewById(R.id.favorite_btn);
        directionsButton = (Button)findViewById(R.id.directions);
        
        stationName.setText(station.getName());
        stationAddress.setText(station.getAddress());
        stationCityStateZip.setText((station.getCity()+", "+station.getState()+" "+station.getZip()));
        stationPhone.setText(station.getPhone());
		
		// The distance is rounded to a whole number, scaled by 0.00062137 (miles per meter) and
		// rounded again. For example, 5000 gives 3.107, which is shown as "3 mi."; anything under
		// 805 shows "0 mi.".
		int distance = Math.round(station.getDistance());
		
        stationDistance.setText(String.valueOf(Math.round(distance*.00062137))+" mi.");
        
        // Alpha 255 marks a favorite and alpha 70 a non-favorite, and the click handler below uses
        // the same two values.
        star = (BitmapDrawable)getResources().getDrawable(R.drawable.is_fav);

		star.setAlpha(70);

		if (station.isFavorite()) {
			star.setAlpha(255);
		} else {
			star.setAlpha(70);
		}

        favButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap flips the state, and the toast, star alpha, station flag and
				// application list are all updated in the same branch so they stay in step.
				if (!station.isFavorite()) { 
					Toast toast = Toast.makeText(getApplicationContext(), (station.getName()+" has been added to your favorites."), Toast.LENGTH_SHORT);
					toast.show();
					star.setAlpha(255);
					
					v.invalidate();
					station.setFavorite(true);
					app.addFavorite(station);
				} else {
					Toast toast = Toast.makeText(getApplicationContext(), (station.getName()+" has been removed from your favorites."), Toast.LENGTH_SHORT);
					toast.show();
					star.setAlpha(70);
					
					v.invalidate();
					station.setFavorite(false);
					app.removeFavorite(station);
				}
			}
		});

		directionsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts from the app's current location; with none known, saddr is left out and the
				// maps app starts from the device's own position.
				Location here = app.getCurrentLocation();
				// With a known location the URL ends in "?saddr=40.1,-88.2&daddr=41.8,-87.6";
				// without one it is just "?daddr=41.8,-87.6".
				String url = "http://maps.google.com/maps?" +
					(here != null ? "saddr=" + here.getLatitude() + "," + here.getLongitude() + "&" : "") +
					"daddr=" + station.getLatitude() + "," + station.getLongitude();

				Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
					Uri.parse(url));
				startActivity(intent);
			} 
		});
    }
}
