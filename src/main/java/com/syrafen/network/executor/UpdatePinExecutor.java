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
    private String currentPin, newPin, repeatNewPin;

    @Override
    protected void parseParams(Bundle requestParams) throws ServiceException {
        currentPin = requestParams.getString("password");
        newPin = requestParams.getString("new_password");
        repeatNewPin = requestParams.getString("repeat_password");
    }

    @Override
    protected void prepareForExecution() throws ServiceException {
        // Nothing to do here
    }

    @Override
    protected Bundle executeImpl() throws ServiceException {
        boolean notEmptyParams = (currentPin != null) & (newPin != null) & (repeatNewPin != null);

        if (notEmptyParams) {
            final String serverUrl = ServiceApi.UpdatePin.getServiceApi();
            final Map<String, String> params = ServiceApi.UpdatePin.getParams(currentPin, newPin, repeatNewPin);

            final HttpManager httpManag = new HttpManager();
            String token = StorageManager.getString(SiembraApplication.getInstance(), "token");
            UpdatePinResponse response = httpManag.execute(serverUrl, HttpManager.RequestTypes.POST, params, UpdatePinResponse.class, token);

            if (response != null) {
                if (!response.isResponseValid()) {
                    List<UpdatePinResponse.Errors> result = response.getResult();

                    if (result != null) {
                        UpdatePinResponse.Errors temp = result.get(0);
                        mReturnValues.putString("field", temp.getField());
                        mReturnValues.putString("error_code", temp.getErrorCode());
                    }
                } else {
                    // The stored member keeps the PIN that donations and the account refresh check
                    User user = User.loadFromStorage(mContext);
                    user.setPassword(newPin);
                    user.persist(mContext);
                }
            } else if (httpManag.getError() != null) {
                ServerResponseError error = httpManag.getError();
                processError(error);
            }
        }

        return mReturnValues;
    }
}
