/*
 * Holds a latitude and longitude that Gson fills from the JSON fields "latitude" and "longitude",
 * that Android can pass between components as a Parcel, and that can be saved to and reloaded from
 * the app's SharedPreferences through StorageManager. persist writes both numbers as text under
 * two fixed keys and loadFromStorage parses them back, so only one position is stored at a time
 * and each persist overwrites the last.
 */
package com.syrafen.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.syrafen.storage.StorageManager;

/** Where a church is on the map. */
public class Position implements Parcelable {

    /**
     * Fixed keys for the two coordinates in the shared store; StorageManager.clear removes them
     * along with everything else.
     */
    private static final String LATITUDE = "p_latitude";
    private static final String LONGITUDE = "p_longitude";

    @Expose
    @SerializedName("latitude")
    private double mLatitude;
    @Expose
    @SerializedName("longitude")
    private double mLongitude;

    public Position() {
    }

    /**
     * Reads latitude then longitude, the order writeToParcel writes them.
     */
    private Position(Parcel parcel) {
        mLatitude = parcel.readDouble();
        mLongitude = parcel.readDouble();
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    /**
     * Each putString commits on its own, so the two coordinates are saved in two separate commits.
     */
    public void persist(Context context) {
        StorageManager.putString(context, LATITUDE, String.valueOf(mLatitude));
        StorageManager.putString(context, LONGITUDE, String.valueOf(mLongitude));
    }

    /** The stored position, or null when none is stored. */
    public static Position loadFromStorage(Context context) {
        String latitude = StorageManager.getString(context, LATITUDE);
        String longitude = StorageManager.getString(context, LONGITUDE);
        // Both keys must be present; after StorageManager.clear, or before any persist, this gives
        // null rather than a Position at 0,0.
        if (latitude == null || longitude == null) {
            return null;
        }
        Position position = new Position();
        // String.valueOf writes enough digits to parse back to the same double, so 18.4655 is
        // stored as "18.4655" and read back as exactly 18.4655.
        position.mLatitude = Double.parseDouble(latitude);
        position.mLongitude = Double.parseDouble(longitude);
        return position;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(mLatitude);
        dest.writeDouble(mLongitude);
    }

    public static final Parcelable.Creator<Position> CREATOR = new Parcelable.Creator<Position>() {
        public Position createFromParcel(Parcel parcel) {
            return new Position(parcel);
        }

        public Position[] newArray(int size) {
            return new Position[size];
        }
    };
}
