package com.solsavio.mobile.log;

/**
 * SDK log calls, written to the Android log.
 */
public class Log {

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}
}
