/*
 * Stand-in for the sync service library (com.sync.service.library), which no registry serves:
 * a small working replacement written from the app's calls.
 */
package com.sync.service.library;

import android.content.Context;
import android.os.Bundle;

/** The work of one request. The service calls execute on a worker thread. */
public abstract class Executor {

	protected Context mContext;
	protected Bundle mReturnValues;

	public Bundle execute(Context context, Bundle parameters) throws ServiceException {
		mContext = context;
		mReturnValues = new Bundle();
		parseParams(parameters);
		prepareForExecution();
		return executeImpl();
	}

	protected abstract void parseParams(Bundle parameters) throws ServiceException;

	protected abstract void prepareForExecution() throws ServiceException;

	protected abstract Bundle executeImpl() throws ServiceException;
}
