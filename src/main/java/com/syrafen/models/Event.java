/*
 * Holds one church event with the member's attendance, and lets Android pass it between screens as
 * a Parcel. Attendance is one of the three strings GOING, INTERESTED or NOT_GOING.
 * getCurrentStatus treats an unset status as NOT_GOING, and getStatusLabel turns a status into a
 * label from the application's resources. getImage turns the stored path into a full URL by
 * putting the url_root string in front of it.
 */
package com.syrafen.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.syrafen.R;
import com.syrafen.app.SiembraApplication;

import java.util.Date;

public class Event implements Parcelable {

    public static final String GOING = "going";
    public static final String INTERESTED = "interested";
    public static final String NOT_GOING = "not going";

    int id;
    private String title;
    private String description;
    private String address;
    private Date eventDate;
    private String image;
    private boolean canceled;
    private String currentStatus;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAddress() {
        return address;
    }

    public Date getEventDate() {
        return eventDate;
    }

    public String getImage() {
        // A null or empty path gives null, so callers need only test for null. A path "img/a.png"
        // comes back as url_root followed directly by "img/a.png", with no separator added.
        return image != null && !image.equals("") ? SiembraApplication.getInstance().getString(R.string.url_root) + image : null;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** The member's attendance; an event the member hasn't answered counts as not going. */
    public String getCurrentStatus() {
        return currentStatus != null ? currentStatus : NOT_GOING;
    }

    public void setCurrentStatus(String currentStatus) {
        this.currentStatus = currentStatus;
    }

    public String getStatusLabel() {
        return getStatusLabel(getCurrentStatus());
    }

    /**
     * Any other string, null included, gets the not_going label. SiembraApplication.getInstance is
     * only set in its onCreate, so this needs the application to have started.
     */
    public static String getStatusLabel(String status) {
        int label = R.string.not_going;
        if (GOING.equals(status)) {
            label = R.string.going;
        } else if (INTERESTED.equals(status)) {
            label = R.string.interested;
        }
        return SiembraApplication.getInstance().getString(label);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.address);
        // -1 marks a missing date, and the Parcel constructor turns it back into null.
        dest.writeLong(this.eventDate != null ? this.eventDate.getTime() : -1);
        dest.writeString(this.image);
        // The flag goes as one byte, 1 or 0, and any nonzero byte reads back as true.
        dest.writeByte(this.canceled ? (byte) 1 : (byte) 0);
        // The raw field is written, not getCurrentStatus, so an unset status is still null after
        // the round trip.
        dest.writeString(this.currentStatus);
    }

    public Event() {
    }

    /**
     * Reads every field in the order writeToParcel writes them; the two must change together.
     */
    protected Event(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.description = in.readString();
        this.address = in.readString();
        long tmpEventDate = in.readLong();
        this.eventDate = tmpEventDate == -1 ? null : new Date(tmpEventDate);
        this.image = in.readString();
        this.canceled = in.readByte() != 0;
        this.currentStatus = in.readString();
    }

    public static final Creator<Event> CREATOR = new Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel source) {
            return new Event(source);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };
}
