// Stand-in for the STREAKS Player SDK's ext.trackselection.DefaultTrackSelector2 (its media3 fork, vendor AAR):
// its track selection parameters, media3's TrackSelectionParameters with the fork's own settings.
package jp.melrovio.streaksplayer.ext.trackselection;

import androidx.media3.common.TrackSelectionParameters;

import java.util.ArrayList;
import java.util.List;

public final class DefaultTrackSelector2 {
    private DefaultTrackSelector2() {
    }

    public static final class Parameters {
        public final TrackSelectionParameters media3;
        public final boolean forceLowestBitrate;
        public final boolean forceHighestSupportedBitrate;
        public final boolean tunnelModeEnabled;
        public final boolean selectInitTrackLower;
        public final boolean trackRequired;
        public final List<String> allowedAudioCodecs;

        Parameters(ParametersBuilder builder) {
            media3 = builder.media3.build();
            forceLowestBitrate = builder.forceLowestBitrate;
            forceHighestSupportedBitrate = builder.forceHighestSupportedBitrate;
            tunnelModeEnabled = builder.tunnelModeEnabled;
            selectInitTrackLower = builder.selectInitTrackLower;
            trackRequired = builder.trackRequired;
            allowedAudioCodecs = builder.allowedAudioCodecs;
        }

        public ParametersBuilder buildUpon() {
            return new ParametersBuilder(this);
        }

        public static final class ParametersBuilder {
            final TrackSelectionParameters.Builder media3;
            boolean forceLowestBitrate;
            boolean forceHighestSupportedBitrate;
            boolean tunnelModeEnabled;
            boolean selectInitTrackLower;
            boolean trackRequired = true;
            List<String> allowedAudioCodecs = new ArrayList<>();

            ParametersBuilder(TrackSelectionParameters.Builder media3) {
                this.media3 = media3;
            }

            ParametersBuilder(Parameters parameters) {
                media3 = parameters.media3.buildUpon();
                forceLowestBitrate = parameters.forceLowestBitrate;
                forceHighestSupportedBitrate = parameters.forceHighestSupportedBitrate;
                tunnelModeEnabled = parameters.tunnelModeEnabled;
                selectInitTrackLower = parameters.selectInitTrackLower;
                trackRequired = parameters.trackRequired;
                allowedAudioCodecs = parameters.allowedAudioCodecs;
            }

            /** The highest bitrate of a video track. */
            public ParametersBuilder setMaxBitrate(int maxBitrate) {
                return setMaxVideoBitrate(maxBitrate);
            }

            public ParametersBuilder setMaxVideoBitrate(int maxVideoBitrate) {
                media3.setMaxVideoBitrate(maxVideoBitrate);
                return this;
            }

            public ParametersBuilder setMinVideoBitrate(int minVideoBitrate) {
                media3.setMinVideoBitrate(minVideoBitrate);
                return this;
            }

            public ParametersBuilder setMaxVideoSize(int maxVideoWidth, int maxVideoHeight) {
                media3.setMaxVideoSize(maxVideoWidth, maxVideoHeight);
                return this;
            }

            public ParametersBuilder setMinVideoSize(int minVideoWidth, int minVideoHeight) {
                media3.setMinVideoSize(minVideoWidth, minVideoHeight);
                return this;
            }

            public ParametersBuilder setMaxAudioBitrate(int maxAudioBitrate) {
                media3.setMaxAudioBitrate(maxAudioBitrate);
                return this;
            }

            public ParametersBuilder setMaxAudioChannelCount(int maxAudioChannelCount) {
                media3.setMaxAudioChannelCount(maxAudioChannelCount);
                return this;
            }

            public ParametersBuilder setViewportSize(int viewportWidth, int viewportHeight,
                    boolean viewportOrientationMayChange) {
                media3.setViewportSize(viewportWidth, viewportHeight, viewportOrientationMayChange);
                return this;
            }

            public ParametersBuilder setPreferredAudioLanguage(String preferredAudioLanguage) {
                media3.setPreferredAudioLanguage(preferredAudioLanguage);
                return this;
            }

            public ParametersBuilder setPreferredTextLanguage(String preferredTextLanguage) {
                media3.setPreferredTextLanguage(preferredTextLanguage);
                return this;
            }

            public ParametersBuilder setTrackTypeDisabled(int trackType, boolean disabled) {
                media3.setTrackTypeDisabled(trackType, disabled);
                return this;
            }

            public ParametersBuilder setAllowedAudioCodecs(List<String> allowedAudioCodecs) {
                this.allowedAudioCodecs = new ArrayList<>(allowedAudioCodecs);
                return this;
            }

            public ParametersBuilder setForceLowestBitrate(boolean forceLowestBitrate) {
                this.forceLowestBitrate = forceLowestBitrate;
                return this;
            }

            public ParametersBuilder setForceHighestSupportedBitrate(boolean forceHighestSupportedBitrate) {
                this.forceHighestSupportedBitrate = forceHighestSupportedBitrate;
                return this;
            }

            public ParametersBuilder setTunnelModeEnabled(boolean tunnelModeEnabled) {
                this.tunnelModeEnabled = tunnelModeEnabled;
                return this;
            }

            public ParametersBuilder setSelectInitTrackLower(boolean selectInitTrackLower) {
                this.selectInitTrackLower = selectInitTrackLower;
                return this;
            }

            public ParametersBuilder setRequireTrack(boolean requireTrack) {
                return setTrackRequired(requireTrack);
            }

            public ParametersBuilder setTrackRequired(boolean trackRequired) {
                this.trackRequired = trackRequired;
                return this;
            }

            public Parameters build() {
                return new Parameters(this);
            }
        }
    }
}
