/*
 * Checks three behaviors of EthanolApplication against Robolectric's application and its SQLite
 * database: removing favorites, copying the filtered stations and falling back for the location.
 */
package com.obranex.ethanol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.DatabaseUtils;
import android.location.Location;
import android.location.LocationManager;

import com.obranex.ethanol.stations.Station;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EthanolApplicationTest {

    private EthanolApplication app;

    @Before
    public void setUp() {
        app = (EthanolApplication) RuntimeEnvironment.getApplication();
    }

    private static Station station(String name) {
        return new Station(name, "1 Main St", "Phoenix", "AZ", "85003", "555-0100", 33.4, -112.0);
    }

    @Test
    public void removingAFavoriteRemovesEveryFavoriteOfThatName() {
        app.addFavorite(station("Twin Fuel"));
        app.addFavorite(station("Twin Fuel"));
        app.addFavorite(station("Other Fuel"));

        // A new Station with the same name removes both stored copies, since matching is by name,
        // not by instance.
        app.removeFavorite(station("Twin Fuel"));

        assertEquals(1, app.getFavoriteStations().size());
        assertEquals("Other Fuel", app.getFavoriteStations().get(0).getName());
        // The favorites table must match the in-memory list: three rows inserted, two deleted by
        // name.
        assertEquals(1, DatabaseUtils.queryNumEntries(app.getDatabase(), "favorites"));
    }

    @Test
    public void clearingTheFilteredListKeepsTheStations() {
        app.addStation(station("Kept Fuel"));
        // filterStations copies stations into a new list, so clearing that copy must leave the
        // original untouched.
        app.filterStations();

        app.getFilteredStations().clear();

        assertEquals(1, app.getStations().size());
    }

    @Test
    public void currentLocationFallsBackToTheLastKnownFix() {
        Location known = new Location(LocationManager.GPS_PROVIDER);
        known.setLatitude(33.4);
        // No fix has been passed to setCurrentLocation yet, so getCurrentLocation falls back to
        // the LocationManager's last known GPS location, simulated here.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(known);
        assertEquals(33.4, app.getCurrentLocation().getLatitude(), 1e-9);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        app.setCurrentLocation(fix);
        // Once set, the stored fix wins over the GPS fallback and comes back as the same object.
        assertSame(fix, app.getCurrentLocation());
    }
}
