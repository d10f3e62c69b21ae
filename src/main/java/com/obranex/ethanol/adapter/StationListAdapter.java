/*
 * Feeds a list of stations to a list view. Each row is a StationListItem, either recycled or newly
 * inflated, and is given the station at its position; a row's id is simply its position. The list
 * passed to the constructor is kept as given.
 */
package com.obranex.ethanol.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obranex.ethanol.R;
import com.obranex.ethanol.stations.Station;
import com.obranex.ethanol.views.StationListItem;

import java.util.ArrayList;

/**
 * Base adapter for gas stations.
 */
public class StationListAdapter extends BaseAdapter {

    /**
     * Backs every count and position lookup; index i in this list is row i in the view.
     */
    private ArrayList<Station> stationList;
    
    private Context context;

    public StationListAdapter(ArrayList<Station> stationList, Context context) {
        this.stationList = stationList;
        this.context = context;
    }

    public int getCount() {
        return stationList.size();
    }

    public Station getItem(int position) {
        return (stationList == null ? null : stationList.get(position));
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        StationListItem sli;

        // A recycled row is reused as is. A new row is inflated without a parent, and the cast
        // requires the layout's root view to be a StationListItem.
        if (convertView == null) {
            sli = (StationListItem) View.inflate(context, R.layout.station_list_item, null);
        } else {
            sli = (StationListItem) convertView;
        }

        sli.setStation(stationList.get(position));

        return sli;
    }
    
    /**
     * Throws like List.get if position is outside the list.
     */
    public String getStationName(int position) {
        Station s = stationList.get(position);
        return s.getName();
    }
}
