/*
 * Holds one feed post from the server as Gson maps it, and carries it between components as a
 * Parcelable. Equality and hashing use only mId, and FeedComparator sorts posts by id from highest
 * to lowest. getFormattedDate turns the raw "created_time" string into a short display date.
 */
package com.syrafen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class Feed implements Parcelable {
    @Expose
    @SerializedName("comment")
    private String mComment;
    @Expose
    @SerializedName("title")
    private String mTitle;
    @Expose
    @SerializedName("church_id")
    private int mChurchId;
    @Expose
    @SerializedName("_state")
    private String mState;
    @Expose
    @SerializedName("updated_time")
    private String mUpdatedTime;
    /**
     * Holds the JSON "created_time" value, which getEndTime returns and getFormattedDate parses.
     */
    @Expose
    @SerializedName("created_time")
    private String mEndTime;
    @Expose
    @SerializedName("id")
    private int mId;

    /**
     * The only constructor reads the fields in the order writeToParcel writes them.
     */
    private Feed(Parcel source) {
        mComment = source.readString();
        mTitle = source.readString();
        mChurchId = source.readInt();
        mState = source.readString();
        mUpdatedTime = source.readString();
        mEndTime = source.readString();
        mId = source.readInt();
    }

    public String getComment() {
        return mComment;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getChurchId() {
        return mChurchId;
    }

    public String getState() {
        return mState;
    }

    public String getUpdatedTime() {
        return mUpdatedTime;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public int getId() {
        return mId;
    }

    /**
     * Parses mEndTime with the "yyyy-MM-dd HH:mm:ss" pattern and formats it as "MMM dd, yyyy",
     * with month names in the device locale. A null or unparseable value is caught, its stack
     * trace is printed, and "" is returned.
     */
    public String getFormattedDate() {
        String dateFormatted = "";
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            Date date = df.parse(mEndTime);
            SimpleDateFormat df1 = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
            dateFormatted = df1.format(date);
        } catch (Exception e){
            e.printStackTrace();
        }
        return dateFormatted;
    }

    /**
     * Two feeds are equal when their ids match, even if their titles or text differ, so a hash set
     * keeps one post per id.
     */
    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        if(o instanceof Feed) {
            equals = (((Feed)o).mId == mId);
        }
        return equals;
    }

    @Override
    public int hashCode() {
        // Uses the id itself, which stays consistent with equals.
        return mId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getComment());
        dest.writeString(getTitle());
        dest.writeInt(getChurchId());
        dest.writeString(getState());
        dest.writeString(getUpdatedTime());
        dest.writeString(getEndTime());
        dest.writeInt(getId());
    }

    public static final Creator<Feed> CREATOR = new Creator<Feed>() {

        @Override
        public Feed createFromParcel(Parcel source) {
            return new Feed(source);
        }

        @Override
        public Feed[] newArray(int size) {
            return new Feed[size];
        }

    };

    /**
     * Sorts posts by id in descending order: ids 5 and 3 compare as -1, so 5 comes first. Explicit
     * comparisons are used instead of subtraction.
     */
    public static class FeedComparator implements Comparator<Feed> {
        @Override
        public int compare(Feed lhs, Feed rhs) {
            return lhs.mId > rhs.mId ? -1 : lhs.mId == rhs.mId ? 0 : 1;
        }
    }
}
