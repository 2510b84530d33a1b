/*
 * Downloads the volunteer types offered by one church and stores them in the local content
 * provider, replacing whatever was stored before. executeImpl sends the request only when a church
 * was given. A non-empty result is written through updateVolunteerTypes, while an empty one sets
 * NO_VOLUNTEER_PARAM in the result Bundle instead. Server failures go through processError.
 */
package com.syrafen.network.executor;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.RemoteException;

import com.syrafen.model.Church;
import com.syrafen.model.VolunteerType;
import com.syrafen.network.ServiceError;
import com.syrafen.network.executor.ServerResponses.VolunteerTypeListResponse;
import com.syrafen.storage.SiembraContract;
import com.sync.service.library.ServiceException;

import java.util.ArrayList;
import java.util.Map;

/**
 * Executor class to solve the GetVolunteerTypeList action.
 * 
 *
 */
public class GetVolunteerTypeListExecutor extends SiembraExecutor{
	
	private Church mChurch;
	
	@Override
	protected void parseParams(Bundle parameters) throws ServiceException {
		mChurch = parameters.getParcelable(ServiceApi.GetVolunteerTypeList.CHURCH_PARAM);
	}

	@Override
	protected void prepareForExecution() throws ServiceException {
		
	}

	@Override
	protected Bundle executeImpl() throws ServiceException {
		// With no church, nothing is fetched or stored, and the Bundle is returned as it was.
		if(mChurch != null){
			final String url = ServiceApi.GetVolunteerTypeList.getServiceApi();
			final Map<String, String> params = ServiceApi.GetVolunteerTypeList.getParams(mChurch);
			
			HttpManager connection = new HttpManager();
			VolunteerTypeListResponse response = connection.execute(url, HttpManager.RequestTypes.GET, params , VolunteerTypeListResponse.class, null);
			
			if(response != null && response.isResponseValid()) {
				VolunteerType[] volunteerTypes = response.getResult();
				
				// A null result leaves both storage and the Bundle untouched.
				if(volunteerTypes != null){
					try{
						// An empty array skips the batch entirely, so previously stored types
						// remain in the table.
						if(volunteerTypes.length != 0){updateVolunteerTypes(volunteerTypes);}
						else{mReturnValues.putBoolean(ServiceApi.GetVolunteerTypeList.NO_VOLUNTEER_PARAM, true);}
					}
					catch(Exception e){
						// Storage failures thrown by applyBatch are reported here as SERVER_ERROR.
						ServiceError error = new ServiceError(ServiceError.SERVER_ERROR);
						throw new ServiceException(error);
					}	
				}
			}else{
				ServerResponseError error = connection.getError(); 
				processError(error);
			}
		}
		
		return mReturnValues;
	}
	

	/**
	 * Updates in local storage all the available types of volunteers information.
	 * 
	 * @param volunteerTypes VolunteerType objects with content to store in local storage.
	 * 
	 * @throws RemoteException
	 * @throws OperationApplicationException
	 */
	private void updateVolunteerTypes(VolunteerType[] volunteerTypes) throws RemoteException, OperationApplicationException {
		final ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();
		// Deleting every row first makes the table hold exactly the received types. For example, 5
		// stored types and 3 received leave 3.
		ContentProviderOperation operation = ContentProviderOperation.newDelete(SiembraContract.VolunteerTypes.CONTENT_URI).build();
		batch.add(operation);

		for(VolunteerType currentVolunteerType : volunteerTypes){
			operation = ContentProviderOperation.newInsert(SiembraContract.VolunteerTypes.CONTENT_URI)
				.withValue("id", currentVolunteerType.getId())
				.withValue("name", currentVolunteerType.getName())
				.build();
			
			batch.add(operation);
		}

		final ContentResolver resolver = mContext.getContentResolver();
		// The delete is added to the batch before the inserts and must stay first, or the new rows
		// would be removed along with the old ones.
		resolver.applyBatch(SiembraContract.getAuthority(), batch);
	}
}
