package jp.co.pelnetia.koshien_widget.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs a screen's slide callback (the next tutorial page, the next banner…) every few seconds on the
 * main thread while started. Without a callback it only keeps time.
 */
public final class AutoSlideController {
    /** Time between two slides, in milliseconds. */
    public static final long INTERVAL_MS = 5000L;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable callback;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running || activity.isFinishing()) {
                return;
            }
            if (callback != null) {
                callback.run();
            }
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public AutoSlideController(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    public void start() {
        if (!running) {
            running = true;
            handler.postDelayed(tick, INTERVAL_MS);
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    /** Stops and drops the callback, so the controller no longer holds the screen's objects. */
    public void release() {
        stop();
        callback = null;
    }
}
