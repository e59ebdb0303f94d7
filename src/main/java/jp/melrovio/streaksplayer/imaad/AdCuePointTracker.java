/*
 * Turns a stream of content playback positions, in seconds, into ad-break events for a fixed set
 * of cue offsets, where 0 is the start break and -1 the end break. The constructor copies the
 * offset map into three parallel arrays (position, ad tags, state) in the map's key order.
 * onPositionChanged is the only public entry point. On each update it compares the new position
 * with the previous one to detect jumps, finds the cue at or behind the position and the next cue
 * ahead, and moves cue states forward. startCue, completeCue and finishCue change the shared
 * current-cue fields and report to the Listener set through setListener.
 */
package jp.melrovio.streaksplayer.imaad;

import androidx.media3.common.util.Assertions;

import java.util.Arrays;
import java.util.List;
import java.util.SortedMap;

/**
 * VMAPの広告キューポイントを時系列順にチェックするクラス。
 * 再生位置の更新を受け取り、広告が再生されるタイミングを判定する。
 */
public class AdCuePointTracker {
    private final float defaultThreshold = 5f;
    /**
     * Seconds before a cue at which onPositionChanged starts it; with 5, a cue at 30 starts once
     * the position passes 25.
     */
    private float seekThreshold = defaultThreshold;
    private Listener listener;
    /**
     * -1 while no cue is current; startCue sets it and finishCue clears it.
     */
    int currentCueIndex = -1;
    /**
     * -1 means no resume point; when set and the position is at or before it, restoreSkippedCues
     * reopens skipped cues up to it.
     */
    double pendingSeekTime = -1;
    /**
     * -2 means nothing is pending; the cue search in onPositionChanged runs only while this is -2.
     * startCue and tryPlayCue set it; completeCue and finishCue put it back to -2.
     */
    private float pendingSeek = -2;
    /**
     * Cue offsets in seconds, 0 for the start and -1 for the end; each index matches adTagsPerCue
     * and cueStates.
     */
    float[] cuePositions;
    List[] adTagsPerCue;
    // キューの状態 (0: 未再生, 1: 開始通知済み, 2: 完了待ち, 3: 完了, 7: スキップ)
    int[] cueStates;
    boolean resumeEnabled = true;
    SortedMap adTagsByOffset;
    /**
     * -2 while no cue is current; -1 when the current cue is the end cue, which isWithinCueWindow
     * never treats as in window.
     */
    float currentCueTime = -2;
    /**
     * Starts at -1 so that a first update at 0 differs by exactly 1 and is not a jump, while a
     * first update at 5 is.
     */
    float currentPosition = -1;
    float duration;
    /**
     * Gate for resetPlayedCuesIfNeeded; while false, cues ahead of the position keep their played
     * or skipped state.
     */
    boolean enabled = false;
    /**
     * Read only by findCueIndex, where false lets a jump select an unplayed start cue.
     */
    boolean initialized = false;
    private int seekTimeoutMs = 8000; //8s
    /**
     * Monotonic start time of the current cue in ms; while it is -1 the timeout check in
     * onPositionChanged cannot run.
     */
    private long seekStartTimeMs = -1;

    /**
     * Callbacks for cue start, completion and skip (skip also reports a cue reset for replay), and
     * for jumps that land where no ad starts.
     */
    public interface Listener {
        void onCueStarted(float time, int index, List adTagUrls);
        void onCueCompleted(float time, int index);
        void noAdAtPositionDiscontinuity();
        void onCueSkipped(float time, int index);
    }

    /**
     * True when the position is up to 0.3 s before or under 4 s after the current cue; with a cue
     * at 30, positions 29.8 and 33.9 pass and 34.1 fails.
     */
    private boolean isWithinCueWindow(float currentPosition) {
        if (this.currentCueTime == -1) return false;
        if (currentPosition < this.currentCueTime) {
            return this.currentCueTime - currentPosition < 0.300;
        }
        if (this.currentCueTime < currentPosition) {
            return currentPosition - this.currentCueTime < 4.000;
        }
        return true;
    }

    void logState() {
        if (cuePositions == null || cueStates == null) {
            return;
        }
        Arrays.toString(cuePositions);
        Arrays.toString(cueStates);
    }

