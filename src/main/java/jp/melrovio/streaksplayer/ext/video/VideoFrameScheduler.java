/*
 * Queues decoded frame timestamps and, on each render call, asks a FrameReleaseController whether
 * to release, drop or keep the oldest one, then reports the result to a FrameReleaseListener.
 * Offsets and video sizes are queued under a key just after the last queued frame, so each one
 * takes effect from the next frame queued. flush drops pending frames but carries the latest
 * offset and size forward.
 */
package jp.melrovio.streaksplayer.ext.video;

import androidx.media3.common.VideoSize;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.LongArrayQueue;
import androidx.media3.common.util.TimedValueQueue;

import jp.melrovio.streaksplayer.ext.StreaksExoPlaybackException;

final class VideoFrameScheduler {
    private final FrameReleaseListener listener;
    /**
     * Timestamp of the most recently queued frame; offsets and sizes are keyed one past it.
     */
    private long lastInputTime;
    private long lastOffset;
    private long lastReleaseTime;
    /**
     * Filled by getFrameReleaseAction; releaseFrame reads its release time.
     */
    private final FrameReleaseController.ReleaseInfo releaseInfo;
    private final FrameReleaseController releaseController;
    private long scheduledTime;
    private final LongArrayQueue pendingFrameTimes = new LongArrayQueue();
    private final TimedValueQueue videoSizeQueue = new TimedValueQueue();
    private final TimedValueQueue timestampQueue = new TimedValueQueue();
    private VideoSize currentVideoSize = VideoSize.UNKNOWN;

    interface FrameReleaseListener {
        void onFrameDropped();

        void onFrameReleased(long releaseTime, long presentationTime, boolean isFirstFrame);

        void onVideoSizeChanged(VideoSize videoSize);
    }

    public VideoFrameScheduler(FrameReleaseListener frameReleaseListener, FrameReleaseController releaseController) {
        this.listener = frameReleaseListener;
        this.releaseController = releaseController;
        this.releaseInfo = new FrameReleaseController.ReleaseInfo();
        // This value marks 'no time yet', as addVideoSize and isScheduledFrameReleased test for
        // it.
        this.lastInputTime = -9223372036854775807L;
        this.lastReleaseTime = -9223372036854775807L;
        this.scheduledTime = -9223372036854775807L;
    }

    public void render(long positionUs, long elapsedRealtimeUs) throws StreaksExoPlaybackException {
        while (!this.pendingFrameTimes.isEmpty()) {
            long presentationTime = this.pendingFrameTimes.element();
            // The offset is refreshed first because the action is computed with lastOffset.
            if (updateStreamOffset(presentationTime)) {
                this.releaseController.onStreamOffsetChanged();
            }
            int action = this.releaseController.getFrameReleaseAction(presentationTime, positionUs, elapsedRealtimeUs, this.lastOffset, false, false, this.releaseInfo);
            // 0 and 1 release the frame (0 at once), 2 and 3 drop it, 4 keeps it queued, 5 stops until the next call
            if (action == 0 || action == 1) {
                this.lastReleaseTime = presentationTime;
                releaseFrame(action == 0);
            } else if (action == 2 || action == 3) {
                this.lastReleaseTime = presentationTime;
                skipFrame();
            } else if (action == 4) {
                this.lastReleaseTime = presentationTime;
            } else {
                if (action != 5) {
                    throw new IllegalStateException(String.valueOf(action));
                }
                return;
            }
        }
    }

    public void queueFrame(long presentationTime) {
        this.pendingFrameTimes.add(presentationTime);
        this.lastInputTime = presentationTime;
        // A newly queued frame cancels any earlier scheduleRelease mark.
        this.scheduledTime = -9223372036854775807L;
    }

    public void addVideoSize(int width, int height) {
        long lastInput = this.lastInputTime;
        // With 1000 last queued, the entry sits at 1001, so frame 1000 keeps the old size and the
        // next frame, say 1033, takes the new one. Before any frame is queued the key is 0.
        this.videoSizeQueue.add(lastInput == -9223372036854775807L ? 0L : lastInput + 1, new VideoSize(width, height));
    }

    public void addTimestamp(long offset) {
        long lastInput = this.lastInputTime;
        this.timestampQueue.add(lastInput == -9223372036854775807L ? 0L : lastInput + 1, Long.valueOf(offset));
    }

    public void scheduleRelease() {
        // If no frame has been queued since the last flush, this stores the unset marker, so
        // isScheduledFrameReleased stays false.
        this.scheduledTime = this.lastInputTime;
    }

    public boolean isScheduledFrameReleased() {
        long scheduled = this.scheduledTime;
        // True once render has released, dropped or held the marked frame, because each of those
        // actions records its timestamp.
        return scheduled != -9223372036854775807L && this.lastReleaseTime == scheduled;
    }

    public void flush() {
        this.pendingFrameTimes.clear();
        this.lastInputTime = -9223372036854775807L;
        this.lastReleaseTime = -9223372036854775807L;
        this.scheduledTime = -9223372036854775807L;
        // Re-adding at key 0 lets frames queued after the flush with timestamps of 0 or more still
        // pick up the last offset and size.
        if (this.timestampQueue.size() > 0) {
            Long latestOffset = (Long) takeLatest(this.timestampQueue);
            this.timestampQueue.add(0L, latestOffset);
        }
        if (this.videoSizeQueue.size() > 0) {
            VideoSize videoSize = (VideoSize) takeLatest(this.videoSizeQueue);
            this.videoSizeQueue.add(0L, videoSize);
        }
    }

    /**
     * Empties the queue and returns its newest entry; fails on an empty queue.
     */
    private static <T> T takeLatest(TimedValueQueue<T> timedValueQueue) {
        Assertions.checkArgument(timedValueQueue.size() > 0);
        while (timedValueQueue.size() > 1) {
            timedValueQueue.pollFirst();
        }
        return (T) Assertions.checkNotNull(timedValueQueue.pollFirst());
    }

    private boolean updateStreamOffset(long presentationTime) {
        // pollFloor returns the newest entry at or before this frame and removes it along with all
        // older ones, so each offset is consumed once.
        Long offset = (Long) this.timestampQueue.pollFloor(presentationTime);
        if (offset == null || offset.longValue() == this.lastOffset) {
            return false;
        }
        this.lastOffset = offset.longValue();
        return true;
    }

    private boolean updateVideoSize(long presentationTime) {
        VideoSize videoSize = (VideoSize) this.videoSizeQueue.pollFloor(presentationTime);
        // UNKNOWN and repeated sizes are ignored, so the listener hears only real changes.
        if (videoSize == null || videoSize.equals(VideoSize.UNKNOWN) || videoSize.equals(this.currentVideoSize)) {
            return false;
        }
        this.currentVideoSize = videoSize;
        return true;
    }

    private void releaseFrame(boolean releaseImmediately) {
        long presentationTime = this.pendingFrameTimes.remove();
        if (updateVideoSize(presentationTime)) {
            this.listener.onVideoSizeChanged(this.currentVideoSize);
        }
        // -1 asks for release at once; otherwise the time comes from releaseInfo, which was set
        // earlier in this render pass.
        this.listener.onFrameReleased(releaseImmediately ? -1L : this.releaseInfo.getReleaseTime(), presentationTime, this.releaseController.isFirstFrame());
    }

    private void skipFrame() {
        // No size is polled for a dropped frame, but the next released frame's pollFloor still
        // reaches entries keyed before it.
        this.pendingFrameTimes.remove();
        this.listener.onFrameDropped();
    }
}
