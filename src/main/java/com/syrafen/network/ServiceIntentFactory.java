package com.syrafen.network;

import android.content.Context;
import android.content.Intent;

import com.syrafen.model.Church;
import com.syrafen.model.Feed;
import com.syrafen.model.TimelinePage;
import com.syrafen.model.User;
import com.syrafen.model.VolunteerType;
import com.sync.service.library.receiver.DetachableResultReceiver;

import java.util.ArrayList;

/**
 * A helper class to facilitate the process of building {@link Intent} that will
 * be used to start the {@link SiembraSyncService}.
 * 
 * You should always use this factory class to create {@link Intent} objects if
 * you want to remotely call the {@link SiembraSyncService}.
 * 
 * 
 */
public class ServiceIntentFactory {

	/**
	 * Call the {@link ServiceRequests#LOGIN} action.
	 * 
	 * @param context
	 * @param callback
	 */
	public static void loginUser(Context context, DetachableResultReceiver callback, User user) {
		Intent intent = new Intent(Intent.ACTION_SYNC, null, context, SiembraSyncService.class);
		intent.putExtra("com.sync.service.library.SyncConstants.SERVICE_REQUEST_ID", ServiceRequests.LOGIN);
		intent.putExtra("com.sync.service.library.SyncConstants.STATUS_RECEIVER", callback);
		intent.putExtra("key_user_param", user);
		context.startService(intent);
	}

	/**
	 * Call the {@link ServiceRequests#CHURCH_LIST} action.
	 * 
	 * @param context
	 * @param callback
	 */
	public static void churchList(Context context, DetachableResultReceiver callback) {
		Intent intent = new Intent(Intent.ACTION_SYNC, null, context, SiembraSyncService.class);
		intent.putExtra("com.sync.service.library.SyncConstants.SERVICE_REQUEST_ID", ServiceRequests.CHURCH_LIST);
		intent.putExtra("com.sync.service.library.SyncConstants.STATUS_RECEIVER", callback);
		context.startService(intent);
	}

	/**
	 * Call the {@link ServiceRequests#REGISTER_USER} action.
	 * 
	 * @param context
	 * @param callback
	 * @param memberToRegister
	 */
	public static void registerMember(Context context, DetachableResultReceiver callback, User memberToRegister) {
		Intent intent = new Intent(Intent.ACTION_SYNC, null, context, SiembraSyncService.class);
		intent.putExtra("com.sync.service.library.SyncConstants.SERVICE_REQUEST_ID", ServiceRequests.REGISTER_USER);
		intent.putExtra("com.sync.service.library.SyncConstants.STATUS_RECEIVER", callback);
		intent.putExtra("member_to_register_param", memberToRegister);
		context.startService(intent);
	}

	/**
	 * Call the {@link ServiceRequests#GET_VOLUNTEER_TYPE_LIST} action.
	 * 
	 * @param context
	 * @param callback
	 * @param church
	 */
	public static void getVolunteerTypeList(Context context, DetachableResultReceiver callback, Church church) {
		Intent intent = new Intent(Intent.ACTION_SYNC, null, context, SiembraSyncService.class);
		intent.putExtra("com.sync.service.library.SyncConstants.SERVICE_REQUEST_ID", ServiceRequests.GET_VOLUNTEER_TYPE_LIST);
		intent.putExtra("com.sync.service.library.SyncConstants.STATUS_RECEIVER", callback);
		intent.putExtra("church_param", church);
		context.startService(intent);
	}

	/**
	 * Call the {@link ServiceRequests#SET_VOLUNTEER_TYPE} action.
	 * 
	 * @param context
	 * @param callback
	 * @param user
	 * @param volunteerTypes
	 */
	public static void setVolunteerType(Context context, DetachableResultReceiver callback, User user, ArrayList<VolunteerType> volunteerTypes) {
		Intent intent = new Intent(Intent.ACTION_SYNC, null, context, SiembraSyncService.class);
		intent.putExtra("com.sync.service.library.SyncConstants.SERVICE_REQUEST_ID", ServiceRequests.SET_VOLUNTEER_TYPE);
		intent.putExtra("com.sync.service.library.SyncConstants.STATUS_RECEIVER", callback);
		intent.putExtra("user_param", user);
		intent.putParcelableArrayListExtra("volunteer_types_param", volunteerTypes);
		context.startService(intent);
	}

