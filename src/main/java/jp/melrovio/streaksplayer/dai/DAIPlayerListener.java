package jp.melrovio.streaksplayer.dai;

import androidx.annotation.IntDef;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import jp.melrovio.streaksplayer.imaad.STRAdLoadException;
import jp.melrovio.streaksplayer.model.STRAd;
import jp.melrovio.streaksplayer.model.STRFormat;
import jp.melrovio.streaksplayer.model.STRTrackGroupArray;

/** @noinspection unused*/
public interface DAIPlayerListener {

    /**
     * Every callback is a default no-op, so implementers override only the events they need.
     */
    default void onRenderedFirstFrame() {}

    default void onSurfaceSizeChanged(int width, int height) {}

    default void onVideoSizeChanged (int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {}

    default void onLoadSucceed(String url) {}

    default void onLoadFailed(String url, Throwable error) {}

    default void onLoadingChanged(boolean isLoading) {}

    /**
     * state is one of the STATE_* constants below. Unlike the other int parameters it carries no
     * IntDef annotation, so lint does not check callers.
     */
    default void onPlaybackStateChanged(int state) {}

    /**
     * reason is one of the PLAY_WHEN_READY_CHANGE_REASON_* constants.
     */
    default void onPlayWhenReadyChanged(boolean playWhenReady, @PlayWhenReadyChangeReason int reason) {}

    default void onPositionDiscontinuity(@DiscontinuityReason int reason) {}

    default void onPlayerError(PlaybackException exception) {}

    default void onTracksChanged(STRTrackGroupArray tracks) {}

    default void onVideoInputFormatChanged(STRFormat format) {}

    default void onAudioInputFormatChanged(STRFormat format) {}

    default void onDAISetupStateChanged(boolean isComplete) {}

    /** @noinspection EmptyMethod*/
    default void onAdModeChanged(boolean isPlaying,
                                 int adGroupIndex, int adIndex) {}

    default void onCSAILoadingChanged(boolean isLoadingCSAI) {}

    default void onReceiveLifecycleEvent(DAILifecycleEvent event) {}

    default void onAdEvent(STRAd event) {}

    default void onAdError(STRAdLoadException exception) {}

    /**
     * The player is either loading the content or ad to play.
     */
    int STATE_BUFFERING = Player.STATE_BUFFERING;

    /**
     * The player is not able to immediately play from the current position. This state typically
     * occurs when one of the player components is initializing.
     */
    int STATE_IDLE = Player.STATE_IDLE;

    /**
     * The player has finished playing the content and ad.
     */
    int STATE_ENDED = Player.STATE_ENDED;

    /**
     * The player is able to immediately play from its current position. The player will be playing
     * if {@link DAIPlayerListener#onPlayWhenReadyChanged(boolean, int)} is true, and paused
     * otherwise.
     */
    int STATE_READY = Player.STATE_READY;

    /**
     * Playback states. One of {@link #STATE_IDLE}, {@link #STATE_BUFFERING}, {@link #STATE_READY}
     * or {@link #STATE_ENDED}.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            // These constants are copied from media3 Player, so values coming straight from Player
            // compare equal. SOURCE retention means this is a lint check only, with nothing
            // enforced at run time.
            STATE_IDLE,
            STATE_BUFFERING,
            STATE_READY,
            STATE_ENDED
    })
    @interface State {
    }

    /**
     * Changed by automatic playback transition to the next window.
     */
    int DISCONTINUITY_REASON_AUTO_TRANSITION = Player.DISCONTINUITY_REASON_AUTO_TRANSITION;

    /**
     * Changed by calling seek.
     */
    int DISCONTINUITY_REASON_SEEK = Player.DISCONTINUITY_REASON_SEEK;

    /**
     * Changed by intra period seek.
     */
    int DISCONTINUITY_REASON_SEEK_ADJUSTMENT = Player.DISCONTINUITY_REASON_SEEK_ADJUSTMENT;

    /**
     * Changed by skipping ads.
     */
    int DISCONTINUITY_REASON_SKIP = Player.DISCONTINUITY_REASON_SKIP;

    /**
     * Changed by removing a window.
     */
    int DISCONTINUITY_REASON_REMOVE = Player.DISCONTINUITY_REASON_REMOVE;

    /**
     * Changed by an internal discontinuity in the current window (e.g. a discontinuity in a media
     * stream) or by moving to the default position in the next window as a result of
     * window/period removal.
     */
    int DISCONTINUITY_REASON_INTERNAL = Player.DISCONTINUITY_REASON_INTERNAL;

    /**
     * Reasons for position discontinuities. One of {@link #DISCONTINUITY_REASON_AUTO_TRANSITION},
     * {@link #DISCONTINUITY_REASON_SEEK}, {@link #DISCONTINUITY_REASON_SEEK_ADJUSTMENT}, {@link
     * #DISCONTINUITY_REASON_SKIP}, {@link #DISCONTINUITY_REASON_REMOVE} or {@link
     * #DISCONTINUITY_REASON_INTERNAL}.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            // Each value equals the media3 Player constant of the same name. This too is a lint
            // check only and is not enforced at run time.
            DISCONTINUITY_REASON_AUTO_TRANSITION,
            DISCONTINUITY_REASON_SEEK,
            DISCONTINUITY_REASON_SEEK_ADJUSTMENT,
            DISCONTINUITY_REASON_SKIP,
            DISCONTINUITY_REASON_REMOVE,
            DISCONTINUITY_REASON_INTERNAL
    })
    @interface DiscontinuityReason {
    }

    /**
     * USER action
     */
    int PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST = 1;

    /**
     * FOCUS GAIN / LOST
     */
    int PLAY_WHEN_READY_CHANGE_REASON_AUDIO_FOCUS_LOSS = 2;

    int PLAY_WHEN_READY_CHANGE_REASON_END_OF_MEDIA_ITEM = 5;

    /**
     * Reason why {@link Player#getPlayWhenReady()} changed.
     */
    @Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE, ElementType.TYPE_USE})
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            // TYPE_USE and LOCAL_VARIABLE targets let this annotation also mark variables and
            // generic types, not only parameters.
            PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST,
            PLAY_WHEN_READY_CHANGE_REASON_AUDIO_FOCUS_LOSS,
            PLAY_WHEN_READY_CHANGE_REASON_END_OF_MEDIA_ITEM
    })
    @interface PlayWhenReadyChangeReason {
    }
}
