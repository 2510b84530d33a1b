/*
 * Maps a server reply whose "data" member is an array of churches; getDataType reports the array
 * class, not the element class, to the shared response code.
 */
package com.syrafen.network.executor.ServerResponses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.syrafen.model.Church;
import com.syrafen.network.executor.ServerResponse;

public class ChurchListResponse extends ServerResponse<Church[]> {

    @Expose @SerializedName("data")
    private Church[] mData;

    @Override
    protected Class getDataType() {
        return Church[].class;
    }

    @Override
    public Church[] getResult() {
        return mData;
    }
}
