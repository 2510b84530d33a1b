/*
 * Keeps one shared Gson, reached through INSTANCE, that reads and writes only fields marked
 * @Expose, so unannotated fields are left out of JSON both ways.
 */
package com.syrafen.network.executor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

class SiembraJsonParser {
	
	public static SiembraJsonParser INSTANCE = new SiembraJsonParser();
	
	private Gson mGsonManager;
	
	private SiembraJsonParser() {
		GsonBuilder builder = new GsonBuilder();
		builder.excludeFieldsWithoutExposeAnnotation();
		mGsonManager = builder.create();
	}
	
	public String format(Object src) {
		return mGsonManager.toJson(src);
	}
	
	/**
	 * Takes a Type so that generic targets such as lists can be parsed; the Class overload below
	 * returns the typed value directly.
	 */
	public Object parse(String src, Type type) {
	
		Object result = mGsonManager.fromJson(src, type);
		
		return result;
	}
	
	public JsonObject getJson(Object data) {
		// The cast assumes data serializes to a JSON object; a string, number or array fails here.
		JsonObject jsonObject = (JsonObject) mGsonManager.toJsonTree(data);
		
		return jsonObject;
	}
	
	public <T> T parse(String json, Class<T> classType) {
		return mGsonManager.fromJson(json, classType);
	}

}
