package com.syrafen.network;

import android.content.Context;
import android.content.Intent;

import com.syrafen.model.Church;
import com.syrafen.model.Feed;
import com.syrafen.model.TimelinePage;
import com.syrafen.model.User;
import com.syrafen.model.VolunteerType;
import com.syrafen.network.executor.ServiceApi;
import com.sync.service.library.SyncConstants;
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
		intent.putExtra(SyncConstants.SERVICE_REQUEST_ID, ServiceRequests.LOGIN);
		intent.putExtra(SyncConstants.STATUS_RECEIVER, callback);
		intent.putExtra(ServiceApi.Login.KEY_USER_PARAM, user);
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
		intent.putExtra(SyncConstants.SERVICE_REQUEST_ID, ServiceRequests.CHURCH_LIST);
		intent.putExtra(SyncConstants.STATUS_RECEIVER, callback);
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
		intent.putExtra(SyncConstants.SERVICE_REQUEST_ID, ServiceRequests.REGISTER_USER);
		intent.putExtra(SyncConstants.STATUS_RECEIVER, callback);
		intent.putExtra(ServiceApi.RegisterMember.MEMBER_TO_REGISTER_PARAM, memberToRegister);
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
		intent.putExtra(SyncConstants.SERVICE_REQUEST_ID, ServiceRequests.GET_VOLUNTEER_TYPE_LIST);
		intent.putExtra(SyncConstants.STATUS_RECEIVER, callback);
		intent.putExtra(ServiceApi.GetVolunteerTypeList.CHURCH_PARAM, church);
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
		intent.putExtra(SyncConstants.SERVICE_REQUEST_ID, ServiceRequests.SET_VOLUNTEER_TYPE);
		intent.putExtra(SyncConstants.STATUS_RECEIVER, callback);
		intent.putExtra(ServiceApi.SetVolunteerType.USER_PARAM, user);
		intent.putParcelableArrayListExtra(ServiceApi.SetVolunteerType.VOLUNTEER_TYPES_PARAM, volunteerTypes);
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
		intent.putExtra(SyncConstants.SERVICE_REQUEST_ID, ServiceRequests.GET_TIMELINE);
		intent.putExtra(SyncConstants.STATUS_RECEIVER, callback);
		intent.putExtra(ServiceApi.GetTimeline.USER_PARAM, user);
		intent.putExtra(ServiceApi.GetTimeline.PAGE_PARAM, page);
		intent.putExtra(ServiceApi.GetTimeline.TIMELINE_PARAM, timeline);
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
		intent.putExtra(SyncConstants.SERVICE_REQUEST_ID, ServiceRequests.MY_CHURCH);
		intent.putExtra(SyncConstants.STATUS_RECEIVER, callback);
		intent.putExtra(ServiceApi.ChurchInfo.USER_PARAM, currentUser);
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
		intent.putExtra(SyncConstants.SERVICE_REQUEST_ID, ServiceRequests.UPDATE_MEMBER);
		intent.putExtra(SyncConstants.STATUS_RECEIVER, callback);
		intent.putExtra(ServiceApi.UpdateMember.MEMBER_TO_UPDATE_PARAM, user);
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
		intent.putExtra(SyncConstants.SERVICE_REQUEST_ID, ServiceRequests.PASSWORD_RECOVERY);
		intent.putExtra(SyncConstants.STATUS_RECEIVER, callback);
		intent.putExtra(ServiceApi.PasswordReset.EMAIL_PARAM, email);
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
		intent.putExtra(SyncConstants.SERVICE_REQUEST_ID, ServiceRequests.SET_GCM_DEVICE);
		intent.putExtra(SyncConstants.STATUS_RECEIVER, callback);
		intent.putExtra(ServiceApi.SetGcmDevice.USER_PARAM, user);
		intent.putExtra(ServiceApi.SetGcmDevice.GCM_REGISTRATION_ID_PARAM, gcmRegId);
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
		intent.putExtra(SyncConstants.SERVICE_REQUEST_ID, ServiceRequests.UPDATE_PIN);
		intent.putExtra(SyncConstants.STATUS_RECEIVER, callback);
		intent.putExtra(ServiceApi.UpdatePin.PIN_PARAM, oldPin);
		intent.putExtra(ServiceApi.UpdatePin.NEW_PIN_PARAM, newPin);
		intent.putExtra(ServiceApi.UpdatePin.REPEAT_PIN_PARAM, repeatedPin);
		context.startService(intent);
	}
}
