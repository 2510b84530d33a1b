/*
 * Registers a device's GCM registration id for a user. Both values come from the Bundle and are
 * sent as user_id and gcm_reg_id, and success returns the Bundle with nothing added. Any failed
 * reply is turned into a thrown ServiceException by processError.
 */
package com.syrafen.network.executor;

import android.os.Bundle;

import com.syrafen.model.User;
import com.syrafen.network.executor.ServerResponses.SetGcmDeviceResponse;
import com.sync.service.library.ServiceException;

import java.util.Map;

public class SetGcmDeviceExecutor extends SiembraExecutor {
	
	private User mUser;
	private String mRegistrationId;

	@Override
	protected void parseParams(Bundle params) throws ServiceException {
		mUser = params.getParcelable(ServiceApi.SetGcmDevice.USER_PARAM);
		mRegistrationId = params.getString(ServiceApi.SetGcmDevice.GCM_REGISTRATION_ID_PARAM);
	}

	@Override
	protected void prepareForExecution() throws ServiceException {
		
	}

	@Override
	protected Bundle executeImpl() throws ServiceException {

		// Both the user and the registration id must be present; if either is missing, no request
		// is sent.
		if (mUser != null && mRegistrationId != null) {
			String api = ServiceApi.SetGcmDevice.getServiceApi();
			Map<String, String> params = ServiceApi.SetGcmDevice.getParams(mUser, mRegistrationId);

			HttpManager httpManager = new HttpManager();
			SetGcmDeviceResponse responseData = httpManager.execute(api,
					HttpManager.RequestTypes.GET, params, SetGcmDeviceResponse.class, null);
			
			if (responseData == null || !responseData.isResponseValid()) {
				ServerResponseError error = httpManager.getError();
				processError(error);
			}
		}
		
		return mReturnValues;
	}

}
