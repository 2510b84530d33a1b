package com.syrafen.network;

import com.sync.service.library.IServiceRequest;

/**
 * Defines the different possible requests that can be made to the webservice.
 * Requests can be queued and processed in parallel. You can define that the
 * request is not supposed to run in parallel to other requests by setting the
 * <pre>
 * canRunInParallel
 * </pre>
 * value to false.
 * 
 * 
 */
public enum ServiceRequests implements IServiceRequest{
	
	/** It is used to log in into the server. */
	LOGIN(false), 
		
	/** List of churches. */
	CHURCH_LIST(true), 
		
	/** It is used to register an user on the server. */
	REGISTER_USER(false), 
		
	/** It is used to obtain the list of types of volunteer, depending of church. */
	GET_VOLUNTEER_TYPE_LIST(true), 
		
	/** It is used to set up the types of volunteers for an user. */
	SET_VOLUNTEER_TYPE(true), 
		
	/** It is used to obtain information of all the activity in the network. */
	GET_TIMELINE(true), 
		
	/** It is used to obtain information of the user's church. */
	MY_CHURCH(true), 
		
	/** It is used to update the information of the user. */
	UPDATE_MEMBER(false), 
		
	/** It is used to request the recovery of the password. */
	PASSWORD_RECOVERY(false), 
		
	/** It is used to update user's personal identification number. */
	UPDATE_PIN(false), 
	
	/** It is used to register the device in the notifications server. */
	SET_GCM_DEVICE(false);

	private boolean canRunInParallel = false;
	
	ServiceRequests(boolean canRunInParallel){
		this.canRunInParallel = canRunInParallel;
	}
	
	@Override
	public boolean canRunInParallel(){
		return this.canRunInParallel;
	}
}
