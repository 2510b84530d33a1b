/*
 * Adds processError to the app's executors, turning a failed request into a ServiceException. It
 * always throws. The checks run in order: lost connectivity outranks an internal error, which
 * outranks a missing or non-200 status.
 */
package com.syrafen.network.executor;

import com.syrafen.network.ServiceError;
import com.sync.service.library.Executor;
import com.sync.service.library.ServiceException;

public abstract class SiembraExecutor extends Executor {

	void processError(ServerResponseError error) throws ServiceException {
		
		ServiceError serviceError = null;
		
		if (!error.hasInternet()) {
			serviceError = new ServiceError(ServiceError.INTERNET_ERROR);
		} else if (error.hasInternalError()) {
			serviceError = new ServiceError(ServiceError.SERVER_ERROR);
		} 
		else if(!error.isResponseValid()) {
			serviceError = new ServiceError(ServiceError.REQUEST_ERROR);
		} 
		else {
			// Reached when the status says 200 but the request was still treated as failed.
			serviceError = new ServiceError(ServiceError.SERVER_ERROR);
		}

		throw new ServiceException(serviceError);
	}
}
