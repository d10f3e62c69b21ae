/*
 * Holds one station's address and coordinates, plus two values that change later, the distance and
 * the favorite flag, and an optional identifier from the stations database. Only distance,
 * databaseID and favorite can change after construction.
 */
package com.obranex.ethanol.stations;

/**
 * An E85 station. The distance, in meters from the user, is set once it is known; stations order
 * by it, nearest first.
 */
public class Station implements Comparable<Station> {

    private String name;
    private String address;
    private String city;
    private String state;
    private String zip;
    private String phone;
    private double latitude;
    private double longitude;
    private String databaseID;
    /**
     * Stays 0 until setDistance is called, so a station without a distance sorts as nearest.
     */
    private float distance;
    private boolean favorite;

    public Station(String name, String address, String city, String state, String zip, String phone, double latitude, double longitude) {
        this.name = name;
        this.address = address;
        this.city = city;
        this.state = state;
        this.zip = zip;
        this.phone = phone;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZip() {
        return zip;
    }

    public String getPhone() {
        return phone;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getDatabaseID() {
        return databaseID;
    }

    public void setDatabaseID(String databaseID) {
        this.databaseID = databaseID;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    /**
     * Float.compare orders by distance, ascending, and ranks NaN above every number, so
     * Collections.sort puts a NaN distance last; equal distances compare as 0.
     */
    public int compareTo(Station other) {
        return Float.compare(distance, other.distance);
    }
}
