/*
 * Base for parsed server replies: the JSON "status" object, with its "message" and "code", fills
 * mStatus. A reply counts as valid only when that code is exactly the string "200". Subclasses
 * supply the typed result through getResult and its class through getDataType.
 */
package com.syrafen.network.executor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Base class to parse requests data
 * 
 * @param <T> type of the result data
 */
public abstract class ServerResponse<T> {

	public void setStatus(String message, String statusCode) {
		mStatus = new Status(message, statusCode);
	}
	
	class Status {
		
		@Expose
		@SerializedName("message")
		private String mMessage;
		
		@Expose
		@SerializedName("code")
		private String mCode;
		
		Status(String message, String statusCode) {
			mMessage = message;
			mCode = statusCode;
		}
		
	}	

	protected boolean isResponseValid() {
		boolean isValid = false;
		// A reply with no status object is treated as invalid.
		if (mStatus != null) {
			isValid = STATUS_CODE_OK.equals(mStatus.mCode);
		}
		
		return isValid;
	}
	
	// Status code constants
	public static final String STATUS_CODE_OK = "200";
	
	@Expose
	@SerializedName("status")
	protected ServerResponse<T>.Status mStatus; 
	
 	public abstract T getResult();

 	protected abstract Class getDataType();
 	
}
