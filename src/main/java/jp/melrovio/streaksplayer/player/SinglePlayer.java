/*
 * Wraps one PlayerWrapper2 as a PlayerWrapper and listens to its analytics events to work out two
 * values the wrapped player does not report directly: whether the current stream is live, and the
 * UTC time that matches content position zero. On each timeline change it reads the current
 * window's manifest (HLS or DASH) into a shared window object, updates the live flag and the UTC
 * offset, and keeps the timeline for later UTC seeks. Most other calls go straight to the wrapped
 * player. A nested MonitorPlayer adapter gives the monitor the same state, with the ad values
 * turned off.
 */
package jp.melrovio.streaksplayer.player;

import android.view.Surface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.C;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.util.Assertions;

import jp.melrovio.streaksplayer.ext.analytics.AnalyticsListener;
import jp.melrovio.streaksplayer.ext.common.Timeline2;
import jp.melrovio.streaksplayer.ext.dash.manifest.DashManifest;
import jp.melrovio.streaksplayer.ext.hls.HlsManifest;
import jp.melrovio.streaksplayer.ext.hls.playlist.HlsMediaPlaylist;
import jp.melrovio.streaksplayer.ext.PlayerWrapper2;
import jp.melrovio.streaksplayer.ext.source.MediaSourceProvider;
import jp.melrovio.streaksplayer.ext.trackselection.TrackSelectionParams;
import jp.melrovio.streaksplayer.model.STRTrackGroupArray;
import jp.melrovio.streaksplayer.monitor.MonitorLoader;
import jp.melrovio.streaksplayer.util.STRUtil;

// PlayerWrapper for Single
public class SinglePlayer implements PlayerWrapper, AnalyticsListener {

    public static final String TAG = "SinglePlayer";

    /**
     * The single wrapped player; every playback call and every analytics event passes through it.
     */
    private final PlayerWrapper2 videoPlayer;
    private final TrackSelectionParams trackSelector;
    // timeline
    private final Timeline2.TimelineWindow window;
    /**
     * Timeline seen on the last timeline change; seekToUtc converts against it, so it stays null
     * until the first change arrives.
     */
    private Timeline2 lastTimeline;
    /**
     * Milliseconds to add to the content position to get UTC; zero or negative means no mapping is
     * known.
     */
    private long utcOffset = 0;
    /**
     * Last HLS playlist whose start time was resolved; once set, every later timeline change runs
     * the start-time lookup with it as the previous playlist.
     */
    private HlsMediaPlaylist playlist = null;
    private boolean live = false;

    private View playerView;
    private Surface surface;

    /**
     * Adapter handed to the monitor. It reads live state from this object. There is no separate ad
     * player, so the ad player is null and the ad position and duration are Integer.MIN_VALUE.
     */
    private final MonitorLoader.MonitorPlayer monitorPlayer = new MonitorLoader.MonitorPlayer() {
        @Override
        public @Nullable PlayerWrapper2 getVideoPlayer() {
            return SinglePlayer.this.getVideoPlayer();
        }

        @Override
        public @Nullable PlayerWrapper2 getAdPlayer() {
            // SinglePlayer では nullを返す
            return null;
        }

        @Override
        public long getCurrentPositionAsUTC() {
            return SinglePlayer.this.getCurrentPositionAsUTC();
        }

        @Override
        public long getAdCurrentPosition() {
            return Integer.MIN_VALUE;
        }

        @Override
        public long getAdDuration() {
            return Integer.MIN_VALUE;
        }

        @Override
        public long getDuration() {
            return SinglePlayer.this.getDuration();
        }

        @Override
        public boolean isPlayingAd() {
            return SinglePlayer.this.isPlayingAd();
        }

        @Override
        public boolean isLive() {
            return SinglePlayer.this.isLive();
        }
    };

    public SinglePlayer(@NonNull PlayerWrapper2 player, TrackSelectionParams trackSelectionParams, View playerView, Surface surface) {

        Assertions.checkNotNull(player);

        window = new Timeline2.TimelineWindow();

        this.videoPlayer = player;
        this.playerView = playerView;
        this.surface = surface;
        this.trackSelector = trackSelectionParams;

        // Registers for events before the view is attached, so the live flag and UTC offset follow
        // every later timeline change.
        videoPlayer.addAnalyticsListener(SinglePlayer.this);

        setVideoView(videoPlayer, playerView, surface);
    }

