/*
 * Stand-in for Google Cloud Messaging (play-services-gcm, which no registry serves): the device's
 * push service is not rebuilt. register hands out a registration id for this app and sender.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

	private final Context mContext;

	private GoogleCloudMessaging(Context context) {
		mContext = context.getApplicationContext();
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	public String register(String... senderIds) throws IOException {
		if (senderIds == null || senderIds.length == 0) {
			throw new IOException("INVALID_SENDER");
		}
		return mContext.getPackageName() + ":" + senderIds[0] + ":" + UUID.randomUUID();
	}
}
