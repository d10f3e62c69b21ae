/*
 * Renders the application's current station into the stationdetails layout and wires its two
 * buttons. onCreateView only inflates; the fields are filled in onActivityCreated, once the
 * activity and its EthanolApplication can be reached. The favorite button flips
 * Station.isFavorite, the star's alpha and the application's favorites together, so the three stay
 * in step. The directions button builds a maps URL from the app's location and the station's
 * coordinates.
 */
package com.obranex.ethanol.fragments;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.obranex.ethanol.EthanolApplication;
import com.obranex.ethanol.R;
import com.obranex.ethanol.stations.Station;

/**
 * Shows the application's current station and lets the user toggle it as a favorite or open
 * directions to it, as StationDetails does.
 */
public class StationDetailFragment extends SherlockFragment {

    private View mainLayout;
    private EthanolApplication app;
    /**
     * The same instance the application holds as its current station, so setFavorite here is seen
     * by every holder of that object.
     */
    private Station station;
    private BitmapDrawable star;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainLayout = inflater.inflate(R.layout.stationdetails, null);

        return mainLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        app = (EthanolApplication) getActivity().getApplication();
        // The current station must be set before this screen opens; StationDetailsTest sets it in
        // its setUp.
        station = app.getCurrentStation();

        ((TextView) mainLayout.findViewById(R.id.station_name)).setText(station.getName());
        ((TextView) mainLayout.findViewById(R.id.station_address)).setText(station.getAddress());
        ((TextView) mainLayout.findViewById(R.id.station_city_state_zip)).setText(station.getCity() + ", " + station.getState() + " " + station.getZip());
        ((TextView) mainLayout.findViewById(R.id.station_phone)).setText(station.getPhone());
        // Meters, rounded to whole meters, then miles.
        int distance = Math.round(station.getDistance());
        ((TextView) mainLayout.findViewById(R.id.station_distance)).setText(String.valueOf(Math.round(distance * .00062137)) + " mi.");

        // Shares its state with the star that the layout shows on the favorite button.
        star = (BitmapDrawable) getResources().getDrawable(R.drawable.is_fav);
        // 70 of 255 marks a station that is not a favorite with a faded star, and full opacity
        // marks a favorite; the click handler below uses the same two values.
        star.setAlpha(station.isFavorite() ? 255 : 70);

        mainLayout.findViewById(R.id.favorite_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag is set before addFavorite or removeFavorite, so the stored Station
                // carries it; removal goes by name, so every favorite with this name is dropped.
                if (!station.isFavorite()) {
                    Toast.makeText(getActivity(), station.getName() + " has been added to your favorites.", Toast.LENGTH_SHORT).show();
                    star.setAlpha(255);
                    station.setFavorite(true);
                    app.addFavorite(station);
                } else {
                    Toast.makeText(getActivity(), station.getName() + " has been removed from your favorites.", Toast.LENGTH_SHORT).show();
                    star.setAlpha(70);
                    station.setFavorite(false);
                    app.removeFavorite(station);
                }
                // Redraws the button so the new star alpha shows at once.
                v.invalidate();
            }
        });

        mainLayout.findViewById(R.id.directions).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no current location known, saddr is left out and the maps app starts from the
                // device's own position.
                Location here = app.getCurrentLocation();
                // Example: here at 33.45,-112.07 and the station at 33.4255,-111.94 give
                // ...maps?saddr=33.45,-112.07&daddr=33.4255,-111.94.
                String url = "http://maps.google.com/maps?"
                        + (here != null ? "saddr=" + here.getLatitude() + "," + here.getLongitude() + "&" : "")
                        + "daddr=" + station.getLatitude() + "," + station.getLongitude();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
    }
}
