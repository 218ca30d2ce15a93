/*
 * Turns connectivity broadcasts into a "NetSwitch" event for the Lua side. On each broadcast it
 * reads the Wi-Fi and mobile network info and picks one status code. It puts the code, and the
 * active network type when known, into a TreeMap, then serialises the map with JsonUtil. The JSON
 * is posted to AppActivity.mActivity's Lua thread, where HandMachine dispatches it. The static
 * netType remembers the last active type name across broadcasts.
 */
package com.lanveria.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

import com.lanveria.entity.common.utils.JsonUtil;
import com.lanveria.entity.core.HandMachine;
import com.lanveria.made.AppActivity;

import java.util.TreeMap;

public class NetSwitchReceiver  extends BroadcastReceiver{
	private static int DISCONNECT = 0;
	private static int CONNENTED = 1;
	private static int CONNECTING = 2;
	/**
	 * This is only updated when an active network is found; the branch with no network info
	 * reports this remembered value, or "unkown" if none was seen since the class loaded.
	 */
	private static  String netType = "unkown";
	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager manager = (ConnectivityManager )context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo  wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (wifiInfo !=null || mobileInfo !=null) {
			State wifiState =  wifiInfo != null ? wifiInfo.getState() : null;
			State mobileState = mobileInfo != null ? mobileInfo.getState() : null;
			TreeMap<String, Object> map = new TreeMap<String, Object>();
			// Connected takes priority over connecting: for example, Wi-Fi CONNECTING with mobile
			// CONNECTED gives status 1.
			if (mobileState == State.CONNECTED || wifiState == State.CONNECTED) {
				NetworkInfo info = manager.getActiveNetworkInfo();
				map.put("status", CONNENTED);
				// If getActiveNetworkInfo returns null, the map gets no netName key and netType
				// keeps its previous value.
				if (info != null) {
					netType = info.getTypeName();
					map.put("netName", netType);
				}
			
			}else if (mobileState == State.CONNECTING || wifiState == State.CONNECTING) {
				map.put("status", CONNECTING);
			}else {
				map.put("status", DISCONNECT);
			}
			Object netNameObj = map.get("netName");
			String netName = "";
			if (netNameObj !=null) {
				netName = netNameObj.toString();
			}
			JsonUtil json = new JsonUtil(map);
			// The map is serialised here so the Runnable captures only a final string.
			final String jsonStr = json.toString();
			AppActivity.mActivity.runOnLuaThread(new Runnable() {
				
				@Override
				public void run() {
					// This call runs on the Lua thread, not on the broadcast receiver's thread.
					HandMachine.getHandMachine().luaCallEvent("NetSwitch", jsonStr);
				}
			});
			
		}else {
			// Network info unavailable: report disconnected with the last known type
			TreeMap<String, Object> map = new TreeMap<String, Object>();
			map.put("status", DISCONNECT);
			map.put("netName", netType);
			JsonUtil json = new JsonUtil(map);
			final String jsonStr = json.toString();
			AppActivity.mActivity.runOnLuaThread(new Runnable() {
				
				@Override
				public void run() {
					HandMachine.getHandMachine().luaCallEvent("NetSwitch", jsonStr);
				}
			});
		}
		
	}
	
}
