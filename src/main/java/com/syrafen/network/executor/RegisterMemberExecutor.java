/*
 * Registers a new member. The User from the Bundle is sent to the register endpoint. The user the
 * server returns gets the entered password and its church, is persisted, and is placed back in the
 * result Bundle under the key it came in with.
 */
package com.syrafen.network.executor;

import android.os.Bundle;

import com.syrafen.model.Church;
import com.syrafen.model.User;
import com.syrafen.network.ServiceError;
import com.syrafen.network.executor.ServerResponses.RegisterMemberResponse;
import com.sync.service.library.ServiceException;

import java.util.Map;

public class RegisterMemberExecutor extends UserExecutor {

	private User mUser;
	
	@Override
	protected void parseParams(Bundle params) throws ServiceException {
		mUser = params.getParcelable(ServiceApi.RegisterMember.MEMBER_TO_REGISTER_PARAM);
	}

	@Override
	protected void prepareForExecution() throws ServiceException {
		
	}

	@Override
	protected Bundle executeImpl() throws ServiceException {

		if (mUser != null) {

			String api = ServiceApi.RegisterMember.getServiceApi();
			Map<String, String> params = ServiceApi.RegisterMember.getParams(mUser);

			HttpManager httpManager = new HttpManager();
			RegisterMemberResponse responseData = httpManager.execute(api,
					HttpManager.RequestTypes.GET, params, RegisterMemberResponse.class, null);
			
			if (responseData != null && responseData.isResponseValid()) {
				
				User registeredUser = responseData.getResult();
				// The server's copy takes the password the caller entered, so the persisted user
				// holds it.
				registeredUser.setPassword(mUser.getPassword());
				
				// Get user's church of worship
				Church church = retrieveUserChurch(registeredUser);
				registeredUser.setChurch(church);
				
				// Persist data
				registeredUser.persist(mContext);
				
				mReturnValues.putParcelable(ServiceApi.RegisterMember.MEMBER_TO_REGISTER_PARAM, registeredUser);

			} else {
				ServerResponseError error = httpManager.getError();
				// An error code of 403 is reported as a duplicated email. Every other failure goes
				// through processError, which also throws, so this branch never returns normally.
				if (error.isForbidden()) {
					ServiceError serviceError = new ServiceError(ServiceError.DUPLICATED_EMAIL_ERROR);
					throw new ServiceException(serviceError);
				} else {
					processError(error);
				}
			}
		
		}
		
		return mReturnValues;
	}

}
