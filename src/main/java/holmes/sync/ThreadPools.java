/*
 * Makes an executor with one worker thread, which runs tasks one at a time in submission order.
 */
package holmes.sync;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPools {
    public static ExecutorService newSinglePool() {
        return Executors.newSingleThreadExecutor();
    }
}
