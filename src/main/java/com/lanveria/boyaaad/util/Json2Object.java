/*
 * Copies each map entry into a new JSONObject, returning an empty object for a null map.
 */
package com.lanveria.boyaaad.util;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Json2Object {

	public static JSONObject map2Json(Map<String, Object> mmap){
		JSONObject json = new JSONObject();
		try {
			if (mmap != null) {
				for (Iterator iterator = mmap.keySet().iterator(); iterator.hasNext();) {
					String key = (String) iterator.next();
					// A JSONException here ends the copy, keeping entries already added.
					json.put(key, mmap.get(key));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

}
