/*
 * Sends a member's edited profile to the server and, on success, stores the member the server
 * returns. executeImpl depends on parseParams having filled mUser from the request bundle. It
 * issues the update, copies the password and token from the sent member onto the returned one,
 * fetches the member's church through the inherited retrieveUserChurch, persists the result and
 * puts it in the return bundle. A failure whose message contains "duplicate" becomes a
 * duplicated-email ServiceException, and any other failure goes to processError.
 */
package com.syrafen.network.executor;

import android.os.Bundle;

import com.syrafen.model.Church;
import com.syrafen.model.User;
import com.syrafen.network.ServiceError;
import com.syrafen.network.executor.ServerResponses.UpdateMemberResponse;
import com.sync.service.library.ServiceException;

import java.util.Map;

public class UpdateMemberExecutor extends UserExecutor {

    private User mUser;

    @Override
    protected void parseParams(Bundle requestParams) throws ServiceException {
        // Stays null if the bundle has nothing under this key; executeImpl then sends no request
        // and returns mReturnValues unchanged.
        mUser = requestParams.getParcelable(ServiceApi.UpdateMember.MEMBER_TO_UPDATE_PARAM);
    }

    @Override
    protected void prepareForExecution() throws ServiceException {
        // Nothing to do here
    }

    @Override
    protected Bundle executeImpl() throws ServiceException {

        if (mUser != null) {
            final String serverUrl = ServiceApi.UpdateMember.getServiceApi();
            final Map<String, String> params = ServiceApi.UpdateMember.getParams(mUser);

            final HttpManager httpManager = new HttpManager();
            // The member's fields go in params built by ServiceApi.UpdateMember.getParams, and the
            // last argument is null where UpdatePinExecutor passes the stored token.
            UpdateMemberResponse response = httpManager.execute(serverUrl,
                                                                HttpManager.RequestTypes.GET,
                                                                params,
                                                                UpdateMemberResponse.class,
                                                                null);

            if (response != null && response.isResponseValid()) {
                // The returned member replaces the sent one, so password and token are copied over
                // from mUser before it is stored; without this the persisted member would keep
                // only what the reply held for them.
                User user = response.getResult();
                user.setPassword(mUser.getPassword());
                user.setToken(mUser.getToken());
                // Keep the birthday that was sent instead of the one returned by the server
                if (mUser.getBirthday() != null) {
                    user.setBirthday(mUser.getBirthday());
                }
                // Makes a second request. If it fails, retrieveUserChurch passes the error to
                // processError and may return null, which is then set as the member's church.
                Church userChurch = retrieveUserChurch(user);
                user.setChurch(userChurch);

                if (Church.getStoredChurchId(mContext) != user.getChurchId()) {
                }

                // The same user object is stored and returned, under the key the request used for
                // its input.
                user.persist(mContext);
                mReturnValues.putParcelable(ServiceApi.UpdateMember.MEMBER_TO_UPDATE_PARAM, user);
            } else {
                // Reached both when no response was parsed and when the reply was not valid; in
                // both cases the details come from httpManager, not from the response.
                ServerResponseError error = httpManager.getError();
                if (error.getMessage() != null) {
                    // A message containing "duplicate" becomes a duplicated-email error and skips
                    // processError.
                    if (error.getMessage().contains("duplicate")) {
                        ServiceError serviceError = new ServiceError(ServiceError.DUPLICATED_EMAIL_ERROR);
                        throw new ServiceException(serviceError);
                    }
                }
                // Every other failure, including one with a null message, goes to the shared
                // handler in the base executor.
                processError(error);
            }
        }

        // Holds the updated member on success; otherwise it is returned without it, unless an
        // exception was thrown first.
        return mReturnValues;
    }
}
