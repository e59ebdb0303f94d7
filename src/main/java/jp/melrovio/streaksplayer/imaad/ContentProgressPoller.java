/*
 * Reads content progress from an IMA ContentProgressProvider and feeds it, in seconds, to an
 * AdCuePointTracker built from the VMAP offset map. startTracking creates the tracker with
 * listener callbacks that do nothing. pollProgress reads the provider and converts its
 * milliseconds to seconds. Once run, schedulePoll polls while pollState is -1 and reposts itself
 * every 100 ms on a main-looper handler.
 */
package jp.melrovio.streaksplayer.imaad;

import android.os.Handler;
import android.os.Looper;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.List;
import java.util.SortedMap;

public class ContentProgressPoller {
    private int pollState = -1;
    private boolean enabled = true;
    private ContentProgressProvider progressProvider;
    private AdCuePointTracker cueTracker;
    private double lastContentTime = -1.0;
    private double lastDuration = -1.0;
    private int retryCount = 0;
    private boolean started = false;
    private long lastPollTimeMs = 0;
    private int updateCount = 0;
    /**
     * Bound to the main looper, so polls and tracker updates run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), null);

    public interface PollCallback {}

    /**
     * The same Runnable instance is reused so removeCallbacks can drop the pending post before a
     * new one is queued.
     */
    private final Runnable pollRunnable = this::schedulePoll;

    public void setProvider(ContentProgressProvider contentProgressProvider) {
        progressProvider = contentProgressProvider;
    }

    /**
     * A null map or a disabled poller keeps any earlier tracker; otherwise each call replaces it,
     * so cue states start over.
     */
    public void startTracking(SortedMap sortedMap) {
        if (!enabled || sortedMap == null) {
            return;
        }
        cueTracker = new AdCuePointTracker(sortedMap);
        cueTracker.setListener(new AdCuePointTracker.Listener() {
            /**
             * @param time キュー位置 (秒)
             * @param index キュー配列インデックス
             * @param adTagUrls タグURL
             */
            @Override
            public void onCueStarted(float time, int index, List adTagUrls) {
            }

            @Override
            public void onCueCompleted(float time, int index) {
                // キューの広告が完了したときにTrackerからの通知
            }

            @Override
            public void noAdAtPositionDiscontinuity() {
            }

            @Override
            public void onCueSkipped(float time, int index) {
                // キューの広告をとばした場合に通知
            }
        });
    }

    private void pollProgress() {
        if (progressProvider == null) return;

        final VideoProgressUpdate update = progressProvider.getContentProgress();
        // Skipped until the provider has a time; the IMA constant is compared by identity.
        if (update == VideoProgressUpdate.VIDEO_TIME_NOT_READY) {
            return;
        }

        if (cueTracker != null) {
            // Example: 30500 ms becomes 30.5 s.
            cueTracker.onPositionChanged(update.getCurrentTimeMs() / 1000f, update.getDurationMs() / 1000f);
        }
    }

    private void schedulePoll() {
        if (pollState == -1) {
            pollProgress();
        }

        // Removing first keeps at most one pending post, even if schedulePoll is also called
        // directly.
        handler.removeCallbacks(pollRunnable);
        handler.postDelayed(pollRunnable, 100);
    }
}
