/*
 * Signs a user in: the User read by parseParams is sent by executeImpl to the login endpoint. On a
 * valid reply, the returned user gets its church attached, is persisted and goes back under the
 * same Bundle key. Any other reply ends in processError, which always throws.
 */
package com.syrafen.network.executor;

import android.os.Bundle;

import com.syrafen.R;
import com.syrafen.model.Church;
import com.syrafen.model.User;
import com.syrafen.network.executor.ServerResponses.LoginResponse;
import com.sync.service.library.ServiceException;

import java.util.Map;

public class LoginExecutor extends UserExecutor {
	
	private User mUser;

	@Override
	protected void parseParams(Bundle params) throws ServiceException {
		mUser = params.getParcelable(ServiceApi.Login.KEY_USER_PARAM);
	}

	@Override
	protected void prepareForExecution() throws ServiceException {
		
	}

	@Override
	protected Bundle executeImpl() throws ServiceException {
		
		// With no user supplied, no request is made and the Bundle is returned unchanged.
		if (mUser != null) {

			String api = ServiceApi.Login.getServiceApi();
			Map<String, String> params = ServiceApi.Login.getParams(mUser);

			HttpManager httpManager = new HttpManager();
			LoginResponse responseData = httpManager.execute(api,
					HttpManager.RequestTypes.GET, params, LoginResponse.class, null);
			
			if (responseData != null && responseData.isResponseValid()) {
				User user = responseData.getResult();
				// The returned user keeps the password the caller entered, so the persisted copy
				// holds it.
				user.setPassword(mUser.getPassword());
				
				int mychurch_id = Integer.valueOf(mContext.getResources().getString(R.string.church_id)).intValue();
				// A church id other than the one in the app's string resource only sets the
				// invalid_church flag, and the user is still persisted and returned. The resource
				// must hold a plain integer, or Integer.valueOf throws.
				if (user.getChurchId() != mychurch_id) {
					mReturnValues.putBoolean("invalid_church", true);
				} 

				// Get user's church of worship
				Church church = retrieveUserChurch(user);
				user.setChurch(church);
				// Persist data
				user.persist(mContext);

				mReturnValues.putParcelable(ServiceApi.Login.KEY_USER_PARAM, user);

			} else {
				ServerResponseError error = httpManager.getError();
				processError(error);
			}
		}

		return mReturnValues;
	}


}
