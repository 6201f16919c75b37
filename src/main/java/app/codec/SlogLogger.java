package app.codec;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes debug and error messages to the Android log under one fixed tag. Nothing is logged unless
 * the static debug flag is set, and it defaults to false.
 */
public class SlogLogger {
	public static boolean debug;
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
	private static Date date = new Date();

	public static void logDebug(Object msg) {
		if (debug)
			Log.d("SlogLib_Tag","\t   " + msg.toString() + "\n");
	}

	public static void logError(Object msg) {
		if (debug)
			Log.e("SlogLib_Tag","Error Message \n:   " + msg.toString());
	}
}
