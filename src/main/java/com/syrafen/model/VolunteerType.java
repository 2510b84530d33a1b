/*
 * Holds one kind of volunteer work as an id and a name, read from the JSON fields "id" and "name"
 * and passed between Android components as a Parcel.
 */
package com.syrafen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A kind of volunteer work the church offers. */
public class VolunteerType implements Parcelable {

    @Expose
    @SerializedName("id")
    private int mId;
    @Expose
    @SerializedName("name")
    private String mName;

    public VolunteerType(int id, String name) {
        mId = id;
        mName = name;
    }

    /**
     * Reads id then name, the order writeToParcel writes them; changing one order without the
     * other mixes up the fields.
     */
    private VolunteerType(Parcel parcel) {
        mId = parcel.readInt();
        mName = parcel.readString();
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mName);
    }

    public static final Parcelable.Creator<VolunteerType> CREATOR = new Parcelable.Creator<VolunteerType>() {
        public VolunteerType createFromParcel(Parcel parcel) {
            return new VolunteerType(parcel);
        }

        public VolunteerType[] newArray(int size) {
            return new VolunteerType[size];
        }
    };
}
