/*
 * Asks the server to start a password reset for the email read from the Bundle. Success adds
 * nothing to the returned Bundle, so the caller learns only of failure, which processError always
 * reports by throwing a ServiceException.
 */
package com.syrafen.network.executor;

import android.os.Bundle;

import com.syrafen.network.executor.ServerResponses.PwdRecoveryResponse;
import com.sync.service.library.ServiceException;

import java.util.Map;

public class PwdRecoveryExecutor extends SiembraExecutor {

	private String mEmail;
	
	@Override
	protected void parseParams(Bundle params) throws ServiceException {
		mEmail = params.getString(ServiceApi.PasswordReset.EMAIL_PARAM);
	}

	@Override
	protected void prepareForExecution() throws ServiceException {
		
	}

	@Override
	protected Bundle executeImpl() throws ServiceException {
		
		// A missing email skips the request entirely and returns the Bundle as is.
		if (mEmail != null) {
			String api = ServiceApi.PasswordReset.getServiceApi();
			Map<String, String> params = ServiceApi.PasswordReset.getParams(mEmail);

			HttpManager httpManager = new HttpManager();
			PwdRecoveryResponse responseData = httpManager.execute(api,
					HttpManager.RequestTypes.GET, params, PwdRecoveryResponse.class, null);
			
			if (responseData == null || !responseData.isResponseValid()) {
				ServerResponseError error = httpManager.getError();
				processError(error);
			}
		}
		
		return mReturnValues;
	}

}
