/*
 * Copies settings from a PlayerParams onto the renderers factory and onto a track-selector
 * parameters builder. Numeric limits are applied only when positive, and width/height pairs only
 * when both sides are positive, so zero or negative values leave the builder's own values in
 * place. Boolean flags, preferred languages and the text-track switch are written every time.
 */
package jp.melrovio.streaksplayer.util;

import androidx.media3.common.C;

import jp.melrovio.streaksplayer.ext.MediaCodecRenderersFactory;
import jp.melrovio.streaksplayer.ext.trackselection.DefaultTrackSelector2;
import jp.melrovio.streaksplayer.player.PlayerParams;

/**
 * PlayerParams Util
 */
public class PlayerParamsUtil {
    /**
     * PlayerParams 設定項目をrendererFactoryに設定する
     * @param rendererFactory rendererFactory
     * @param params 設定項目
     */
    public static void setParamsToRenderersFactory(MediaCodecRenderersFactory rendererFactory, PlayerParams params) {
        if (params.isForceEnableMediaCodecAsynchronousQueueing()) {
            // Only switches the option on; a false flag leaves the factory's current setting
            // untouched.
            rendererFactory.enableMediaCodecAsynchronousQueueing();
        }
    }

    /**
     * PlayerParams 設定項目をTrackSelectorに設定する
     * @param builder TrackSelectorのParametersBuilder
     * @param params 設定項目
     * @return 設定したParametersBuilder
     */
    public static DefaultTrackSelector2.Parameters.ParametersBuilder setParamsToTrackSelector(DefaultTrackSelector2.Parameters.ParametersBuilder builder, PlayerParams params) {
        if (params.getMaxBitrate() > 0) {
            builder.setMaxBitrate(params.getMaxBitrate());
        }
        if (params.getMinVideoBitrate() > 0) {
            builder.setMinVideoBitrate(params.getMinVideoBitrate());
        }

        // Both dimensions must be positive; for example, width 1920 with height 0 sets no maximum
        // size at all.
        if (params.getMaxVideoWidth() > 0 && params.getMaxVideoHeight() > 0) {
            builder.setMaxVideoSize(params.getMaxVideoWidth(), params.getMaxVideoHeight());
        }

        if (params.getMinVideoWidth() > 0 && params.getMinVideoHeight() > 0) {
            builder.setMinVideoSize(params.getMinVideoWidth(), params.getMinVideoHeight());
        }

        if (params.getMaxAudioBitrate() > 0) {
            builder.setMaxAudioBitrate(params.getMaxAudioBitrate());
        }

        // An empty codec list is skipped rather than passed on, so the builder keeps the allowed
        // codecs it already had.
        if (!params.getAllowAudioCodecs().isEmpty()) {
            builder.setAllowedAudioCodecs(params.getAllowAudioCodecs());
        }

        if (params.getMaxAudioChannelCount() > 0) {
            builder.setMaxAudioChannelCount(params.getMaxAudioChannelCount());
        }

        if (params.getViewportWidth() > 0 && params.getViewportHeight() > 0) {
            // The viewport size and its orientation flag are written together, and only when both
            // dimensions are positive.
            builder.setViewportSize(params.getViewportWidth(), params.getViewportHeight(), params.isViewportOrientationMayChange());
        }

        // These setters run unconditionally and overwrite whatever the builder held; require-track
        // is the inverse of allow-no-track, and text tracks start disabled when
        // isInitDisableTextTrack is true.
        return builder
            .setTunnelModeEnabled(params.isTunnelModeEnabled())
            .setForceHighestSupportedBitrate(params.isForceHighestSupportedBitrate())
            .setForceLowestBitrate(params.isForceLowestBitrate())
            .setSelectInitTrackLower(params.isSelectInitTrackLower())
            .setRequireTrack(!params.isAllowNoTrack())
            .setPreferredAudioLanguage(params.getPreferredAudioLanguage())
            .setPreferredTextLanguage(params.getPreferredTextLanguage())
            .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, params.isInitDisableTextTrack());
    }
}
