/*
 * Stand-in for the sync service library (com.sync.service.library), which no registry serves:
 * a small working replacement written from the app's calls.
 */
package com.sync.service.library;

/** The keys of the extras and result bundles the service reads and writes. */
public final class SyncConstants {

	public static final String SERVICE_REQUEST_ID = "com.sync.service.library.SyncConstants.SERVICE_REQUEST_ID";
	public static final String STATUS_RECEIVER = "com.sync.service.library.SyncConstants.STATUS_RECEIVER";
	public static final String EXTRA_SERVICE_EXCEPTION = "com.sync.service.library.SyncConstants.EXTRA_SERVICE_EXCEPTION";

	private SyncConstants() {
	}
}
