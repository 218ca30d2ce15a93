/*
 * Writes info and error messages to the Android log under one shared tag, adding the thread, file,
 * line number and method of the calling code. Nothing is logged unless debugEnabled is set, which
 * is false by default.
 */
package egame.terminal.usersdk.database;

import android.util.Log;

import java.util.Hashtable;

public class SqlLogger {

	private String tag;//标签 

	private static SqlLogger instance;

	/** 是否启用DEBUG日志 **/
	public static boolean debugEnabled = false;

	private static String logPrefix = "";

	@SuppressWarnings("unchecked")
	private static Hashtable loggers = new Hashtable();

	private SqlLogger(String tag) {
		this.tag = tag;
	}

	/**
	 * Lazily creates one shared instance on first use; every log call in this package goes through
	 * it.
	 */
	public static SqlLogger getInstance() {
		if (instance == null) {
			instance = new SqlLogger("@Zhiwen@");
		}
		return instance;
	}

	/**
	 * Walks the current stack and takes the first frame that is not native, not in Thread and not
	 * in this logger, giving text like "[ main: EntityMapper.java:<line> getTableName ]". Returns
	 * null if no such frame exists.
	 */
	private String callerInfo() {
		StackTraceElement[] traces = Thread.currentThread().getStackTrace();
		if (traces == null)
			return null;
		StackTraceElement call = null;
		for (int i = 0; i < traces.length; i++) {
			StackTraceElement e = traces[i];
			if (e.isNativeMethod()) {
				continue;
			} else if (e.getClassName().equals(Thread.class.getName())) {
				continue;
			} else if (e.getClassName().equals(getClass().getName())) {
				continue;
			} else {
				call = e;
				break;
			}
		}
		return (call != null) ? "[ " + Thread.currentThread().getName() + ": "
				+ call.getFileName() + ":" + call.getLineNumber() + " "
				+ call.getMethodName() + " ]" : null;
	}

	/**
	 * Without caller info, only the message itself is logged.
	 */
	public void logInfo(Object msg) {
		if (debugEnabled) {
			String callerInfo = callerInfo();
			if (callerInfo != null) {
				Log.i(logPrefix + tag, msg + " - " + callerInfo);
			} else {
				Log.i(logPrefix + tag, msg.toString());
			}
		}
	}

	public void logError(Object msg) {
		if (debugEnabled) {
			String callerInfo = callerInfo();
			if (callerInfo != null) {
				Log.e(logPrefix + tag, msg + " - " + callerInfo);
			} else {
				Log.e(logPrefix + tag, msg.toString());
			}
		}
	}
}
