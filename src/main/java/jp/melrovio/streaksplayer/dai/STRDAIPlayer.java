/*
 * Defines the control surface of the DAI player: playback, seeking, rate and volume, position and
 * duration queries, listener registration, fallback URLs and track-selection limits. Instances
 * come from the nested Builder, which needs a Context and a DAIAdParams and constructs
 * STRDAIPlayerImpl. createPlayer then receives the player, playback and stream request parameters
 * together with the SurfaceView to render into.
 */
package jp.melrovio.streaksplayer.dai;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.view.SurfaceView;

import androidx.annotation.Nullable;
import androidx.media3.common.util.Assertions;

import java.util.List;

import jp.melrovio.streaksplayer.enums.DrmType;
import jp.melrovio.streaksplayer.model.STRSwitchableTrackGroup;
import jp.melrovio.streaksplayer.monitor.MonitorLoader;
import jp.melrovio.streaksplayer.player.PlayerParams;

/**
 * DAI player.
 *
 * @noinspection unused
 */
public interface STRDAIPlayer {

    /**
     * Collects construction inputs; only the monitor adapter is optional and may still be null
     * when handed to the implementation.
     */
    final class Builder {
        final Context context;
        DAIAdParams adParams;
        private MonitorLoader.MonitorInfoAdapter monitorInfoAdapter;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Assertions.checkNotNull throws when adParams was never set, so adParams must be called
         * before build; the context check fails only if null was given to the constructor.
         */
        public STRDAIPlayer build() {
            Assertions.checkNotNull(context);
            Assertions.checkNotNull(adParams);
            return new STRDAIPlayerImpl(context, adParams, this.monitorInfoAdapter);
        }

        public Builder adParams(DAIAdParams adParams) {
            this.adParams = adParams;
            return this;
        }

        public Builder monitorInfoAdapter(
                MonitorLoader.MonitorInfoAdapter monitorInfoAdapter) {
            this.monitorInfoAdapter = monitorInfoAdapter;
            return this;
        }
    }

    /**
     * Get current looper which player operate on
     *
     * @return current player looper
     */
    Looper getMyLooper();

    void prepare();

    /**
     * The adParams argument here is a DAIUriParams holding stream request values, separate from
     * the DAIAdParams given to Builder.adParams.
     */
    void createPlayer(PlayerParams params, DAIPlaybackParams playbackParams,
                      DAIUriParams adParams, SurfaceView surface);

    boolean isLive();

    boolean isPlaying();

    float getRate();

    void setRate(float rate);

    float getPitch();

    void setPitch(float pitch);

    void play();

    void pause();

    void seekTo(long positionMs);

    void release();

    long getCurrentMsPosition();

    long getAdCurrentMsPosition();

    boolean isPlayingAd();

    long getCurrentPositionAsUTC();

    long getMsDuration();

    float getVolume();

    void setVolume(float volume);

    void setPreferredAudioLanguage(String language);

    void setPreferredTextLanguage(String language);

    void setFallbackUrl(@Nullable String url,
                        @Nullable String authority,
                        @Nullable DrmType preference);

    void addListener(DAIPlayerListener listener);

    void removeListener(DAIPlayerListener listener);

    void seekToDefaultPosition();

    void setForceLowestBitrate(boolean isForce);

    void setForceHighestSupportedBitrate(boolean isForce);

    void setMaxVideoSize(int maxWidth, int maxHeight);

    void setMaxBitrate(int maxBps);

    void setMinVideoSize(int minWidth, int minHeight);

    void setMinBitrate(int minBps);

    void setViewportSize(int viewportWidth, int viewportHeight, boolean viewportOrientationMayChange);

    STRSwitchableTrackGroup[] getSwitchableTracks();

    /**
     * Takes arrays of STRSwitchableTrackGroup, the same type getSwitchableTracks returns.
     */
    @SuppressLint("UnsafeOptIn")
    void updateTrackSelection(STRSwitchableTrackGroup[] switchableTrackGroups);

    void setAllowAudioCodecs(List<String> codecs);

    void setAllowNoTrack(boolean allowNoTrack);

    void setDisableTextTrack(boolean disableText);

    void setMaxAudioBitrate(int maxAudioBitrate);

    void setMaxAudioChannelCount(int maxAudioChannelCount);
}
