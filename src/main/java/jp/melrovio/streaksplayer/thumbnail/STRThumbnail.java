/*
 * Holds thumbnail cues and answers time queries over them: which cues cover a given time, and
 * where the next start or end time lies. The constructor copies each cue's start and end into a
 * paired array for coverage lookups, and into a sorted array of event times for the index-based
 * queries.
 */
package jp.melrovio.streaksplayer.thumbnail;

import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.melrovio.streaksplayer.model.STRThumbnailCue;

public final class STRThumbnail {
    /**
     * For cue i, the start is at 2i and the end at 2i+1, in the same order as cues.
     */
    private final long[]                     cueTimesUs;
    private final List<STRThumbnailCue>      cues;
    /**
     * Every start and end time sorted ascending with duplicates kept, so its length is twice the
     * cue count.
     */
    private final long[]                     sortedCueTimesUs;
    private final int                        numCues    ;
    public STRThumbnail(List<STRThumbnailCue> cues) {
        this.cues = cues;
        this.numCues = cues.size();
        this.cueTimesUs = new long[numCues * 2];
        for (int cueIndex = 0; cueIndex < numCues; cueIndex++) {
            STRThumbnailCue cue = cues.get(cueIndex);
            int arrayIndex = cueIndex * 2;
            cueTimesUs[arrayIndex] = cue.startTime;
            cueTimesUs[arrayIndex + 1] = cue.endTime;
        }
        sortedCueTimesUs = Arrays.copyOf(cueTimesUs, cueTimesUs.length);
        Arrays.sort(sortedCueTimesUs);
    }
    /** すべてのthumbnailCueを返却します。 */
    public List<STRThumbnailCue> getAllCues() {
        return this.cues;
    }
    /** 指定した時間点の表示すべきthumbnailCueを取得します。 */
    public List<STRThumbnailCue> getCues(long timeUs) {
        // Linear scan over half-open ranges: a cue from 0 to 5,000,000 matches 4,999,999 but not
        // 5,000,000. Returns an empty list when nothing matches.
        List<STRThumbnailCue> cuesList = null;
        for (int cueIndex = 0; cueIndex < numCues; cueIndex++) {
            if (cueTimesUs[2 * cueIndex] <= timeUs && timeUs < cueTimesUs[2 * cueIndex + 1]) {
                if (cuesList == null) {
                    cuesList = new ArrayList<>();
                }
                cuesList.add(cues.get(cueIndex));
            }
        }

        return cuesList == null ? Collections.emptyList() : cuesList;
    }
    public long getEventTime(int i) {
        Assertions.checkArgument(i >= 0);
        Assertions.checkArgument(i < sortedCueTimesUs.length);
        return sortedCueTimesUs[i];
    }
    /** イベントの数を返却します。 */
    public int getEventTimeCount() {
        return sortedCueTimesUs.length;
    }
    /** 指定した時間より次に発行されるイベントの位置を返却します。 */
    public int getNextEventTimeIndex(long timeUs) {
        // Finds the first time strictly greater than timeUs: in [0, 5, 5, 10], timeUs 5 gives
        // index 3. Past the last time the search yields the array length, which is reported as -1.
        int index = Util.binarySearchCeil(sortedCueTimesUs, timeUs, false, false);
        return index < sortedCueTimesUs.length ? index : -1;
    }
}
