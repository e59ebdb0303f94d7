// Stand-in for the STREAKS Player SDK's player.STRPlayerListener (vendor AAR): what a STRPlayBackController
// reports. Every method has an empty default, so a listener overrides only what it needs.
package jp.melrovio.streaksplayer.player;

import androidx.media3.common.PlaybackException;

import jp.melrovio.streaksplayer.enums.LifecycleEvent;
import jp.melrovio.streaksplayer.imaad.STRAdLoadException;
import jp.melrovio.streaksplayer.model.STRAd;

public interface STRPlayerListener {
    default void onReceiveLifecycleEvent(LifecycleEvent event) {
    }

    default void onPlaybackStateChanged(int playbackState) {
    }

    default void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
    }

    default void onRenderedFirstFrame() {
    }

    default void onPlayerError(PlaybackException error) {
    }

    default void onAdModeChanged(boolean isAd, int adGroupIndex, int adIndexInAdGroup) {
    }

    default void onAdEvent(STRAd ad) {
    }

    default void onAdError(STRAdLoadException exception) {
    }

    default void onAdPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }

    default void onAdPlayerError(PlaybackException error) {
    }
}
