package com.zenbefen.android.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Background work of the modules on one shared cached pool.
 */
public class ThreadPoolUtil {

    /**
     * A cached pool has no bound on threads. Idle threads are reused, and they end after a minute
     * without work.
     */
    private static final ExecutorService cached = Executors.newCachedThreadPool();

    public static Future executeCachedThread(Runnable task) {
        // An exception thrown by the task stays inside the Future and surfaces only through get.
        return cached.submit(task);
    }

    /** Cancels the task, interrupting it if it runs. */
    public static void releaseThreadPool(Future future) {
        if (future != null) {
            // The interrupt stops only a task that checks for it; a finished task is unaffected.
            future.cancel(true);
        }
    }

    public static void releaseThreadPool(ScheduledExecutorService service) {
        if (service != null) {
            // This stops a scheduler the caller made. The shared cached pool is never shut down.
            service.shutdownNow();
        }
    }
}
