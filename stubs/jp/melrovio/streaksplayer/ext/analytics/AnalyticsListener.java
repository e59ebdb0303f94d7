// Stand-in for the STREAKS Player SDK's ext.analytics.AnalyticsListener (its media3 fork, vendor AAR): a
// player's events with the time they arose. Both SDK builds' names of the decoder counters and position types
// are declared; the stand-in player reports no decoder input, having no decoders.
package jp.melrovio.streaksplayer.ext.analytics;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;

import java.io.IOException;

import jp.melrovio.streaksplayer.ext.DecoderCounters;
import jp.melrovio.streaksplayer.ext.common.AdsSdkFactory;
import jp.melrovio.streaksplayer.ext.common.Format;
import jp.melrovio.streaksplayer.ext.common.g;
import jp.melrovio.streaksplayer.ext.f;
import jp.melrovio.streaksplayer.ext.source.LoadEventInfo;
import jp.melrovio.streaksplayer.ext.source.MediaLoadData;

public interface AnalyticsListener {
    /**
     * This EventTime carries only the wall time and the playback position; media3's own EventTime
     * also names the timeline, window and media period the event belongs to.
     */
    final class EventTime {
        public final long realtimeMs;
        public final long currentPlaybackPositionMs;

        public EventTime(long realtimeMs, long currentPlaybackPositionMs) {
            this.realtimeMs = realtimeMs;
            this.currentPlaybackPositionMs = currentPlaybackPositionMs;
        }
    }

    default void onPlayerError(EventTime eventTime, PlaybackException error) {
    }

    default void onPlaybackStateChanged(EventTime eventTime, int state) {
    }

    default void onPlayWhenReadyChanged(EventTime eventTime, boolean playWhenReady, int reason) {
    }

    default void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int playbackState) {
    }

    default void onPlaybackParametersChanged(EventTime eventTime, PlaybackParameters playbackParameters) {
    }

    default void onTimelineChanged(EventTime eventTime, int reason) {
    }

    default void onPositionDiscontinuity(EventTime eventTime, AdsSdkFactory.PositionInfo oldPosition,
            AdsSdkFactory.PositionInfo newPosition, int reason) {
    }

    default void onPositionDiscontinuity(EventTime eventTime, g.b oldPosition, g.b newPosition, int reason) {
    }

    default void onLoadCompleted(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
    }

    default void onLoadError(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData,
            IOException error, boolean wasCanceled) {
    }

    /**
     * PlayerWrapper2 in these stubs never calls this; it feeds its bandwidth meter instead.
     */
    default void onBandwidthEstimate(EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded,
            long bitrateEstimate) {
    }

    default void onVideoInputFormatChanged(EventTime eventTime, Format format, DecoderCounters decoderCounters) {
    }

    default void onVideoInputFormatChanged(EventTime eventTime, Format format, f decoderCounters) {
    }

    default void onAudioInputFormatChanged(EventTime eventTime, Format format, DecoderCounters decoderCounters) {
    }

    default void onAudioInputFormatChanged(EventTime eventTime, Format format, f decoderCounters) {
    }
}
