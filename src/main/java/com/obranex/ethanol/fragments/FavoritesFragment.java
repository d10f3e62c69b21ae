/*
 * Lists the stations the application holds as favorites. When a current location is known, each
 * station's distance is first set from it. Tapping a row records that station on the application
 * as the current station, then starts StationDetails.
 */
package com.obranex.ethanol.fragments;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.obranex.ethanol.EthanolApplication;
import com.obranex.ethanol.R;
import com.obranex.ethanol.StationDetails;
import com.obranex.ethanol.adapter.StationListAdapter;
import com.obranex.ethanol.stations.Station;

import java.util.ArrayList;

public class FavoritesFragment extends ListFragment {

    View mainLayout;
    private ArrayList<Station> favoritesList;
    private EthanolApplication app;
    /**
     * Kept so the click listener can look up the tapped station by position.
     */
    private StationListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainLayout = inflater.inflate(R.layout.favorites, null);

        return mainLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        /* Get the app context to check for favorite stations.
         */
        app = (EthanolApplication) getActivity().getApplication();

        // Distances are set on these station objects before the adapter is built, so rows show the
        // updated values.
        favoritesList = app.getFavoriteStations();
        
        // Distances are recomputed on every start so the list reflects the latest known position,
        // once a position is known.
        Location here = app.getCurrentLocation();
        if (here != null) {
            for(Station s : favoritesList) {
                setStationDistance(s, here);
            }
        }

        /* Set up the list adapter. */
        adapter = new StationListAdapter(favoritesList, getActivity());
        setListAdapter(adapter);
        
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Set before the activity starts, so the station is already recorded when
                // StationDetails opens.
                app.setCurrentStation(adapter.getItem(i));
                
                /* Begin the Station Details activity. */
                Intent intent = new Intent(getActivity(), StationDetails.class);
                startActivity(intent);
            }
        });
    }
    
    /**
     * Location.distanceBetween writes the distance in meters into distanceArray[0], which is then
     * stored on the station.
     */
    private void setStationDistance(Station station, Location currentLocation) {
        float[] distanceArray = new float[1]; 
        Location.distanceBetween(station.getLatitude(), station.getLongitude(), 
                currentLocation.getLatitude(), currentLocation.getLongitude(), distanceArray);
        station.setDistance(distanceArray[0]);
    }
}
