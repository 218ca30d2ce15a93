package com.lanveria.entity.guest;

import com.lanveria.entity.core.HandMachine;
import com.lanveria.made.AppActivity;
import com.lanveria.util.HttpUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Guest login (sic). The event's data from Lua names the server in "url"; its other fields are
 * posted as the form, and the server's answer goes back to Lua under the event's key.
 */
public class Guset {

	/**
	 * Called on the Lua thread; param, when null, is read from the event's data.
	 */
	public void login(final String luaKey, String param) {
		final String data = param != null ? param : HandMachine.getHandMachine().getParm(luaKey);
		AppActivity.mActivity.runOnUiThread(new Runnable() {
			public void run() {
				String answer = null;
				try {
					JSONObject json = new JSONObject(data);
					List<BasicNameValuePair> form = new ArrayList<BasicNameValuePair>();
					for (Iterator<String> keys = json.keys(); keys.hasNext();) {
						String key = keys.next();
						if (!"url".equals(key)) {
							form.add(new BasicNameValuePair(key, json.getString(key)));
						}
					}
					answer = new HttpUtils(AppActivity.mActivity).SendAndWaitResponse(form, json.getString("url"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				HandMachine.getHandMachine().callLua(luaKey, answer);
			}
		});
	}
}
