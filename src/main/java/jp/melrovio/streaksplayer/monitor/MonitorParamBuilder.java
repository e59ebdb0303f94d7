/*
 * Keeps the latest monitoring values in one params map and assembles per-event payload maps from
 * them. setParam and putParamIfChanged write values. Each build method first adds the session
 * keys, with a fresh time and seq, then copies fixed key sets from params. Player payloads are
 * deltas: scalar, rendition, qos and qos event values go out only when they differ from what was
 * last sent, as recorded in four sent caches that reset clears. Every build that includes player
 * params updates those caches, so a changed value appears only in the first such payload built
 * after the change.
 */
package jp.melrovio.streaksplayer.monitor;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class MonitorParamBuilder {

    public Map buildBreakParams() {
        Map map = new HashMap();
        putSessionParams(map);
        putParams(breakKeys, map);

        return map;
    }

    /**
     * Unlike buildBreakParams, also copies the full commonKeys set.
     */
    public Map buildBreakErrorParams() {
        Map map = new HashMap();
        putSessionParams(map);
        putParams(breakErrorKeys, map);
        putParams(commonKeys, map);

        return map;
    }

    public Map buildAdStartParams() {
        Map map = new HashMap();
        putSessionParams(map);
        putParams(adKeys, map);

        return map;
    }

    public Map buildAdProgressParams() {
        Map map = new HashMap();
        putSessionParams(map);
        putParams(adProgressKeys, map);

        return map;
    }

    /**
     * bufferSeq comes from its own counter, independent of seq. Its first value is 0.
     */
    public Map buildBufferParams() {
        Map map = new HashMap();
        putSessionParams(map);
        putParams(bufferPlayheadKeys, map);
        map.put("bufferSeq", nextBufferSeq());

        return map;
    }

    /**
     * Returns true when the key was absent or its value differs by isSameValue, and stores the
     * value in both cases. For example, volume 50 then 50 again returns false. An empty key
     * returns false and stores nothing.
     */
    public boolean putParamIfChanged(String key, Object value) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        boolean isSame;
        if (!params.containsKey(key)) {
            isSame = false;
        } else {
            isSame = isSameValue(key, value, params.get(key));
        }
        params.put(key, value);
        return !isSame;
    }

    /**
     * Thrown by nextTimeMillis when the clock moves back past the tolerance.
     */
    public static final class TurnBackTimeException extends RuntimeException {
    }

    /**
     * Both counters start at -1, so the first number handed out is 0. They are synchronized so
     * that concurrent builds never share a number.
     */
    private synchronized int nextBufferSeq() {
        return ++bufferSeqCounter;
    }

    private synchronized int nextSeq() {
        return ++seqCounter;
    }

    /**
     * Accepts small backward steps. With lastTimeMillis 1,000,000, a reading of 950,000 is
     * accepted and becomes the new reference, while 900,000 (below 940,000) throws and leaves the
     * reference unchanged.
     */
    private long nextTimeMillis() {
        long now = System.currentTimeMillis();
        if (now < lastTimeMillis - 60000L) {
            throw new TurnBackTimeException();
        } else {
            lastTimeMillis = now;
            return now;
        }
    }

    /**
     * Two nulls count as the same, and one null against a value counts as different. "frames" is
     * compared by identity, so a new array with equal contents counts as changed. Integer[][]
     * arrays are compared deeply.
     */
    private boolean isSameValue(String key, Object value, Object previous) {
        if (value != null || previous != null) {
            if ("frames".equals(key)) {
                return value == previous;
            }
            if ((value instanceof Integer[][]) && (previous instanceof Integer[][])) {
                return Arrays.deepEquals((Integer[][]) value, (Integer[][]) previous);
            }
            return value != null && value.equals(previous);
        }
        return true;
    }

    // Drops change events whose related value is not part of this payload.
    private synchronized void pruneQosEvents(Map map) {
        // Any exception here is swallowed and the map is left as it is. Events removed here are
        // already stored in sentEventValues, so they are not offered again until their timestamps
        // change.
        try {
            Map qos;
            if (map.containsKey("qos") && (map.get("qos") instanceof Map) && (qos = (Map) map.get("qos")).containsKey("events") && (qos.get("events") instanceof Map)) {
                Map events = (Map) qos.get("events");
                if (events.containsKey("volumechange") && !map.containsKey("volume")) {
                    events.remove("volumechange");
                }
                if (events.containsKey("durationchange") && !map.containsKey("duration") && !map.containsKey("adDuration")) {
                    events.remove("durationchange");
                }
                if (events.containsKey("visibilitychange") && !map.containsKey("background")) {
                    events.remove("visibilitychange");
                }
                if (events.containsKey("renditionswitch") && !map.containsKey("rendition")) {
                    events.remove("renditionswitch");
                }
                // Only the empty events map is removed. The qos map stays even if nothing else is
                // in it.
                if (events.isEmpty()) {
                    qos.remove("events");
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * isBuffering adds bufferDuration, and isAd picks the ad player key set instead of the content one.
     * Pruning must come last because it checks which keys actually made it into this payload.
     */
    public synchronized Map buildParams(boolean isBuffering, boolean isAd) {
        // In ad mode the payload takes adDuration and adPlayhead in place of duration, playhead
        // and playheadAsUTC, and its delta set has no vt or pip.
        Map map = new HashMap();
        putSessionParams(map);
        if (isBuffering) {
            putParams(bufferKeys, map);
        }
        if (isAd) {
            putAdPlayerParams(map);
        } else {
            putPlayerParams(map);
        }
        pruneQosEvents(map);
        return map;
    }

    public Map buildErrorParams() {
        HashMap hashmap = new HashMap();
        putSessionParams(hashmap);
        putParams(errorKeys, hashmap);
        putParams(commonKeys, hashmap);
        return hashmap;
    }

    public Map buildCommonParams() {
        HashMap hashmap = new HashMap();
        putSessionParams(hashmap);
        putParams(commonKeys, hashmap);
        return hashmap;
    }

    public Map buildJoinParams() {
        HashMap hashmap = new HashMap();
        putSessionParams(hashmap);
        putParams(joinKeys, hashmap);
        return hashmap;
    }

    public Map buildPlayheadParams() {
        HashMap hashmap = new HashMap();
        putSessionParams(hashmap);
        putParams(playheadKeys, hashmap);
        return hashmap;
    }

    /**
     * Includes player deltas, so values sent here are marked as sent and left out of the next
     * buildParams.
     */
    public Map buildPauseParams() {
        HashMap hashmap = new HashMap();
        putSessionParams(hashmap);
        putPlayerParams(hashmap);
        putParams(pauseKeys, hashmap);
        return hashmap;
    }

    public Map buildSeekParams() {
        HashMap hashmap = new HashMap();
        putSessionParams(hashmap);
        putParams(seekKeys, hashmap);
        return hashmap;
    }

    public Map buildBaseParams() {
        HashMap hashmap = new HashMap();
        putSessionParams(hashmap);
        putParams(commonKeys, hashmap);
        return hashmap;
    }

    /**
     * A clock rollback is ignored here. The map is still complete because putSessionParams fills
     * every base key before it rethrows.
     */
    public Map buildPlayerStateParams() {
        HashMap hashmap = new HashMap();
        try {
            putSessionParams(hashmap);
        } catch (TurnBackTimeException ignored) {
        }
        putPlayerParams(hashmap);
        return hashmap;
    }

    public Map buildMediaParams() {
        HashMap hashmap = new HashMap();
        putSessionParams(hashmap);
        putParams(mediaKeys, hashmap);
        return hashmap;
    }

    /**
     * Clears the sent caches and the clock reference only. params and both sequence counters are
     * kept, so the next player payload resends every non-null value.
     */
    public void reset() {
        sentValues.clear();
        sentRenditionValues.clear();
        sentEventValues.clear();
        sentQosValues.clear();
        lastTimeMillis = -1L;
    }

    public void setParam(String key, Object value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        params.put(key, value);
    }

    /**
     * Uses the same delta caches as putPlayerParams, so switching between ad and content does not
     * resend unchanged values.
     */
    private void putAdPlayerParams(Map output) {
        putParams(adPlayerKeys, output);
        putChangedParams(videoQosKeys, output);
    }

    /**
     * A backward clock jump does not stop the loop. time falls back to the raw clock reading, seq
     * is still incremented, and the exception is rethrown only after every base key is in the
     * output. session and project are copied only when they are non-null.
     */
    private void putSessionParams(Map output) {
        TurnBackTimeException turnBackTimeException = null;
        for (String key : baseKeys) {
            Object value;
            switch (key) {
                case "time":
                    try {
                        value = nextTimeMillis();
                    } catch (TurnBackTimeException e) {
                        turnBackTimeException = e;
                        value = System.currentTimeMillis();
                    }
                    output.put("time", value);
                    continue;
                case "seq":
                    value = nextSeq();
                    output.put("seq", value);
                    break;
                default:
                    value = params.get(key);
                    if (value != null) {
                        output.put(key, value);
                    }
                    break;
            }
        }
        if (turnBackTimeException != null) {
            throw turnBackTimeException;
        }
    }

    private void putPlayerParams(Map output) {
        putParams(playerKeys, output);
        putChangedParams(videoPlayerKeys, output);
    }

    private void putParams(String[] keys, Map output) {
        putParamsIfChanged(keys, output, null);
    }

    /**
     * "rendition" and "qos" become nested maps that are added only when non-empty. Other keys are
     * compared with sentValues. A null value is skipped without touching the cache, so a value
     * that goes null and comes back unchanged is not resent.
     */
    private void putChangedParams(String[] keys, Map output) {
        for (String key : keys) {
            switch (key) {
                case "rendition": {
                    Map renditionParams = new HashMap();
                    putParamsIfChanged(renditionKeys, renditionParams, sentRenditionValues);
                    if (renditionParams.isEmpty()) continue;
                    output.put(key, renditionParams);
                    break;
                }
                case "qos": {
                    Map qosParams = new HashMap();
                    putQosParams(qosParams);
                    if (qosParams.isEmpty()) continue;
                    output.put(key, qosParams);
                    break;
                }
                default: {
                    Object newValue = params.get(key);
                    if (newValue == null) continue;
                    Object oldValue = sentValues.get(key);
                    if (oldValue != null && oldValue.equals(newValue)) continue;
                    output.put(key, newValue);
                    sentValues.put(key, newValue);
                    break;
                }
            }
        }
    }

    /**
     * With no cache, every non-null value is copied. With a cache, a value is copied only when it
     * differs from the cached one, and the cache is then updated, so each distinct event timestamp
     * is sent once.
     */
    private void putParamsIfChanged(String[] keys, Map output, Map cache) {
        for (String key : keys) {
            Object newValue = params.get(key);
            if (newValue == null) continue;
            if (cache != null) {
                Object oldValue = cache.get(key);
                if (oldValue != null && oldValue.equals(newValue)) continue;
                output.put(key, newValue);
                cache.put(key, newValue);
                continue;
            }
            output.put(key, newValue);
        }
    }

    /**
     * Event timestamps are compared with sentEventValues. bandwidth and frames are compared with
     * sentQosValues through isSameValue, so "frames" is resent whenever a new object is stored.
     */
    private void putQosParams(Map output) {
        for (String key : qosKeys) {
            if ("events".equals(key)) {
                Map eventParams = new HashMap();
                putParamsIfChanged(eventNames, eventParams, sentEventValues);
                if (eventParams.isEmpty()) continue;
                output.put(key, eventParams);
                continue;
            }
            Object newValue = params.get(key);
            if (newValue == null) continue;
            Object oldValue = sentQosValues.get(key);
            if (oldValue != null && isSameValue(key, newValue, oldValue)) continue;
            output.put(key, newValue);
            sentQosValues.put(key, newValue);
        }
    }

    private int seqCounter = -1;
    private int bufferSeqCounter = -1;
    private long lastTimeMillis = -1L;
    /**
     * Latest value per key as set by callers. The maps below hold only what has already gone out
     * in delta payloads.
     */
    private final Map params = new HashMap();
    private final Map sentValues = new HashMap();
    private final Map sentRenditionValues = new HashMap();
    private final Map sentEventValues = new HashMap();
    private final Map sentQosValues = new HashMap();

    private static final String[] baseKeys = new String[]{"session", "time", "seq", "project"};
    private static final String[] commonKeys = new String[]{"os", "catalog", "osVersion", "deviceType", "deviceCode", "deviceVendor", "deviceBrand", "deviceModel", "deviceUUID", "ua", "vpn", "tor", "hosting", "publicProxy", "country", "page", "referer", "userId", "userType", "pingTime", "title", "mediaId", "mediaRefId", "mediaType", "epgId", "contentId", "contentType", "tags", "appName", "appVersion", "playerName", "playerVersion", "obfuscateIp", "sourceId", "resource", "streamingType", "cdn", "playbackPolicy", "drmType", "channel", "program", "liveId", "playlistId", "param1", "param2", "param3", "param4", "param5", "param6", "param7", "param8", "param9", "param10", "param11", "param12", "param13", "param14", "param15", "param16", "param17", "param18", "param19", "param20"};
    private static final String[] joinKeys = new String[]{"joinDuration", "live"};
    private static final String[] mediaKeys = new String[]{"mediaId", "mediaRefId", "contentId", "duration", "live", "liveId", "playlistId"};
    private static final String[] bufferKeys = new String[]{"bufferDuration"};
    private static final String[] playerKeys = new String[]{"duration", "diffTime", "pingTime", "playhead", "playheadAsUTC", "playrate", "live", "bitrate", "throughput"};
    private static final String[] adPlayerKeys = new String[]{"adDuration", "diffTime", "pingTime", "adPlayhead", "playrate", "live", "bitrate", "throughput"};
    private static final String[] videoPlayerKeys = new String[]{"vt", "pt", "volume", "pip", "playerSize", "rendition", "fullscreen", "background", "qos"};
    /**
     * The ad-mode delta set, which is videoPlayerKeys without vt and pip.
     */
    private static final String[] videoQosKeys = new String[]{"pt", "volume", "playerSize", "rendition", "fullscreen", "background", "qos"};
    private static final String[] pauseKeys = new String[]{"pauseDuration"};
    private static final String[] renditionKeys = new String[]{"resolution", "bitrate", "videoCodec", "audioCodec", "frameRate", "audioSamplingRate", "channels"};
    private static final String[] qosKeys = new String[]{"bandwidth", "events", "frames"};
    /**
     * Timestamp params such as "waiting", "ended" and "canplay" are sent under qos.events by these
     * names.
     */
    private static final String[] eventNames = new String[]{"loadstart", "firstplay", "canplay", "canplaythrough", "durationchange", "volumechange", "loadeddata", "loadedmetadata", "renditionswitch", "play", "playing", "pause", "ended", "stalled", "abort", "waiting", "ratechange", "timeupdate", "seeking", "seeked", "error", "srcchange", "visibilitychange"};
    private static final String[] bufferPlayheadKeys = new String[]{"bufferDuration", "playhead", "playheadAsUTC"};
    private static final String[] seekKeys = new String[]{"seekDuration", "playhead", "playheadAsUTC"};
    private static final String[] playheadKeys = new String[]{"playhead", "playheadAsUTC"};
    private static final String[] errorKeys = new String[]{"errorCode", "msg", "playhead", "playheadAsUTC", "liveId", "playlistId"};
    private static final String[] breakKeys = new String[]{"breakId", "breakTimeOffset", "breakType"};
    private static final String[] adKeys = new String[]{"breakId", "adId", "adTitle", "breakTimeOffset", "adSystem", "adDescription", "adContentType", "adCreativeId"};
    private static final String[] breakErrorKeys = new String[]{"breakId", "errorCode", "msg", "adId", "adTitle"};
    private static final String[] adProgressKeys = new String[]{"mediaId", "mediaRefId", "contentId", "breakId", "adDuration", "live", "liveId"};
}