    /**
     * Returns the first exact match, or -2 when there is none or no array; completeCue uses -2 to
     * bail out.
     */
    int indexOfCuePosition(float time) {
        int index = -2;
        if (cuePositions == null) {
            return index;
        }
        int length = cuePositions.length;
        for (int i = 0; i < length; i++) {
            if (cuePositions[i] == time) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Used only when a jump lands within 1 s of the end: a current timed cue in state 3 or lower
     * goes back to 0 through finishCue and is reported as skipped.
     */
    private void retryCurrentCue() {
        if (currentCueIndex >= 0 && currentCueIndex < cueStates.length && cueStates[currentCueIndex] <= 3) {
            float cueTime = this.currentCueTime;
            if (cueTime != -1) {
                finishCue(cueTime);
                return;
            }
        }
    }

    private void notifyNoAdAtDiscontinuity() {
        Listener listener = this.listener;
        if (listener != null) {
            listener.noAdAtPositionDiscontinuity();
        }
    }

    /**
     * Returns the first cue at or after the position, or the first -1 entry reached before that;
     * with [0,30,-1], position 12 gives 1 and position 45 gives 2. This depends on -1 being
     * ordered last.
     */
    int indexOfNextCue(float position) {
        int cslen = cuePositions.length;
        for (int i = 0; i < cslen; i++) {
            float cp = cuePositions[i];
            if (cp == -1) {
                return i;
            }
            if (cp < position) {
            } else {
                return i;
            }
        }
        return -1;
    }

    /**
     * When the tracked index moves away from a current cue whose state is below 3, that cue is
     * finished: reset to 0 and reported as skipped.
     */
    private void onIndexChanged(int newIndex) {
        if (newIndex >= 0
                && cueStates != null
                && cueStates.length > currentCueIndex
                && currentCueIndex >= 0
                && newIndex != currentCueIndex
                && 3 > cueStates[currentCueIndex]
                && cuePositions != null
                && cuePositions.length > currentCueIndex) {
            float cueTime = cuePositions[currentCueIndex];
            finishCue(cueTime);
        }
    }

    private void resetPlayedCuesIfNeeded(float position, float duration, boolean jumped) {
        if (!enabled) {
            return;
        }
        resetPlayedCues(position, duration, jumped);
    }

    /**
     * State 0 starts the cue. State 2 records pendingSeek and completes it, which clears
     * pendingSeek again. States 1 and 3 or higher, or an index out of range, return false.
     */
    boolean tryPlayCue(int i) {
        if (cuePositions == null || cuePositions.length <= i
                || cueStates == null || cueStates.length <= i) {
            return false;
        }
        float cueTime = cuePositions[i];
        int state = cueStates[i];
        if (3 <= state) {
            return false;
        }
        if (state == 1) {
            return false;
        }
        if (state == 2) {
            pendingSeek = cueTime;
            completeCue(cueTime);
        } else {
            startCue(cueTime, i, adTagsPerCue[i], true);
        }
        return true;
    }

    /**
     * Walks from the last cue backward and puts played or skipped cues (state 3 or more) back to
     * 0. It stops at the first timed cue before position + margin, where margin is 0 after a jump
     * and 5 s otherwise. The start cue is never reset, and the end cue only after a jump. With
     * cues [0,30,60,-1], a jump to 40 resets -1 and 60 and stops at 30.
     */
    private void resetPlayedCues(float position, float duration, boolean jumped) {
        if (cuePositions == null || position < 0) {
            return;
        }
        int length = cuePositions.length;
        int i = length - 1;
        float margin = jumped ? 0.0f : 5.0f;
        while (i >= 0) {
            if (cuePositions[i] != 0) {
                if (cuePositions[i] == -1) {
                    if (!jumped) {
                        i--;
                        continue;
                    }
                } else if (cuePositions[i] < position + margin) {
                    return;
                }
                if (3 <= cueStates[i]) {
                    cueStates[i] = 0;
                }
            }
            i--;
        }
    }

    /**
     * Marks each cue before index i, with i clamped to the array, as 7 unless its state is above
     * 3; with i = 2 that is cues 0 and 1.
     */
    private void markCuesSkipped(int i) {
        int min = Math.max(0, Math.min(this.cueStates.length, i));
        for (int i2 = 0; i2 < min; i2++) {
            if (cueStates[i2] <= 3) {
                cueStates[i2] = 7;
            }
        }
        logState();
    }

    /**
     * Returns the last timed cue at or before the position, skipping -1 entries, or -1 when there
     * is none or the position is within 1 s of the end. With [0,30,60,-1] and position 45 it
     * returns 1. Before that search, a jump while not initialized returns 0 for an unplayed start
     * cue.
     */
    int findCueIndex(float currentPosition, float duration, boolean jumped) {
        int size = cuePositions.length - 1;
        if (size >= 0 && !initialized && jumped && cuePositions[0] == 0 && cueStates[0] == 0) {
            return 0;
        }
        if (Math.abs(duration - currentPosition) < 1.0f) {
            return -1;
        }
        while (size >= 0) {
            if (cuePositions[size] == -1
                    || currentPosition < cuePositions[size]) {
            } else {
                return size;
            }
            size--;
        }
        return -1;
    }

    private void startCue(float time, int index, List adTags, boolean updatePendingSeek) {
        cueStates[index] = 1;
        currentCueIndex = index;
        currentCueTime = time;
        // Taken from the monotonic clock, so the timeout in onPositionChanged is not affected by
        // wall-clock changes.
        seekStartTimeMs = (System.nanoTime() / 1000L) / 1000L;
        Listener listener = this.listener;
        if (listener != null) {
            // pendingSeek is set only when a listener exists; without one, the cue search keeps
            // running on later updates.
            if (updatePendingSeek) {
                pendingSeek = time;
            }
            // Reports the index of the first cue with this time, not the index argument.
            listener.onCueStarted(time, indexOfCuePosition(time), adTags);
        }
    }

    /**
     * Walks forward and puts skipped cues (state 7) back to 0, up to the first timed cue after the
     * position. The start cue is left out, and the end cue is reached only when every timed cue is
     * at or before the position.
     */
    private void restoreSkippedCues(double position) {
        if (cuePositions == null || position < 0) {
            return;
        }
        int length = cuePositions.length;
        int i = 0;
        while (i < length) {
            if (cuePositions[i] != 0) {
                if (cuePositions[i] != -1 && position < ((double) cuePositions[i])) {
                    break;
                }
                if (cueStates[i] == 7) {
                    cueStates[i] = 0;
                }
            }
            i++;
        }
        logState();
    }

    /**
     * Uses the last matching index, unlike indexOfCuePosition, and does nothing when no cue has
     * this time.
     */
    void setCueState(float time, int state) {
        int index = -1;
        if (cuePositions != null) {
            int length = cuePositions.length;
            for (int i = 0; i < length; i++) {
                if (cuePositions[i] == time) {
                    index = i;
                }
            }
            if (index != -1) {
                cueStates[index] = state;
            }
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void onPositionChanged(float position, float duration) {
        // A change of more than 1 s since the previous update counts as a jump rather than normal
        // playback.
        boolean jumped = Math.abs(position - currentPosition) > 1.000;

        float prevPosition = currentPosition;
        currentPosition = position;
        this.duration = duration;
        // Within 1 s of the end only a jump matters: the current cue is reset and the listener
        // learns that no ad starts here.
        if (Math.abs(position - duration) < 1.0f) {
            if (!jumped) {
                return;
            }
            retryCurrentCue();
            notifyNoAdAtDiscontinuity();
        } else {
            if (pendingSeek == -2) {
                if (pendingSeekTime != -1 && resumeEnabled && ((double) position) <= pendingSeekTime) {
                    restoreSkippedCues(pendingSeekTime);
                    pendingSeekTime = -1;
                }
                boolean movedForward = false;
                // A negative previous position means this is the first update, which counts as
                // moving forward.
                if (prevPosition < 0 || prevPosition < position) {
                    movedForward = true;
                }
                int cueIndex = findCueIndex(position, duration, jumped);
                if (cueIndex != -1 && movedForward) {
                    int state = this.cueStates[cueIndex];
                    // State 0 at the cue behind the position: finish any other current cue, try to
                    // start this one, optionally reset cues ahead, then mark all earlier cues
                    // skipped.
                    if (state < 1) {
                        onIndexChanged(cueIndex);
                        if (!tryPlayCue(cueIndex) && jumped) {
                            notifyNoAdAtDiscontinuity();
                        }
                        resetPlayedCuesIfNeeded(position, duration, jumped);
                        markCuesSkipped(cueIndex);
                        return;
                    }
                    if (state == 1) {
                        markCuesSkipped(cueIndex);
                        return;
                    } else if (state == 2 && (isWithinCueWindow(position) || jumped)) {
                        completeCue(this.currentCueTime);
                        markCuesSkipped(cueIndex);
                        return;
                    }
                }
                // With no startable cue behind the position, cueIndex + 1 is the next cue, so a
                // different current cue is finished; a cueIndex of -1 gives 0.
                onIndexChanged(cueIndex + 1);
                if (jumped) {
                    notifyNoAdAtDiscontinuity();
                    resetPlayedCuesIfNeeded(position, duration, jumped);
                    // After a jump, every cue up to the position, the start cue included, is
                    // marked skipped.
                    markCuesSkippedUpTo((double) position, true);
                }
            }
            if (currentCueIndex != -1 && cueStates[currentCueIndex] == 2 && currentCueTime != -1 && isWithinCueWindow(position)) {
                completeCue(this.currentCueTime);
            }
            int nextIndex = indexOfNextCue(position);
            float cueTime;
            if (nextIndex != -1 && this.pendingSeek == -2) {
                int state = cueStates[nextIndex];
                if (state == 0) {
                    // A cue within 2 s after the previous cue is not started yet. Otherwise it
                    // starts only once the position is within seekThreshold before it, or before
                    // the duration for the end cue; with 5 s, a cue at 30 starts at 25.5 but not
                    // at 24.
                    if (nextIndex <= 0 || !(position < cuePositions[nextIndex - 1] + 2.0f)) {
                        cueTime = cuePositions[nextIndex];
                        if (cueTime == -1 ? position < duration - seekThreshold : position < cueTime - seekThreshold) {
                            cueTime = -2.0f;
                        }
                    } else {
                        cueTime = -2.0f;
                    }
                } else {
                    // A started cue that playback has not reached in time is dropped.
                    if ((state == 1 || state == 2) && nextIndex == currentCueIndex && 0 < seekStartTimeMs) {
                        long elapsedMs = (System.nanoTime() / 1000L) / 1000L - seekStartTimeMs;
                        long untilCueMs = (long) ((this.currentCueTime - position) * 1000);
                        // Trace with an 8000 ms limit, a cue at 30 and position 27: untilCueMs is
                        // 3000, so this check passes once elapsedMs reaches 4500. The cue is
                        // finished once elapsedMs also exceeds graceMs of 5000.
                        if (0 >= (((long) seekTimeoutMs) - elapsedMs) - 500 - untilCueMs) {
                            int graceMs = seekTimeoutMs - 3000;
                            // A limit of 3000 ms or less uses half the limit as the grace period.
                            if ((graceMs <= 0 ? (float) (seekTimeoutMs / 2) : graceMs) < elapsedMs) {
                                finishCue(cuePositions[nextIndex]);
                                return;
                            }
                        }
                    }
                    cueTime = -2.0f;
                }
            } else {
                cueTime = -2.0f;
            }
            if (cueTime != -2) {
                // Only a start cue at 0 passes true, so only it holds pendingSeek from here.
                startCue(cueTime, nextIndex, adTagsPerCue[nextIndex], cueTime == 0);
            }
        }
    }

    /**
     * Walks forward marking cues at or before the position as 7 unless their state is above 3, and
     * stops at the first -1 or later cue. includeStart also covers the start cue at 0 and turns a
     * negative position into 0.
     */
    private void markCuesSkippedUpTo(double position, boolean includeStart) {
        if (includeStart && position < 0) {
            position = 0.0d;
        }
        if (position < 0 || cuePositions == null) {
            return;
        }
        int length = cuePositions.length;
        int i = 0;
        while (i < length) {
            if (includeStart || cuePositions[i] != 0) {
                if (cuePositions[i] == -1 || position < ((double) cuePositions[i])) {
                    break;
                }
                if (cueStates[i] <= 3) {
                    cueStates[i] = 7;
                }
            }
            i++;
        }
        logState();
    }

    /**
     * Does nothing, and leaves pendingSeek alone, when no cue has this time; the listener is told
     * before the state becomes 3.
     */
    private void completeCue(float time) {
        int indexOfCuePosition = indexOfCuePosition(time);
        if (indexOfCuePosition == -2) {
            return;
        }
        Listener listener = this.listener;
        if (listener != null) {
            listener.onCueCompleted(time, indexOfCuePosition);
        }
        cueStates[indexOfCuePosition] = 3;
        pendingSeek = -2;
    }

    /**
     * Resets the cue to 0 so it can start again, clears the current cue and pendingSeek, then
     * reports the cue as skipped.
     */
    private void finishCue(float time) {
        setCueState(time, 0);
        currentCueIndex = -1;
        currentCueTime = -2;
        pendingSeek = -2;
        Listener listener = this.listener;
        if (listener != null) {
            listener.onCueSkipped(time, indexOfCuePosition(time));
        }
    }

    /**
     * Keys must be Float, or the cast throws. The arrays follow the map's key order, which
     * findCueIndex and indexOfNextCue expect to be ascending with -1 last.
     */
    public AdCuePointTracker(SortedMap sortedMap) {
        Assertions.checkNotNull(sortedMap);
        adTagsByOffset = sortedMap;
        int size = sortedMap.size();
        cuePositions = new float[size];
        adTagsPerCue = new List[size];
        cueStates = new int[size];
        int i = -1;
        for (Object offset : sortedMap.keySet()) {
            i += 1;
            cuePositions[i] = (Float) offset;
            adTagsPerCue[i] = (List) adTagsByOffset.get(offset);
            cueStates[i] = 0;
        }
    }
}
