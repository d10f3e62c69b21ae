package com.obranex.ethanol;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.obranex.ethanol.activities.LauncherActivity;
import com.obranex.ethanol.stations.Station;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

////////////////////////////
/// Splash Activity
////////////////////////////
/// Splash screen shown while the stations are loaded.
///

public class Splash extends Activity {

private ImageView splashImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

	setContentView(R.layout.splash);
	splashImage=(ImageView)findViewById(R.id.splash_image);
	splashImage.setImageResource(R.drawable.fueled_highway_sign);

	// the SyncTask downloads the stations again if the last download is older than 72 hours
	SyncTask t = new SyncTask();
	t.execute();

    }

	
    /**
     * Async task: downloads the stations (or reads them from the database)
     * and loads them into memory.
     */

    private class SyncTask extends AsyncTask<Void, Void, Void> {

    	ProgressDialog pd;

    	@Override
    	public void onPreExecute() {
			pd = ProgressDialog.show(Splash.this, "Downloading data", "Please wait", true);
    	}

    	@Override
    	public Void doInBackground(Void... voids) {

			EthanolApplication app = (EthanolApplication)Splash.this.getApplication();
    	
    		SharedPreferences prefs = Splash.this.getSharedPreferences("Prefs", MODE_PRIVATE);
    	
			Date d = new Date();
			long currentTime = d.getTime();
			long lastUpdate = prefs.getLong("updated_at", 0);


			// 259200000 ms is 72 hours (72 × 3600 × 1000). A missing "updated_at" reads as 0, so
			// the first run always downloads.
			if(currentTime - lastUpdate > 259200000) {
				getStations();
				// Vehicles are loaded only on the download path, never when stations come from the
				// database.
				app.loadFFVehicles();
			} else {
				loadStationsFromDb();
			}

    		return null;
    	}	
		
		/**
		 * Rebuilds the in-memory list from the stations table and replaces the app's list with it.
		 * Latitude and longitude are stored as TEXT and read back with getDouble.
		 */
		public void loadStationsFromDb() {
			EthanolApplication app = (EthanolApplication)Splash.this.getApplication();

			SQLiteDatabase db = app.getDatabase();
			Cursor c = db.rawQuery("SELECT name, address, city, state, zip, phone, latitude, longitude, databaseId FROM stations", null);
			ArrayList<Station> stations = new ArrayList<Station>();

			while(c.moveToNext()){
				Station s = new Station(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getDouble(6), c.getDouble(7));
				s.setDatabaseID(c.getString(8));

				stations.add(s);
			}
			c.close();

			app.setStations(stations);
		}
		
		/**
		 * Runs on the background thread. It downloads only when the app holds no stations, and it
		 * stamps "updated_at" unless the download or its parse fails, so that a failed download is
		 * tried again at the next start.
		 */
		public void getStations(){		
		
			String serverResp = null;
			
			EthanolApplication app = (EthanolApplication)Splash.this.getApplication();

			SQLiteDatabase db = app.getDatabase();
			// The table has to exist before the insert below and before loadStationsFromDb reads
			// it on a later run.
			db.execSQL("CREATE TABLE IF NOT EXISTS stations (rowid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, databaseId TEXT, zip TEXT, city TEXT, state TEXT, address TEXT, name TEXT, phone TEXT, latitude TEXT, longitude TEXT)");

			// if no stations are loaded, download them
			if(app.getStations().size() < 1)
			{				
				try {
					serverResp = app.SearchRequest("AZ");
				} catch (Exception e) {
					Log.v("Exception google search", "Exception:" + e.getMessage());
					return;
				}
				
				// drop everything before the first "s" and rebuild the start of the JSON object
				String delimter = "s";
				// The split limit is 2, so only the first "s" splits and every later "s" stays in
				// temp[1]. A response with no "s" gives a one-element array, and temp[1] then
				// throws.
				String temp[] = serverResp.split(delimter,2);
				// The split removes the first "s" itself, so it is written back after the opening
				// brace. For example, "xx{stations:[...]}" becomes "{\"stations:[...]}".
				serverResp = "{\"s"+ temp[1];

				JSONObject responseObject;
				try {
					responseObject = new JSONObject(serverResp);
					JSONArray stations = responseObject.getJSONArray("stations");

					// store each station in the database and in memory
					for (int i = 0; i < stations.length(); i++) {

						JSONObject stationObject = stations.getJSONObject(i);

						String stationName = stationObject.getString("Station Name");

						String stationAddress = stationObject.getString("Street Address");
						String stationCity = stationObject.getString("City");
						String stationState =stationObject.getString("State");

						String stationZip = stationObject.getString("ZIP");	
						String stationPhone = stationObject.getString("Station Phone");

						double stationLat = stationObject.getDouble("Latitude");
						double stationLon = stationObject.getDouble("Longitude");

						String stationDatabaseID = stationObject.getString("ID");

						Station s = new Station(stationName, stationAddress, stationCity,stationState,stationZip, stationPhone, stationLat, stationLon);
						s.setDatabaseID(stationDatabaseID);

						ContentValues cv = new ContentValues();
						cv.put("name", stationName);
						cv.put("address", stationAddress);
						cv.put("city", stationCity);
						cv.put("zip", stationZip);
						cv.put("phone", stationPhone);
						cv.put("latitude", stationLat);
						cv.put("longitude", stationLon);
						cv.put("databaseId", stationDatabaseID);
						cv.put("state",stationState);

						// rowid is the primary key and is never supplied, so REPLACE never finds a
						// conflict: the row of an earlier download is deleted by its ID first.
						db.delete("stations", "databaseId = ?", new String[] { stationDatabaseID });
						db.insertWithOnConflict("stations", null, cv, SQLiteDatabase.CONFLICT_REPLACE);

						// Favorites are matched by station name only, so stations with the same
						// name are all marked as favorites.
						for (int j=0;j<app.getFavoriteStations().size();j++) {
							if (s.getName().equals(app.getFavoriteStations().get(j).getName())) {
								s.setFavorite(true);
							}
						}
											
						app.addStation(s);
					}

					// filterStations runs only after every station parses; a JSONException partway
					// through skips it and leaves a partial list in the app.
					app.filterStations();

				} catch (JSONException e) {

					Log.v("Ethanol", e.getMessage());
					return;
				}
			}
			
			SharedPreferences prefs = Splash.this.getSharedPreferences("Prefs", MODE_PRIVATE);
			
			//myEditor is the responsible Editor for changing values
			SharedPreferences.Editor myEditor = prefs.edit();

			Date d = new Date();
			// This write is the timestamp that the 72-hour check in doInBackground compares
			// against.
			myEditor.putLong("updated_at", d.getTime());

    			//call commit method for setting the values in prefs
			myEditor.commit();
		}
    

    	@Override
    	public void onPostExecute(Void nothing) {
			// Runs on the UI thread after the load. Splash stays on the back stack beneath
			// LauncherActivity.
			pd.dismiss();

			Intent i = new Intent(Splash.this, LauncherActivity.class);
			
			startActivity(i);
		
	}
		
	
    }

}
