/*
 * Holds request settings that add a project id, media id, customer id, session token and a map of
 * extra parameters to the shared StreaksApiSettings connection options. Values are gathered in the
 * nested Builder and handed to the constructor by build(). Unlike its sibling settings classes, it
 * has no buildUpon(), and its Builder can only be created with a Context.
 */
package jp.melrovio.streaksplayer.streaks_api.settings;

import android.content.Context;

import java.util.Map;

public class ExtraParamSettings extends StreaksApiSettings {
    final String customerId;
    final Map extraParameters;
    final String mediaId;
    final String projectId;
    final String sessionToken;

    /**
     * Extends the base Builder as a raw type, so inherited setters such as baseUrl() return
     * StreaksApiSettings.Builder rather than this class. In a chain, call customerId(), mediaId()
     * and the other setters here before any inherited one.
     */
    public static class Builder extends StreaksApiSettings.Builder {
        String customerId;
        Map extraParameters;
        String mediaId;
        String projectId;
        String sessionToken;

        public Builder(Context context) {
            super(context);
        }

        @Override
        public ExtraParamSettings build() {
            return new ExtraParamSettings(this.baseUrl, this.userAgent, this.streaksClient, this.connectTimeoutMs, this.readTimeoutMs, this.followRedirects, this.parameters, this.projectId, this.mediaId, this.extraParameters, this.customerId, this.sessionToken);
        }

        public Builder customerId(String customerId) {
            this.customerId = customerId;
            return this;
        }

        public Builder extraParameters(Map extraParameters) {
            this.extraParameters = extraParameters;
            return this;
        }

        public Builder mediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder projectId(String projectId) {
            this.projectId = projectId;
            return this;
        }

        public Builder sessionToken(String sessionToken) {
            this.sessionToken = sessionToken;
            return this;
        }
    }

    public ExtraParamSettings(String baseUrl, String userAgent, String streaksClient, int connectTimeoutMs, int readTimeoutMs, boolean followRedirects, Map parameters, String projectId, String mediaId, Map extraParameters, String customerId, String sessionToken) {
        super(baseUrl, userAgent, streaksClient, connectTimeoutMs, readTimeoutMs, followRedirects, parameters);
        this.projectId = projectId;
        this.mediaId = mediaId;
        // Stored as given, whereas the base constructor copies parameters into a new HashMap, so
        // later changes to the caller's map show through getExtraParameters().
        this.extraParameters = extraParameters;
        this.customerId = customerId;
        this.sessionToken = sessionToken;
    }

    public Map getExtraParameters() {
        return this.extraParameters;
    }

    public String getCustomerId() {
        return this.customerId;
    }

    public String getSessionToken() {
        return this.sessionToken;
    }

    public String getMediaId() {
        return this.mediaId;
    }

    public String getProjectId() {
        return this.projectId;
    }
}
