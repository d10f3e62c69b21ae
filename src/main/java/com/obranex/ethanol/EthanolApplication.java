package com.obranex.ethanol;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;

import com.obranex.ethanol.stations.Station;
import com.obranex.ethanol.stations.StationSQLiteOpenHelper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Scanner;

/**
 * Application state shared by the screens: the database, the stations, the stations kept by the
 * last map search, the favorites, the current station and the current location.
 */
public class EthanolApplication extends Application {

    private SQLiteDatabase database;
    private ArrayList<Station> stations = new ArrayList<Station>();
    private ArrayList<Station> filteredStations = new ArrayList<Station>();
    private ArrayList<Station> favoriteStations = new ArrayList<Station>();
    private Station currentStation;
    private Location currentLocation;

    @Override
    public void onCreate() {
        super.onCreate();

        // The database is opened once here and never closed in this class, so every screen shares
        // this one connection. A missing or old schema is created or upgraded by the helper.
        database = new StationSQLiteOpenHelper(this).getWritableDatabase();

        // The column order fixes the cursor indexes read below: 0 to 5 are the text fields, 6 and
        // 7 are latitude and longitude, and 8 is the database id.
        Cursor c = database.query(StationSQLiteOpenHelper.FAVS_TABLE, new String[] { StationSQLiteOpenHelper.FAV_NAME,
                StationSQLiteOpenHelper.FAV_ADDRESS, StationSQLiteOpenHelper.FAV_CITY, StationSQLiteOpenHelper.FAV_STATE,
                StationSQLiteOpenHelper.FAV_ZIP, StationSQLiteOpenHelper.FAV_PHONE, StationSQLiteOpenHelper.FAV_LAT,
                StationSQLiteOpenHelper.FAV_LON, StationSQLiteOpenHelper.FAV_DBID }, null, null, null, null, null);
        while (c.moveToNext()) {
            Station s = new Station(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getDouble(6), c.getDouble(7));
            s.setDatabaseID(c.getString(8));
            // Every row of this table is a favorite, so each loaded station is flagged as one.
            s.setFavorite(true);
            favoriteStations.add(s);
        }
        c.close();
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public ArrayList<Station> getStations() {
        return stations;
    }

    public void setStations(ArrayList<Station> stations) {
        this.stations = stations;
    }

    public void addStation(Station station) {
        stations.add(station);
    }

    /**
     * Makes the filtered list a new list of all stations; the map search clears and refills it in
     * place.
     */
    public void filterStations() {
        // This is a copy, so clearing or refilling the filtered list leaves stations as it was.
        filteredStations = new ArrayList<Station>(stations);
    }

    public ArrayList<Station> getFilteredStations() {
        return filteredStations;
    }

    public void setFilteredStations(ArrayList<Station> filteredStations) {
        this.filteredStations = filteredStations;
    }

    public ArrayList<Station> getFavoriteStations() {
        return favoriteStations;
    }

    public void addFavorite(Station station) {
        // The list changes before the insert runs. A failed insert returns -1 rather than
        // throwing, so the station still shows as a favorite until the next start.
        favoriteStations.add(station);

        ContentValues cv = new ContentValues();
        cv.put(StationSQLiteOpenHelper.FAV_NAME, station.getName());
        cv.put(StationSQLiteOpenHelper.FAV_ADDRESS, station.getAddress());
        cv.put(StationSQLiteOpenHelper.FAV_CITY, station.getCity());
        cv.put(StationSQLiteOpenHelper.FAV_STATE, station.getState());
        cv.put(StationSQLiteOpenHelper.FAV_ZIP, station.getZip());
        cv.put(StationSQLiteOpenHelper.FAV_PHONE, station.getPhone());
        cv.put(StationSQLiteOpenHelper.FAV_LAT, station.getLatitude());
        cv.put(StationSQLiteOpenHelper.FAV_LON, station.getLongitude());
        // The id may be null for a station that never got one, and the column then holds NULL.
        cv.put(StationSQLiteOpenHelper.FAV_DBID, station.getDatabaseID());
        database.insert(StationSQLiteOpenHelper.FAVS_TABLE, null, cv);
    }

    /**
     * Favorites are matched by name, as Splash marks them, so every favorite of that name goes.
     */
    public void removeFavorite(Station station) {
        // Removal goes through the iterator because removing from the list inside a for-each loop
        // would throw ConcurrentModificationException.
        for (Iterator<Station> i = favoriteStations.iterator(); i.hasNext();) {
            if (i.next().getName().equals(station.getName())) {
                i.remove();
            }
        }
        // This deletes every row of that name, to match the removal from the list. The name is
        // bound as an argument, not written into the SQL.
        database.delete(StationSQLiteOpenHelper.FAVS_TABLE, StationSQLiteOpenHelper.FAV_NAME + " = ?", new String[] { station.getName() });
    }

    public Station getCurrentStation() {
        return currentStation;
    }

    public void setCurrentStation(Station currentStation) {
        this.currentStation = currentStation;
    }

    /**
     * The last fix handed to setCurrentLocation or, before any, the last known GPS location.
     */
    public Location getCurrentLocation() {
        if (currentLocation == null) {
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // This is null when the device has no GPS fix yet, so callers must handle null.
            return lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        return currentLocation;
    }

    public void setCurrentLocation(Location currentLocation) {
        this.currentLocation = currentLocation;
    }

    /**
     * Asks the stations service (the stations_url string resource) for the stations of a state
     * and returns the body of its answer.
     */
    public String SearchRequest(String state) throws IOException {
        // The state is appended to the resource URL as it is, for example stations_url followed by
        // AZ.
        HttpURLConnection connection = (HttpURLConnection) new URL(getString(R.string.stations_url) + state).openConnection();
        try {
            Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8");
            // The \A delimiter makes next() return the whole body as one token. An empty body
            // throws NoSuchElementException.
            return scanner.useDelimiter("\\A").next();
        } finally {
            // This runs even when reading throws.
            connection.disconnect();
        }
    }

    /**
     * Replaces the rows of ffvehicles with the vehicles shipped in res/raw/ffvehicles.csv (year,
     * make, model, engine type).
     */
    public void loadFFVehicles() {
        Scanner scanner = new Scanner(getResources().openRawResource(R.raw.ffvehicles), "UTF-8");
        // Clearing first makes a repeated load replace the rows instead of duplicating them.
        database.delete("ffvehicles", null, null);
        while (scanner.hasNextLine()) {
            // Each line must split into four values, bound in order to year, make, model and
            // engineType. A field that holds a comma would shift the values that follow it.
            database.execSQL("INSERT INTO ffvehicles (year, make, model, engineType) VALUES (?, ?, ?, ?)", scanner.nextLine().split(","));
        }
        scanner.close();
    }
}
