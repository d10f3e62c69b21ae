/*
 * Creates the local SQLite database with a favorites table and two other tables, ffvehicles and
 * stations. The column-name constants let other code query the favorites table without repeating
 * strings. Android's SQLiteOpenHelper calls onCreate only when the database file does not yet
 * exist, so the three CREATE TABLE statements run once per install, and later opens reuse the
 * existing tables.
 */
package com.obranex.ethanol.stations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StationSQLiteOpenHelper extends SQLiteOpenHelper {

    /**
     * Passed to SQLiteOpenHelper; raising it makes Android call onUpgrade on existing databases
     * instead of onCreate.
     */
    public static final int VERSION = 1;
    public static final String DB_NAME = "fav_stations_db.sqlite";

    public static final String FAVS_TABLE = "favorites"; 
    public static final String FAV_ID = "id";
    public static final String FAV_NAME = "name";
    public static final String FAV_ADDRESS= "address";
    public static final String FAV_CITY = "city";
    public static final String FAV_STATE = "state";
    public static final String FAV_ZIP = "zip";
    public static final String FAV_PHONE = "phone";
    public static final String FAV_LAT = "lat";
    public static final String FAV_LON = "lon";
    public static final String FAV_DBID = "dbid";
    public static final String FAV_PPG = "ppg";
	
    public StationSQLiteOpenHelper(Context context) {  
        super(context, DB_NAME, null, VERSION);  
    }  
      
    @Override  
    public void onCreate(SQLiteDatabase db) {  
        createTable(db);  
    }  
  
    private void createTable(SQLiteDatabase db){  
        // Every favorites column except id is declared text, so lat, lon and ppg come back as
        // strings that readers must parse.
        String sql = "create table "  
                + FAVS_TABLE 
                + " (" 
                + FAV_ID + " integer primary key autoincrement not null," 
                + FAV_NAME + " text," 
                + FAV_ADDRESS + " text," 
                + FAV_CITY + " text," 
                + FAV_STATE + " text," 
                + FAV_ZIP + " text," 
                + FAV_PHONE + " text," 
                + FAV_LAT + " text," 
                + FAV_LON + " text," 
                + FAV_DBID + " text,"
                + FAV_PPG + " text"
                + ");"; 
        
        String sql2 = "CREATE TABLE ffvehicles (rowid integer primary key autoincrement not null, year text, make text, model text, engineType text)";
        
        // The stations table uses its own column names (databaseId, latitude, longitude), so the
        // FAV_ constants do not apply to it.
        String sql3 = "CREATE TABLE stations (rowid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, databaseId TEXT, zip TEXT, state TEXT, address TEXT, city TEXT, name TEXT, phone TEXT, latitude TEXT, longitude TEXT)";
        
        db.execSQL(sql);     
        db.execSQL(sql2);   
        db.execSQL(sql3);
    }  
  
      
    @Override  
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {  
  
    }  
}
