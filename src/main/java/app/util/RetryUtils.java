/*
 * Runs a Callable once after an optional delay and turns failures into a null result.
 */
package app.util;

import android.util.Log;

import java.util.concurrent.Callable;

public class RetryUtils {

    private static final String TAG = "holmes";

    /**
     * When is_timeout is true it returns null without calling. A null or zero delay skips the
     * sleep, and an interrupted sleep is logged before the call still runs. Exceptions from the
     * call are logged and give null.
     */
    public static Object retryCall(Callable callable, Integer retryDelayMillis, boolean is_timeout) {
        Object ret = null;
        if(is_timeout){
            return null;
        }
        try {
            if (retryDelayMillis != null && retryDelayMillis != 0) {
                try {
                    Thread.sleep(retryDelayMillis);
                } catch (InterruptedException e) {
                    Log.e(TAG, "InterruptedException: " + e.getMessage());
                }
            }
            Log.e(TAG, "retry on: ");
            ret = callable.call();
            Log.e(TAG, "Callable call ret :" + ret.toString());

        } catch (Exception e) {
            Log.e(TAG, "retry error: " + e.getMessage());
        }

        return ret;
    }
}
