/*
 * Stand-in for the sync service library (com.sync.service.library), which no registry serves:
 * a small working replacement written from the app's calls.
 */
package com.sync.service.library;

import java.io.Serializable;

/** The error a failed request carries to its receiver. */
public interface IServiceException extends Serializable {
	String getExceptionMsge();

	int getExceptionCode();
}
