/*
 * Holds one post with its text, church id, timestamps, favorite state and image path, and passes
 * it between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * handle fields in the same order. getImage turns the stored path into a full URL using the app's
 * url_root string resource.
 */
package com.syrafen.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.syrafen.R;
import com.syrafen.app.SiembraApplication;

import java.util.Date;

public class Post implements Parcelable {

    int id;
    private String comment;
    private String language;
    private String title;
    private int churchId;
    private String _state;
    private Date updatedTime;
    private Date createdTime;
    private int favCount;
    private boolean isFavorite;
    private String image;

    public int getId() {
        return id;
    }

    public String getComment() {
        return comment;
    }

    public String getLanguage() {
        return language;
    }

    public String getTitle() {
        return title;
    }

    public int getChurchId() {
        return churchId;
    }

    public String get_state() {
        return _state;
    }

    public Date getUpdatedTime() {
        return updatedTime;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public int getFavCount() {
        return favCount;
    }

    public void setFavCount(int favCount) {
        this.favCount = favCount;
    }

    /**
     * Returns null for a null or empty path; otherwise prefixes the url_root resource, so a stored
     * path p becomes url_root followed by p. It needs SiembraApplication.getInstance() to return
     * the running application.
     */
    public String getImage() {
        return image != null && !image.equals("") ? SiembraApplication.getInstance().getString(R.string.url_root)+image : null;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.comment);
        dest.writeString(this.language);
        dest.writeString(this.title);
        dest.writeInt(this.churchId);
        dest.writeString(this._state);
        // Dates go out as epoch milliseconds with -1 standing for null; the constructor maps -1
        // back to null, so a Date of exactly -1 ms also reads back as null.
        dest.writeLong(this.updatedTime != null ? this.updatedTime.getTime() : -1);
        dest.writeLong(this.createdTime != null ? this.createdTime.getTime() : -1);
        dest.writeInt(this.favCount);
        // The boolean goes out as one byte, 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.isFavorite ? (byte) 1 : (byte) 0);
        dest.writeString(this.image);
    }

    public Post() {
    }

    protected Post(Parcel in) {
        this.id = in.readInt();
        this.comment = in.readString();
        this.language = in.readString();
        this.title = in.readString();
        this.churchId = in.readInt();
        this._state = in.readString();
        long tmpUpdatedTime = in.readLong();
        this.updatedTime = tmpUpdatedTime == -1 ? null : new Date(tmpUpdatedTime);
        long tmpCreatedTime = in.readLong();
        this.createdTime = tmpCreatedTime == -1 ? null : new Date(tmpCreatedTime);
        this.favCount = in.readInt();
        this.isFavorite = in.readByte() != 0;
        this.image = in.readString();
    }

    public static final Creator<Post> CREATOR = new Creator<Post>() {
        @Override
        public Post createFromParcel(Parcel source) {
            return new Post(source);
        }

        @Override
        public Post[] newArray(int size) {
            return new Post[size];
        }
    };
}
