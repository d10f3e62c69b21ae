/*
 * Robolectric tests of the nearest-stations map screen. Each test starts from a map centred on a
 * GPS fix in Phoenix. It then drives the search dialog, reading the filtered stations, the map
 * markers and the toasts. The list and detail screens are reached through the intents the screens
 * start. A shadowed geocoder resolves only one place name, so place searches stay offline and give
 * fixed results.
 */
package com.obranex.ethanol.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obranex.ethanol.EthanolApplication;
import com.obranex.ethanol.R;
import com.obranex.ethanol.activities.FilteredStationListActivity;
import com.obranex.ethanol.activities.NearestActivity;
import com.obranex.ethanol.activities.StationDetailActivity;
import com.obranex.ethanol.stations.Station;
import com.obranex.ethanol.views.StationItemizedOverlay;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NearestFragmentTest.TucsonGeocoder.class)
public class NearestFragmentTest {

    /** A device's geocoder that knows one place, Tucson. */
    @Implements(Geocoder.class)
    public static class TucsonGeocoder {
        @Implementation
        protected List<Address> getFromLocationName(String locationName, int maxResults) {
            Address tucson = new Address(Locale.US);
            tucson.setLatitude(32.2226);
            tucson.setLongitude(-110.9747);
            // Matching is exact, so "Tucson" or "tucson, az" get an empty list, the result a real
            // geocoder gives for an unknown place.
            return locationName.equals("Tucson, AZ") ? Arrays.asList(tucson) : new ArrayList<Address>();
        }
    }

    /**
     * Set in setup and again by openMap; the tests read the filtered stations and the current
     * station from it.
     */
    private EthanolApplication app;
    private NearestActivity activity;
    private MapView mapView;

    /**
     * Every station shares one address and phone, so only the name and coordinates tell stations
     * apart in the assertions.
     */
    private static Station station(String name, double latitude, double longitude) {
        return new Station(name, "1 Main St", "Somewhere", "AZ", "85000", "555-0100", latitude, longitude);
    }

    /**
     * Runs the tasks queued on the paused main looper, such as posted callbacks, without moving
     * the clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Tile downloads are switched off after create and start but before resume and visible, so the
     * map never reaches the network while it draws.
     */
    private void openMap() {
        ActivityController<NearestActivity> controller = Robolectric.buildActivity(NearestActivity.class).create().start();
        activity = controller.get();
        mapView = (MapView) activity.findViewById(R.id.mapview);
        mapView.setUseDataConnection(false);
        controller.resume().visible();
    }

    /** Opens the map, gives it a fix in Phoenix and centres the map on it with the my-location button. */
    @Before
    public void openMapAtPhoenix() {
        app = (EthanolApplication) RuntimeEnvironment.getApplication();
        // Tempe lies about 13 km from the Phoenix fix and Tucson about 170 km, so a fifty-mile
        // radius keeps two of the three.
        app.setStations(new ArrayList<Station>(Arrays.asList(station("Tucson", 32.2226, -110.9747),
                station("Tempe", 33.4255, -111.9400), station("Phoenix", 33.4484, -112.0740))));
        openMap();

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(33.4484);
        fix.setLongitude(-112.0740);
        // The simulated fix must arrive and be processed (idle) before the my-location button is
        // enabled; clicking it earlier would not centre the map.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
        assertTrue(activity.findViewById(R.id.my_location_button).isEnabled());
        activity.findViewById(R.id.my_location_button).performClick();
        // Two seconds of looper time let the move to the fix run, and computeScroll applies any
        // scroller position still pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        mapView.computeScroll();
    }

    private void search() {
        // An empty search box searches around the current map centre rather than a named place, as
        // the first test shows.
        search("");
    }

