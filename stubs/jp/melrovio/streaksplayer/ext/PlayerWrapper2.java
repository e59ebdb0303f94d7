// Stand-in for the STREAKS Player SDK's ext.PlayerWrapper2 (its media3 fork's player, vendor AAR). The engine and
// its renderers are not rebuilt: a media3 Player (SimpleBasePlayer) that reads its source before playing (the
// manifest's length, live or not, variants, through the source's media3 parser), keeps the playback clock (play,
// pause, seek, speed, volume, the end of the media), picks its video variants by the track selector's bitrate
// limits, and reports media3's player events, the SDK's StreaksPlayer.Listener callbacks and its analytics events.
package jp.melrovio.streaksplayer.ext;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.ForwardingPlayer;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;

import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.melrovio.streaksplayer.ext.analytics.AnalyticsListener;
import jp.melrovio.streaksplayer.ext.common.AdsSdkFactory;
import jp.melrovio.streaksplayer.ext.common.MediaItemFactory;
import jp.melrovio.streaksplayer.ext.common.StreaksPlayer;
import jp.melrovio.streaksplayer.ext.common.Timeline2;
import jp.melrovio.streaksplayer.ext.source.LoadEventInfo;
import jp.melrovio.streaksplayer.ext.source.MediaLoadData;
import jp.melrovio.streaksplayer.ext.source.MediaSourceProvider;
import jp.melrovio.streaksplayer.ext.source.StreaksMediaSourceFactory;
import jp.melrovio.streaksplayer.ext.trackselection.DefaultTrackSelector2;
import jp.melrovio.streaksplayer.ext.trackselection.TrackSelectionParams;
import jp.melrovio.streaksplayer.ext.upstream.BandwidthMeter;

/**
 * In this stub nothing is decoded or drawn. After prepare, only the manifest is read, on a worker
 * thread, and the player then counts as ready. Its position is wall time scaled by speed. A media3
 * player instead takes its position from its renderers and keeps loading media while it plays.
 */
public class PlayerWrapper2 extends ForwardingPlayer implements m {
    private final ClockPlayer clock;
    private final CopyOnWriteArrayList<StreaksPlayer.Listener> streaksListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<AnalyticsListener> analyticsListeners = new CopyOnWriteArrayList<>();

    private PlayerWrapper2(Builder builder) {
        this(new ClockPlayer(builder));
    }

    private PlayerWrapper2(ClockPlayer clock) {
        super(clock);
        this.clock = clock;
        clock.owner = this;
        clock.addListener(new EventForwarder());
    }

    public static final class Builder {
        final Context context;
        MediaSourceProvider.MediaSourceFactory mediaSourceFactory;
        TrackSelectionParams trackSelector;
        BandwidthMeter bandwidthMeter;

        public Builder(Context context) {
            this.context = context;
        }

        /** Decoders are not rebuilt; their settings are not read. */
        public Builder(Context context, MediaCodecRenderersFactory renderersFactory) {
            this(context);
        }

        public Builder setMediaSourceFactory(MediaSourceProvider.MediaSourceFactory mediaSourceFactory) {
            this.mediaSourceFactory = mediaSourceFactory;
            return this;
        }

        public Builder setTrackSelector(TrackSelectionParams trackSelector) {
            this.trackSelector = trackSelector;
            return this;
        }

        public Builder setBandwidthMeter(BandwidthMeter bandwidthMeter) {
            this.bandwidthMeter = bandwidthMeter;
            return this;
        }

        public PlayerWrapper2 build() {
            if (mediaSourceFactory == null) {
                mediaSourceFactory = new StreaksMediaSourceFactory(
                        new androidx.media3.datasource.DefaultDataSource.Factory(context));
            }
            if (trackSelector == null) {
                trackSelector = new TrackSelectionParams(context);
            }
            return new PlayerWrapper2(this);
        }
    }

    @Override
    public void addListener(Player.Listener listener) {
        super.addListener(listener);
        if (listener instanceof StreaksPlayer.Listener) {
            streaksListeners.addIfAbsent((StreaksPlayer.Listener) listener);
        }
    }

    @Override
    public void removeListener(Player.Listener listener) {
        super.removeListener(listener);
        streaksListeners.remove(listener);
    }

    public void addAnalyticsListener(AnalyticsListener listener) {
        analyticsListeners.addIfAbsent(listener);
    }

    public void removeAnalyticsListener(AnalyticsListener listener) {
        analyticsListeners.remove(listener);
    }

