/*
 * Sends debug, error and verbose messages to android.util.Log only while Common.is_log is set; the
 * three-argument forms join sub and msg as "sub: msg".
 */
package com.game.miniram.donpush.base;

import android.util.Log;

/**
 * android.util.Log, quiet unless Common.is_log.
 */
public class LogUtils {
	public static void d(String tag, String msg) {
		if (Common.is_log) {
			Log.d(tag, msg);
		}
	}

	public static void d(String tag, String sub, String msg) {
		if (Common.is_log) {
			Log.d(tag, sub + ": " + msg);
		}
	}

	public static void e(String tag, String sub, String msg) {
		if (Common.is_log) {
			Log.e(tag, sub + ": " + msg);
		}
	}

	public static void v(String tag, String sub, String msg) {
		if (Common.is_log) {
			Log.v(tag, sub + ": " + msg);
		}
	}
}
