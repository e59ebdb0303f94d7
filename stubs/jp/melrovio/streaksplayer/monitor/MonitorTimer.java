// Stand-in for the STREAKS Player SDK's monitor.MonitorTimer (vendor AAR): adds up the time a state lasts (view,
// play, join, buffer, pause, seek) for the analytics beacons. suspend() runs it; getTotal()/getElapsed() stop it
// and give the sum; resume() clears it; getDuration() reads it running or not.
package jp.melrovio.streaksplayer.monitor;

import android.os.SystemClock;

class MonitorTimer {
    private long totalMs;
    private long startedAtMs = -1;

    void start() {
        if (startedAtMs < 0) {
            startedAtMs = SystemClock.elapsedRealtime();
        }
    }

    void suspend() {
        start();
    }

    long getTotal() {
        if (startedAtMs >= 0) {
            totalMs += SystemClock.elapsedRealtime() - startedAtMs;
            startedAtMs = -1;
        }
        return totalMs;
    }

    long getElapsed() {
        return getTotal();
    }

    void resume() {
        totalMs = 0;
        startedAtMs = -1;
    }

    long getDuration() {
        return totalMs + (startedAtMs < 0 ? 0 : SystemClock.elapsedRealtime() - startedAtMs);
    }
}
