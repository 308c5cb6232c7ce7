/*
 * Wraps android.util.Log and Toast behind static helpers. Logging needs no setup. ShowToast,
 * InternetConnectionToast and InvalidDataToast show their toast through the context stored by
 * init, so init must run before them; ServerConnectionToast uses the context it is given. Every
 * toast helper maps length 0 to a short toast and any other value to a long one.
 */
package com.ixteza.library.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.ixteza.library.R;
import com.ixteza.library.helper.Constants;

public class LogToastUtils implements Constants {
	private static Context sContext;
	LogToastUtils() {
	}

	/**
	 * Must invoke this before using logger and toaster.
	 */
	public static void init(Context context) {
		sContext = context;
	}

	/**
	 * To show log
	 */
	public static void ShowLog(String message) {
		// The "" + concatenation turns a null message into "null" rather than throwing.
		Log.d("SocketTag", "" + message);
	}

	/**
	 * To show log
	 */
	public static void ShowLog(String tag, String message) {
		Log.d("" + tag, "" + message);
	}

	public static void ShowVeryLongStringLog(String message) {
		// Splits the message into 1000-character pieces because logcat truncates long entries. A
		// 2500-character message logs [0,1000), [1000,2000) and [2000,2500). A null message
		// throws.
		for (int i = 0; i <= message.length() / 1000; i++) {
			int start = i * 1000;
			int end = (i + 1) * 1000;
			end = end > message.length() ? message.length() : end;
			Log.d("SocketTag", message.substring(start, end));
		}
	}

	/**
	 * Uses the same chunking with a caller-supplied tag.
	 */
	public static void ShowVeryLongStringLog(String tag, String message) {
		for (int i = 0; i <= message.length() / 1000; i++) {
			int start = i * 1000;
			int end = (i + 1) * 1000;
			end = end > message.length() ? message.length() : end;
			Log.d(tag, message.substring(start, end));
		}
	}

	/**
	 * To show toast message
	 */
	public static void ShowToast(String message, int length) {
		int duration = length == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG;
		Toast.makeText(sContext, "" + message, duration).show();
	}

	/**
	 * To show toast message
	 */
	public static void ServerConnectionToast(Context context, int length) {
		int duration = length == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG;
		Toast.makeText(context,
				"" + context.getText(R.string.error_server_connection),
				duration).show();
	}

	/**
	 * To show toast message
	 */
	public static void InternetConnectionToast(Context context, int length) {
		int duration = length == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG;
		Toast.makeText(sContext,
				"" + context.getText(R.string.error_internet_connection),
				duration).show();
	}

	/**
	 * To show toast message
	 */
	public static void InvalidDataToast(Context context, int length) {
		int duration = length == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG;
		Toast.makeText(sContext,
				"" + context.getText(R.string.error_invalid_data), duration)
				.show();
	}

}
