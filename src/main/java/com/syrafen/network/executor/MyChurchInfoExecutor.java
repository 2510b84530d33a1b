/*
 * Refreshes the church of a User passed in the Bundle: executeImpl looks it up with
 * retrieveUserChurch, stores it on that same User object, persists it and returns it under
 * ChurchInfo.USER_PARAM.
 */
package com.syrafen.network.executor;

import android.os.Bundle;

import com.syrafen.model.Church;
import com.syrafen.model.User;
import com.sync.service.library.ServiceException;

public class MyChurchInfoExecutor extends UserExecutor {

	private User mUser;
	
	@Override
	protected void parseParams(Bundle params) throws ServiceException {
		mUser = params.getParcelable(ServiceApi.ChurchInfo.USER_PARAM);
	}

	@Override
	protected void prepareForExecution() throws ServiceException {
		
	}

	@Override
	protected Bundle executeImpl() throws ServiceException {

		// No user means nothing is looked up or returned.
		if (mUser != null) {

			Church church = retrieveUserChurch(mUser);
			mUser.setChurch(church);
			
			// Persist data
			mUser.persist(mContext);
			
			mReturnValues.putParcelable(ServiceApi.ChurchInfo.USER_PARAM, mUser);
		
		}
		
		return mReturnValues;
	}

}
