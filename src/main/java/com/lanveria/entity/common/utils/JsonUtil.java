package com.lanveria.entity.common.utils;

import com.lanveria.boyaaad.util.Json2Object;

import java.util.Map;

/**
 * A map written as a JSON object, for the strings sent to Lua. The keys are strings whatever the
 * map's declared key type; a TreeMap keeps them in order.
 */
public class JsonUtil {
	private final String json;

	@SuppressWarnings("unchecked")
	public JsonUtil(Map map) {
		json = Json2Object.map2Json(map).toString();
	}

	@Override
	public String toString() {
		return json;
	}
}
