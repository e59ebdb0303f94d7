/*
 * Holds request settings for a tracks lookup, adding a project id, media id, API key and an array
 * of track type codes to the shared StreaksApiSettings connection options. The nested Builder
 * starts targetTypes as {TYPE_THUMBNAIL}, and build() passes all values to the constructor.
 * buildUpon() seeds a new Builder from an existing instance.
 */
package jp.melrovio.streaksplayer.streaks_api.settings;

import android.content.Context;

import java.util.Map;

public class TracksSettings extends StreaksApiSettings {
    /**
     * The only type code defined here; it is the single default entry in targetTypes.
     */
    public static final int TYPE_THUMBNAIL = 1;
    final String apiKey;
    final String mediaId;
    final String projectId;
    final int[] targetTypes;

    public static class Builder
            extends StreaksApiSettings.Builder<TracksSettings.Builder> {
        String apiKey;
        String mediaId;
        String projectId;
        int[] targetTypes;

        public Builder() {
            // Each Builder gets its own new array, so default arrays are not shared between
            // Builders; both constructors set the same default.
            this.targetTypes = new int[]{TracksSettings.TYPE_THUMBNAIL};
        }

        public Builder(Context context) {
            super(context);
            this.targetTypes = new int[]{TracksSettings.TYPE_THUMBNAIL};
        }

        @Override
        public TracksSettings build() {
            return new TracksSettings(this.baseUrl, this.userAgent, this.streaksClient, this.connectTimeoutMs, this.readTimeoutMs, this.followRedirects, this.parameters, this.projectId, this.mediaId, this.apiKey, this.targetTypes);
        }

        public TracksSettings.Builder apiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public TracksSettings.Builder mediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public TracksSettings.Builder projectId(String projectId) {
            this.projectId = projectId;
            return this;
        }

        /**
         * A null or empty array is stored as is, with no check.
         */
        public TracksSettings.Builder targetTypes(int[] targetTypes) {
            this.targetTypes = targetTypes;
            return this;
        }
    }

    public TracksSettings(String baseUrl, String userAgent, String streaksClient, int connectTimeoutMs, int readTimeoutMs, boolean followRedirects, Map<String, String> parameters, String projectId, String mediaId, String apiKey, int[] targetTypes) {
        super(baseUrl, userAgent, streaksClient, connectTimeoutMs, readTimeoutMs, followRedirects, parameters);
        this.projectId = projectId;
        this.mediaId = mediaId;
        this.apiKey = apiKey;
        // The array is kept by reference, not copied, so edits to the caller's array, or to the
        // one getTargetTypes() returns, change this instance; buildUpon() passes the same array on
        // to the new Builder.
        this.targetTypes = targetTypes;
    }

    public TracksSettings.Builder buildUpon() {
        return new TracksSettings.Builder().baseUrl(this.baseUrl).userAgent(this.userAgent).streaksClient(this.streaksClient).connectTimeoutMs(this.connectTimeoutMs).readTimeoutMs(this.readTimeoutMs).followRedirects(this.followRedirects).parameters(this.parameters).projectId(this.projectId).mediaId(this.mediaId).apiKey(this.apiKey).targetTypes(this.targetTypes);
    }

    public String getApiKey() {
        return this.apiKey;
    }

    public String getMediaId() {
        return this.mediaId;
    }

    public String getProjectId() {
        return this.projectId;
    }

    public int[] getTargetTypes() {
        return this.targetTypes;
    }
}
