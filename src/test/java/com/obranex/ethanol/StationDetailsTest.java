/*
 * Opens StationDetails and StationDetailActivity in turn with one current station and checks their
 * shared behavior. It covers the address and distance texts and the favorite button's star, toast,
 * in-memory favorites and table rows. It also checks the maps intent of the directions button.
 * Each loop reuses the same application and station, so each iteration must leave the station as
 * it found it.
 */
package com.obranex.ethanol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.location.Location;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.obranex.ethanol.activities.StationDetailActivity;
import com.obranex.ethanol.stations.Station;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Both details screens: StationDetails (from a favorite) and StationDetailActivity (from the found-stations list). */
@RunWith(RobolectricTestRunner.class)
public class StationDetailsTest {

    private EthanolApplication app;
    private Station station;

    @Before
    public void setUp() {
        app = (EthanolApplication) RuntimeEnvironment.getApplication();
        station = new Station("Mill Avenue Gas", "700 S Mill Ave", "Tempe", "AZ", "85281", "480-555-0102", 33.4255, -111.94);
        // 16093 m × 0.00062137 ≈ 9.9997, which rounds to the expected "10 mi.".
        station.setDistance(16093);
        app.setCurrentStation(station);
    }

    private Activity open(Class<? extends Activity> screen) {
        Activity activity = Robolectric.setupActivity(screen);
        // Runs work posted to the main looper so the screen's views are filled before the test
        // reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private long favoriteRows() {
        // Counts only rows with this station's name, so favorites of other names don't disturb the
        // check.
        return DatabaseUtils.queryNumEntries(app.getDatabase(), "favorites", "name = ?", new String[] { station.getName() });
    }

    @Test
    public void favoriteToggleReachesTheTableAndTheStar() {
        for (Class<? extends Activity> screen : new Class[] { StationDetails.class, StationDetailActivity.class }) {
            Activity details = open(screen);
            assertEquals("Tempe, AZ 85281", ((TextView) details.findViewById(R.id.station_city_state_zip)).getText().toString());
            assertEquals("10 mi.", ((TextView) details.findViewById(R.id.station_distance)).getText().toString());
            Button favorite = (Button) details.findViewById(R.id.favorite_btn);
            // Alpha 70 is the faded star of a station that is not yet a favorite.
            assertEquals(70, favorite.getCompoundDrawables()[0].getAlpha());

            favorite.performClick();
            assertEquals(255, favorite.getCompoundDrawables()[0].getAlpha());
            assertEquals("Mill Avenue Gas has been added to your favorites.", ShadowToast.getTextOfLatestToast());
            // Station does not override equals, so contains checks identity, and the very instance
            // set as current must be the one stored.
            assertTrue(app.getFavoriteStations().contains(station));
            assertEquals(1, favoriteRows());

            favorite.performClick();
            assertEquals(70, favorite.getCompoundDrawables()[0].getAlpha());
            assertEquals("Mill Avenue Gas has been removed from your favorites.", ShadowToast.getTextOfLatestToast());
            assertFalse(station.isFavorite());
            assertTrue(app.getFavoriteStations().isEmpty());
            // Two clicks return to the starting state, so the second screen in the loop also
            // begins unfavorited.
            assertEquals(0, favoriteRows());
        }
    }

    @Test
    public void directionsOpenAMapFromHereToTheStation() {
        Location here = new Location("gps");
        here.setLatitude(33.45);
        here.setLongitude(-112.07);
        app.setCurrentLocation(here);

        for (Class<? extends Activity> screen : new Class[] { StationDetails.class, StationDetailActivity.class }) {
            Activity details = open(screen);
            details.findViewById(R.id.directions).performClick();
            Intent intent = shadowOf(details).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("33.45,-112.07", intent.getData().getQueryParameter("saddr"));
            assertEquals("33.4255,-111.94", intent.getData().getQueryParameter("daddr"));

            // With no location known, the map starts from wherever the device is.
            app.setCurrentLocation(null);
            details.findViewById(R.id.directions).performClick();
            intent = shadowOf(details).getNextStartedActivity();
            // saddr must be absent, not empty, when getCurrentLocation yields null; this test
            // simulates no last known GPS fix, so the fallback yields null too.
            assertNull(intent.getData().getQueryParameter("saddr"));
            assertEquals("33.4255,-111.94", intent.getData().getQueryParameter("daddr"));
            // Restores the location for the next screen of the loop.
            app.setCurrentLocation(here);
        }
    }
}
