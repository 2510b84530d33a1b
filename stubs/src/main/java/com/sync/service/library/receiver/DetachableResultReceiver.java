/*
 * Stand-in for the sync service library (com.sync.service.library), which no registry serves:
 * a small working replacement written from the app's calls.
 */
package com.sync.service.library.receiver;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.sync.service.library.SyncStatus;

/** A ResultReceiver that forwards results to the attached AsyncReceiver and drops them while detached. */
public class DetachableResultReceiver extends ResultReceiver {

	private AsyncReceiver mReceiver;

	public DetachableResultReceiver(Handler handler) {
		super(handler);
	}

	public void setReceiver(AsyncReceiver receiver) {
		mReceiver = receiver;
	}

	public void clearReceiver() {
		mReceiver = null;
	}

	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		if (mReceiver != null) {
			mReceiver.onReceiveResult(SyncStatus.values()[resultCode], resultData);
		}
	}
}
