/*
 * Passes a debug message straight to Android's Log.d under the given tag.
 */
package com.ralreno;

import android.util.Log;

public class MyLog {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
