/*
 * Shows the main menu layout and wires each of its six buttons to start one activity. The
 * activities are nearest stations, favorites, about, vehicle identifier, MPG and prices. Each
 * listener builds a plain Intent with no extras, so the started activity gets no data from here.
 */
package com.obranex.ethanol.fragments;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.actionbarsherlock.app.SherlockFragment;
import com.obranex.ethanol.R;
import com.obranex.ethanol.activities.AboutActivity;
import com.obranex.ethanol.activities.FFIdentifierActivity;
import com.obranex.ethanol.activities.FavoritesActivity;
import com.obranex.ethanol.activities.MPGActivity;
import com.obranex.ethanol.activities.PriceActivity;
import com.obranex.ethanol.activities.NearestActivity;
import com.obranex.ethanol.stations.Station;

public class LauncherFragment extends SherlockFragment {

    /**
     * Kept so onActivityCreated can find the buttons inside it.
     */
    private View mainLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view to the
        // container.
        mainLayout = inflater.inflate(R.layout.main, null);

        return mainLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onCreateView has already run when onActivityCreated is called, so mainLayout is set. An
        // id missing from the layout gives null and fails at setOnClickListener.
        final Button nearestBtn = (Button) mainLayout.findViewById(R.id.nearest);
        final Button favsBtn = (Button) mainLayout.findViewById(R.id.favorites);
        final Button aboutBtn = (Button) mainLayout.findViewById(R.id.about);
        final Button ffvBtn = (Button) mainLayout.findViewById(R.id.ffv_btn);
        final Button mpgBtn = (Button) mainLayout.findViewById(R.id.mpg_btn);
        final Button priceBtn = (Button) mainLayout.findViewById(R.id.prices_btn);

        // getActivity() supplies the context for each Intent; it is non-null while the fragment's
        // buttons can be tapped.
        nearestBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NearestActivity.class);
                startActivity(intent);
            }
        });

        favsBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FavoritesActivity.class);
                startActivity(intent);
            }
        });

        aboutBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AboutActivity.class);
                startActivity(intent);
            }
        });

        ffvBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), FFIdentifierActivity.class);
                startActivity(intent);
            }
        });

        mpgBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MPGActivity.class);
                startActivity(intent);
            }
        });

        priceBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), PriceActivity.class);
                startActivity(intent);
            }
        });
    }

    private void setStationDistance(Station station, Location currentLocation) {
        float[] distanceArray = new float[1]; 
        Location.distanceBetween(station.getLatitude(), station.getLongitude(), 
                currentLocation.getLatitude(), currentLocation.getLongitude(), distanceArray);
        station.setDistance(distanceArray[0]);
    }
}
