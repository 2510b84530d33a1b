package com.syrafen.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/** The recurrence chosen for a donation: its type and the dates it runs between. */
public class Frequency implements Parcelable {

    /** The server's names of the types: 0 none, 1 weekly, 2 bi-weekly, 3 1st and 15th, 4 monthly. */
    private static final String[] SERVER_VALUES = {null, "weekly", "every-two-weeks", "1st_and_15th", "monthly"};

    private int type;
    private Date from;
    private Date to;

    public Frequency() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Date getFrom() {
        return from;
    }

    public void setFrom(Date from) {
        this.from = from;
    }

    public Date getTo() {
        return to;
    }

    public void setTo(Date to) {
        this.to = to;
    }

    /** The server's name of the type; null for none. */
    public String getFrequency() {
        return SERVER_VALUES[type];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeLong(this.from != null ? this.from.getTime() : -1);
        dest.writeLong(this.to != null ? this.to.getTime() : -1);
    }

    protected Frequency(Parcel in) {
        this.type = in.readInt();
        long tmpFrom = in.readLong();
        this.from = tmpFrom == -1 ? null : new Date(tmpFrom);
        long tmpTo = in.readLong();
        this.to = tmpTo == -1 ? null : new Date(tmpTo);
    }

    public static final Creator<Frequency> CREATOR = new Creator<Frequency>() {
        @Override
        public Frequency createFromParcel(Parcel source) {
            return new Frequency(source);
        }

        @Override
        public Frequency[] newArray(int size) {
            return new Frequency[size];
        }
    };
}
