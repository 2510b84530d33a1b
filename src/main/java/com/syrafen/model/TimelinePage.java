/*
 * Tracks which timeline page to fetch next and how many pages exist, and survives being parcelled.
 * Callers read getCurrentPage, call update after each page loads, and check hasReachedEnd once
 * setTotalPages has given a total.
 */
package com.syrafen.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TimelinePage implements Parcelable {
    public static final int DEFAULT_ITEMS_PER_PAGE = 10;

    private int mCurrentPage;
    private int mItemsPerPage;
    private int mTotalPages;

    /**
     * Page numbers start at 1. A total of 0 means no total is known yet.
     */
    public TimelinePage(){
        mCurrentPage = 1;
        mItemsPerPage = DEFAULT_ITEMS_PER_PAGE;
    }
    private TimelinePage(Parcel source){
        mCurrentPage = source.readInt();
        mItemsPerPage = source.readInt();
        mTotalPages = source.readInt();
    }

    public int getCurrentPage(){
        return mCurrentPage;
    }

    public int getItemsPerPage(){
        return mItemsPerPage;
    }

    public void update(){
        mCurrentPage++;
    }
    public void setTotalPages(int totalPages){
        mTotalPages = totalPages;
    }
    /**
     * Stays false until a positive total is set. With 3 pages, three update calls move the page
     * from 1 to 4, and 4 > 3 gives true.
     */
    public boolean hasReachedEnd() {
        boolean reached = false;
        if (mTotalPages > 0) {
            reached = mCurrentPage > mTotalPages;
        }
        return reached;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Written in the order the parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCurrentPage);
        dest.writeInt(mItemsPerPage);
        dest.writeInt(mTotalPages);
    }

    public static final Creator<TimelinePage> CREATOR = new Creator<TimelinePage>() {

        @Override
        public TimelinePage createFromParcel(Parcel source) {
            return new TimelinePage(source);
        }

        @Override
        public TimelinePage[] newArray(int size) {
            return new TimelinePage[size];
        }
    };
}
