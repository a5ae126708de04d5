/* Stand-in for the host runtime's thread pool: runs tasks off the calling thread. */
package io.dcloud.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {
    private static final ThreadPool self = new ThreadPool();
    private final ExecutorService executor = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "ThreadPool");
        thread.setDaemon(true);
        return thread;
    });

    public static ThreadPool self() {
        return self;
    }

    public void addThreadTask(Runnable task) {
        executor.execute(task);
    }
}
