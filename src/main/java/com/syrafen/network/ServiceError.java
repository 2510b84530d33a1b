/*
 * Carries one integer error code as an IServiceException; the constants below name the possible
 * codes, getExceptionCode returns the constructor's value, and getExceptionMsge returns null.
 */
package com.syrafen.network;

import com.sync.service.library.IServiceException;

/**
 * Describes the different errors.
 * 
 */
public class ServiceError implements IServiceException {

	public static final int INTERNET_ERROR = 0;
	public static final int REQUEST_ERROR = 1;
	public static final int SERVER_ERROR = 2;
	public static final int DUPLICATED_EMAIL_ERROR=3;
	
	private int mErrorId;
	
	public ServiceError(int errorId){
		this.mErrorId = errorId;
	}
	
	@Override
	public String getExceptionMsge() {
		return null;
	}

	@Override
	public int getExceptionCode() {
		return mErrorId;
	}

}