	/**
	 * Call the {@link ServiceRequests#GET_TIMELINE} action.
	 * 
	 * @param context
	 * @param callback
	 * @param user
	 * @param page
	 * @param timeline
	 */
	public static void getTimeline(Context context, DetachableResultReceiver callback, User user, TimelinePage page, ArrayList<Feed> timeline) {
		Intent intent = new Intent(Intent.ACTION_SYNC, null, context, SiembraSyncService.class);
		intent.putExtra("com.sync.service.library.SyncConstants.SERVICE_REQUEST_ID", ServiceRequests.GET_TIMELINE);
		intent.putExtra("com.sync.service.library.SyncConstants.STATUS_RECEIVER", callback);
		intent.putExtra("user_param", user);
		intent.putExtra("page_param", page);
		intent.putExtra("timeline_param", timeline);
		context.startService(intent);
	}

	/**
	 * Call the {@link ServiceRequests#MY_CHURCH} action.
	 * 
	 * @param context
	 * @param callback
	 * @param currentUser
	 */
	public static void myChurch(Context context, DetachableResultReceiver callback, User currentUser) {
		Intent intent = new Intent(Intent.ACTION_SYNC, null, context, SiembraSyncService.class);
		intent.putExtra("com.sync.service.library.SyncConstants.SERVICE_REQUEST_ID", ServiceRequests.MY_CHURCH);
		intent.putExtra("com.sync.service.library.SyncConstants.STATUS_RECEIVER", callback);
		intent.putExtra("user_param", currentUser);
		context.startService(intent);
	}

	/**
	 * Call the {@link ServiceRequests#UPDATE_MEMBER} action.
	 * 
	 * @param context
	 * @param callback
	 * @param user
	 */
	public static void updateMember(Context context, DetachableResultReceiver callback, User user) {
		Intent intent = new Intent(Intent.ACTION_SYNC, null, context, SiembraSyncService.class);
		intent.putExtra("com.sync.service.library.SyncConstants.SERVICE_REQUEST_ID", ServiceRequests.UPDATE_MEMBER);
		intent.putExtra("com.sync.service.library.SyncConstants.STATUS_RECEIVER", callback);
		intent.putExtra("member_to_update_param", user);
		context.startService(intent);
	}

	/**
	 * Call the {@link ServiceRequests#PASSWORD_RECOVERY} action.
	 * 
	 * @param context
	 * @param callback
	 * @param email
	 */
	public static void passwordRecovery(Context context, DetachableResultReceiver callback, String email) {
		Intent intent = new Intent(Intent.ACTION_SYNC, null, context, SiembraSyncService.class);
		intent.putExtra("com.sync.service.library.SyncConstants.SERVICE_REQUEST_ID", ServiceRequests.PASSWORD_RECOVERY);
		intent.putExtra("com.sync.service.library.SyncConstants.STATUS_RECEIVER", callback);
		intent.putExtra("email_param", email);
		context.startService(intent);
	}

	/**
	 * Call the {@link ServiceRequests#SET_GCM_DEVICE} action.
	 * 
	 * @param context
	 * @param callback
	 * @param user
	 * @param gcmRegId
	 */
	public static void setGcmDevice(Context context, DetachableResultReceiver callback, User user, String gcmRegId) {
		Intent intent = new Intent(Intent.ACTION_SYNC, null, context, SiembraSyncService.class);
		intent.putExtra("com.sync.service.library.SyncConstants.SERVICE_REQUEST_ID", ServiceRequests.SET_GCM_DEVICE);
		intent.putExtra("com.sync.service.library.SyncConstants.STATUS_RECEIVER", callback);
		intent.putExtra("user_param", user);
		intent.putExtra("gcm_registration_id_param", gcmRegId);
		context.startService(intent);
	}

	/**
	 * Call the {@link ServiceRequests#UPDATE_PIN} action.
	 * 
	 * @param context
	 * @param callback
	 * @param oldPin
	 * @param newPin
	 * @param repeatedPin
	 */
	public static void updatePin(Context context, DetachableResultReceiver callback, String oldPin, String newPin, String repeatedPin) {
		Intent intent = new Intent(Intent.ACTION_SYNC, null, context, SiembraSyncService.class);
		intent.putExtra("com.sync.service.library.SyncConstants.SERVICE_REQUEST_ID", ServiceRequests.UPDATE_PIN);
		intent.putExtra("com.sync.service.library.SyncConstants.STATUS_RECEIVER", callback);
		intent.putExtra("password", oldPin);
		intent.putExtra("new_password", newPin);
		intent.putExtra("repeat_password", repeatedPin);
		context.startService(intent);
	}
}
