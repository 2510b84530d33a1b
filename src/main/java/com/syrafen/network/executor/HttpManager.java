package com.syrafen.network.executor;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonSyntaxException;
import com.syrafen.Logger;
import com.syrafen.utils.Util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

/**
 * It executes the requests to the server, manages the
 * instance of the communication, and parse the response when it
 * is successful.
 * 
 *
 */
class HttpManager {

	/**
	 * Types of request that support the server.
	 */
	enum RequestTypes{
		GET("GET"),
		POST("POST");
		
		private String requestName;
		
		private RequestTypes(String name){
			this.requestName = name;
		}
		
		public String getType(){
			return requestName;
		}
	}
	
	static final int RESPONSE_CODE_FORBIDDEN = 403;
	private static final int RESPONSE_CODE_OK = 200;
	private static final int BUFFER_SIZE = 8096;
	private static final int READ_TIMEOUT = 1000000;
	private static final int CONNECT_TIMEOUT = 1000000;
	
	private static final String TAG = "HttpManager";
	
	private ServerResponseError mError = null;
	private int responseCode;
	private String mUserToken;
	
	/**
	 * It executes the request to the server, creates the instance of the communication
	 * and parse the response when it is successful.
	 * 
	 * @param urlAsString It is used as address of the server.
	 * @param reqType Type of request (GET, POST).
	 * @param params Parameters sent in the url for GET requests.
	 * @param clazz Type of object to get.
	 * @param userToken User token to access to server (If it is valid).
	 * 
	 * @return Server response parsed as object defined in "clazz" param.
	 */
	<T> T execute(String urlAsString, RequestTypes reqType, Map<String, String> params, Class<T> clazz, String userToken){
		HttpURLConnection url_connection = null;
		InputStream is = null;
		T result = null;
		String buffer = null;
		
		try {
			final StringBuilder urlParams = new StringBuilder();
			urlParams.append(urlAsString);
			
			// If reqType is GET method it translates the params to the url
			if(reqType.getType().equals("GET")){
				Util.appendParams(urlParams, params);
			}
				
			final String url = urlParams.toString();
			URL urlAddress = new URL(url);
			url_connection = (HttpURLConnection) urlAddress.openConnection();
			url_connection.setReadTimeout(READ_TIMEOUT);
			url_connection.setConnectTimeout(CONNECT_TIMEOUT);

			//Setting the request
			url_connection.setRequestMethod(reqType.getType());
			this.mUserToken = userToken;
			if(mUserToken != null){
				url_connection.setRequestProperty("Content-Type", "application/json");
				url_connection.setRequestProperty("Authorization", "token " + mUserToken);
				
				// With a token, the password fields are sent as a JSON body
				url_connection.setDoOutput(true);
				JSONObject json = new JSONObject();
				json.put(ServiceApi.UpdatePin.PIN_PARAM, params.get(ServiceApi.UpdatePin.PIN_PARAM));
				json.put(ServiceApi.UpdatePin.NEW_PIN_PARAM, params.get(ServiceApi.UpdatePin.NEW_PIN_PARAM));
				json.put(ServiceApi.UpdatePin.REPEAT_PIN_PARAM, params.get(ServiceApi.UpdatePin.REPEAT_PIN_PARAM));
				
				DataOutputStream dos = new DataOutputStream( url_connection.getOutputStream() );
				dos.writeBytes( json.toString() );
				dos.flush();
				dos.close();
			}

			Log.d(TAG, "#Connect:" + reqType.getType() + " -to URL: " + urlAsString);
			
			url_connection.connect();
			responseCode = url_connection.getResponseCode();
			
			if(isResponseValid()){
				is = url_connection.getInputStream();
				if(is != null){
					buffer = readContents(is);
					Logger.log(TAG, "#Response body: " + buffer);
					result = SiembraJsonParser.INSTANCE.parse(buffer, clazz);
				}
			}else{
				is = url_connection.getErrorStream();
				if(is != null){
					buffer = readContents(is);
					Logger.log(TAG, "#Response body: " + buffer);
					
					if(mUserToken != null){
						result = SiembraJsonParser.INSTANCE.parse(buffer, clazz);
					}
				}
				
				mError = new ServerResponseError(true);
				mError.setErrorCode(responseCode);
				mError.setMessage(buffer);
			}
		}catch (JsonSyntaxException e) {
			Crashlytics.logException(e);
			
			//Parse the error; a body that is no error either counts as an internal error
			try {
				mError = SiembraJsonParser.INSTANCE.parse(buffer, ServerResponseError.class);
			} catch (JsonSyntaxException notAnError) {
				mError = null;
			}
			if (mError == null) {
				mError = new ServerResponseError(true);
				mError.setInternalError(true);
			}
			mError.setHasInternet(true);
		}
		catch (Exception ex){
			Crashlytics.logException(ex);
			boolean hasInternet = isInternetAvailable();
			
			if(hasInternet){
				mError = new ServerResponseError(true);
				mError.setInternalError(true);
			}else{
				mError = new ServerResponseError(hasInternet);
			}
		}
		finally{
			if(is != null){
				try{
					is.close();
				}catch(IOException ex){
					mError = new ServerResponseError(false);
				}
			}
		}
		
		return result;
	}
	
	ServerResponseError getError(){
		return mError;
	}
	
	/**
	 * Check if the response is successful. If the response code is 200 
	 * the response is valid otherwise the HTTP client doesn't need to process
	 * anything because an error has occurred.
	 * 
	 * @return True if the response is valid.
	 */
	private boolean isResponseValid(){
		boolean validResponse = false;
		validResponse = responseCode == RESPONSE_CODE_OK; 
		return validResponse;
	}
	
	private static String readContents(InputStream is) throws IOException {
		String response = null;
		
		ByteArrayOutputStream contents = new ByteArrayOutputStream();
		byte[] buffer = new byte[BUFFER_SIZE];
		int size = 0;

		if (is != null) {
			contents.reset();
			while ((size = is.read(buffer, 0, BUFFER_SIZE)) > 0) {
				contents.write(buffer, 0, size);
			}
			response = contents.toString("UTF-8");
		}
		
		return response;
	}
	
	/**
	 * Check if the connection to Internet is available.
	 * 
	 * @return True if there is connection, otherwise false.
	 */
	private boolean isInternetAvailable(){
		boolean internetAvailable = false;
		try {
			InetAddress address = InetAddress.getByName("google.com");
			if(!address.equals("")){
				internetAvailable = true;
			}
	    } catch (Exception e) {
	    	
	    }
	    
	    return internetAvailable;
	}
	
	public void setUserToken(String userToken) {
		this.mUserToken = userToken;
	}
}
