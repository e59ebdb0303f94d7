// Stands in for part of the video-ad SDK com.nordelin (vendor code that no registry serves; the repo holds only its
// views, activity and receivers): a plain ad stand-in with the members those pieces call. No ad is requested or played.
package com.nordelin.support;

import android.os.AsyncTask;

/** Runs the SDK's tasks on the shared thread pool. */
public final class AsyncTaskRunner {
    private AsyncTaskRunner() {
    }

    @SafeVarargs
    public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void executeTask(AsyncTask task, Object[] params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
