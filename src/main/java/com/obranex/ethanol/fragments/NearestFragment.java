/*
 * Drives the map screen: a MapView with the user's position overlay, three buttons, and a geocoded
 * search that rebuilds the stations shown. Location comes from two sources. A MyLocationOverlay is
 * animated to by the first fix and by the my-location button. A LocationManager listener stores
 * each update on the application and in currentLocation. A search centers the map on the first
 * geocoded match and keeps the stations within STATION_FILTER_DISTANCE meters of the map center.
 * It sorts them, stores them on the application as the filtered list, and draws them as markers.
 * Listener updates are requested in onActivityCreated and onResume and removed in onPause.
 */
package com.obranex.ethanol.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.obranex.ethanol.EthanolApplication;
import com.obranex.ethanol.R;
import com.obranex.ethanol.activities.FilteredStationListActivity;
import com.obranex.ethanol.stations.Station;
import com.obranex.ethanol.stations.StationOverlayItem;
import com.obranex.ethanol.views.StationItemizedOverlay;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.MyLocationOverlay;
import org.osmdroid.views.overlay.Overlay;

/**
 * Map of stations with location tracking and a search that moves the map to the searched place
 * and keeps only stations near the map center.
 */
public class NearestFragment extends SherlockFragment {

    /**
     * Radius in meters, since it is compared with Location.distanceBetween results. A station at
     * exactly this distance is excluded by the strict less-than.
     */
    private static final long STATION_FILTER_DISTANCE = 80467;

    View mainLayout;
    private MapView mapView;
    private Button myLocationBtn;
    private Button searchBtn;
    private Button listBtn;
    private MyLocationOverlay myLocationOverlay;
    private MapController mapController;
    private EthanolApplication app;
    /**
     * The latest listener fix, or the application's stored location at setup. It stays null until
     * one is known, and then station distances are left unchanged.
     */
    private Location currentLocation;
    private ArrayList<Station> stationList;
    /**
     * The list the application returned at setup; searchMapView clears and refills it in place,
     * then passes it back to the application.
     */
    private ArrayList<Station> filteredStations;
    private GeoPoint addressPoint;
    private Address address;
    private StationItemizedOverlay itemizedOverlay;
    private Resources res;
    private List<Overlay> mapOverlays;
    ArrayList<Station> stations;
    private LocationManager locationManager;
    private LocationListener locationListener;
    private String locationProvider;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mainLayout = inflater.inflate(R.layout.map, null);

