/*
 * Shows the application's filtered stations sorted by stored distance, nearest first; a missing
 * list shows as empty. Tapping a row records that station on the application as the current
 * station and starts StationDetailActivity. Rows come from the sorted list through
 * StationListAdapter.
 */
package com.obranex.ethanol.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.obranex.ethanol.EthanolApplication;
import com.obranex.ethanol.R;
import com.obranex.ethanol.activities.StationDetailActivity;
import com.obranex.ethanol.adapter.StationListAdapter;
import com.obranex.ethanol.stations.Station;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FilteredStationListFragment extends SherlockListFragment {
    
    private View mainLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainLayout = inflater.inflate(R.layout.json, null);

        return mainLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        EthanolApplication app = (EthanolApplication) getSherlockActivity().getApplication();
        ArrayList<Station> filteredStations = app.getFilteredStations();
        
        /* Fall back to an empty list when no stations have been filtered yet. */
        if (filteredStations == null) {
            filteredStations = new ArrayList<Station>();
        }

        // Sorts ascending by getDistance. For example, distances 1200, 300, 300 give 300, 300,
        // 1200; Collections.sort is stable, so tied stations keep their prior order.
        Collections.sort(filteredStations, new Comparator<Station>() {

            @Override
            public int compare(Station station1, Station station2) {
                int returnValue = 0;

                if (station1.getDistance() > station2.getDistance()) {
                    returnValue = 1;
                } else if (station1.getDistance() == station2.getDistance()) {
                    returnValue = 0;
                } else {
                    returnValue = -1;
                }

                return returnValue;
            }

        });
        // Given the sorted list, so row order is nearest first.
        StationListAdapter adapter = new StationListAdapter(filteredStations, getSherlockActivity());
        setListAdapter(adapter);

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                /* Get the app context. */
                EthanolApplication app = (EthanolApplication) getSherlockActivity().getApplication();

                /* Get the list adapter. */
                StationListAdapter adapter = (StationListAdapter) getListAdapter();

                // The row position matches the index in the sorted list, since getItem reads that
                // list directly.
                app.setCurrentStation(adapter.getItem(i));

                /* Begin the Station Details activity. */
                Intent intent = new Intent(getSherlockActivity(), StationDetailActivity.class);
                startActivity(intent);
            }

        });
    }

}
