/*
 * Holds a church's id, name, city and state plus its PropayFee, read by field name from the
 * server's data. Android can pass a church between screens as a Parcel.
 */
package com.syrafen.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A church as the Retrofit services read it. Its fees are not parcelled: a church passed between
 * screens is one chosen from the list, which carries none.
 */
public class Church implements Parcelable {

    int id;
    String name;
    String city;
    String state;
    PropayFee propayFee;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public PropayFee getPropayFee() {
        return propayFee;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these four fields are parcelled, so a Church rebuilt through CREATOR returns null
        // from getPropayFee.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.city);
        dest.writeString(this.state);
    }

    public Church() {
    }

    /**
     * Reads the four fields in the order writeToParcel writes them.
     */
    protected Church(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.city = in.readString();
        this.state = in.readString();
    }

    public static final Creator<Church> CREATOR = new Creator<Church>() {
        @Override
        public Church createFromParcel(Parcel source) {
            return new Church(source);
        }

        @Override
        public Church[] newArray(int size) {
            return new Church[size];
        }
    };
}