        return mainLayout;
    }

    /**
     * Sets up the map, its location overlay and the location updates.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        /* Get the xml file references */
        myLocationBtn = (Button) mainLayout.findViewById(R.id.my_location_button);
        searchBtn = (Button) mainLayout.findViewById(R.id.search_button);
        listBtn = (Button) mainLayout.findViewById(R.id.list_button);
        mapView = (MapView) mainLayout.findViewById(R.id.mapview);
        mapView.setBuiltInZoomControls(true);
        /*
         * Get a reference to EthanolApplication to get the Current stations
         * array list and current location
         */
        app = (EthanolApplication) getActivity().getApplication();
        stations = app.getStations();
        res = this.getResources();
        // One overlay holds all station markers; each search clears and refills it.
        itemizedOverlay = new StationItemizedOverlay(res.getDrawable(R.drawable.ic_map_station), getActivity());
        mapOverlays = mapView.getOverlays();
        /* Set up the map overlay. */
        currentLocation = app.getCurrentLocation();
        mapController = mapView.getController();
        myLocationOverlay = new MyLocationOverlay(getActivity(), mapView);
        mapView.getOverlays().add(myLocationOverlay);
        mapView.invalidate();
        mapController.setZoom(11);
        // The map animates to the user's position when the overlay gets its first fix; the
        // my-location button reuses the same Runnable.
        myLocationOverlay.runOnFirstFix(animateToMyLocation);
        
        filteredStations = app.getFilteredStations();
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.NO_REQUIREMENT);
        criteria.setPowerRequirement(Criteria.NO_REQUIREMENT);
        // Takes the best enabled provider with no accuracy or power requirement; the result is null
        // if no provider is enabled, and then no updates are asked for.
        locationProvider = locationManager.getBestProvider(criteria, true);
        locationListener = new LocationListener() {
            
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }
            
            @Override
            public void onProviderEnabled(String provider) {
            }
            
            @Override
            public void onProviderDisabled(String provider) {
            }
            
            @Override
            public void onLocationChanged(Location location) {
                app.setCurrentLocation(location);
                currentLocation = location;
                // Enabled once any fix arrives; nothing here disables it again.
                myLocationBtn.setEnabled(true);
            }
        };
        
        if (locationProvider != null) {
            // Zero minimum time and distance ask for every update the provider delivers.
            locationManager.requestLocationUpdates(locationProvider, 0, 0, locationListener);
        }

        myLocationBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                animateToMyLocation.run();
            }
        });

        searchBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                searchMap();
            }
        });

        listBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FilteredStationListActivity.class));
            }
        });
    }

    /**
     * Opens a dialog with a text box. Search passes the text to searchMapView and then closes the
     * dialog; Cancel only closes it.
     */
    private void searchMap() {
        final Dialog searchDialog = new Dialog(getActivity());
        searchDialog.setContentView(R.layout.map_search_layout);
        searchDialog.setTitle("Search for a location");
        final EditText searchBox = (EditText) searchDialog.findViewById(R.id.search_box);
        searchBox.setHint("Please enter city and state.");
        Button cancelButton = (Button) searchDialog.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                searchDialog.cancel();

            }

        });
        Button searchButton = (Button) searchDialog.findViewById(R.id.search_button);
        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String searchQuery = searchBox.getText().toString();
                // Runs on the UI thread before the dialog is cancelled.
                searchMapView(searchQuery);
                searchDialog.cancel();
            }

        });

        searchDialog.show();

    }

    /**
     * Filters around the map center, not the geocoded point. If the lookup finds nothing or throws
     * IOException, the center is unchanged and stations are filtered around wherever the map
     * already is.
     */
    protected void searchMapView(String searchQuery) {
        Geocoder geoCoder = new Geocoder(getActivity());
        try {
            List<Address> addresses = geoCoder.getFromLocationName(searchQuery, 1);
            // A place that is found becomes the map center, around which the stations are kept.
            if (addresses.size() > 0) {
                address = addresses.get(0);
                // GeoPoint takes microdegrees, so degrees are scaled by 1E6 and truncated to int.
                // For example, latitude 41.5 becomes 41500000.
                addressPoint = new GeoPoint((int) (address.getLatitude() * 1E6), (int) (address.getLongitude() * 1E6));
                mapController.setCenter(addressPoint);
            }
        } catch (IOException e) {
            Log.v("Ethanol", "Exception:" + e.getMessage());
        }
        /* Get the point in between the four corners. */
        GeoPoint thePoint = (GeoPoint) mapView.getMapCenter();
        
        // Reads the full station list afresh on each search.
        stationList = app.getStations();
        
        // Cleared first, so results from earlier searches do not build up.
        filteredStations.clear();
        
        for(Station s : stationList) {
            // The center is passed in microdegrees; the check converts it back to degrees.
            if(stationIsWithinGeofence(s, thePoint.getLatitudeE6(), thePoint.getLongitudeE6(), STATION_FILTER_DISTANCE)) {
                filteredStations.add(s);
            }
        }
        
        // Uses Station's natural ordering, defined by its compareTo.
        Collections.sort(filteredStations);
        
        // Stored on the application so readers of getFilteredStations, such as
        // FilteredStationListFragment, get this search's result.
        app.setFilteredStations(filteredStations);

        // Old markers are removed before the new ones are added, so a previous search's markers
        // disappear.
        itemizedOverlay.clearOverlays();

        // add stations back to view
        for (int i = 0; i < filteredStations.size(); i++) {
            // Same microdegree conversion as the search point, truncated by intValue.
            Double lat1 = (filteredStations.get(i).getLatitude() * 1E6);
            Double lon1 = (filteredStations.get(i).getLongitude() * 1E6);
            GeoPoint point = new GeoPoint(lat1.intValue(), lon1.intValue());
            Station station = filteredStations.get(i);
            // Distance is measured from the user's location, not from the map center used for
            // filtering, and only once a location is known.
            if (currentLocation != null) {
                setStationDistance(station, currentLocation);
            }
            // The marker title is the station name. The snippet is the street address on one line
            // and "city, state zip" on the next.
            StationOverlayItem overlayItem = new StationOverlayItem(
                    point,
                    station.getName(),
                    (station.getAddress() + "\n" + station.getCity() + ", " + station
                            .getState() + " " + station.getZip()), station);
            itemizedOverlay.addOverlay(overlayItem);
            // Added inside the loop, so a search that finds no stations does not add the overlay.
            mapOverlays.add(itemizedOverlay);
        }

        // Reports the count in a toast.
        howManyStations();

        Log.v("Ethanol", thePoint.toString());

        mapView.invalidate();
    }

    private void howManyStations() {
        // Only exactly one station gets the singular wording; zero and larger counts share the
        // plural text, e.g. "0 stations have been found."
        if (filteredStations.size() < 1) {

            Toast toast = Toast.makeText(getActivity(), filteredStations.size() + " "
                    + "stations have been found.", Toast.LENGTH_SHORT);
            toast.show();
        }
        else if (filteredStations.size() == 1) {
            Toast toast = Toast.makeText(getActivity(), filteredStations.size() + " "
                    + "station has been found.", Toast.LENGTH_SHORT);
            toast.show();
        }
        else {
            Toast toast = Toast.makeText(getActivity(), filteredStations.size() + " "
                    + "stations have been found.", Toast.LENGTH_SHORT);
            toast.show();
        }

    }
    
    /**
     * Checks to ensure that the provided station is within a certain distance of the provided
     * latitude and longitude. This will be used to filter the nearby station list.
     */
    private boolean stationIsWithinGeofence(Station station, int latitudeE6, int longitudeE6, long distance) {
        float[] distanceArray = new float[1];
        // Dividing by 1E6 turns microdegrees back into degrees; distanceBetween writes meters into
        // distanceArray[0].
        Location.distanceBetween(station.getLatitude(), station.getLongitude(), latitudeE6 / 1E6, longitudeE6 / 1E6, distanceArray);
        return (distanceArray[0] < distance);
    }
    
    /**
     * Stores on the station the meters to the given location; FilteredStationListFragment sorts by
     * this value.
     */
    private void setStationDistance(Station station, Location currentLocation) {
        float[] distanceArray = new float[1]; 
        Location.distanceBetween(station.getLatitude(), station.getLongitude(), 
                currentLocation.getLatitude(), currentLocation.getLongitude(), distanceArray);
        station.setDistance(distanceArray[0]);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restarts both location sources that onPause stops.
        myLocationOverlay.enableMyLocation();
        if (locationProvider != null) {
            locationManager.requestLocationUpdates(locationProvider, 0, 0, locationListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        myLocationOverlay.disableMyLocation();
        // Stops listener updates while the fragment is paused.
        locationManager.removeUpdates(locationListener);
    }

    final Runnable animateToMyLocation = new Runnable() {

        public void run() {
            // Centers on the overlay's last known position as of when the Runnable runs.
            mapController.animateTo(myLocationOverlay.getMyLocation());
        }
    };
}