    @Override
    public void updatePlayerView(View playerView, Surface surface) {
        // Stores the new targets first, because setSurfaceView reattaches using the stored fields.
        this.playerView = playerView;
        this.surface = surface;
        setSurfaceView();
    }

    @Override
    public boolean isLive() {
        return live;
    }

    @Override
    public boolean isPlaying() {
        return this.videoPlayer.isPlaying();
    }

    @Override
    public boolean isPlayingAd() {
        // Counts an ad only while it is the current item and is also set to play, so a paused ad
        // reports false.
        return this.videoPlayer.isPlayingAd() && this.videoPlayer.getPlayWhenReady();
    }

    @Override
    public void setMediaSource(@NonNull MediaSourceProvider preference, @Nullable Long startPositionMs) {
        if (startPositionMs == null) {
            this.videoPlayer.setMediaSource(preference);
        } else {
            this.videoPlayer.setMediaSource(preference, startPositionMs);
        }
    }

    @Override
    public void setPlayWhenReady(boolean b) {
        this.videoPlayer.setPlayWhenReady(b);
    }

    @Override
    public boolean getPlayWhenReady() {
        return this.videoPlayer.getPlayWhenReady();
    }

    @Override
    public void prepare() {
        this.videoPlayer.prepare();
    }

    @Override
    public void seekToDefaultPosition() {
        this.videoPlayer.seekToDefaultPosition();
    }

    @Override
    public void release() {
        this.videoPlayer.release();
        // Clears the derived timeline state, so a reused instance does not report the old stream
        // as live or keep its UTC offset.
        utcOffset = 0;
        playlist = null;
        live = false;
    }

    @Override
    public boolean seekToUtc(long startPositionUtcMs) {
        long startPosition = convertUtcToPosition(startPositionUtcMs, lastTimeline, window);

        // Accepts only positions inside [0, duration]; otherwise it returns false without seeking.
        // An unset duration (C.TIME_UNSET is negative) rejects every target.
        if (0 <= startPosition && getDuration() >= startPosition) {
            seekTo(startPosition);
            return true;
        }

        return false;
    }

    @Override
    public long getCurrentPositionAsUTC() {
        // A zero or negative offset yields 0 instead of a position. Example: offset
        // 1,700,000,000,000 ms with content position 5,000 ms gives 1,700,000,005,000.
        if (0 >= utcOffset) {
            return 0;
        }

        long contentPosition = getContentPosition();

        return contentPosition + utcOffset;
    }

    @Override
    public long getCurrentPosition() {
        return this.videoPlayer.getCurrentPosition();
    }

    @Override
    public long getContentPosition() {
        return this.videoPlayer.getContentPosition();
    }

    @Override
    public long getDuration() {
        return this.videoPlayer.getDuration();
    }

    @Override
    public void setRate(float rate) {
        // Reads the current parameters so the pitch carries over while only the speed changes;
        // setPitch does the reverse.
        PlaybackParameters param = videoPlayer.getPlaybackParameters();
        videoPlayer.setPlaybackParameters(new PlaybackParameters(rate, param.pitch));
    }

    @Override
    public float getRate() {
        PlaybackParameters param = videoPlayer.getPlaybackParameters();
        return param.speed;
    }

    @Override
    public void setPitch(float pitch) {
        PlaybackParameters param = videoPlayer.getPlaybackParameters();
        videoPlayer.setPlaybackParameters(new PlaybackParameters(param.speed, pitch));
    }

    @Override
    public float getPitch() {
        PlaybackParameters param = videoPlayer.getPlaybackParameters();
        return param.pitch;
    }

    @Override
    public void setVolume(float volume) {
        this.videoPlayer.setVolume(volume);
    }

    @Override
    public int getRendererType(int trackIndex) {
        return this.videoPlayer.getRendererType(trackIndex);
    }

    @Override
    public void setSurfaceView() {
        setVideoView(videoPlayer, playerView, surface);
    }

    @Override
    public void setSurfaceViewClear() {
        this.videoPlayer.clearVideoSurface();
    }

    @NonNull
    @Override
    public PlayerWrapper2 getVideoPlayer() {
        return videoPlayer;
    }

    @NonNull
    @Override
    public TrackSelectionParams getTrackSelector() {
        return trackSelector;
    }

    @Override
    public @NonNull
    MonitorLoader.MonitorPlayer getMonitorPlayer() {
        return this.monitorPlayer;
    }

