// Stand-in for the STREAKS Player SDK's player.STRPlayBackController (vendor AAR, served by no registry): the
// player an app drives. The playback engine and its renderers are not rebuilt: this reads the source's
// playlist with media3's parsers (length, live or not, the variants' bitrates), keeps the playback clock
// (play, pause, seek, rate, volume), and reports the SDK's lifecycle events to its STRPlayerListeners.
package jp.melrovio.streaksplayer.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist;
import androidx.media3.exoplayer.hls.playlist.HlsMultivariantPlaylist;
import androidx.media3.exoplayer.hls.playlist.HlsPlaylist;
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistParser;
import androidx.media3.exoplayer.upstream.ParsingLoadable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.melrovio.streaksplayer.enums.DeliveryMethod;
import jp.melrovio.streaksplayer.enums.LifecycleEvent;
import jp.melrovio.streaksplayer.model.STRFormat;
import jp.melrovio.streaksplayer.model.STRMedia;
import jp.melrovio.streaksplayer.model.STRSource;
import jp.melrovio.streaksplayer.model.STRSwitchableTrackGroup;
import jp.melrovio.streaksplayer.model.STRTrackGroup;
import jp.melrovio.streaksplayer.model.STRTrackGroupArray;
import jp.melrovio.streaksplayer.monitor.DefaultInfoAdapter;

public class STRPlayBackController {
    private static final long TICK_MS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService loader = Executors.newSingleThreadExecutor();
    private final CopyOnWriteArrayList<STRPlayerListener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable tick = this::onTick;

    private PlayerParams playerParams = new PlayerParams();
    private AdParams adParams = new AdParams();
    private PlaybackParams playbackParams = new PlaybackParams();
    private DefaultInfoAdapter infoAdapter;
    private STRMedia media;
    private STRSwitchableTrackGroup[] switchableTracks;
    private int playbackState = Player.STATE_IDLE;
    private boolean playWhenReady;
    private boolean live;
    private float volume = 1f;
    private float rate = 1f;
    private int maxBitrate = Integer.MAX_VALUE;
    private int minBitrate;
    private long durationMs = C.TIME_UNSET;
    private long positionMs;
    private long clockStartRealtimeMs;
    private int preparation;

    public STRPlayBackController(Context context) {
    }

    public static class Builder {
        private final Context context;
        private DefaultInfoAdapter infoAdapter;

        public Builder(Context context) {
            this.context = context;
        }

        /** The analytics beacons' custom values. The analytics service is not rebuilt. */
        public Builder setUseMonitor(boolean useMonitor, DefaultInfoAdapter infoAdapter) {
            this.infoAdapter = useMonitor ? infoAdapter : null;
            return this;
        }

        public STRPlayBackController build() {
            STRPlayBackController controller = new STRPlayBackController(context);
            controller.infoAdapter = infoAdapter;
            return controller;
        }
    }

    public void createPlayer(PlayerParams params) {
        playerParams = params;
        rate = params.getRate() > 0 ? params.getRate() : rate;
    }

    public void addPlayerListener(STRPlayerListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removePlayerListener(STRPlayerListener listener) {
        listeners.remove(listener);
    }

    public void setAdParams(AdParams adParams) {
        this.adParams = adParams;
    }

    public void setPlaybackParams(PlaybackParams playbackParams) {
        this.playbackParams = playbackParams;
    }

    public void setMedia(STRMedia media) {
        this.media = media;
    }

    /** Reads the current source's playlist, then reports READY, or tries the next source on a failure. */
    public void prepare() {
        STRSource source = media == null ? null : media.getCurrentSource();
        if (source == null) {
            return;
        }
        int attempt = ++preparation;
        setPlaybackState(Player.STATE_BUFFERING);
        lifecycle(LifecycleEvent.BUFFERING);
        loader.execute(() -> {
            try {
                readPlaylist(source);
                handler.post(() -> {
                    if (attempt == preparation) {
                        onPrepared();
                    }
                });
            } catch (IOException | RuntimeException e) {
                handler.post(() -> {
                    if (attempt == preparation) {
                        onSourceFailed(source, e);
                    }
                });
            }
        });
    }

    private void readPlaylist(STRSource source) throws IOException {
        if (source.getDeliveryMethod() != DeliveryMethod.HLS) {
            return;
        }
        DefaultHttpDataSource dataSource = new DefaultHttpDataSource.Factory().createDataSource();
        HlsPlaylistParser parser = new HlsPlaylistParser();
        HlsPlaylist playlist = ParsingLoadable.load(dataSource, parser, Uri.parse(source.getVideoUrl()),
                C.DATA_TYPE_MANIFEST);
        if (playlist instanceof HlsMultivariantPlaylist) {
            HlsMultivariantPlaylist multivariant = (HlsMultivariantPlaylist) playlist;
            List<STRFormat> formats = new ArrayList<>();
            for (HlsMultivariantPlaylist.Variant variant : multivariant.variants) {
                formats.add(new STRFormat(new jp.melrovio.streaksplayer.ext.common.Format(variant.format)));
            }
            STRTrackGroup video = new STRTrackGroup(C.TRACK_TYPE_VIDEO, 0, formats.toArray(new STRFormat[0]));
            boolean[] selected = new boolean[formats.size()];
            java.util.Arrays.fill(selected, true);
            switchableTracks = new STRSwitchableTrackGroup[] {new STRSwitchableTrackGroup(new STRTrackGroupArray(
                    new STRTrackGroupArray.Group[] {new STRTrackGroupArray.Group(video, selected, 1)}))};
            if (multivariant.variants.isEmpty()) {
                return;
            }
            playlist = ParsingLoadable.load(dataSource, parser, multivariant.variants.get(0).url,
                    C.DATA_TYPE_MANIFEST);
        }
        if (playlist instanceof HlsMediaPlaylist) {
            HlsMediaPlaylist mediaPlaylist = (HlsMediaPlaylist) playlist;
            live = !mediaPlaylist.hasEndTag;
            durationMs = mediaPlaylist.durationUs / 1000;
        }
    }

    private void onPrepared() {
        positionMs = live ? Math.max(0, durationMs) : Math.max(0, playbackParams.getStartPositionMs());
        setPlaybackState(Player.STATE_READY);
        lifecycle(LifecycleEvent.TIMELINE_UPDATE);
        lifecycle(LifecycleEvent.READY);
        for (STRPlayerListener listener : listeners) {
            listener.onRenderedFirstFrame();
        }
        if (playbackParams.isAutoPlay()) {
            play();
        }
    }

    private void onSourceFailed(STRSource source, Exception cause) {
        boolean canFallback = media.canFallback();
        media.setError(source);
        if (canFallback) {
            prepare();
            return;
        }
        setPlaybackState(Player.STATE_IDLE);
        PlaybackException error = new PlaybackException("Could not load " + source.getVideoUrl(), cause,
                PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED);
        for (STRPlayerListener listener : listeners) {
            listener.onPlayerError(error);
        }
        lifecycle(LifecycleEvent.SOURCE_ERROR);
    }

    public void play() {
        if (playbackState == Player.STATE_ENDED) {
            positionMs = 0;
            setPlaybackState(Player.STATE_READY);
        }
        setPlayWhenReady(true);
    }

    public void pause() {
        setPlayWhenReady(false);
    }

    public boolean isPlaying() {
        return playWhenReady && playbackState == Player.STATE_READY;
    }

    private void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        positionMs = getCurrentMsPosition();
        clockStartRealtimeMs = SystemClock.elapsedRealtime();
        this.playWhenReady = playWhenReady;
        for (STRPlayerListener listener : listeners) {
            listener.onPlayWhenReadyChanged(playWhenReady, Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST);
        }
        handler.removeCallbacks(tick);
        if (playWhenReady) {
            handler.postDelayed(tick, TICK_MS);
        }
        if (playbackState == Player.STATE_READY) {
            lifecycle(playWhenReady ? LifecycleEvent.PLAY : LifecycleEvent.PAUSE);
        }
    }

