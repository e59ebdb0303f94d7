/*
 * Turns #EXT-X-DATERANGE playlist lines into STRMeta events. The tag searcher reports each new
 * line once, and parseDateRanges keeps the lines whose parsed params have an id and stores them as
 * pending. On the next timeline change with a player set, onTimelineChanged looks up each pending
 * date range in the current window's manifest. It computes the start and end in seconds, reports
 * one STRMeta per match to the DateRangeListener and clears the pending arrays. Pending state is
 * set and read under the instance lock.
 */
package jp.melrovio.streaksplayer.hls;

import androidx.media3.common.Player;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.melrovio.streaksplayer.ext.PlayerWrapper2;
import jp.melrovio.streaksplayer.ext.common.AdsSdkFactory;
import jp.melrovio.streaksplayer.ext.common.Timeline2;
import jp.melrovio.streaksplayer.ext.hls.HlsManifest;
import jp.melrovio.streaksplayer.ext.hls.playlist.HlsMediaPlaylist;
import jp.melrovio.streaksplayer.model.DateRangeParams;
import jp.melrovio.streaksplayer.model.STRMeta;

public class DateRangeDetector {
    private DateRangeListener listener;
    private PlayerWrapper2 player;
    /**
     * Index-aligned with pendingTags: entry i is the parsed form of line i.
     */
    private DateRangeParams[] pendingParams;
    private String[] pendingTags;
    private final STRHlsTagSearcher tagSearcher;
    private final AdsSdkFactory.TimelineListener timelineListener = new AdsSdkFactory.TimelineListener() {
        @Override
        public void onStreaksTimelineChanged(Timeline2 timeline, int reason) {
            DateRangeDetector.this.onTimelineChanged(timeline);
        }
    };
    private final Timeline2.TimelineWindow window = new Timeline2.TimelineWindow();

    public interface DateRangeListener {
        void onDateRangeDetect(STRMeta meta);
    }

    public DateRangeDetector(DateRangeListener listener) {
        this.listener = listener;
        // Caching is on, so a line already reported is not passed here again while the cache still
        // remembers it.
        this.tagSearcher = new STRHlsTagSearcher(new String[]{"#EXT-X-DATERANGE"}, true, list -> {
            if (list == null) {
                return;
            }
            parseDateRanges(list);
        });
    }

    public void release() {
        // Cleared first, so a timeline change that arrives during release finds nothing to report.
        setPending(null, null);
        Player player = this.player;
        if (player != null) {
            player.removeListener(this.timelineListener);
            this.player = null;
        }
        this.listener = null;
    }

    public void setPlayer(PlayerWrapper2 player) {
        this.player = player;
        if (player != null) {
            player.addListener(this.timelineListener);
        }
    }

    private synchronized void onTimelineChanged(Timeline2 timeline) {
        // Pending data survives these early returns and is tried again on the next timeline
        // change.
        if (this.listener == null || timeline.isEmpty() || this.player == null || this.pendingTags == null || this.pendingParams == null) {
            return;
        }
        String[] tags = this.pendingTags;
        DateRangeParams[] params = this.pendingParams;
        if (tags.length != params.length || tags.length == 0) {
            return;
        }
        int length = tags.length;
        // Only the window of the player's current media item is searched.
        timeline.getWindow(this.player.getCurrentMediaItemIndex(), this.window);
        HlsManifest manifest = (HlsManifest) this.window.manifest;
        if (manifest == null || manifest.b == null) {
            return;
        }
        List segments = manifest.b.o;
        List<STRMeta> metas = new ArrayList<>();
        int size = segments.size();
        for (int i = 0; i < length; i++) {
            DateRangeParams dateRangeParams = params[i];
            if (dateRangeParams != null) {
                // the first segment carrying this date range gives its start time
                for (int segmentIndex = 0; segmentIndex < size; segmentIndex++) {
                    HlsMediaPlaylist.g segment = (HlsMediaPlaylist.f) segments.get(segmentIndex);
                    if (segment == null || segment.m == null) {
                        continue;
                    }
                    boolean matched = false;
                    Iterator it = segment.m.iterator();
                    while (it.hasNext()) {
                        // A date range matches when an entry in the element's m collection equals
                        // its params.
                        if (((DateRangeParams) it.next()).equals(dateRangeParams)) {
                            matched = true;
                            break;
                        }
                    }
                    if (!matched) {
                        continue;
                    }
                    long startTimeUs = segment.f;
                    float endS = -1.0f;
                    // f is divided by 1,000,000 to give seconds, so 12,500,000 gives 12.5. A
                    // negative f gives -1, and endS then stays -1.
                    float startS = startTimeUs >= 0 ? (((float) startTimeUs) / 1000.0f) / 1000.0f : -1.0f;
                    // plannedDuration takes precedence over duration. A missing or unparseable
                    // value counts as 0, so endS equals startS. With startS 12.5 and "30", endS is
                    // 42.5.
                    String str = dateRangeParams.plannedDuration;
                    if (str == null) {
                        str = dateRangeParams.duration;
                    }
                    float duration = parseSeconds(str);
                    if (startS >= 0.0f) {
                        endS = startS + duration;
                    }
                    metas.add(new STRMeta.Builder().type("date-range").timeS(startS).metaData(new STRMeta.MetaData.Builder().tag("EXT-X-DATERANGE").content(tags[i]).attributes(dateRangeParams).startS(startS).startDate(dateRangeParams.startDate).endS(endS).endDate(dateRangeParams.endDate).duration(duration).build()).build());
                    break;
                }
            }
        }
        Iterator<STRMeta> metaIterator = metas.iterator();
        while (metaIterator.hasNext()) {
            this.listener.onDateRangeDetect(metaIterator.next());
        }
        // Cleared after reporting, so date ranges that matched no element are discarded rather
        // than retried.
        this.pendingTags = null;
        this.pendingParams = null;
    }

    private void parseDateRanges(List<String> list) {
        list.size();
        if (list.isEmpty()) {
            return;
        }
        int size = list.size();
        List tags = new ArrayList();
        List params = new ArrayList();
        for (int i = 0; i < size; i++) {
            String str = list.get(i);
            DateRangeParams dateRangeParams = new DateRangeParams(str);
            // Lines whose params have no id are dropped from both lists, which keeps the two lists
            // aligned.
            if (dateRangeParams.id != null) {
                tags.add(str);
                params.add(dateRangeParams);
            }
        }
        // Replaces, rather than extends, any pending batch not yet reported.
        setPending((String[]) tags.toArray(new String[0]), (DateRangeParams[]) params.toArray(new DateRangeParams[0]));
    }

    private float parseSeconds(String str) {
        if (str == null) {
            return 0.0f;
        }
        try {
            return Float.parseFloat(str);
        } catch (Exception unused) {
            return 0.0f;
        }
    }

    public STRHlsTagSearcher getTagSearcher() {
        return this.tagSearcher;
    }

    /**
     * Synchronized like onTimelineChanged, so the two arrays change as a pair and are never seen
     * half-updated.
     */
    private synchronized void setPending(String[] tags, DateRangeParams[] params) {
        this.pendingTags = tags;
        this.pendingParams = params;
    }
}