    @Override
    public @Nullable STRTrackGroupArray getCurrentTrackGroupArray() {
        return STRUtil.convertTracks(videoPlayer.getCurrentTrackGroups());
    }


    @Override
    public void seekTo(long startPosition) {
        PlayerWrapper.super.seekTo(startPosition);
    }

    @Override
    public void onTimelineChanged(@NonNull EventTime eventTime, int reason) {
        // Reads the timeline from the player rather than from the event, then updates live state
        // before the offset. Both steps refill the shared window, and lastTimeline is swapped in
        // only after both finish.
        Timeline2 timeline = this.videoPlayer.getCurrentTimeline();
        updateLive(timeline);
        updateUtcOffset(timeline);
        lastTimeline = timeline;
    }

    /**
     * Sets live from the current window's manifest. HLS is live while its media playlist has no
     * end tag. DASH is live while it is dynamic and has a set minimum update period. Any other
     * source defers to the player. A null or empty timeline forces false, but a window without a
     * manifest leaves the previous value as it was.
     */
    private void updateLive(Timeline2 timeline) {
        if (timeline != null && !timeline.isEmpty()) {
            timeline.getWindow(videoPlayer.getCurrentMediaItemIndex(), window);
            Object manifest = window.manifest;
            if (manifest == null) {
                return;
            }

            if (manifest instanceof HlsManifest) {
                // HLS
                HlsMediaPlaylist hlsMediaPlaylist = ((HlsManifest) manifest).mediaPlaylist;
                live = hlsMediaPlaylist != null && !hlsMediaPlaylist.hasEndTag;
            } else if (manifest instanceof DashManifest) {
                DashManifest dashManifest = ((DashManifest) manifest);
                live = dashManifest.dynamic && dashManifest.minUpdatePeriodMs != C.TIME_UNSET;
            } else {
                this.live = videoPlayer.isCurrentMediaItemLive();
            }
        } else {
            live = false;
        }
    }


    /**
     * Works out the offset in microseconds and stores it in milliseconds. It starts from 0, so a
     * null or empty timeline, or a manifest that is neither HLS nor DASH, resets the offset to 0.
     */
    private void updateUtcOffset(Timeline2 timeline) {
        long nowOffsetUs = 0;

        if (timeline != null && !timeline.isEmpty()) {
            timeline.getWindow(videoPlayer.getCurrentMediaItemIndex(), window);

            Object manifest = window.manifest;

            if (manifest instanceof HlsManifest) {
                // HLS
                HlsManifest hlsManifest = (HlsManifest) manifest;

                // currentで前回のplaylistがあれば取得
                HlsMediaPlaylist current = this.playlist;

                // The lookup runs when a previous playlist exists, when the manifest has no media
                // playlist, or when the playlist carries program date-times. A first playlist
                // without them leaves the offset at 0.
                if (null != current || null == hlsManifest.mediaPlaylist || hlsManifest.mediaPlaylist.hasProgramDateTime) {
                    nowOffsetUs = PlayerWrapper.getStartTimeUsFromHLSPlaylist(current, hlsManifest.mediaPlaylist);
                    // Stores only a positive start time, as a copy of the new playlist with that
                    // start time and its discontinuity sequence. That copy becomes the previous
                    // playlist for the next change.
                    if (0 < nowOffsetUs) {
                        this.playlist = hlsManifest.mediaPlaylist.copyWith(nowOffsetUs, hlsManifest.mediaPlaylist.discontinuitySequence);
                    }
                }

            } else if (manifest instanceof DashManifest) {
                long timeUnixMs = ((DashManifest) manifest).availabilityStartTimeMs;
                if (0 > timeUnixMs) {
                    // 0未満はセットされていないということなので
                    timeUnixMs = window.windowStartTimeMs;
                }

                // Example: availabilityStartTimeMs 1,700,000,000,000 becomes 1,700,000,000,000,000
                // µs here and 1,700,000,000,000 ms again after usToMs. A negative fallback passes
                // through as is and ends up as a non-positive utcOffset, which
                // getCurrentPositionAsUTC treats as unknown.
                if (0 <= timeUnixMs) {
                    // Unixミリ秒をUsにする
                    nowOffsetUs = timeUnixMs * 1000;
                } else {
                    nowOffsetUs = timeUnixMs;
                }
            }
        }

        // マイクロ秒のオフセットをミリ秒に直して保存
        utcOffset = C.usToMs(nowOffsetUs);
    }
}
