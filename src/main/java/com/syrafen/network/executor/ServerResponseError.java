/*
 * Carries what went wrong with a request to processError: whether the device was online, whether
 * an internal error was flagged, an integer code checked by isForbidden, and the status and "data"
 * text parsed from the reply.
 */
package com.syrafen.network.executor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Class used to extract error data from server
 *
 */
class ServerResponseError extends ServerResponse<String> {

	private String message;
	@Expose
	@SerializedName("data")
	private String mData;
	
	private boolean hasInternet = true;
	private boolean isInternalError = false;
	
	/**
	 * Separate from the string code in the inherited status; isForbidden looks only at this one.
	 */
	private int mCode;
	
	ServerResponseError(boolean hasInternet) {
		this.hasInternet = hasInternet;
	}
	
	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	protected Class getDataType() {
		return String.class;
	}

	@Override
	public String getResult() {
		return mData;
	}
	
	boolean hasInternet() {
		return hasInternet;
	}
		
	void setHasInternet(boolean hasInternet) {
		this.hasInternet = hasInternet;
	}
	
	void setInternalError(boolean isError) {
		this.isInternalError = isError;
	}
	
	boolean hasInternalError() {
		return isInternalError;
	}

	public void setErrorCode(int code) {
		mCode = code;
	}
	
	boolean isForbidden() {
		return mCode == 403;
	}
}
