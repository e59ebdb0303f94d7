/*
 * Tracks one playback session and reports it as named events (init, start, join, view, ping,
 * pause, resume, seek, buffer, ad, error, stop), sending each through a new MonitorRequester and
 * handing every registered listener its own copy of the parameter map. Player callbacks and
 * subclass hooks write values into the shared MonitorParamBuilder. A notify method then checks the
 * flags in MonitoringStatus, may restart an expired or too-old session, resends any init or start
 * payload that failed earlier, builds the map and sends it. The process lifecycle observer enables
 * the monitor in the foreground and either disables it or marks it as in the background when the
 * app stops.
 */
package jp.melrovio.streaksplayer.monitor;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.media3.common.C;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.util.Util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.melrovio.streaksplayer.enums.DeliveryMethod;
import jp.melrovio.streaksplayer.enums.DrmType;
import jp.melrovio.streaksplayer.enums.LifecycleEvent;
import jp.melrovio.streaksplayer.ext.common.Format;
import jp.melrovio.streaksplayer.ext.common.Timeline2;
import jp.melrovio.streaksplayer.model.STRAd;
import jp.melrovio.streaksplayer.model.STRSource;
import jp.melrovio.streaksplayer.player.STRPlayerListener;
import jp.melrovio.streaksplayer.util.STRUtil;

/**
 * Subclasses supply platform-specific state through the abstract hooks. Every event path first
 * needs createTracker() to return non-null, which requires a source with metrics and an info
 * adapter.
 */
public abstract class Monitor implements STRPlayerListener {
    private static final String TAG = "Monitor";

    /**
     * Set true by startAdBreak and false by endAdBreak; this class never reads it, but subclasses
     * can.
     */
    protected boolean adBreakActive = false;
    /**
     * Set by onSeekStart only after start has been sent; onSeeking and onSeeked do nothing while
     * it is false, and onSeeked clears it.
     */
    private boolean seeking = false;

    /**
     * Stamped when an init request succeeds; isSessionTooOld measures the session's age from it,
     * and 0 means the session has no age yet.
     */
    private long sessionStartTime;

    /**
     * Time of the last request that succeeded through sendEventWithCallback; isSessionExpired
     * measures idle time from it, and 0 disables that check.
     */
    private long lastRequestTime;
    /**
     * Built lazily by getOrCreateSessionId and cleared by resetSession, so the next event after a
     * reset gets a new id.
     */
    private String sessionId;

