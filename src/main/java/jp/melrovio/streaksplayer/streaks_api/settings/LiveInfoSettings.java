/*
 * Holds request settings for a live-info lookup, adding a project id, media id and API key to the
 * shared StreaksApiSettings connection options. The nested Builder fills these through chained
 * setters typed to LiveInfoSettings.Builder, and build() passes them to the constructor.
 * buildUpon() seeds a new Builder from an existing instance, so a copy with a few changed values
 * can be built.
 */
package jp.melrovio.streaksplayer.streaks_api.settings;

import android.content.Context;

import java.util.Map;

public class LiveInfoSettings extends StreaksApiSettings {
    final String apiKey;
    final String mediaId;
    final String projectId;

    public static class Builder
            extends StreaksApiSettings.Builder<LiveInfoSettings.Builder> {
        String apiKey;
        String mediaId;
        String projectId;

        /**
         * Leaves userAgent and streaksClient null unless they are set; the Context form fills them
         * through STRUtil.
         */
        public Builder() {
        }

        public Builder(Context context) {
            super(context);
        }

        @Override
        public LiveInfoSettings build() {
            // projectId, mediaId and apiKey are all Strings, so their order here must match the
            // constructor or the values silently swap.
            return new LiveInfoSettings(this.baseUrl, this.userAgent, this.streaksClient, this.connectTimeoutMs,
                    this.readTimeoutMs, this.followRedirects, this.parameters, this.projectId, this.mediaId,
                    this.apiKey);
        }

        public LiveInfoSettings.Builder apiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public LiveInfoSettings.Builder mediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public LiveInfoSettings.Builder projectId(String projectId) {
            this.projectId = projectId;
            return this;
        }
    }

    public LiveInfoSettings(String baseUrl, String userAgent, String streaksClient, int connectTimeoutMs,
                            int readTimeoutMs, boolean followRedirects, Map<String, String> parameters,
                            String projectId, String mediaId, String apiKey) {
        super(baseUrl, userAgent, streaksClient, connectTimeoutMs, readTimeoutMs, followRedirects, parameters);
        this.projectId = projectId;
        this.mediaId = mediaId;
        this.apiKey = apiKey;
    }

    public LiveInfoSettings.Builder buildUpon() {
        // Copies every field, including userAgent and streaksClient, which is why the no-arg
        // Builder works here without a Context.
        return new LiveInfoSettings.Builder().baseUrl(this.baseUrl).userAgent(this.userAgent).streaksClient(this.streaksClient).connectTimeoutMs(this.connectTimeoutMs).readTimeoutMs(this.readTimeoutMs).followRedirects(this.followRedirects).parameters(this.parameters).projectId(this.projectId).mediaId(this.mediaId).apiKey(this.apiKey);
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
}
