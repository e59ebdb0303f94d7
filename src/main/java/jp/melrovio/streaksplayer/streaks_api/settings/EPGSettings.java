/*
 * Holds immutable request settings for an EPG lookup, adding a project id, EPG id, channel id and
 * a needWatchEventChange flag to the shared StreaksApiSettings connection options. The nested
 * Builder collects values through chained setters, and build() passes them to the constructor in
 * one call. buildUpon() goes the other way: it seeds a fresh Builder from an existing instance, so
 * a caller can change a few fields and build a new object.
 */
package jp.melrovio.streaksplayer.streaks_api.settings;

import android.content.Context;

import java.util.Map;

public class EPGSettings extends StreaksApiSettings {
    final String channelId;
    final String epgId;
    final boolean needWatchEventChange;
    final String projectId;

    public static class Builder
            extends StreaksApiSettings.Builder<EPGSettings.Builder> {
        String channelId;
        String epgId;
        boolean needWatchEventChange;
        String projectId;

        /**
         * Both constructors set needWatchEventChange to true, so the flag is false only when a
         * caller asks for it; this no-arg form leaves userAgent and streaksClient null.
         */
        public Builder() {
            this.needWatchEventChange = true;
        }

        public Builder(Context context) {
            super(context);
            this.needWatchEventChange = true;
        }

        @Override
        public EPGSettings build() {
            // Argument order must match the constructor, which takes projectId, epgId and then
            // channelId; swapping these three String ids would still compile but would mix them
            // up.
            return new EPGSettings(this.baseUrl, this.userAgent, this.streaksClient, this.connectTimeoutMs,
                    this.readTimeoutMs, this.followRedirects, this.parameters, this.projectId, this.epgId,
                    this.channelId, this.needWatchEventChange);
        }

        public EPGSettings.Builder channelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public EPGSettings.Builder epgId(String epgId) {
            this.epgId = epgId;
            return this;
        }

        public EPGSettings.Builder needWatchEventChange(boolean needWatchEventChange) {
            this.needWatchEventChange = needWatchEventChange;
            return this;
        }

        public EPGSettings.Builder projectId(String projectId) {
            this.projectId = projectId;
            return this;
        }
    }

    public EPGSettings(String baseUrl, String userAgent, String streaksClient, int connectTimeoutMs, int readTimeoutMs,
                       boolean followRedirects, Map<String, String> parameters, String projectId, String epgId,
                       String channelId, boolean needWatchEventChange) {
        super(baseUrl, userAgent, streaksClient, connectTimeoutMs, readTimeoutMs, followRedirects, parameters);
        this.projectId = projectId;
        this.epgId = epgId;
        this.channelId = channelId;
        this.needWatchEventChange = needWatchEventChange;
    }

    public EPGSettings.Builder buildUpon() {
        // Uses the no-arg Builder, so userAgent and streaksClient come only from this instance and
        // no Context is needed; the base constructor copies the parameters map again when the new
        // Builder is built.
        return new EPGSettings.Builder().baseUrl(this.baseUrl).userAgent(this.userAgent).streaksClient(this.streaksClient).connectTimeoutMs(this.connectTimeoutMs).readTimeoutMs(this.readTimeoutMs).followRedirects(this.followRedirects).parameters(this.parameters).projectId(this.projectId).epgId(this.epgId).needWatchEventChange(this.needWatchEventChange).channelId(this.channelId);
    }

    public String getChannelId() {
        return this.channelId;
    }

    public String getEpgId() {
        return this.epgId;
    }

    public String getProjectId() {
        return this.projectId;
    }

    public boolean isNeedWatchEventChange() {
        return this.needWatchEventChange;
    }
}
