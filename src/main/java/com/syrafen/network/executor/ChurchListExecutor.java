/*
 * Fetches the full church list with a GET that has no parameters and returns it in the result
 * Bundle under CHURCH_LIST_PARAM. On failure it hands the connection's error to processError.
 */
package com.syrafen.network.executor;

import android.os.Bundle;

import com.syrafen.model.Church;
import com.syrafen.network.executor.ServerResponses.ChurchListResponse;
import com.sync.service.library.ServiceException;

import java.util.ArrayList;
import java.util.Arrays;

public class ChurchListExecutor extends SiembraExecutor{

	/**
	 * No input is read, because the request carries no data beyond the receiver.
	 */
	@Override
	protected void parseParams(Bundle parameters)
			throws ServiceException {
	}

	@Override
	protected void prepareForExecution() throws ServiceException {
	}


	@Override
	protected Bundle executeImpl() throws ServiceException {
		String url = ServiceApi.ChurchList.getServiceApi();

		HttpManager connection = new HttpManager();
		ChurchListResponse response = connection.execute(url, HttpManager.RequestTypes.GET, null , ChurchListResponse.class, null);
	
		if(response != null && response.isResponseValid()) {
			Church[] churchList = response.getResult();
			// Arrays.asList gives a fixed-size view, so it is copied into an ArrayList, the type
			// putParcelableArrayList takes.
			ArrayList<Church> churches = new ArrayList<Church>(Arrays.asList(churchList));
			mReturnValues.putParcelableArrayList(ServiceApi.ChurchList.CHURCH_LIST_PARAM, churches);
		}else{
			ServerResponseError error = connection.getError(); 
			processError(error);
		}
		return mReturnValues;
	}
}
