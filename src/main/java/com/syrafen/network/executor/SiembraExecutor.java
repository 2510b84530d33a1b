package com.syrafen.network.executor;

import com.syrafen.network.ServiceError;
import com.sync.service.library.Executor;
import com.sync.service.library.ServiceException;

public abstract class SiembraExecutor extends Executor {

	void processError(ServerResponseError error) throws ServiceException {
		
		ServiceError serviceError = null;
		
		if (!error.hasInternet()) {
			serviceError = new ServiceError(0);
		} else if (error.hasInternalError()) {
			serviceError = new ServiceError(2);
		} 
		else if(!error.isResponseValid()) {
			serviceError = new ServiceError(1);
		} 
		else {
			serviceError = new ServiceError(2);
		}

		throw new ServiceException(serviceError);
	}
}
