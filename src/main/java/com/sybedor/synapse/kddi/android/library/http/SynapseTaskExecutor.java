/*
 * Holds one process-wide thread pool shared by every task passed to execute, so all callers
 * compete for the same threads and queue.
 */
package com.sybedor.synapse.kddi.android.library.http;

import android.os.AsyncTask;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs tasks on a bounded thread pool.
 */
class SynapseTaskExecutor {

    /**
     * With these ThreadPoolExecutor settings, up to 3 threads run while the 128-slot queue fills;
     * only then are threads added, up to 5, and past that submissions are rejected. For example,
     * with all threads busy, 3 running plus 128 queued absorb 131 tasks. Tasks 132 and 133 get new
     * threads, and task 134 throws RejectedExecutionException.
     */
    private static final int CORE_POOL_SIZE = 3;
    private static final int MAXIMUM_POOL_SIZE = 5;
    /**
     * Threads beyond the core 3 end after 1 idle second.
     */
    private static final int KEEP_ALIVE = 1;
    private static final TimeUnit TIME_UNIT = TimeUnit.SECONDS;
    private static final int QUEUE_SIZE = 128;
    private static final BlockingQueue<Runnable> QUEUE = new LinkedBlockingQueue<>(QUEUE_SIZE);

    private static final ThreadFactory THREAD_FACTORY = new SynapseTaskThreadFactory();
    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(
        CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TIME_UNIT, QUEUE, THREAD_FACTORY);

    private SynapseTaskExecutor() {
    }

    public static <Params, Progress, Result> void execute(
        AsyncTask<Params, Progress, Result> task, Params... params) {
        task.executeOnExecutor(EXECUTOR, params);
    }

    public static class SynapseTaskThreadFactory implements ThreadFactory {

        /**
         * Never reset, so thread numbers keep climbing as idle extra threads end and new ones are
         * made.
         */
        private final AtomicInteger count = new AtomicInteger(1);

        private SynapseTaskThreadFactory() {
        }

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "SynapseTask #" + count.getAndIncrement());
        }
    }
}