    @Override
    public void b(AnalyticsListener listener) {
        addAnalyticsListener(listener);
    }

    @Override
    public void a(AnalyticsListener listener) {
        removeAnalyticsListener(listener);
    }

    @Override
    public Timeline2 a() {
        return getStatsTracker();
    }

    public Timeline2 getStatsTracker() {
        return new Timeline2(getCurrentTimeline());
    }

    /** Plays the item from its default position (the live edge for a live stream). */
    public void setStreaksMediaItem(MediaItemFactory mediaItem) {
        setMediaSource(clock.mediaSourceFactory.createMediaSource(mediaItem));
    }

    public void setStreaksMediaItem(MediaItemFactory mediaItem, long startPositionMs) {
        clock.setSource(clock.mediaSourceFactory.createMediaSource(mediaItem), startPositionMs);
    }

    public void setMediaSource(MediaSourceProvider mediaSource) {
        clock.setSource(mediaSource, C.TIME_UNSET);
    }

    public MediaItemFactory getCurrentStreaksMediaItem() {
        return clock.source == null ? null : clock.source.getMediaItem();
    }

    /** The video variants of the current source, each marked selected or not, empty before it is read. */
    public Tracks getStreaksTracks() {
        return clock.tracks();
    }

    /** The highest video variant that may play, null without variants. */
    public jp.melrovio.streaksplayer.ext.common.Format getVideoFormat() {
        Format highest = null;
        for (Tracks.Group group : getStreaksTracks().getGroups()) {
            for (int i = 0; i < group.length; i++) {
                Format format = group.getTrackFormat(i);
                if (group.isTrackSelected(i) && (highest == null || format.bitrate > highest.bitrate)) {
                    highest = format;
                }
            }
        }
        return highest == null ? null : new jp.melrovio.streaksplayer.ext.common.Format(highest);
    }

    /** The audio of the source's variants is not read, so none is known. */
    public jp.melrovio.streaksplayer.ext.common.Format getAudioFormat() {
        return null;
    }

    private AnalyticsListener.EventTime eventTime() {
        return new AnalyticsListener.EventTime(SystemClock.elapsedRealtime(), getCurrentPosition());
    }

    /** Hands the media3 events on to the SDK's listeners. */
    private final class EventForwarder implements Player.Listener {
        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            Timeline2 timeline2 = new Timeline2(timeline);
            for (StreaksPlayer.Listener listener : streaksListeners) {
                listener.onStreaksTimelineChanged(timeline2, reason);
            }
            for (AnalyticsListener listener : analyticsListeners) {
                listener.onTimelineChanged(eventTime(), reason);
            }
        }

