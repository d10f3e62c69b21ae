/*
 * Runs Splash against a local stations service and checks what it leaves behind: the stations in
 * memory and in the stations table, the vehicle rows, the updated_at preference and the next
 * screen. The service is started once for the class. Each test first arranges preferences,
 * database rows or an offline application, then calls start(), which runs Splash to completion and
 * returns the intent it started.
 */
package com.obranex.ethanol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;

import com.obranex.ethanol.activities.LauncherActivity;
import com.obranex.ethanol.stations.Station;

import java.io.IOException;
import java.net.BindException;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stationsservice.StationsServer;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private EthanolApplication app;

    @BeforeClass
    public static void startStationsService() throws IOException {
        try {
            // A BindException means the port is already taken, as when another test class has
            // started the server in this JVM; that server is then used as it is.
            StationsServer.start(StationsServer.PORT, StationsServer.DATA);
        } catch (BindException alreadyRunning) {
        }
    }

    /** The app on a device with no network. */
    public static class OfflineApplication extends EthanolApplication {
        @Override
        public String SearchRequest(String state) throws IOException {
            // Every search fails as on a device without network, which drives Splash down its
            // failure path.
            throw new IOException("no network");
        }
    }

    @Before
    public void setUp() {
        app = (EthanolApplication) RuntimeEnvironment.getApplication();
        // Runs AsyncTask background work inline on the calling thread, so idling the main looper
        // in start() is enough to see the download finish.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private Intent start() {
        Splash splash = Robolectric.setupActivity(Splash.class);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when Splash has not started another activity.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunDownloadsTheStateStoresItAndOpensTheHomeScreen() {
        Intent next = start();

        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(6, app.getStations().size());
        assertEquals("Downtown Fuel Stop", app.getStations().get(0).getName());
        assertEquals(33.4484, app.getStations().get(0).getLatitude(), 1e-9);
        assertEquals(6, app.getFilteredStations().size());
        assertEquals(6, DatabaseUtils.queryNumEntries(app.getDatabase(), "stations"));
        // The 12 vehicle rows show that a first run also loads ffvehicles.
        assertEquals(12, DatabaseUtils.queryNumEntries(app.getDatabase(), "ffvehicles"));
        assertTrue(app.getSharedPreferences("Prefs", Context.MODE_PRIVATE).getLong("updated_at", 0) > 0);
    }

    @Test
    public void downloadAfterThreeDaysReplacesTheStoredStations() {
        start();
        // An updated_at of 0 makes the stored stations older than three days, and the emptied list
        // shows whether the second start fills it again.
        app.getSharedPreferences("Prefs", Context.MODE_PRIVATE).edit().putLong("updated_at", 0).commit();
        app.setStations(new ArrayList<Station>());

        start();

        assertEquals(6, app.getStations().size());
        // Still 6 rows rather than 12, so the download replaced the table instead of adding to it.
        assertEquals(6, DatabaseUtils.queryNumEntries(app.getDatabase(), "stations"));
    }

    @Test
    @Config(application = OfflineApplication.class)
    public void failedDownloadStillOpensTheHomeScreen() {
        Intent next = start();

        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, app.getStations().size());
    }

    @Test
    public void runWithinThreeDaysReadsTheStationsTable() {
        // 3600000 ms is one hour ago, well inside three days, so Splash must read the table
        // instead of downloading.
        app.getSharedPreferences("Prefs", Context.MODE_PRIVATE).edit().putLong("updated_at", System.currentTimeMillis() - 3600000).commit();
        ContentValues cv = new ContentValues();
        cv.put("name", "Stored Station");
        cv.put("latitude", "33.5");
        cv.put("longitude", "-112.1");
        cv.put("databaseId", "42");
        app.getDatabase().insert("stations", null, cv);

        Intent next = start();

        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, app.getStations().size());
        assertEquals("Stored Station", app.getStations().get(0).getName());
        assertEquals(-112.1, app.getStations().get(0).getLongitude(), 1e-9);
        // No ffvehicles rows: the vehicle table is loaded only on a download run.
        assertEquals(0, DatabaseUtils.queryNumEntries(app.getDatabase(), "ffvehicles"));
    }
}
