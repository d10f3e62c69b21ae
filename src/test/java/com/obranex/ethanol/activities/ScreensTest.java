/*
 * Exercises screens that read EthanolApplication state: the favorites list, the step-by-step
 * flexible-fuel vehicle identifier and three text screens. The helpers open an activity, idle the
 * main looper and read list rows, either one view inside a row or each row's own text joined with
 * "|". Each test seeds the state it needs before opening a screen: a location and favorites, or
 * the ffvehicles rows.
 */
package com.obranex.ethanol.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obranex.ethanol.EthanolApplication;
import com.obranex.ethanol.R;
import com.obranex.ethanol.StationDetails;
import com.obranex.ethanol.stations.Station;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The favorites, the vehicle identifier and the text screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private EthanolApplication app;

    @Before
    public void setUp() {
        app = (EthanolApplication) RuntimeEnvironment.getApplication();
    }

    private static Activity open(Class<? extends Activity> screen) {
        Activity activity = Robolectric.setupActivity(screen);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String row(Activity activity, int position, int view) {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // position counts the list's child views, so it names a row that is on screen, not an
        // adapter position beyond it.
        return ((TextView) list.getChildAt(position).findViewById(view)).getText().toString();
    }

    private static String rows(Activity activity) {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row must be a TextView itself; a row with nested views fails the cast.
            texts.append(i > 0 ? "|" : "").append(((TextView) list.getChildAt(i)).getText());
        }
        return texts.toString();
    }

    @Test
    public void favoritesAreListedAgainAfterARestart() {
        Location here = new Location("gps");
        here.setLatitude(33.4484);
        here.setLongitude(-112.0740);
        app.setCurrentLocation(here);
        Activity empty = open(FavoritesActivity.class);
        // With no favorites, the screen shows the no_favs text.
        assertTrue(shadowOf((View) empty.findViewById(android.R.id.content)).innerText().contains(empty.getString(R.string.no_favs)));

        app.addFavorite(new Station("Old Pueblo Fuel", "255 W Alameda St", "Tucson", "AZ", "85701", "520-555-0105", 32.2226, -110.9747));
        app.getFavoriteStations().clear();
        // Clearing the in-memory list and rerunning onCreate mimics a restart: the favorite can
        // only come back from the favorites table.
        app.onCreate();

        Activity favorites = open(FavoritesActivity.class);
        assertEquals("Old Pueblo Fuel", row(favorites, 0, R.id.station_name));
        // Phoenix (33.4484, -112.0740) to Tucson (32.2226, -110.9747) is about 171 km, which shows
        // as 106 mi.
        assertEquals("106 mi.", row(favorites, 0, R.id.station_distance));
        shadowOf((ListView) favorites.findViewById(android.R.id.list)).performItemClick(0);
        Intent details = shadowOf(favorites).getNextStartedActivity();
        assertEquals(StationDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("Old Pueblo Fuel", app.getCurrentStation().getName());
        // Stations reloaded by onCreate carry the favorite flag, which the details screen reads
        // for its star.
        assertTrue(app.getCurrentStation().isFavorite());

        // With no location known, the list still opens.
        app.setCurrentLocation(null);
        assertEquals("Old Pueblo Fuel", row(open(FavoritesActivity.class), 0, R.id.station_name));
    }

    @Test
    public void identifierGoesFromYearsToEngineTypesAndBack() {
        // Fills ffvehicles from the raw CSV; the screen lists only what that table holds.
        app.loadFFVehicles();
        ActivityController<FFIdentifierActivity> controller = Robolectric.buildActivity(FFIdentifierActivity.class).setup();
        Activity identifier = controller.get();
        // Years are listed newest first.
        assertEquals("2012|2011|2010", rows(identifier));

        shadowOf((ListView) identifier.findViewById(android.R.id.list)).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Each click narrows the next step to the rows matching the choice: year 2012 gives makes,
        // Ford gives models, and F-150 gives engine types.
        assertEquals("Chevrolet|Ford", rows(identifier));
        shadowOf((ListView) identifier.findViewById(android.R.id.list)).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("F-150|Focus", rows(identifier));
        shadowOf((ListView) identifier.findViewById(android.R.id.list)).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3.7L V6|5.0L V8", rows(identifier));

        // Back undoes one step, returning from the engine types to the Ford models.
        identifier.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("F-150|Focus", rows(identifier));

        // A rotation re-creates the steps' fragments from their arguments, then the activity starts again.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The expected rows show the identifier back at its first step, not at the models step
        // shown before.
        assertEquals("2012|2011|2010", rows(controller.get()));
    }

    @Test
    public void textScreensShowTheirText() {
        // The two arrays are parallel: each screen must contain the string at the same index.
        Activity[] screens = { open(MPGActivity.class), open(PriceActivity.class), open(AboutActivity.class) };
        int[] texts = { R.string.mpg_text, R.string.price_text, R.string.about_text };

        for (int i = 0; i < screens.length; i++) {
            assertTrue(shadowOf((View) screens[i].findViewById(android.R.id.content)).innerText().contains(screens[i].getString(texts[i])));
        }
        // The price screen must also hold exactly price_text in its priceExplanation view.
        assertEquals(app.getString(R.string.price_text), ((TextView) screens[1].findViewById(R.id.priceExplanation)).getText().toString());
    }
}