    /**
     * Bytes summed by onThroughput since the last timing report; addTimingInfo sends the total as
     * "throughput" and then zeroes it.
     */
    private long bytesTransferred = 0L;
    private final Context context;
    protected final MonitoringStatus state;
    protected final MonitorParamBuilder paramBuilder;
    private final String monitorId;
    /**
     * CopyOnWriteArrayList lets a listener add or remove listeners while a notify loop walks the
     * list, because iteration uses a snapshot.
     */
    private final CopyOnWriteArrayList<MonitorLoader.MonitorEventListener> listeners;
    private MonitorLoader.MonitorInfoAdapter infoAdapter;
    /**
     * Created lazily by schedulePing and set to null by cancelPing; addTimingInfo adds no timing
     * values while it is null.
     */
    protected PingTimer pingTimer;
    private AudioManager audioManager;
    private VolumeReceiver volumeReceiver;
    /**
     * Holds the parameter maps of "init" or "start" requests that failed, keyed by event name,
     * until flushPendingParams resends them.
     */
    private final HashMap pendingParams = new HashMap();
    protected final MonitorTimer viewTimer = new MonitorTimer();
    protected final MonitorTimer playTimer = new MonitorTimer();
    protected final MonitorTimer joinTimer = new MonitorTimer();
    protected final MonitorTimer bufferTimer = new MonitorTimer();
    protected final MonitorTimer pauseTimer = new MonitorTimer();
    protected final MonitorTimer seekTimer = new MonitorTimer();
    protected final Timeline2.TimelinePeriod bufferStats;
    protected final Timeline2.TimelineWindow eventStats;
    protected Timeline2 statsTracker;
    private STRSource source;
    /**
     * Observes the whole process lifecycle, not one activity, so it fires only when the app as a
     * whole enters or leaves the foreground.
     */
    private final LifecycleObserver lifecycleObserver = new LifecycleObserver() {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        private void onStart(LifecycleOwner owner) {
            // The visibilitychange stamp is written only when background really flips from true to
            // false, so repeated ON_START events leave it unchanged.
            if (Monitor.this.paramBuilder.putParamIfChanged("background", Boolean.FALSE)) {
                Monitor.this.paramBuilder.setParam("visibilitychange", Long.valueOf(System.currentTimeMillis()));
            }
            Monitor.this.enable();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        private void onStop(LifecycleOwner owner) {
            // If the adapter reports that background monitoring is off, monitoring stops entirely;
            // with a null adapter or background allowed, the session goes on and is only marked as
            // in the background.
            if (Monitor.this.infoAdapter != null && !Monitor.this.infoAdapter.isBackgroundEnabled()) {
                Monitor.this.disable();
            } else {
                if (Monitor.this.paramBuilder.putParamIfChanged("background", Boolean.TRUE)) {
                    Monitor.this.paramBuilder.setParam("visibilitychange", Long.valueOf(System.currentTimeMillis()));
                }
                Monitor.this.refreshPing();
            }
        }
    };

    /**
     * Returns true when the session has sat idle too long since its last successful request, or
     * when the wall clock has jumped backwards. Before any successful request (lastRequestTime 0)
     * it never expires.
     */
    private boolean isSessionExpired() {
        if (this.infoAdapter == null) return false;
        if (lastRequestTime <= 0) return false;
        long now = System.currentTimeMillis();
        // The clock went back by more than a minute.
        if (now < lastRequestTime - 60_000) return true;
        // getSessionExpired is compared with a millisecond difference. Example: lastRequestTime
        // 1,000,000 and expiry 30,000 give true from now = 1,030,000; a value of 0 or less turns
        // this test off.
        long expired = this.infoAdapter.getSessionExpired();
        return expired > 0 && (now - lastRequestTime) >= expired;
    }

    /**
     * Unlike isSessionExpired, the age limit counts from the successful init, and getSessionMaxAge
     * is in seconds.
     */
    private boolean isSessionTooOld() {
        if (this.infoAdapter == null) return false;
        int maxAge = this.infoAdapter.getSessionMaxAge();
        if (maxAge <= 0) return false;
        if (sessionStartTime <= 0) return false;
        // Integer division truncates. Example: start 1,000,000 and now 1,600,500 give 600,500 /
        // 1000 = 600 seconds, so a max age of 600 returns true, while now = 1,599,999 gives 599
        // and returns false.
        return (System.currentTimeMillis() - sessionStartTime) / 1000 >= maxAge;
    }

    /**
     * The three values stay in the builder even when notifyAdError sends nothing because there is
     * no tracker or the monitor is disabled.
     */
    public void reportAdError(String msg, String adBreakId, String adId) {
        this.paramBuilder.setParam("msg", msg);
        this.paramBuilder.setParam("breakId", adBreakId);
        this.paramBuilder.setParam("adId", adId);
        notifyAdError();
    }

    /**
     * Returns -1 for a null timer; release and the event paths call it on the fixed timers and
     * ignore the result.
     */
    protected long getTimerElapsed(MonitorTimer timer) {
        return timer == null ? -1 : timer.getElapsed();
    }

    protected void resumeTimer(MonitorTimer timer) {
        if (timer == null)
            return;

        timer.resume();
    }

    /**
     * -1 marks a Format field as unknown, so that value is not written and the previous one stays.
     * Example: 1920 and 1080 give "1920x1080".
     */
    private void addVideoInfo(Format fmt) {
        if (fmt.width != -1 && fmt.height != -1)
            this.paramBuilder.setParam("resolution", fmt.width + "x" + fmt.height);
        if (fmt.bitrate != -1)
            this.paramBuilder.setParam("bitrate", fmt.bitrate);
        if (!TextUtils.isEmpty(fmt.codecs))
            this.paramBuilder.setParam("videoCodec", fmt.codecs);
        // The switch time is stamped on every call, even when no other field was known.
        this.paramBuilder.setParam("renditionswitch", System.currentTimeMillis());
    }

    /**
     * Only audio and video track changes update parameters, but any non-null format still triggers
     * refreshState; a null format does nothing at all.
     */
    protected void onRenditionChange(int token, Format fmt) {
        if (fmt == null)
            return;

        if (token == C.TRACK_TYPE_AUDIO)
            addAudioInfo(fmt);
        else if (token == C.TRACK_TYPE_VIDEO)
            addVideoInfo(fmt);
        refreshState();
    }

    private void addAudioInfo(Format fmt) {
        if (!TextUtils.isEmpty(fmt.codecs))
            this.paramBuilder.setParam("audioCodec", fmt.codecs);
        if (fmt.sampleRate != -1)
            this.paramBuilder.setParam("audioSamplingRate", fmt.sampleRate);
        if (fmt.channelCount != -1)
            this.paramBuilder.setParam("channels", fmt.channelCount);
        this.paramBuilder.setParam("renditionswitch", System.currentTimeMillis());
    }

    /**
     * Only a real speed change, for example 1.0 to 1.5, stamps ratechange and reschedules the
     * ping; the same speed again is ignored.
     */
    protected void onPlaybackRateChanged(PlaybackParameters params) {
        if (this.paramBuilder.putParamIfChanged("playrate", Float.valueOf(params.speed))) {
            this.paramBuilder.setParam("ratechange", Long.valueOf(System.currentTimeMillis()));
            refreshPing();
        }
    }

    /**
     * Only errors that STRUtil treats as retryable get a stalled stamp; other errors are left to
     * onPlayerError.
     */
    protected void onStalled(PlaybackException error) {
        if (STRUtil.isRetryableError(error))
            this.paramBuilder.setParam("stalled", System.currentTimeMillis());
    }

    private void sendEvent(String eventName, Map params) {
        sendEventWithCallback(eventName, params, null);
    }

    /**
     * Each event gets a fresh requester. When there is no tracker or the monitor is disabled, the
     * event is dropped and the caller's callback is never called, so notifyInit and notifyStart
     * queue nothing in that case.
     */
    private void sendEventWithCallback(String eventName, Map params, MonitorRequester.RequestCallback requestCompletionCallback) {
        MonitorRequester tracker = createTracker();
        if (tracker == null || !state.enabled)
            return;

        tracker.request(eventName, params, new MonitorRequester.RequestCallback() {
            @Override
            public void onFailure() {
                if (requestCompletionCallback != null) {
                    requestCompletionCallback.onFailure();
                }
            }

            @Override
            public void onSuccess() {
                // Only a successful request moves lastRequestTime, so failures do not keep an idle
                // session alive for isSessionExpired.
                Monitor.this.lastRequestTime = System.currentTimeMillis();
                if (requestCompletionCallback != null) {
                    requestCompletionCallback.onSuccess();
                }
            }
        });
    }

    /**
     * The monitor starts disabled with empty flags; the first source change or enable() begins the
     * session.
     */
    public Monitor(Context context, MonitorLoader.MonitorInfoAdapter infoAdapter, String monitorId) {
        this.context = context;
        this.infoAdapter = infoAdapter;
        this.listeners = new CopyOnWriteArrayList<>();
        this.state = new MonitoringStatus();
        this.paramBuilder = new MonitorParamBuilder();
        this.monitorId = monitorId;
        // The observer stays registered until release() removes it, so a monitor that is never
        // released keeps reacting to app foreground and background changes.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this.lifecycleObserver);
        this.eventStats = new Timeline2.TimelineWindow();
        this.bufferStats = new Timeline2.TimelinePeriod();
    }

    /**
     * Seeks that happen before start has been sent are not tracked.
     */
    public void onSeekStart(long positionMs, long timeMs) {
        if (!this.state.isStart())
            return;
        this.seeking = true;
    }

    /**
     * Negative byte counts are skipped so they cannot shrink the running total.
     */
    public void onThroughput(int elapsedMs, long bytes, long bitrateEstimate) {
        if (bytes < 0)
            return;
        this.bytesTransferred += bytes;
    }

    /**
     * Does nothing if a receiver already exists or there is no context, so repeated enable or
     * source-change calls register only once. Any exception during registration is swallowed.
     */
    private void registerVolumeReceiver() {
        if (volumeReceiver != null || context == null)
            return;

        try {
            // Volume changes only update the volume value and stamp volumechange; no event is sent
            // until the next report.
            volumeReceiver = new VolumeReceiver((streamType, volumeValue) -> {
                if (paramBuilder.putParamIfChanged("volume", volumeValue)) {
                    paramBuilder.setParam("volumechange", System.currentTimeMillis());
                }
            });
            IntentFilter filter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
            context.registerReceiver(volumeReceiver, filter);
        } catch (Exception ignored) {

        }
    }

    /**
     * Returns -1 without a context; otherwise reads the music stream volume, caching the
     * AudioManager on first use.
     */
    protected int getVolume() {
        if (context == null) return -1;
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * The field is cleared only after a successful unregister, so after a failure a later call
     * tries again.
     */
    private void unregisterVolumeReceiver() {
        if (context != null && volumeReceiver != null) {
            try {
                context.unregisterReceiver(volumeReceiver);
                volumeReceiver = null;
            } catch (Exception exception) {
            }
        }
    }

    /**
     * Tears down in a fixed order: the stop event goes out while the session id, source and ping
     * timer still exist, and only then are state and params wiped. Afterwards infoAdapter is null,
     * so createTracker returns null and every later event call does nothing.
     */
    public void release() {
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this.lifecycleObserver);
        unregisterVolumeReceiver();
        // The abort stamp is added only when content has not reached CONTENT_COMPLETE.
        stopSession(!state.isEnd());
        resetSession();
        clearPlatformState();
        getTimerElapsed(this.viewTimer);
        getTimerElapsed(this.playTimer);
        getTimerElapsed(this.joinTimer);
        getTimerElapsed(this.bufferTimer);
        getTimerElapsed(this.pauseTimer);
        getTimerElapsed(this.seekTimer);
        cancelPing();
        this.listeners.clear();
        this.pendingParams.clear();
        this.state.enabled = false;
        this.infoAdapter = null;
    }

    abstract void clearPlatformState();

    /**
     * Clears everything tied to one session, including lastRequestTime and sessionStartTime, which
     * turns both expiry checks off until the next successful request.
     */
    private void resetSession() {
        this.state.reset();
        this.sessionId = null;
        this.lastRequestTime = 0;
        this.sessionStartTime = 0;
        this.bytesTransferred = 0;
        this.paramBuilder.reset();
    }

    /**
     * Acts only when switching from disabled to enabled. It may restart an expired session first;
     * pings resume only once start has been sent.
     */
    public void enable() {
        if (!this.state.enabled) {
            this.state.enabled = true;
            registerVolumeReceiver();
            refreshState();
            restartSession(true);
            if (this.state.isStart())
                schedulePing(false);
        }
    }

    /**
     * Stops sending and pinging but keeps the session, its id and its params, so enable() can
     * continue the same session.
     */
    public void disable() {
        if (!this.state.enabled)
            return;
        this.state.enabled = false;
        unregisterVolumeReceiver();
        cancelPing();
    }

    abstract void updateMetrics();

    public void triggerStart() {
        notifyStart();
    }

    /**
     * Passes reset as true only when no ping timer exists yet, so the first schedule after
     * cancelPing uses suspend and later ones use resume.
     */
    protected void refreshPing() {
        schedulePing(this.pingTimer == null);
    }

    /**
     * Needs the monitor to be enabled, init to have been sent and a ping time above 0; otherwise
     * no timer is created.
     */
    protected void schedulePing(boolean reset) {
        if (!this.state.enabled || !this.state.isInit())
            return;
        if (infoAdapter != null && infoAdapter.getPingTime() > 0) {
            if (this.pingTimer == null)
                this.pingTimer = new PingTimer(infoAdapter.getPingTime(), this::notifyPing);
            if (reset)
                this.pingTimer.suspend();
            else
                this.pingTimer.resume();
        }
    }

    /**
     * Setting the field to null makes the next schedulePing build a new PingTimer with the current
     * ping time.
     */
    protected void cancelPing() {
        if (this.pingTimer == null) {
            return;
        }
        this.pingTimer.cancel();
        this.pingTimer = null;
    }

    /**
     * addIfAbsent keeps a listener from being registered twice, so it gets each event only once.
     */
    public void addEventListener(MonitorLoader.MonitorEventListener listener) {
        this.listeners.addIfAbsent(listener);
    }

    public void removeEventListener(MonitorLoader.MonitorEventListener listener) {
        this.listeners.remove(listener);
    }

    public void startAdBreak(String adBreakId, String breakTimeOffset, String breakType) {
        adBreakActive = true;
        this.paramBuilder.setParam("breakId", adBreakId);
        this.paramBuilder.setParam("breakTimeOffset", breakTimeOffset);
        this.paramBuilder.setParam("breakType", breakType);
        this.notifyAdBreakStart();
    }

    /**
     * The stop event is sent before clearAdState so it is built from the break's ad state.
     */
    public void endAdBreak(String adBreakId, String breakTimeOffset, String breakType) {
        adBreakActive = false;
        this.paramBuilder.setParam("breakId", adBreakId);
        this.paramBuilder.setParam("breakTimeOffset", breakTimeOffset);
        this.paramBuilder.setParam("breakType", breakType);
        this.notifyAdBreakEnd();
        clearAdState();
    }

    /**
     * With a null ad the event still goes out, carrying whatever ad values the builder held from
     * before.
     */
    public void onAdStart(STRAd ad) {
        if (ad != null) {
            this.paramBuilder.setParam("adId", ad.getAdId());
            this.paramBuilder.setParam("adTitle", ad.getTitle());
            this.paramBuilder.setParam("adSystem", ad.getAdSystem());
            this.paramBuilder.setParam("adDescription", ad.getDescription());
            this.paramBuilder.setParam("adContentType", ad.getContentType());
            this.paramBuilder.setParam("adCreativeId", ad.getCreativeId());
        }
        this.notifyAdStart();
    }

    public void onAdStop(STRAd ad) {
        if (ad != null) {
            this.paramBuilder.setParam("adId", ad.getAdId());
            this.paramBuilder.setParam("adTitle", ad.getTitle());
            this.paramBuilder.setParam("adSystem", ad.getAdSystem());
            this.paramBuilder.setParam("adDescription", ad.getDescription());
            this.paramBuilder.setParam("adContentType", ad.getContentType());
            this.paramBuilder.setParam("adCreativeId", ad.getCreativeId());
        }
        this.notifyAdStop();
    }

    /**
     * Returns true when it replaced the old session, and callers then drop their own event.
     * Nothing happens when the session is neither too old nor expired, or when no session id
     * exists yet.
     */
    private boolean restartSession(boolean restartForAdError) {
        if (!isSessionTooOld() && !isSessionExpired())
            return false;
        if (this.sessionId == null)
            return false;
        // The stop goes out without an abort stamp while the old id is still set; resetSession
        // then zeroes the times, so the nested notifyView, which calls restartWithState, cannot
        // restart again.
        stopSession(false);
        resetSession();
        cancelPing();
        resumeTimer(viewTimer);
        resumeTimer(playTimer);
        resumeTimer(joinTimer);
        resumeTimer(bufferTimer);
        resumeTimer(pauseTimer);
        resumeTimer(seekTimer);
        // When true, the new session is announced at once with init, start and view, after any
        // queued init or start from the old session is dropped.
        if (restartForAdError) {
            this.pendingParams.clear();
            notifyInit();
            this.notifyStart();
            this.suspendTimer(playTimer);
            if (!isVideoAvailable())
                this.suspendTimer(viewTimer);
            this.notifyView();
        }
        return true;
    }

    protected void suspendTimer(MonitorTimer timer) {
        if (timer == null) {
            return;
        }
        timer.suspend();
    }

    /**
     * Calling enable() here means playback re-enables a monitor that the lifecycle observer
     * disabled.
     */
    public void onPlay(long timestamp) {
        this.enable();
        if (!this.state.isStart())
            return;

        this.paramBuilder.setParam("play", timestamp);
    }

    public void onPause(long timestamp) {
        if (!this.state.isStart())
            return;

        this.paramBuilder.setParam("pause", timestamp);
    }

    @Override
    public void onAdModeChanged(boolean isInAd, int adGroupIndex, int adIndexInGroup) {
    }

    /**
     * Copies recursively so that a listener changing a nested map cannot change the params that
     * were sent; values that are not maps are still shared. A null input gives an immutable empty
     * map.
     */
    private Map copyParams(Map params) {
        if (params == null) {
            return Collections.emptyMap();
        }
        Map copy = new HashMap(params);
        Set entries = params.keySet();
        for (Object key : entries) {
            Object value = params.get(key);
            if (value instanceof Map) {
                copy.put(key, this.copyParams((Map) value));
            }
        }
        return copy;
    }

    /**
     * Without an adapter nothing happens. Without metrics the ping is cancelled but this.source
     * keeps the previous source, so createTracker still uses the old one.
     */
    public void onSourceChange(STRSource source, boolean isChange) {
        if (this.infoAdapter == null)
            return;

        cancelPing();
        if (source.getMetrics() == null)
            return;

        registerVolumeReceiver();
        // Only a session that was initialized is stopped and reset, with its timers, so a first
        // source keeps its counters. The stop goes out before the reset and the new source, as in
        // release.
        if (this.state.isInit()) {
            stopSession(!state.isEnd());
            this.resetSession();
            resumeTimer(viewTimer);
            resumeTimer(playTimer);
            resumeTimer(joinTimer);
            resumeTimer(bufferTimer);
            resumeTimer(pauseTimer);
            resumeTimer(seekTimer);
        }
        // The new source must be set before notifyInit, because createTracker and addSessionInfo
        // read it.
        this.source = source;
        this.infoAdapter.changeSession();
        this.infoAdapter.setParamBySource(source);
        // This reset also covers the first source, where resetSession was skipped, so values
        // written before the source change do not go into init.
        this.paramBuilder.reset();
        if (isChange)
            this.paramBuilder.setParam("srcchange", System.currentTimeMillis());
        this.notifyInit();
    }

    @Override
    public void onReceiveLifecycleEvent(LifecycleEvent event) {
        // Setting the end flag makes a later release or source change send stop without an abort
        // stamp.
        if (event == LifecycleEvent.CONTENT_COMPLETE) {
            this.paramBuilder.setParam("ended", Long.valueOf(System.currentTimeMillis()));
            this.state.setEnd(true);
            this.getTimerValue(this.viewTimer);
        } else if (event == LifecycleEvent.ALL_COMPLETE)
            this.getTimerValue(this.playTimer);
    }

    @Override
    public void onPlayerError(PlaybackException playbackException) {
        // Only the cause's message is recorded; an exception without a cause leaves msg at its
        // previous value.
        Throwable err = playbackException.getCause();
        if (err != null) {
            this.paramBuilder.setParam("msg", err.getMessage());
        }
        this.notifyError();
    }

    /**
     * Returns null when the current source has no metrics or the adapter is gone; every notify
     * method uses this as its first gate.
     */
    private MonitorRequester createTracker() {
        if (this.source == null || source.getMetrics() == null)
            return null;
        if (infoAdapter == null)
            return null;

        MonitorRequester requester = new MonitorRequester(infoAdapter.getHost(), this.monitorId, this.context);
        requester.setDebugMode(this.infoAdapter.isDebug());
        return requester;
    }

    /**
     * Example: an adapter session "abc" at time 1000 gives "abc_1000". The id is cached until
     * resetSession and stays null when there is no adapter and none cached.
     */
    private String getOrCreateSessionId() {
        String sessionId = this.sessionId;
        if (sessionId == null && infoAdapter != null) {
            sessionId = infoAdapter.getSession() + "_" + System.currentTimeMillis();
            this.sessionId = sessionId;
        }
        return sessionId;
    }

    /**
     * Resends failed payloads, init before start, so the server receives them in order before the
     * event that called this.
     */
    private void flushPendingParams() {
        if (!state.enabled || pendingParams.isEmpty())
            return;

        String[] keys = {"init", "start"};
        for (int i = 0; i < 2; i++) {
            String eventName = keys[i];
            MonitorRequester tracker = this.createTracker();
            // Returning here leaves any remaining payload queued for a later flush.
            if (tracker == null)
                return;
            // Removed before sending so a second flush cannot send the same payload twice while
            // this request is in flight.
            Map eventParams = (Map) pendingParams.remove(eventName);
            if (eventParams == null || eventParams.isEmpty())
                continue;
            // Sends through the requester directly, so a success here sets the init or start flag
            // but does not update lastRequestTime.
            tracker.request(eventName, eventParams, new MonitorRequester.RequestCallback() {
                @Override
                public void onSuccess() {
                    if (Util.areEqual("init", eventName)) {
                        sessionStartTime = System.currentTimeMillis();
                        state.setInit(true);
                    } else if (Util.areEqual("start", eventName)) {
                        state.setStart(true);
                    }
                }

                @Override
                public void onFailure() {
                    // A failed resend puts the payload back for the next flush.
                    pendingParams.put(eventName, eventParams);
                }
            });
        }
    }

    /**
     * Returns -1 for a null timer, otherwise the timer's total.
     */
    protected long getTimerValue(MonitorTimer timer) {
        return timer == null ? -1 : timer.getTotal();
    }

    /**
     * The duration is read before the timer is resumed.
     */
    private void flushBuffering() {
        this.paramBuilder.setParam("bufferDuration", this.bufferTimer.getDuration());
        resumeTimer(this.bufferTimer);
    }

    private void addErrorInfo() {
        this.paramBuilder.setParam("session", getOrCreateSessionId());
        this.paramBuilder.setParam("error", System.currentTimeMillis());
    }

    /**
     * Runs for both init and start, so loadstart and the source fields are written again when
     * start is built. Values taken from the source are written only when they are non-empty.
     */
    private void addSessionInfo() {
        if (infoAdapter == null) return;
        this.paramBuilder.setParam("session", getOrCreateSessionId());
        this.paramBuilder.setParam("os", this.infoAdapter.getOS());
        this.paramBuilder.setParam("catalog", this.infoAdapter.getCatalog());
        this.paramBuilder.setParam("osVersion", this.infoAdapter.getOsVersion());
        this.paramBuilder.setParam("deviceType", this.infoAdapter.getDeviceType());
        this.paramBuilder.setParam("deviceCode", this.infoAdapter.getDeviceCode());
        this.paramBuilder.setParam("deviceVendor", this.infoAdapter.getDeviceVendor());
        this.paramBuilder.setParam("deviceBrand", this.infoAdapter.getDeviceBrand());
        this.paramBuilder.setParam("deviceModel", this.infoAdapter.getDeviceModel());
        this.paramBuilder.setParam("deviceUUID", this.infoAdapter.getDeviceUUID());
        this.paramBuilder.setParam("ua", this.infoAdapter.getUserAgent());
        this.paramBuilder.setParam("vpn", this.infoAdapter.isVPN());
        this.paramBuilder.setParam("tor", this.infoAdapter.isTOR());
        this.paramBuilder.setParam("hosting", this.infoAdapter.isHosting());
        this.paramBuilder.setParam("publicProxy", this.infoAdapter.isPublicProxy());
        this.paramBuilder.setParam("country", this.infoAdapter.getCountry());
        this.paramBuilder.setParam("page", this.infoAdapter.getPage());
        this.paramBuilder.setParam("referer", this.infoAdapter.getReferer());
        this.paramBuilder.setParam("userId", this.infoAdapter.getUserId());
        this.paramBuilder.setParam("userType", this.infoAdapter.getUserType());
        this.paramBuilder.setParam("pingTime", this.infoAdapter.getPingTime());
        this.paramBuilder.setParam("title", this.infoAdapter.getTitle());
        this.paramBuilder.setParam("contentId", this.infoAdapter.getContentId());
        this.paramBuilder.setParam("contentType", this.infoAdapter.getContentType());
        this.paramBuilder.setParam("tags", this.infoAdapter.getTags());
        this.paramBuilder.setParam("appName", this.infoAdapter.getAppName());
        this.paramBuilder.setParam("appVersion", this.infoAdapter.getAppVersion());
        this.paramBuilder.setParam("playerName", this.infoAdapter.getPlayerName());
        this.paramBuilder.setParam("playerVersion", this.infoAdapter.getPlayerVersion());
        this.paramBuilder.setParam("obfuscateIp", this.infoAdapter.isObfuscateIp());
        this.paramBuilder.setParam("loadstart", System.currentTimeMillis());
        if (this.source != null && !TextUtils.isEmpty(source.getEpg()))
            this.paramBuilder.setParam("epgId", source.getEpg());
        this.paramBuilder.setParam("project", this.infoAdapter.getProject());
        this.paramBuilder.setParam("mediaId", this.infoAdapter.getMediaId());
        this.paramBuilder.setParam("mediaRefId", this.infoAdapter.getMediaRefId());
        this.paramBuilder.setParam("mediaType", this.infoAdapter.getMediaType());
        this.paramBuilder.setParam("liveId", this.infoAdapter.getLiveId());
        this.paramBuilder.setParam("playlistId", this.infoAdapter.getPlaylistId());
        this.paramBuilder.setParam("session", getOrCreateSessionId());
        if (this.source != null) {
            String sourceId = source.getSourceId();
            if (!TextUtils.isEmpty(sourceId))
                this.paramBuilder.setParam("sourceId", sourceId);
            String resource = source.getVideoUrl();
            if (!TextUtils.isEmpty(resource))
                this.paramBuilder.setParam("resource", resource);
            String epg = source.getEpg();
            if (!TextUtils.isEmpty(epg))
                this.paramBuilder.setParam("epgId", epg);
            String playbackPolicy = source.getPlaybackPolicy();
            if (!TextUtils.isEmpty(playbackPolicy))
                this.paramBuilder.setParam("playbackPolicy", playbackPolicy);
            // Delivery methods other than the four mapped here leave streamingType unset, so the
            // previous value stays.
            DeliveryMethod deliveryMethod = this.source.getDeliveryMethod();
            String streamingType = null;
            if (deliveryMethod != null) {
                switch (deliveryMethod) {
                    case HLS:
                        streamingType = "hls";
                        break;
                    case MP4:
                        streamingType = "mp4";
                        break;
                    case MPEG_DASH:
                        streamingType = "dash";
                        break;
                    case SMOOTH_STREAMING:
                        streamingType = "mss";
                        break;
                    default:
                        break;
                }
            }
            if (streamingType != null) {
                this.paramBuilder.setParam("streamingType", streamingType);
            }
            String cdn = this.source.getCdn();
            if (!TextUtils.isEmpty(cdn))
                this.paramBuilder.setParam("cdn", cdn);
            // Only the two mapped DRM types write drmType; any other type keeps the previous
            // value.
            DrmType drmType = this.source.getDrmType();
            if (drmType != null) {
                String drmTypeFinal = "";
                switch (drmType) {
                    case WIDE_VINE:
                        drmTypeFinal = "widevine";
                        break;
                    case PLAY_READY:
                        drmTypeFinal = "playready";
                        break;
                    default:
                        break;
                }
                if (!TextUtils.isEmpty(drmTypeFinal))
                    this.paramBuilder.setParam("drmType", drmTypeFinal);
            }
            // Channel and program go through putParamIfChanged, unlike the other source fields.
            this.paramBuilder.putParamIfChanged("channel", source.getChannel());
            this.paramBuilder.putParamIfChanged("program", source.getProgram());
        } else {
            this.paramBuilder.setParam("streamingType", null);
            this.paramBuilder.setParam("cdn", null);
            this.paramBuilder.setParam("drmType", null);
            this.paramBuilder.setParam("sourceId", null);
            this.paramBuilder.setParam("resource", null);
            this.paramBuilder.setParam("epgId", null);
            this.paramBuilder.setParam("playbackPolicy", null);
            this.paramBuilder.putParamIfChanged("channel", null);
            this.paramBuilder.putParamIfChanged("program", null);
        }
        this.paramBuilder.setParam("param1", this.infoAdapter.getParam1());
        this.paramBuilder.setParam("param2", this.infoAdapter.getParam2());
        this.paramBuilder.setParam("param3", this.infoAdapter.getParam3());
        this.paramBuilder.setParam("param4", this.infoAdapter.getParam4());
        this.paramBuilder.setParam("param5", this.infoAdapter.getParam5());
        this.paramBuilder.setParam("param6", this.infoAdapter.getParam6());
        this.paramBuilder.setParam("param7", this.infoAdapter.getParam7());
        this.paramBuilder.setParam("param8", this.infoAdapter.getParam8());
        this.paramBuilder.setParam("param9", this.infoAdapter.getParam9());
        this.paramBuilder.setParam("param10", this.infoAdapter.getParam10());
        this.paramBuilder.setParam("param11", this.infoAdapter.getParam11());
        this.paramBuilder.setParam("param12", this.infoAdapter.getParam12());
        this.paramBuilder.setParam("param13", this.infoAdapter.getParam13());
        this.paramBuilder.setParam("param14", this.infoAdapter.getParam14());
        this.paramBuilder.setParam("param15", this.infoAdapter.getParam15());
        this.paramBuilder.setParam("param16", this.infoAdapter.getParam16());
        this.paramBuilder.setParam("param17", this.infoAdapter.getParam17());
        this.paramBuilder.setParam("param18", this.infoAdapter.getParam18());
        this.paramBuilder.setParam("param19", this.infoAdapter.getParam19());
        this.paramBuilder.setParam("param20", this.infoAdapter.getParam20());
    }

    /**
     * Chooses the restart mode from the subclass: when an ad is playing, the restart also sends
     * init, start and view right away.
     */
    private boolean restartWithState() {
        return this.restartSession(this.isAdPlaying());
    }

    private void updateTimingForPing() {
        this.addTimingInfo();
    }

    /**
     * Adds nothing without a ping timer or adapter, so a stop sent after cancelPing (as on a
     * source change) carries no timing values.
     */
    private void addTimingInfo() {
        if (pingTimer == null || infoAdapter == null)
            return;
        this.paramBuilder.setParam("session", getOrCreateSessionId());
        long pingStartTime = this.pingTimer.getStartTime();
        long elapsedTime = 0L;
        // A start time of 0 or less counts as not started. Example: start 5,000 and current 35,000
        // give 30,000; a current time of 4,000 gives -1,000, which is clamped to 0.
        if (0L < pingStartTime) {
            elapsedTime = this.pingTimer.getCurrentTime() - pingStartTime;
        }
        long diffTime = elapsedTime < 0L ? 0L : elapsedTime;
        this.paramBuilder.setParam("diffTime", Long.valueOf(diffTime));
        this.paramBuilder.setParam("pingTime", this.infoAdapter.getPingTime());
        // Runs before vt and pt are written so the subclass can update timers or params first.
        this.updateMetrics();
        this.paramBuilder.setParam("vt", this.viewTimer.getDuration());
        this.paramBuilder.setParam("pt", this.playTimer.getDuration());
        this.paramBuilder.setParam("live", isLive());
        this.paramBuilder.setParam("fullscreen", this.infoAdapter.isFullScreen());
        this.paramBuilder.setParam("playerSize", this.infoAdapter.getPlayerSize());
        // The buffer duration goes into timing reports only while buffering during content, not
        // during ads.
        if (this.state.isBuffering() && !this.state.isAd()) {
            this.paramBuilder.setParam("bufferDuration", bufferTimer.getDuration());
        }
        this.paramBuilder.setParam("pip", this.infoAdapter.isPip());
        this.addExtraInfo();
        // Each report carries only the bytes counted since the previous one; a total of 0 writes
        // nothing.
        if (0 < bytesTransferred) {
            this.paramBuilder.setParam("throughput", bytesTransferred);
            bytesTransferred = 0;
        }
    }

    abstract void addExtraInfo();

    abstract boolean isLive();

    abstract boolean isVideoAvailable();

    abstract void refreshState();

    /**
     * Called only from notifyView after createTracker succeeded, which guarantees infoAdapter is
     * non-null for the calls below. The firstplay stamp is skipped during ads.
     */
    private void addFirstPlayInfo() {
        if (!this.state.isAd())
            this.paramBuilder.setParam("firstplay", System.currentTimeMillis());
        this.paramBuilder.setParam("session", getOrCreateSessionId());
        this.paramBuilder.setParam("mediaId", this.infoAdapter.getMediaId());
        this.paramBuilder.setParam("mediaRefId", this.infoAdapter.getMediaRefId());
        this.paramBuilder.setParam("contentId", this.infoAdapter.getContentId());
        this.paramBuilder.setParam("liveId", this.infoAdapter.getLiveId());
        this.paramBuilder.setParam("playlistId", this.infoAdapter.getPlaylistId());
        this.refreshState();
    }

    /**
     * Runs only while buffering, with no failure flag, and after a content join or during an ad.
     * The duration is written and the flag cleared before building, so the map reflects the buffer
     * that just ended.
     */
    protected void notifyBufferEnd() {
        if (createTracker() == null || !state.enabled || !state.isBuffering() ||
                state.isFail() || !(state.isJoin() || state.adStatus.isAd()))
            return;
        if (this.restartWithState())
            return;
        this.flushPendingParams();
        this.flushBuffering();
        this.state.setBuffering(false);
        Map refinedParams;
        try {
            refinedParams = this.paramBuilder.buildBufferParams();
        } catch (MonitorParamBuilder.TurnBackTimeException e) {
            this.restartWithState();
            return;
        }
        this.sendEvent("bufferEnd", refinedParams);
        for (MonitorLoader.MonitorEventListener listener : listeners) {
            if (listener == null) {
                continue;
            }
            listener.onBufferEnd(this.copyParams(refinedParams));
        }
    }

    /**
     * Start and end of a break share buildBreakParams; only the event name and listener method
     * differ.
     */
    private void notifyAdBreakEnd() {
        if (createTracker() == null || !this.state.enabled || this.restartWithState())
            return;

        this.flushPendingParams();
        Map refinedParams;
        try {
            refinedParams = this.paramBuilder.buildBreakParams();
        } catch (MonitorParamBuilder.TurnBackTimeException e) {
            this.restartWithState();
            return;
        }
        this.sendEvent("adBreakStop", refinedParams);
        for (MonitorLoader.MonitorEventListener listener : listeners) {
            if (listener == null) {
                continue;
            }
            listener.onAdBreakEnd(this.copyParams(refinedParams));
        }
    }

    abstract void clearAdState();

    abstract boolean isAdPlaying();

    private void notifyAdBreakStart() {
        if (createTracker() == null || !state.enabled || this.restartWithState())
            return;
        flushPendingParams();
        Map refinedParams;
        try {
            refinedParams = this.paramBuilder.buildBreakParams();
        } catch (MonitorParamBuilder.TurnBackTimeException e) {
            this.restartWithState();
            return;
        }
        this.sendEvent("adBreakStart", refinedParams);
        for (MonitorLoader.MonitorEventListener listener : listeners) {
            if (listener == null) {
                continue;
            }
            listener.onAdBreakStart(this.copyParams(refinedParams));
        }
    }

    /**
     * The ad flag is cleared before building, so notifyView can send adView again for the next ad.
     * The stop map is built with buildAdStartParams, like adStart.
     */
    private void notifyAdStop() {
        if (createTracker() == null || !this.state.enabled || this.restartWithState())
            return;

        this.flushPendingParams();
        this.state.adStatus.setAd(false);
        Map refinedParams;
        try {
            refinedParams = this.paramBuilder.buildAdStartParams();
        } catch (MonitorParamBuilder.TurnBackTimeException e) {
            this.restartWithState();
            return;
        }
        this.sendEvent("adStop", refinedParams);
        for (MonitorLoader.MonitorEventListener listener : listeners) {
            if (listener == null) {
                continue;
            }
            listener.onAdEnd(this.copyParams(refinedParams));
        }
    }

    /**
     * Like adStop, it clears the ad flag, so the next ad can send its own adView.
     */
    private void notifyAdError() {
        if (this.createTracker() == null || !this.state.enabled || this.restartWithState())
            return;

        this.flushPendingParams();
        this.state.adStatus.setAd(false);
        Map refinedParams;
        try {
            refinedParams = this.paramBuilder.buildBreakErrorParams();
        } catch (MonitorParamBuilder.TurnBackTimeException e) {
            this.restartWithState();
            return;
        }
        this.sendEvent("adError", refinedParams);
        for (MonitorLoader.MonitorEventListener listener : this.listeners) {
            if (listener == null) {
                continue;
            }
            listener.onAdError(this.copyParams(refinedParams));
        }
    }

    private void notifyAdStart() {
        if (this.createTracker() == null || !this.state.enabled || this.restartWithState())
            return;

        this.flushPendingParams();
        Map refinedParams;
        try {
            refinedParams = this.paramBuilder.buildAdStartParams();
        } catch (MonitorParamBuilder.TurnBackTimeException e) {
            this.restartWithState();
            return;
        }
        this.sendEvent("adStart", refinedParams);
        for (MonitorLoader.MonitorEventListener listener : listeners) {
            if (listener == null) {
                continue;
            }
            listener.onAdStart(this.copyParams(refinedParams));
        }
    }

    /**
     * The fail flag blocks notifyBufferEnd until notifyResume clears it, and the ping is cancelled
     * so no pings follow the error until it is rescheduled.
     */
    private void notifyError() {
        if (createTracker() == null || !this.state.enabled || this.restartWithState())
            return;
        this.flushPendingParams();
        this.state.setFail(true);
        this.cancelPing();
        this.addErrorInfo();
        Map refinedParams;
        try {
            refinedParams = this.paramBuilder.buildErrorParams();
        } catch (MonitorParamBuilder.TurnBackTimeException e) {
            this.restartWithState();
            return;
        }
        this.sendEvent("error", refinedParams);
        for (MonitorLoader.MonitorEventListener listener : listeners) {
            if (listener == null) {
                continue;
            }
            listener.onError(this.copyParams(refinedParams));
        }
    }

    /**
     * The abort stamp is written even when no tracker exists. Listeners get onStop even if the
     * monitor is disabled, although sendEvent then sends nothing.
     */
    private void stopSession(boolean isTimeout) {
        if (isTimeout)
            this.paramBuilder.setParam("abort", Long.valueOf(System.currentTimeMillis()));
        MonitorRequester tracker = this.createTracker();
        if (tracker == null)
            return;
        this.flushPendingParams();
        this.updateTimingForStop();
        Map refinedParams = this.paramBuilder.buildPlayerStateParams();
        this.sendEvent("stop", refinedParams);
        for (MonitorLoader.MonitorEventListener listener : listeners) {
            if (listener == null) {
                continue;
            }
            listener.onStop(this.copyParams(refinedParams));
        }
    }

    private void updateTimingForStop() {
        this.addTimingInfo();
    }

    /**
     * Stops the seek timer reading and sends seekEnd, but only for seeks that began after start.
     */
    protected void onSeeked() {
        if (!seeking) return;
        seeking = false;
        this.paramBuilder.setParam("seeked", Long.valueOf(System.currentTimeMillis()));
        getTimerElapsed(this.seekTimer);
        notifySeekEnd();
    }

    /**
     * The seeking flag stays set, so several seeking stamps may come before one seeked.
     */
    protected void onSeeking() {
        if (!seeking) return;
        this.paramBuilder.setParam("seeking", Long.valueOf(System.currentTimeMillis()));
        suspendTimer(seekTimer);
    }

    /**
     * Sends init at most once per session. The flag is set before building so re-entrant calls
     * return early, and it is cleared again if the builder throws so a later call can retry.
     */
    private void notifyInit() {
        MonitorRequester tracker = this.createTracker();
        if (tracker == null || this.state.isInit() || !this.state.enabled)
            return;
        this.state.setInit(true);
        this.addSessionInfo();
        Map params;
        try {
            params = this.paramBuilder.buildCommonParams();
        } catch (MonitorParamBuilder.TurnBackTimeException ignored) {
            this.state.setInit(false);
            return;
        }
        // On failure the payload is queued for flushPendingParams; on success sessionStartTime
        // begins the age limit checked by isSessionTooOld.
        this.sendEventWithCallback("init", params, new MonitorRequester.RequestCallback() {
            @Override
            public void onFailure() {
                pendingParams.put("init", params);
            }

            @Override
            public void onSuccess() {
                sessionStartTime = System.currentTimeMillis();
            }
        });
        // Listeners get onInit immediately, before the request result is known.
        for (MonitorLoader.MonitorEventListener listener : this.listeners) {
            if (listener == null) {
                continue;
            }
            final Map map = this.copyParams(params);
            listener.onInit(map);
        }
    }

    /**
     * Sends join once per session; the viewed flag is set before building, so a time error drops
     * join for the rest of the session.
     */
    private void notifyJoin() {
        if (this.createTracker() == null || this.state.isViewed() || !this.state.enabled)
            return;
        this.flushPendingParams();
        this.state.setViewed(true);
        this.getTimerElapsed(this.joinTimer);
        this.paramBuilder.setParam("joinDuration", this.joinTimer.getDuration());
        this.refreshState();
        Map refinedParams;
        try {
            refinedParams = this.paramBuilder.buildJoinParams();
        } catch (MonitorParamBuilder.TurnBackTimeException ignored) {
            return;
        }
        this.sendEvent("join", refinedParams);
        for (MonitorLoader.MonitorEventListener listener : this.listeners) {
            if (listener == null) {
                continue;
            }
            listener.onJoin(this.copyParams(refinedParams));
        }
    }

    /**
     * Always restarts with the full init, start and view sequence when the session has expired,
     * whatever the ad state.
     */
    private void notifyPing() {
        if (this.createTracker() == null || !this.state.enabled || this.restartSession(true))
            return;
        this.flushPendingParams();
        this.addTimingInfo();
        Map refinedParams;
        try {
            refinedParams = this.paramBuilder.buildParams(this.state.isBuffering(), this.state.isAd());
        } catch (MonitorParamBuilder.TurnBackTimeException e) {
            this.restartWithState();
            return;
        }
        this.sendEvent("ping", refinedParams);
        for (MonitorLoader.MonitorEventListener listener : this.listeners) {
            if (listener == null) {
                continue;
            }
            listener.onPing(this.copyParams(refinedParams));
        }
    }

    /**
     * Any call with a tracker clears the fail flag, even one that then sends nothing. Resume is
     * sent only after a pause and not twice in a row.
     */
    protected void notifyResume() {
        if (this.createTracker() == null)
            return;
        this.state.setFail(false);
        if (!this.state.isPause() || this.state.isResume() || !this.state.enabled)
            return;
        if (this.restartWithState())
            return;
        this.flushPendingParams();
        this.state.setResume(true);
        this.state.setPause(false);
        this.getTimerElapsed(this.pauseTimer);
        this.recordPauseDuration();
        Map refinedParams;
        try {
            refinedParams = this.paramBuilder.buildPauseParams();
        } catch (MonitorParamBuilder.TurnBackTimeException e) {
            this.restartWithState();
            return;
        }
        this.sendEvent("resume", refinedParams);
        for (MonitorLoader.MonitorEventListener listener : this.listeners) {
            if (listener == null) {
                continue;
            }
            listener.onResume(this.copyParams(refinedParams));
        }
    }

    /**
     * Has no seeking check of its own; onSeeked provides it for player-driven seeks.
     */
    protected void notifySeekEnd() {
        if (this.createTracker() == null || !this.state.enabled || this.restartWithState())
            return;
        this.flushPendingParams();
        this.recordSeekDuration();
        Map refinedParams;
        try {
            refinedParams = this.paramBuilder.buildSeekParams();
        } catch (MonitorParamBuilder.TurnBackTimeException e) {
            this.restartWithState();
            return;
        }
        this.sendEvent("seekEnd", refinedParams);
        for (MonitorLoader.MonitorEventListener listener : this.listeners) {
            if (listener == null) {
                continue;
            }
            listener.onSeekEnd(this.copyParams(refinedParams));
        }
    }

    private void recordPauseDuration() {
        this.addTimingInfo();
        this.paramBuilder.setParam("pauseDuration", this.pauseTimer.getDuration());
        resumeTimer(this.pauseTimer);
    }

    private void recordSeekDuration() {
        this.paramBuilder.setParam("seekDuration", this.seekTimer.getDuration());
        resumeTimer(this.seekTimer);
    }

    /**
     * Sends pause only once until notifyResume clears the flag; the pause timer is suspended
     * before the timing info is gathered.
     */
    protected void notifyPauseEvent() {
        if (this.createTracker() == null || this.state.isPause() || !this.state.enabled)
            return;
        if (this.restartWithState())
            return;
        this.flushPendingParams();
        this.state.setPause(true);
        this.state.setResume(false);
        this.suspendTimer(this.pauseTimer);
        this.updateTimingForPing();
        Map refinedParams;
        try {
            refinedParams = this.paramBuilder.buildPlayheadParams();
        } catch (MonitorParamBuilder.TurnBackTimeException e) {
            this.restartWithState();
            return;
        }
        this.sendEvent("pause", refinedParams);
        for (MonitorLoader.MonitorEventListener listener : this.listeners) {
            if (listener == null) {
                continue;
            }
            listener.onPause(this.copyParams(refinedParams));
        }
    }

    abstract void handleLoaderEvent(MonitorLoader.MonitorPlayer monitorPlayer);

    /**
     * Needs init to have been marked, not sent successfully: notifyInit sets the flag
     * synchronously, so notifyView can call this right after it. Unlike other events it does not
     * check for a session restart.
     */
    private void notifyStart() {
        if (this.createTracker() == null)
            return;
        if (!this.state.isInit() || this.state.isStart() || !this.state.enabled)
            return;
        this.flushPendingParams();
        this.state.setStart(true);
        this.suspendTimer(this.joinTimer);
        this.addSessionInfo();
        Map refinedParams;
        try {
            refinedParams = this.paramBuilder.buildBaseParams();
        } catch (MonitorParamBuilder.TurnBackTimeException ignored) {
            return;
        }
        // Only failure is handled; a failed start is queued and resent by flushPendingParams.
        this.sendEventWithCallback("start", refinedParams, new MonitorRequester.RequestCallback() {
            @Override
            public void onFailure() {
                pendingParams.put("start", refinedParams);
            }
        });
        for (MonitorLoader.MonitorEventListener listener : listeners) {
            if (listener == null) {
                continue;
            }
            listener.onStart(this.copyParams(refinedParams));
        }
    }

    /**
     * By operator precedence the first test is (joined and ad already viewed). The restart check
     * comes first, so an expired session is replaced before any view.
     */
    protected void notifyView() {
        if (createTracker() == null || this.state.isJoin() && this.state.adStatus.isAd() ||
                !this.state.enabled || this.restartWithState())
            return;

        // Before init, leftover queued payloads are dropped and init then start are sent in order;
        // otherwise queued ones are resent first.
        if (!this.state.isInit()) {
            pendingParams.clear();
            notifyInit();
            this.notifyStart();
        } else
            this.flushPendingParams();
        if (!this.state.isViewed())
            this.notifyJoin();
        // During an ad, adView goes out once per ad until adStop or adError clears the ad flag;
        // for content, view goes out once per session.
        if (this.state.isAd()) {
            if (this.state.adStatus.isAd())
                return;
            this.state.adStatus.setAd(true);
        }
        else if (this.state.isJoin())
            return;
        else
            this.state.setJoin(true);
        this.stopBuffering();
        this.refreshPing();
        this.addFirstPlayInfo();
        String eventName;
        Map refinedParams;
        try {
            if (this.state.isAd()) {
                eventName = "adView";
                refinedParams = this.paramBuilder.buildAdProgressParams();
            } else {
                eventName = "view";
                refinedParams = this.paramBuilder.buildMediaParams();
            }
        } catch (MonitorParamBuilder.TurnBackTimeException e) {
            this.restartWithState();
            return;
        }
        this.sendEvent(eventName, refinedParams);
        for (MonitorLoader.MonitorEventListener listener : this.listeners) {
            if (listener == null) continue;
            if (this.state.isAd()) {
                listener.onAdView(this.copyParams(refinedParams));
            } else
                listener.onView(this.copyParams(refinedParams));
        }
    }

    /**
     * Clears the buffering flag and resumes the timer without sending bufferEnd; notifyView uses
     * it so a view ends any buffering quietly.
     */
    protected void stopBuffering() {
        if (!state.isBuffering()) {
            return;
        }
        this.state.setBuffering(false);
        this.resumeTimer(bufferTimer);
    }
}
