package com.lanveria.common;

import com.lanveria.entity.core.HandMachine;

/**
 * 兼容lua事件: the event a Lua script sends for work this client does not have.
 */
public class CommonEvent {

	/**
	 * Called on the Lua thread: Lua hears that the event failed, so that it does not wait for it.
	 */
	public static void event() {
		HandMachine machine = HandMachine.getHandMachine();
		machine.luaCallEventFail("CommonEvent", machine.getParm("CommonEvent"));
	}
}
