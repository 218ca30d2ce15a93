/*
 * Posts one event to AppActivity's handler: the parameter HandMachine returns for the event name
 * goes under "data" in a Bundle, and what selects the handler branch.
 */
package com.lanveria.made.event;

import android.os.Bundle;
import android.os.Message;

import com.lanveria.entity.core.HandMachine;
import com.lanveria.made.AppActivity;

public class BaseLuaEvent {
	//公共发送消息
	public static void sendMessage(String event,int what){
		//获取事件参数
		String param = HandMachine.getHandMachine().getParm(event);
		Message msg = new Message();
		Bundle b = new Bundle();
		b.putString("data", param);
		msg.what = what;
		msg.setData(b);
		AppActivity.getHandler().sendMessage(msg);
	}
}
