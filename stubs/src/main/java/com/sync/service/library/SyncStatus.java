/*
 * Stand-in for the sync service library (com.sync.service.library), which no registry serves:
 * a small working replacement written from the app's calls.
 */
package com.sync.service.library;

/** The states a request reports to its receiver; the ordinal is the result code sent. */
public enum SyncStatus {
	STATUS_RUNNING, STATUS_FINISHED, STATUS_ERROR
}
