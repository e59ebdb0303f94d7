/*
 * Holds request settings for playback lookups, adding a project id, media id, API key and an
 * STRPlatform to the shared StreaksApiSettings connection options. The platform comes from
 * STRPlatformFactory when the Builder is made with a non-null Context, or from platform(). build()
 * hands all values to the constructor. buildUpon() rebuilds a Builder from an instance and copies
 * the stored platform instead of asking the factory again.
 */
package jp.melrovio.streaksplayer.streaks_api.settings;

import android.content.Context;

import java.util.Map;

import jp.melrovio.streaksplayer.platform.STRPlatform;
import jp.melrovio.streaksplayer.platform.STRPlatformFactory;

public class PlaybackApiSettings extends StreaksApiSettings {
    public static final String PARAMETER_KEY_AD_TEMPLATE_ID = "ati";
    final String apiKey;
    final String mediaId;
    final STRPlatform platform;
    final String projectId;

    public static class Builder
            extends StreaksApiSettings.Builder<PlaybackApiSettings.Builder> {
        String apiKey;
        String mediaId;
        STRPlatform platform;
        String projectId;

        public Builder(Context context) {
            super(context);
            // With a null Context the platform stays null until platform() is called; buildUpon()
            // relies on this path.
            if (context != null) {
                this.platform = STRPlatformFactory.getPlatform(context);
            }
        }

        @Override
        public PlaybackApiSettings build() {
            // The three String ids must follow the constructor order of projectId, mediaId and
            // then apiKey.
            return new PlaybackApiSettings(this.baseUrl, this.userAgent, this.streaksClient, this.connectTimeoutMs,
                    this.readTimeoutMs, this.followRedirects, this.parameters, this.projectId, this.mediaId,
                    this.apiKey, this.platform);
        }

        public PlaybackApiSettings.Builder apiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public PlaybackApiSettings.Builder mediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public PlaybackApiSettings.Builder platform(STRPlatform platform) {
            this.platform = platform;
            return this;
        }

        public PlaybackApiSettings.Builder projectId(String projectId) {
            this.projectId = projectId;
            return this;
        }
    }

    public PlaybackApiSettings(String baseUrl, String userAgent, String streaksClient, int connectTimeoutMs,
                               int readTimeoutMs, boolean followRedirects, Map<String, String> parameters,
                               String projectId, String mediaId, String apiKey, STRPlatform platform) {
        super(baseUrl, userAgent, streaksClient, connectTimeoutMs, readTimeoutMs, followRedirects, parameters);
        this.projectId = projectId;
        this.mediaId = mediaId;
        this.apiKey = apiKey;
        // The platform is kept by reference, so getPlatform() returns the same object the Builder
        // held.
        this.platform = platform;
    }

    public PlaybackApiSettings.Builder buildUpon() {
        // Passes null as the Context, so no platform lookup happens here. The base Builder
        // constructor still receives that null, and the chained userAgent(), streaksClient() and
        // platform() calls then overwrite what it set with this instance's values.
        return new PlaybackApiSettings.Builder(null).baseUrl(this.baseUrl).userAgent(this.userAgent).streaksClient(this.streaksClient).connectTimeoutMs(this.connectTimeoutMs).readTimeoutMs(this.readTimeoutMs).followRedirects(this.followRedirects).parameters(this.parameters).projectId(this.projectId).mediaId(this.mediaId).apiKey(this.apiKey).platform(this.platform);
    }

    public String getApiKey() {
        return this.apiKey;
    }

    public String getMediaId() {
        return this.mediaId;
    }

    public STRPlatform getPlatform() {
        return this.platform;
    }

    public String getProjectId() {
        return this.projectId;
    }
}
