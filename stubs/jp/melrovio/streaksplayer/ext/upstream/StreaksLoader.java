// Stand-in for the STREAKS Player SDK's ext.upstream.StreaksLoader (its media3 fork, vendor AAR): runs
// loadables on a thread of its own and reports back on the caller's looper, handed on to media3's Loader.
package jp.melrovio.streaksplayer.ext.upstream;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.media3.exoplayer.upstream.Loader;

import java.io.IOException;

public class StreaksLoader {
    public interface Loadable extends Loader.Loadable {
    }

    public interface LoadCallback {
        void onLoadCompleted(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs);

        void onLoadCanceled(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released);

        LoadErrorAction onLoadError(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error,
                int errorCount);
    }

    public static final class LoadErrorAction {
        final Loader.LoadErrorAction media3;

        LoadErrorAction(Loader.LoadErrorAction media3) {
            this.media3 = media3;
        }
    }

    public static final class UnexpectedLoaderException extends IOException {
        public UnexpectedLoaderException(Throwable cause) {
            super(cause);
        }
    }

    public static final LoadErrorAction DONT_RETRY = new LoadErrorAction(Loader.DONT_RETRY);

    public static LoadErrorAction createRetryAction(boolean resetErrorCount, long retryDelayMillis) {
        return new LoadErrorAction(Loader.createRetryAction(resetErrorCount, retryDelayMillis));
    }

    private final Loader loader;

    public StreaksLoader(String threadName) {
        loader = new Loader(threadName);
    }

    /** media3's Loader reports on the caller's looper; a caller without one (an Rx io thread) hears on the main looper. */
    public <T extends Loadable> long startLoading(T loadable, LoadCallback callback, int defaultMinRetryCount) {
        if (Looper.myLooper() == null) {
            new Handler(Looper.getMainLooper()).post(() -> startLoading(loadable, callback, defaultMinRetryCount));
            return SystemClock.elapsedRealtime();
        }
        return loader.startLoading(loadable, new Loader.Callback<T>() {
            @Override
            public void onLoadCompleted(T loadable, long elapsedRealtimeMs, long loadDurationMs) {
                callback.onLoadCompleted(loadable, elapsedRealtimeMs, loadDurationMs);
            }

            @Override
            public void onLoadCanceled(T loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released) {
                callback.onLoadCanceled(loadable, elapsedRealtimeMs, loadDurationMs, released);
            }

            @Override
            public Loader.LoadErrorAction onLoadError(T loadable, long elapsedRealtimeMs, long loadDurationMs,
                    IOException error, int errorCount) {
                IOException streaksError = error instanceof Loader.UnexpectedLoaderException
                        ? new UnexpectedLoaderException(error.getCause()) : error;
                return callback.onLoadError(loadable, elapsedRealtimeMs, loadDurationMs, streaksError, errorCount)
                        .media3;
            }
        }, defaultMinRetryCount);
    }

    public boolean isLoading() {
        return loader.isLoading();
    }

    public void cancelLoading() {
        loader.cancelLoading();
    }

    public void maybeThrowError() throws IOException {
        loader.maybeThrowError();
    }

    public void release() {
        loader.release();
    }
}