    private void onTick() {
        if (!isPlaying()) {
            return;
        }
        if (!live && durationMs != C.TIME_UNSET && getCurrentMsPosition() >= durationMs) {
            positionMs = durationMs;
            playWhenReady = false;
            setPlaybackState(Player.STATE_ENDED);
            lifecycle(LifecycleEvent.END);
            lifecycle(LifecycleEvent.ALL_COMPLETE);
            return;
        }
        handler.postDelayed(tick, TICK_MS);
    }

    public void seekTo(long positionMs) {
        long limit = durationMs == C.TIME_UNSET ? Long.MAX_VALUE : durationMs;
        this.positionMs = Math.max(0, Math.min(positionMs, limit));
        clockStartRealtimeMs = SystemClock.elapsedRealtime();
        if (playbackState == Player.STATE_ENDED && this.positionMs < limit) {
            setPlaybackState(Player.STATE_READY);
        }
    }

    public long getCurrentMsPosition() {
        if (!isPlaying()) {
            return positionMs;
        }
        long played = (long) ((SystemClock.elapsedRealtime() - clockStartRealtimeMs) * rate);
        long position = positionMs + played;
        return live || durationMs == C.TIME_UNSET ? position : Math.min(position, durationMs);
    }

    public int getCurrentPosition() {
        return (int) getCurrentMsPosition();
    }

    /** The media's length, 0 while unknown. */
    public long getMsDuration() {
        return durationMs == C.TIME_UNSET ? 0 : durationMs;
    }

    /** No ad plays in this stand-in. */
    public long getAdCurrentPosition() {
        return 0;
    }

    public void setVolume(float volume) {
        if (this.volume == volume) {
            return;
        }
        this.volume = volume;
        lifecycle(LifecycleEvent.VOLUME_CHANGE);
    }

    public float getVolume() {
        return volume;
    }

    public void setRate(float rate) {
        positionMs = getCurrentMsPosition();
        clockStartRealtimeMs = SystemClock.elapsedRealtime();
        this.rate = rate;
        lifecycle(LifecycleEvent.PLAYBACK_PARAMETER_CHANGE);
    }

    public float getRate() {
        return rate;
    }

    public void setMaxBitrate(int maxBitrate) {
        this.maxBitrate = maxBitrate;
    }

    public void setMinBitrate(int minBitrate) {
        this.minBitrate = minBitrate;
    }

    /** The variants of the current HLS source, null before they are read. */
    public STRSwitchableTrackGroup[] getSwitchableTracks() {
        return switchableTracks;
    }

    public void release() {
        preparation++;
        handler.removeCallbacks(tick);
        loader.shutdownNow();
        playWhenReady = false;
        setPlaybackState(Player.STATE_IDLE);
        lifecycle(LifecycleEvent.TERMINATE);
        listeners.clear();
    }

    private void setPlaybackState(int state) {
        if (playbackState == state) {
            return;
        }
        playbackState = state;
        for (STRPlayerListener listener : listeners) {
            listener.onPlaybackStateChanged(state);
        }
    }

    private void lifecycle(LifecycleEvent event) {
        for (STRPlayerListener listener : listeners) {
            listener.onReceiveLifecycleEvent(event);
        }
    }
}
