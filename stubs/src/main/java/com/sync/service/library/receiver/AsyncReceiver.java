/*
 * Stand-in for the sync service library (com.sync.service.library), which no registry serves:
 * a small working replacement written from the app's calls.
 */
package com.sync.service.library.receiver;

import android.os.Bundle;

import com.sync.service.library.SyncStatus;

/** Gets the results of the requests it was attached to. */
public interface AsyncReceiver {
	void onReceiveResult(SyncStatus status, Bundle resultData);
}
