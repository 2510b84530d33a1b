/*
 * Asks the server to change the member's PIN and records a successful change in the stored member.
 * parseParams reads the current, new and repeated PIN from the bundle. executeImpl posts them with
 * the stored token, then either copies the first validation error into the return bundle as field
 * and error_code strings or saves the new PIN as the stored member's password. A failure with no
 * parsed response goes to the inherited processError.
 */
package com.syrafen.network.executor;

import android.os.Bundle;

import com.syrafen.app.SiembraApplication;
import com.syrafen.model.User;
import com.syrafen.network.executor.ServerResponses.UpdatePinResponse;
import com.syrafen.storage.StorageManager;
import com.sync.service.library.ServiceException;

import java.util.List;
import java.util.Map;

public class UpdatePinExecutor extends UserExecutor {
    /**
     * Set by parseParams; any of them is null when the bundle lacks its key.
     */
    private String currentPin, newPin, repeatNewPin;

    @Override
    protected void parseParams(Bundle requestParams) throws ServiceException {
        currentPin = requestParams.getString(ServiceApi.UpdatePin.PIN_PARAM);
        newPin = requestParams.getString(ServiceApi.UpdatePin.NEW_PIN_PARAM);
        repeatNewPin = requestParams.getString(ServiceApi.UpdatePin.REPEAT_PIN_PARAM);
    }

    @Override
    protected void prepareForExecution() throws ServiceException {
        // Nothing to do here
    }

    @Override
    protected Bundle executeImpl() throws ServiceException {
        // Uses & rather than &&, so all three null checks always run; any null skips the request
        // and returns mReturnValues unchanged.
        boolean notEmptyParams = (currentPin != null) & (newPin != null) & (repeatNewPin != null);

        if (notEmptyParams) {
            final String serverUrl = ServiceApi.UpdatePin.getServiceApi();
            final Map<String, String> params = ServiceApi.UpdatePin.getParams(currentPin, newPin, repeatNewPin);

            final HttpManager httpManager = new HttpManager();
            // Read from shared storage, not from the request, so the call relies on a token stored
            // earlier under User.TOKEN.
            String token = StorageManager.getString(SiembraApplication.getInstance(), User.TOKEN);
            // Sent as a POST with the token, unlike the member update, which sends a GET with
            // none.
            UpdatePinResponse response = httpManager.execute(serverUrl, HttpManager.RequestTypes.POST, params, UpdatePinResponse.class, token);

            if (response != null) {
                // An invalid reply carries the errors list. Only its first entry reaches the
                // caller, and an empty list would make get(0) throw IndexOutOfBoundsException.
                if (!response.isResponseValid()) {
                    List<UpdatePinResponse.Errors> result = response.getResult();

                    if (result != null) {
                        UpdatePinResponse.Errors firstError = result.get(0);
                        // The keys match the JSON names of the error members, so a caller reads
                        // "field" and "error_code".
                        mReturnValues.putString("field", firstError.getField());
                        mReturnValues.putString("error_code", firstError.getErrorCode());
                    }
                } else {
                    // The stored member keeps the PIN that donations and the account refresh check
                    User user = User.loadFromStorage(mContext);
                    // The stored member from loadFromStorage is used directly, and only its
                    // password changes, to newPin.
                    user.setPassword(newPin);
                    user.persist(mContext);
                }
            } else if (httpManager.getError() != null) {
                ServerResponseError error = httpManager.getError();
                processError(error);
            }
        }

        // Holds field and error_code only when the server rejected the change; after success,
        // missing input or an unrecorded failure it comes back without them.
        return mReturnValues;
    }
}
