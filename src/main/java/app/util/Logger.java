/*
 * Writes to Android's log under one tag, at a level chosen per call. Calls below the shared
 * volatile threshold are dropped.
 */
package app.util;

import android.util.Log;

public class Logger {
	private static final String TAG = "holmes";
	// 1 debug, 2 info, 3 warn, 4 error
	public static volatile int level = 1;
	public static void debug(Throwable e, String message, Object... args) {
		log(1, e, message, args);
	}

	public static void error(Throwable e, String message, Object... args) {
		log(4, e, message, args);
	}

	public static void info(Throwable e, String message, Object... args) {
		log(2, e, message, args);
	}

	public static void log(int level, Throwable e, String message,
			Object... args) {
		// A level above 4 passes this check but matches no case, so nothing is logged.
		if(level < Logger.level){
			return;
		}
		// A null message skips formatting, so only "" and any throwable are logged.
		String log = message == null ? "" : String.format(message, args);
		switch (level) {
		case 1:
			if(e == null){
				Log.d(TAG, log);
			} else {
				Log.d(TAG, log, e);
			}
			break;
		case 2:
			if(e == null){
				Log.i(TAG, log);
			} else {
				Log.i(TAG, log, e);
			}
			break;
		case 3:
			if(e == null){
				Log.w(TAG, log);
			} else {
				Log.w(TAG, log, e);
			}
			break;
		case 4:
			if(e == null){
				Log.e(TAG, log);
			} else {
				Log.e(TAG, log, e);
			}
		}
	}

	public static void warn(Throwable e, String message, Object... args) {
		log(3, e, message, args);
	}
	
	/**
	 * Runs only when the threshold is 1, and always logs at error priority. A 7000-character
	 * string goes out as 3072, 3072 and 856 characters.
	 */
	public static void logChunked(Throwable e, String log) {
		if(log == null || log.length() == 0){
			return;
		}
		if(1 != level){
			return ;
		}
		// log in chunks of 3072 characters
		if (log.length() > 3072) {
			while (log.length() > 3072) {
				String logChunk = log.substring(0, 3072);
				log = log.substring(3072);
				Log.e(TAG, logChunk);
			}
		}

		Log.e(TAG, log);
	}
}
