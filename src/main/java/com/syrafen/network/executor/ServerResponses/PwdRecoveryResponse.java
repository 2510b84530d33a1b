/*
 * Maps a reply whose "data" member is a single string; getResult returns it unchanged, and
 * getDataType reports String to the shared response code.
 */
package com.syrafen.network.executor.ServerResponses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.syrafen.network.executor.ServerResponse;

public class PwdRecoveryResponse extends ServerResponse<String> {

    @Expose
    @SerializedName("data")
    private String mData;

    @Override
    protected Class getDataType() {
        return String.class;
    }

    @Override
    public String getResult() {
        return mData;
    }
}
