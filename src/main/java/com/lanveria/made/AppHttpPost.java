package com.lanveria.made;

import android.os.Message;
import android.util.Log;

import com.lanveria.entity.core.HandMachine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lua's HTTP request. The "HttpPost" parameter holds {url, data, timeout (ms)}; data is posted to
 * url off the UI thread and the reply goes back as the "HttpPost" event (CallResult 1 when the
 * request fails or its timeout, message 0 on the handler, comes first).
 */
public class AppHttpPost implements Runnable {

	static final String kHttpPost = "HttpPost";
	private String mUrl;
	private String mData;
	private int mTimeout;
	private boolean mDone;

	public void Execute() {
		try {
			JSONObject param = new JSONObject(HandMachine.getHandMachine().getParm(kHttpPost));
			mUrl = param.getString("url");
			mData = param.optString("data");
			mTimeout = param.optInt("timeout");
		} catch (JSONException e) {
			finish(null);
			return;
		}
		if (mTimeout > 0) {
			AppHandler handler = AppActivity.getHandler();
			handler.sendMessageDelayed(handler.obtainMessage(AppHandler.HANDLER_HTTPPOST_TIMEOUT, this), mTimeout);
		}
		new Thread(this, kHttpPost).start();
	}

	@Override
	public void run() {
		String reply = null;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
			connection.setConnectTimeout(mTimeout);
			connection.setReadTimeout(mTimeout);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(mData.getBytes("UTF-8"));
			out.close();
			if (connection.getResponseCode() / 100 == 2) {
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					body.write(buffer, 0, n);
				}
				in.close();
				reply = body.toString("UTF-8");
			}
			connection.disconnect();
		} catch (IOException e) {
			Log.e(kHttpPost, mUrl + ": " + e);
		}
		finish(reply);
	}

	/** The request's timeout came first: Lua gets the failure. */
	public static void HandleTimeout(Message msg) {
		((AppHttpPost) msg.obj).finish(null);
	}

	/** Answers Lua once: the reply, or null for a failure. */
	private void finish(final String reply) {
		synchronized (this) {
			if (mDone) {
				return;
			}
			mDone = true;
		}
		AppActivity.getHandler().removeMessages(AppHandler.HANDLER_HTTPPOST_TIMEOUT, this);
		AppActivity.mActivity.runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				HandMachine.getHandMachine().luaCallEvent(kHttpPost, reply);
			}
		});
	}
}
