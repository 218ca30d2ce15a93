package com.lanveria.controller;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Takes the place of com.lanveria.entity.core.HandMachine (calllua in basic.properties) while
 * HandMachine is out of the build: ControllerUtils.commonTOCallLuaEvent calls callLua on it.
 */
public class LuaCalls {
    public static final List<String> events = new ArrayList<String>();
    public static final List<JSONObject> data = new ArrayList<JSONObject>();

    public void callLua(String event, String json) throws Exception {
        events.add(event);
        data.add(new JSONObject(json));
    }
}
