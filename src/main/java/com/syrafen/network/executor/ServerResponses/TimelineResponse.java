/*
 * Maps a paged feed reply whose "data" member holds a posts array and a total_pages count.
 * getResult returns the whole nested data object, so callers read both the page of posts and the
 * page count from it.
 */
package com.syrafen.network.executor.ServerResponses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.syrafen.model.Feed;
import com.syrafen.network.executor.ServerResponse;

public class TimelineResponse extends ServerResponse<TimelineResponse.TimelineResponseData> {

    @Expose
    @SerializedName("data")
    private TimelineResponseData mData;

    @Override
    protected Class getDataType() {
        return TimelineResponseData.class;
    }

    @Override
    public TimelineResponseData getResult() {
        return mData;
    }

    public class TimelineResponseData {

        @Expose
        @SerializedName("posts")
        private Feed[] mData;

        /**
         * An int field that the reply does not set keeps 0, so a missing total_pages reads as zero
         * pages.
         */
        @Expose
        @SerializedName("total_pages")
        private int mTotalPages;

        public Feed[] getData() {
            return mData;
        }

        public int getTotalPages() {
            return mTotalPages;
        }
    }
}
