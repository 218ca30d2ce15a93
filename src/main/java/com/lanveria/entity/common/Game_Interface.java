package com.lanveria.entity.common;

import com.lanveria.entity.core.HandMachine;

public class Game_Interface {

	/**
	 * Sends an event with its JSON to Lua; call it on the Lua thread.
	 */
	public static void NativeCallLua(String event, String json) {
		HandMachine.getHandMachine().luaCallEvent(event, json);
	}
}
