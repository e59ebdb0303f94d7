/*
 * Downloads an image from a URL on a caller-supplied executor and decodes it into a Bitmap.
 * execute reports the outcome through a callback on the looper thread that built the task, while
 * submit hands back a Future the caller reads itself. Both paths run the same ImageDownloader
 * callable, which opens the URL stream, decodes it and checks for thread interruption between
 * those steps.
 */
package jp.melrovio.streaksplayer.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class DownloadImageTask {
    public static final String TAG = "DownloadImageTask";

    private final Handler handler;
    private final ExecutorService executor;

    public DownloadImageTask(ExecutorService executor) {
        this.executor = executor;
        // Captures the constructing thread's looper so callbacks later run on that thread, which
        // means the constructor must be called on a thread that has a looper.
        this.handler = new Handler(Looper.myLooper());
    }

    public void execute(final String url, Callback callback) {
        executor.execute(() -> {
            try {
                // Runs the download synchronously on the executor thread; any exception, including
                // an interruption, goes to onError instead.
                final Bitmap bitmap = new ImageDownloader(url).call();
                if (callback != null) {
                    // Posting through the handler moves the callback from the executor thread onto
                    // the looper thread captured in the constructor.
                    handler.post(() -> callback.onComplete(bitmap));
                }
            } catch (final Exception e) {
                if (callback != null) {
                    handler.post(() -> callback.onError(e));
                }
            }
        });
    }

    public Future<Bitmap> submit(final String url) {
        // No callback or handler is involved here; Future.get wraps failures in an
        // ExecutionException, and cancel(true) interrupts the worker, which the interrupted checks
        // in call() notice.
        return executor.submit(new ImageDownloader(url));
    }

    public static class ImageDownloader implements Callable<Bitmap> {
        private String url;

        public ImageDownloader(String url) {
            this.url = url;
        }

        @Override
        public Bitmap call() throws IOException, InterruptedException {
            InputStream is = null;
            try {
                is = new URL(url).openStream();
                // Thread.interrupted() clears the flag as it tests it; checking after opening and
                // again after decoding lets a cancelled task stop before handing back a result.
                if (Thread.interrupted()) throw new InterruptedException();
                // decodeStream returns null when the bytes cannot be decoded, so onComplete may
                // receive a null bitmap.
                Bitmap decoded = BitmapFactory.decodeStream(is);
                if (Thread.interrupted()) throw new InterruptedException();
                return decoded;
            } catch (Exception e) {
                throw e;
            } finally {
                // Closes the stream on every path, including when openStream threw and the stream
                // is still null.
                Util.closeQuietly(is);
            }
        }
    }

    public interface Callback {
        void onComplete(Bitmap bitmap);
        void onError(Exception e);
    }
}
