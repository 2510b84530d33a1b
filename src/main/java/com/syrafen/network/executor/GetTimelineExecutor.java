/*
 * Loads one timeline page for a user and merges it into the feed list the caller passed in.
 * parseParams reads the user, the page and the current list. prepareForExecution replaces a
 * missing list with an empty one. executeImpl queries the server, appends feeds not yet present,
 * sorts the list, and returns it with the total page count.
 */
package com.syrafen.network.executor;

import android.os.Bundle;

import com.syrafen.model.Feed;
import com.syrafen.model.TimelinePage;
import com.syrafen.model.User;
import com.syrafen.network.ServiceError;
import com.syrafen.network.executor.ServerResponses.TimelineResponse;
import com.sync.service.library.ServiceException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * Executor class for GetTimeline action.
 * 
 *
 */
public class GetTimelineExecutor extends SiembraExecutor{

	private User mUser;
	private TimelinePage mPage;
	private ArrayList<Feed> mTimeline;
	
	@Override
	protected void parseParams(Bundle parameters) throws ServiceException {
		mUser = parameters.getParcelable(ServiceApi.GetTimeline.USER_PARAM);
		mPage = parameters.getParcelable(ServiceApi.GetTimeline.PAGE_PARAM);
		mTimeline = parameters.getParcelableArrayList(ServiceApi.GetTimeline.TIMELINE_PARAM);
	}

	@Override
	protected void prepareForExecution() throws ServiceException {
		// This lets executeImpl add to the list when the caller sent none.
		if(mTimeline == null){
			mTimeline = new ArrayList<Feed>();
		}		
	}

	@Override
	protected Bundle executeImpl() throws ServiceException {
		// Without a user or a page, no request is made and mReturnValues is returned unchanged.
		if(mUser != null && mPage != null){
			final String url = ServiceApi.GetTimeline.getServiceApi();
			final Map<String, String> params = ServiceApi.GetTimeline.getParams(mUser, mPage);
			
			HttpManager connection = new HttpManager();
			TimelineResponse response = connection.execute(url, HttpManager.RequestTypes.GET, params , TimelineResponse.class, null);
			
			if(response != null && response.isResponseValid()) {
				try{
					Feed[] data = response.getResult().getData();

					for(Feed element : data){
						// contains relies on Feed equality, so a feed already held is not added
						// twice. For example, holding A,B and receiving B,C leaves A,B,C before
						// sorting.
						if(!mTimeline.contains(element)){
							mTimeline.add(element);
						}
					}

					Collections.sort(mTimeline, new Feed.FeedComparator());

					mReturnValues.putParcelableArrayList(ServiceApi.GetTimeline.TIMELINE_PARAM, mTimeline);
					mReturnValues.putInt(ServiceApi.GetTimeline.TOTAL_PAGES_PARAM, response.getResult().getTotalPages());
				}catch(Exception e){
					ServiceError error = new ServiceError(ServiceError.SERVER_ERROR);
					throw new ServiceException(error);
				}
			}else{
				ServerResponseError error = connection.getError(); 
				processError(error);
			}
		}
		
		return mReturnValues;
	}
}
