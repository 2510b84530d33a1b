/*
 * Stand-in for the sync service library (com.sync.service.library), which no registry serves:
 * a small working replacement written from the app's calls.
 */
package com.sync.service.library;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ResultReceiver;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each started request on a worker thread: requests that can run in parallel on a shared
 * pool, the others one at a time. It reports STATUS_RUNNING, then STATUS_FINISHED with the
 * executor's bundle or STATUS_ERROR with the ServiceException; every bundle carries the request
 * id. It stops itself when no request is left.
 */
public abstract class SyncService extends Service {

	private static final String TAG = "SyncService";

	private final ExecutorService mParallel = Executors.newCachedThreadPool();
	private final ExecutorService mSerial = Executors.newSingleThreadExecutor();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private int mPending;
	private int mLastStartId;

	protected Bundle prepareForExecution(Bundle parameters) {
		return parameters;
	}

	protected abstract Executor getExecutor(IServiceRequest requestId);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		mLastStartId = startId;
		final IServiceRequest request = intent == null ? null
				: (IServiceRequest) intent.getSerializableExtra(SyncConstants.SERVICE_REQUEST_ID);
		if (request == null) {
			stopIfIdle();
			return START_NOT_STICKY;
		}
		final ResultReceiver receiver = intent.getParcelableExtra(SyncConstants.STATUS_RECEIVER);
		final Bundle parameters = prepareForExecution(intent.getExtras());
		send(receiver, SyncStatus.STATUS_RUNNING, new Bundle(), request);
		mPending++;
		(request.canRunInParallel() ? mParallel : mSerial).execute(new Runnable() {
			@Override
			public void run() {
				try {
					Bundle result = getExecutor(request).execute(SyncService.this, parameters);
					send(receiver, SyncStatus.STATUS_FINISHED, result == null ? new Bundle() : result, request);
				} catch (ServiceException e) {
					Bundle error = new Bundle();
					error.putSerializable(SyncConstants.EXTRA_SERVICE_EXCEPTION, e);
					send(receiver, SyncStatus.STATUS_ERROR, error, request);
				} catch (RuntimeException e) {
					Log.e(TAG, "request " + request + " failed", e);
				} finally {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mPending--;
							stopIfIdle();
						}
					});
				}
			}
		});
		return START_NOT_STICKY;
	}

	private void stopIfIdle() {
		if (mPending == 0) {
			stopSelf(mLastStartId);
		}
	}

	/** Sends from the main thread, where the screens that receive the results live. */
	private void send(final ResultReceiver receiver, final SyncStatus status, final Bundle data, IServiceRequest request) {
		if (receiver != null) {
			data.putSerializable(SyncConstants.SERVICE_REQUEST_ID, request);
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					receiver.send(status.ordinal(), data);
				}
			});
		}
	}
}
