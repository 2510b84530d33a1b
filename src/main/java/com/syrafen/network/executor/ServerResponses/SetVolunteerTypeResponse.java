/*
 * Maps a reply in which the user sits under data.user; a private wrapper class matches the
 * nesting, and getDataType reports that wrapper.
 */
package com.syrafen.network.executor.ServerResponses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.syrafen.model.User;
import com.syrafen.network.executor.ServerResponse;

public class SetVolunteerTypeResponse extends ServerResponse<User> {

    @Expose @SerializedName("data")
    LoginData mData;

    @Override
    protected Class getDataType() {
        return LoginData.class;
    }

    /**
     * Throws NullPointerException when the reply had no data member, since mData is read without a
     * check.
     */
    @Override
    public User getResult() {
        return mData.mUser;
    }

    private class LoginData {
        @Expose @SerializedName("user")
        private User mUser;
    }
}
