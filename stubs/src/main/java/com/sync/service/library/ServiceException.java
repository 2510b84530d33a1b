/*
 * Stand-in for the sync service library (com.sync.service.library), which no registry serves:
 * a small working replacement written from the app's calls.
 */
package com.sync.service.library;

/** Thrown by an executor; the service sends it under EXTRA_SERVICE_EXCEPTION. */
public class ServiceException extends Exception {

	private final IServiceException mError;

	public ServiceException(IServiceException error) {
		super(error == null ? null : error.getExceptionMsge());
		mError = error;
	}

	public IServiceException getError() {
		return mError;
	}
}
