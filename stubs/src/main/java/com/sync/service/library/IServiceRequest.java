/*
 * Stand-in for the sync service library (com.sync.service.library), which no registry serves:
 * a small working replacement written from the app's calls.
 */
package com.sync.service.library;

import java.io.Serializable;

/** A request id. Requests that can't run in parallel run one at a time. */
public interface IServiceRequest extends Serializable {
	boolean canRunInParallel();
}
