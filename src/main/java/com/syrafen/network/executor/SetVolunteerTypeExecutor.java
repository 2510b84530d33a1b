/*
 * Saves the volunteer types a user picked. The user and the list of types are read from the
 * Bundle, and their ids are sent as one comma-separated parameter. Only after the server accepts
 * them are the types stored on the local user and persisted.
 */
package com.syrafen.network.executor;

import android.os.Bundle;

import com.syrafen.model.User;
import com.syrafen.model.VolunteerType;
import com.syrafen.network.executor.ServerResponses.SetVolunteerTypeResponse;
import com.sync.service.library.ServiceException;

import java.util.List;
import java.util.Map;

public class SetVolunteerTypeExecutor extends SiembraExecutor {
	
	private User mUser;
	private List<VolunteerType> mTypesToSet;

	@Override
	protected void parseParams(Bundle params) throws ServiceException {
		mUser = params.getParcelable(ServiceApi.SetVolunteerType.USER_PARAM);
		mTypesToSet = params.getParcelableArrayList(ServiceApi.SetVolunteerType.VOLUNTEER_TYPES_PARAM);
	}

	@Override
	protected void prepareForExecution() throws ServiceException {
		
	}

	@Override
	protected Bundle executeImpl() throws ServiceException {

		if (mUser != null && mTypesToSet != null) {

			String api = ServiceApi.SetVolunteerType.getServiceApi();
			Map<String, String> params = ServiceApi.SetVolunteerType.getParams(mUser, mTypesToSet);

			HttpManager httpManager = new HttpManager();
			SetVolunteerTypeResponse responseData = httpManager.execute(api,
					HttpManager.RequestTypes.GET, params, SetVolunteerTypeResponse.class, null);
			
			if (responseData == null || !responseData.isResponseValid()) {
				ServerResponseError error = httpManager.getError();
				processError(error);
			}
			// processError always throws, so this runs only after a valid reply, and the local
			// user never records types the server rejected.
			mUser.setVoluteerType(mTypesToSet);
			mUser.persist(mContext);
		}
		
		return mReturnValues;
	}

}
