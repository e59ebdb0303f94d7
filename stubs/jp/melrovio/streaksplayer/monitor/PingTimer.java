// Stand-in for the STREAKS Player SDK's monitor.PingTimer (vendor AAR): calls the monitor's ping every pingTime
// seconds on the main looper. suspend() starts the count over, resume() goes on, cancel() stops.
package jp.melrovio.streaksplayer.monitor;

import android.os.Handler;
import android.os.Looper;

class PingTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long intervalMs;
    private final Runnable onPing;
    private final Runnable tick = this::tick;
    private long startTime;
    private boolean running;

    PingTimer(int pingTimeSeconds, Runnable onPing) {
        this.intervalMs = pingTimeSeconds * 1000L;
        this.onPing = onPing;
    }

    void suspend() {
        handler.removeCallbacks(tick);
        startTime = getCurrentTime();
        running = true;
        handler.postDelayed(tick, intervalMs);
    }

    void resume() {
        if (!running) {
            suspend();
        }
    }

    void cancel() {
        running = false;
        handler.removeCallbacks(tick);
    }

    long getStartTime() {
        return startTime;
    }

    long getCurrentTime() {
        return System.currentTimeMillis();
    }

    private void tick() {
        onPing.run();
        handler.postDelayed(tick, intervalMs);
    }
}