        @Override
        public void onTracksChanged(Tracks tracks) {
            jp.melrovio.streaksplayer.ext.common.Tracks streaksTracks =
                    new jp.melrovio.streaksplayer.ext.common.Tracks(tracks);
            for (StreaksPlayer.Listener listener : streaksListeners) {
                listener.onStreaksTracksChanged(streaksTracks);
            }
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            for (AnalyticsListener listener : analyticsListeners) {
                listener.onPlaybackStateChanged(eventTime(), playbackState);
                listener.onPlayerStateChanged(eventTime(), getPlayWhenReady(), playbackState);
            }
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            for (AnalyticsListener listener : analyticsListeners) {
                listener.onPlayWhenReadyChanged(eventTime(), playWhenReady, reason);
                listener.onPlayerStateChanged(eventTime(), playWhenReady, getPlaybackState());
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            for (AnalyticsListener listener : analyticsListeners) {
                listener.onPlayerError(eventTime(), error);
            }
        }

        @Override
        public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition,
                int reason) {
            AdsSdkFactory.PositionInfo from = new AdsSdkFactory.PositionInfo(oldPosition);
            AdsSdkFactory.PositionInfo to = new AdsSdkFactory.PositionInfo(newPosition);
            for (AnalyticsListener listener : analyticsListeners) {
                listener.onPositionDiscontinuity(eventTime(), from, to, reason);
                listener.onPositionDiscontinuity(eventTime(), (jp.melrovio.streaksplayer.ext.common.g.b) from,
                        to, reason);
            }
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            for (AnalyticsListener listener : analyticsListeners) {
                listener.onPlaybackParametersChanged(eventTime(), playbackParameters);
            }
        }
    }

    private void notifyLoad(MediaSourceProvider source, long startMs, long bytes, IOException error) {
        MediaItemFactory item = source.getMediaItem();
        LoadEventInfo info = new LoadEventInfo(0, null, Collections.emptyMap(), item.localConfiguration.uri,
                SystemClock.elapsedRealtime(), SystemClock.elapsedRealtime() - startMs, bytes);
        // Only the manifest load is reported, typed as DATA_TYPE_MANIFEST. No media segment is
        // ever fetched, so the chunk load events that a media3 player sends while playing never
        // arrive.
        MediaLoadData data = new MediaLoadData(C.DATA_TYPE_MANIFEST);
        for (AnalyticsListener listener : analyticsListeners) {
            if (error == null) {
                listener.onLoadCompleted(eventTime(), info, data);
            } else {
                listener.onLoadError(eventTime(), info, data, error, false);
            }
        }
    }

    /** The media3 player that keeps the clock. */
    private static final class ClockPlayer extends SimpleBasePlayer {
        private static final Commands ALL_COMMANDS = new Commands.Builder().addAllCommands().build();

        final MediaSourceProvider.MediaSourceFactory mediaSourceFactory;
        private final TrackSelectionParams trackSelector;
        private final BandwidthMeter bandwidthMeter;
        private final Handler handler;
        private final ExecutorService loader = Executors.newSingleThreadExecutor();
        private final Runnable endCheck = this::checkEnded;
        PlayerWrapper2 owner;

        MediaSourceProvider source;
        private MediaSourceProvider.SourceInfo info;
        private Object uid = new Object();
        private int loadGeneration;
        private long startPositionMs = C.TIME_UNSET;
        private int playbackState = STATE_IDLE;
        private boolean playWhenReady;
        private PlaybackException error;
        private float volume = 1f;
        private PlaybackParameters playbackParameters = PlaybackParameters.DEFAULT;
        private long positionMs;
        private long anchorRealtimeMs;
        private Object videoOutput;
        private boolean firstFrameRendered;
        private boolean newlyRenderedFirstFrame;

        ClockPlayer(Builder builder) {
            super(Looper.getMainLooper());
            mediaSourceFactory = builder.mediaSourceFactory;
            trackSelector = builder.trackSelector;
            bandwidthMeter = builder.bandwidthMeter;
            handler = new Handler(Looper.getMainLooper());
            trackSelector.addListener(this::invalidateState);
        }

        void setSource(MediaSourceProvider source, long startPositionMs) {
            loadGeneration++;
            handler.removeCallbacks(endCheck);
            this.source = source;
            this.startPositionMs = startPositionMs;
            uid = new Object();
            info = null;
            error = null;
            positionMs = startPositionMs == C.TIME_UNSET ? 0 : startPositionMs;
            anchorRealtimeMs = SystemClock.elapsedRealtime();
            playbackState = STATE_IDLE;
            firstFrameRendered = false;
            invalidateState();
        }

        private boolean isRunning() {
            return playWhenReady && playbackState == STATE_READY;
        }

        private boolean isLive() {
            return info != null && info.live;
        }

        private long durationMs() {
            return info == null || info.durationUs == C.TIME_UNSET ? C.TIME_UNSET : info.durationUs / 1000;
        }

        private long currentPositionMs() {
            if (!isRunning()) {
                return positionMs;
            }
            // A media3 player's position comes from what its renderers have played and stalls
            // while it waits for data; this stub only extrapolates from the anchor. Anchored at 10
            // 000 ms and read 2 000 ms later at speed 1.5, it gives 13 000 ms, which is then
            // capped at the duration unless the source is live or its length is unknown.
            long position = positionMs + (long) ((SystemClock.elapsedRealtime() - anchorRealtimeMs)
                    * playbackParameters.speed);
            long duration = durationMs();
            return isLive() || duration == C.TIME_UNSET ? position : Math.min(position, duration);
        }

        private void anchor() {
            positionMs = currentPositionMs();
            anchorRealtimeMs = SystemClock.elapsedRealtime();
        }

        /** The video variants, those within the track selector's bitrate limits selected. */
        Tracks tracks() {
            List<Format> formats = info == null ? Collections.emptyList() : info.videoFormats;
            if (formats.isEmpty()) {
                return Tracks.EMPTY;
            }
            boolean[] selected = select(formats, trackSelector.getParameters());
            int[] support = new int[formats.size()];
            java.util.Arrays.fill(support, C.FORMAT_HANDLED);
            TrackGroup group = new TrackGroup(formats.toArray(new Format[0]));
            return new Tracks(ImmutableList.of(new Tracks.Group(group, true, support, selected)));
        }

        private static boolean[] select(List<Format> formats, DefaultTrackSelector2.Parameters parameters) {
            TrackSelectionParameters media3 = parameters.media3;
            boolean[] selected = new boolean[formats.size()];
            int lowest = 0;
            int highest = -1;
            for (int i = 0; i < formats.size(); i++) {
                int bitrate = formats.get(i).bitrate;
                if (bitrate < formats.get(lowest).bitrate) {
                    lowest = i;
                }
                // Only the bitrate limits of the parameters are applied here; the size, frame-rate
                // and other video limits that media3's TrackSelectionParameters also carry are not
                // read. With variants of 800 000, 2 000 000 and 5 000 000 and limits of 1 000 000
                // to 3 000 000, only the 2 000 000 variant is selected; if none fits, the lowest,
                // 800 000, is selected.
                selected[i] = bitrate >= media3.minVideoBitrate && bitrate <= media3.maxVideoBitrate;
                if (selected[i] && (highest < 0 || bitrate > formats.get(highest).bitrate)) {
                    highest = i;
                }
            }
            if (highest < 0 || parameters.forceLowestBitrate) {
                java.util.Arrays.fill(selected, false);
                selected[lowest] = true;
            } else if (parameters.forceHighestSupportedBitrate) {
                java.util.Arrays.fill(selected, false);
                selected[highest] = true;
            }
            return selected;
        }

        @Override
        protected State getState() {
            State.Builder state = new State.Builder()
                    .setAvailableCommands(ALL_COMMANDS)
                    .setPlayWhenReady(playWhenReady, PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST)
                    .setVolume(volume)
                    .setPlaybackParameters(playbackParameters)
                    .setPlayerError(error)
                    .setIsLoading(source != null && playbackState == STATE_BUFFERING)
                    .setNewlyRenderedFirstFrame(newlyRenderedFirstFrame);
            newlyRenderedFirstFrame = false;
            if (source == null) {
                return state.setPlaybackState(playbackState == STATE_ENDED ? STATE_ENDED : STATE_IDLE).build();
            }
            MediaItemData.Builder item = new MediaItemData.Builder(uid)
                    .setMediaItem(source.getMediaItem().mediaItem)
                    .setIsPlaceholder(info == null)
                    .setTracks(tracks());
            if (info != null) {
                item.setDurationUs(info.durationUs)
                        .setManifest(info.manifest)
                        .setIsDynamic(info.live)
                        .setIsSeekable(true)
                        .setLiveConfiguration(info.live ? MediaItem.LiveConfiguration.UNSET : null);
            }
            long position = currentPositionMs();
            return state.setPlaybackState(playbackState)
                    .setPlaylist(ImmutableList.of(item.build()))
                    .setContentPositionMs(isRunning() ? PositionSupplier.getExtrapolating(position,
                            playbackParameters.speed) : PositionSupplier.getConstant(position))
                    .build();
        }

        @Override
        protected ListenableFuture<?> handlePrepare() {
            if (source == null || playbackState != STATE_IDLE) {
                return Futures.immediateVoidFuture();
            }
            error = null;
            playbackState = STATE_BUFFERING;
            MediaSourceProvider loading = source;
            int generation = ++loadGeneration;
            long startMs = SystemClock.elapsedRealtime();
            loader.execute(() -> {
                try {
                    MediaSourceProvider.SourceInfo loaded = loading.load();
                    handler.post(() -> onLoaded(generation, loading, loaded, startMs));
                } catch (IOException | RuntimeException e) {
                    handler.post(() -> onLoadFailed(generation, loading, e, startMs));
                }
            });
            return Futures.immediateVoidFuture();
        }

        private void onLoaded(int generation, MediaSourceProvider loaded, MediaSourceProvider.SourceInfo sourceInfo,
                long startMs) {
            if (generation != loadGeneration) {
                return;
            }
            owner.notifyLoad(loaded, startMs, sourceInfo == null ? 0 : sourceInfo.bytesLoaded, null);
            if (sourceInfo == null) {
                return;
            }
            if (bandwidthMeter != null) {
                // The meter is fed the manifest bytes only, once per load, and no
                // onBandwidthEstimate is sent to the analytics listeners.
                bandwidthMeter.onTransfer(sourceInfo.bytesLoaded, SystemClock.elapsedRealtime() - startMs);
            }
            info = sourceInfo;
            long duration = durationMs();
            if (startPositionMs != C.TIME_UNSET) {
                positionMs = startPositionMs;
            } else if (info.live && duration != C.TIME_UNSET) {
                positionMs = duration;
            }
            anchorRealtimeMs = SystemClock.elapsedRealtime();
            // The state turns READY as soon as the manifest is read and never falls back to
            // BUFFERING during play, since there is no buffer to run dry as there is in a media3
            // player.
            playbackState = STATE_READY;
            renderFirstFrame();
            scheduleEndCheck();
            invalidateState();
        }

        private void onLoadFailed(int generation, MediaSourceProvider failed, Exception cause, long startMs) {
            if (generation != loadGeneration) {
                return;
            }
            IOException ioError = cause instanceof IOException ? (IOException) cause : new IOException(cause);
            owner.notifyLoad(failed, startMs, 0, ioError);
            error = new StreaksExoPlaybackException(StreaksExoPlaybackException.TYPE_SOURCE, cause,
                    PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED);
            playbackState = STATE_IDLE;
            invalidateState();
        }

        private void renderFirstFrame() {
            // The first frame counts as rendered once a video output is set while the state is
            // READY, though nothing is drawn on that output. Media3 reports it only after a
            // decoded frame reaches the surface.
            if (!firstFrameRendered && videoOutput != null && playbackState == STATE_READY) {
                firstFrameRendered = true;
                newlyRenderedFirstFrame = true;
            }
        }

        private void scheduleEndCheck() {
            handler.removeCallbacks(endCheck);
            long duration = durationMs();
            if (isRunning() && !isLive() && duration != C.TIME_UNSET) {
                long remaining = (long) ((duration - currentPositionMs()) / playbackParameters.speed);
                handler.postDelayed(endCheck, Math.max(0, remaining));
            }
        }

        private void checkEnded() {
            long duration = durationMs();
            if (isRunning() && duration != C.TIME_UNSET && currentPositionMs() >= duration) {
                positionMs = duration;
                playbackState = STATE_ENDED;
                invalidateState();
            } else {
                scheduleEndCheck();
            }
        }

        @Override
        protected ListenableFuture<?> handleSetPlayWhenReady(boolean playWhenReady) {
            anchor();
            this.playWhenReady = playWhenReady;
            scheduleEndCheck();
            return Futures.immediateVoidFuture();
        }

        @Override
        protected ListenableFuture<?> handleSeek(int mediaItemIndex, long positionMs, int seekCommand) {
            long duration = durationMs();
            long target = positionMs == C.TIME_UNSET ? (isLive() && duration != C.TIME_UNSET ? duration : 0)
                    : Math.max(0, positionMs);
            if (!isLive() && duration != C.TIME_UNSET) {
                target = Math.min(target, duration);
            }
            this.positionMs = target;
            anchorRealtimeMs = SystemClock.elapsedRealtime();
            if (playbackState == STATE_ENDED && (duration == C.TIME_UNSET || target < duration)) {
                playbackState = STATE_READY;
            }
            scheduleEndCheck();
            return Futures.immediateVoidFuture();
        }

        @Override
        protected ListenableFuture<?> handleSetPlaybackParameters(PlaybackParameters playbackParameters) {
            anchor();
            this.playbackParameters = playbackParameters;
            scheduleEndCheck();
            return Futures.immediateVoidFuture();
        }

        @Override
        protected ListenableFuture<?> handleSetVolume(float volume) {
            // The volume is only stored and reported back through getState; with no audio output,
            // nothing gets louder or quieter.
            this.volume = volume;
            return Futures.immediateVoidFuture();
        }

        @Override
        protected ListenableFuture<?> handleSetVideoOutput(Object videoOutput) {
            this.videoOutput = videoOutput;
            renderFirstFrame();
            return Futures.immediateVoidFuture();
        }

        @Override
        protected ListenableFuture<?> handleClearVideoOutput(Object videoOutput) {
            if (videoOutput == null || videoOutput == this.videoOutput) {
                this.videoOutput = null;
            }
            return Futures.immediateVoidFuture();
        }

        @Override
        protected ListenableFuture<?> handleStop() {
            loadGeneration++;
            anchor();
            handler.removeCallbacks(endCheck);
            playbackState = STATE_IDLE;
            return Futures.immediateVoidFuture();
        }

        @Override
        protected ListenableFuture<?> handleRelease() {
            loadGeneration++;
            handler.removeCallbacks(endCheck);
            loader.shutdownNow();
            return Futures.immediateVoidFuture();
        }
    }
}