    private void search(String place) {
        // The activity's search button only opens the dialog; the button of the same id inside the
        // dialog runs the search.
        activity.findViewById(R.id.search_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.search_box)).setText(place);
        dialog.findViewById(R.id.search_button).performClick();
        idle();
    }

    /**
     * Returns the first station marker overlay, or null when the map has none, so callers would
     * fail with a NullPointerException before any marker exists.
     */
    private StationItemizedOverlay markers() {
        for (Overlay overlay : mapView.getOverlays()) {
            if (overlay instanceof StationItemizedOverlay) {
                return (StationItemizedOverlay) overlay;
            }
        }
        return null;
    }

    @Test
    public void searchKeepsTheStationsWithinFiftyMilesOfTheMapCentre() {
        search();

        assertEquals(2, app.getFilteredStations().size());
        for (Station s : app.getFilteredStations()) {
            assertTrue(s.getName().equals("Phoenix") || s.getName().equals("Tempe"));
        }
        assertEquals(2, markers().size());
        assertEquals("2 stations have been found.", ShadowToast.getTextOfLatestToast());

        // The second search reads the replaced list, so only Phoenix is kept and the toast
        // switches to the singular wording.
        app.setStations(new ArrayList<Station>(Arrays.asList(station("Phoenix", 33.4484, -112.0740), station("Tucson", 32.2226, -110.9747))));
        search();

        assertEquals(1, markers().size());
        assertEquals("1 station has been found.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listAndMarkerOpenTheFoundStations() {
        search();
        activity.findViewById(R.id.list_button).performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilteredStationListActivity.class.getName(), list.getComponent().getClassName());

        FilteredStationListActivity listActivity = Robolectric.buildActivity(FilteredStationListActivity.class, list).setup().get();
        idle();
        ListView rows = (ListView) listActivity.findViewById(android.R.id.list);
        // Phoenix, at the centre of the search, comes first, and Tempe second.
        assertEquals("Phoenix", ((TextView) rows.getChildAt(0).findViewById(R.id.station_name)).getText().toString());
        assertEquals("Tempe", ((TextView) rows.getChildAt(1).findViewById(R.id.station_name)).getText().toString());
        // Clicking row 1 opens the detail screen for Tempe; the detail screen is then built from
        // that intent.
        shadowOf(rows).performItemClick(1);
        Intent details = shadowOf(listActivity).getNextStartedActivity();
        assertEquals(StationDetailActivity.class.getName(), details.getComponent().getClassName());
        StationDetailActivity detailActivity = Robolectric.buildActivity(StationDetailActivity.class, details).setup().get();
        idle();
        assertEquals("Tempe", ((TextView) detailActivity.findViewById(R.id.station_name)).getText().toString());

        // The Phoenix marker stands at the map centre, drawn above its point.
        float x = mapView.getWidth() / 2f;
        float y = mapView.getHeight() / 2f - 5;
        long now = SystemClock.uptimeMillis();
        // A frame of the map, as the device draws after the search's invalidate(), places the markers.
        mapView.draw(new Canvas(Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(), Bitmap.Config.ARGB_8888)));
        // A down and an up at the same point, 50 ms apart, form a tap on the marker.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(StationDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The tap stores the tapped station on the application before the detail screen starts.
        assertEquals("Phoenix", app.getCurrentStation().getName());
    }

    @Test
    public void searchMovesTheMapToTheSearchedPlace() {
        search("Tucson, AZ");

        assertEquals(1, app.getFilteredStations().size());
        assertEquals("Tucson", app.getFilteredStations().get(0).getName());
        // The map centre moves to the geocoded Tucson point, while the distance check expects
        // about 170,500 m. That is the span from the Phoenix fix, not from the new centre.
        assertEquals(32.2226, mapView.getMapCenter().getLatitudeE6() / 1E6, 0.01);
        assertEquals(170500, app.getFilteredStations().get(0).getDistance(), 1000);
    }

    @Test
    public void mapOpensAndSearchesWithNoLocationProviderEnabled() {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : locationManager.getAllProviders()) {
            // Every provider is disabled and the fix is cleared before a fresh activity is opened,
            // so the map starts with no location at all.
            shadowOf(locationManager).setProviderEnabled(provider, false);
        }
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        app.setCurrentLocation(null);
        openMap();

        // A named search still works, because the geocoder supplies the centre without any device
        // location.
        search("Tucson, AZ");

        assertEquals("Tucson", app.getFilteredStations().get(0).getName());
    }
}
