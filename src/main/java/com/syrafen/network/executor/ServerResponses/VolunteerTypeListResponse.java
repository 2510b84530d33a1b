/*
 * Maps a server reply whose "data" member is an array of volunteer types; getDataType reports the
 * array class, not the element class, to the shared response code.
 */
package com.syrafen.network.executor.ServerResponses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.syrafen.model.VolunteerType;
import com.syrafen.network.executor.ServerResponse;

public class VolunteerTypeListResponse extends ServerResponse<VolunteerType[]> {

    @Expose @SerializedName("data")
    private VolunteerType[] mData;

    @Override
    protected Class getDataType() {
        return VolunteerType[].class;
    }

    @Override
    public VolunteerType[] getResult() {
        return mData;
    }
}
