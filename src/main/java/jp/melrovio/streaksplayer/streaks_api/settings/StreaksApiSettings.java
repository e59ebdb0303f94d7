package jp.melrovio.streaksplayer.streaks_api.settings;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import jp.melrovio.streaksplayer.util.STRUtil;

/**
 * {@link StreaksApiSettings} contains static settings for accessing STREAKS APIs.
 */
public class StreaksApiSettings {
    final String baseUrl;
    final int connectTimeoutMs;
    final boolean followRedirects;
    final Map<String, String> parameters;
    final int readTimeoutMs;
    final String streaksClient;
    final String userAgent;

    /**
     * Self-typed builder: T is the concrete subclass builder, so inherited setters return it and
     * base and subclass setters chain freely. The unchecked (T) casts hold only when a subclass
     * passes itself as T.
     */
    public static class Builder<T extends Builder<T>> {
        String baseUrl;
        /**
         * Timeouts default to 10000 ms (10 s). followRedirects defaults to false and parameters to
         * null, which the settings constructor turns into an empty map.
         */
        int connectTimeoutMs = 10000;
        boolean followRedirects;
        Map parameters;
        int readTimeoutMs = 10000;
        String streaksClient;
        String userAgent;

        public Builder() {
        }

        /**
         * Only this constructor fills userAgent and streaksClient from the Context. The no-arg
         * form leaves them null unless they are set.
         */
        public Builder(Context context) {
            this.userAgent = STRUtil.getDefaultUserAgent(context);
            this.streaksClient = STRUtil.getStreaksApiStreaksClient(context);
        }

        public T baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return (T) this;
        }

        public StreaksApiSettings build() {
            return new StreaksApiSettings(this.baseUrl, this.userAgent, this.streaksClient,
                    this.connectTimeoutMs, this.readTimeoutMs, this.followRedirects, this.parameters);
        }

        public T connectTimeoutMs(int connectTimeoutMs) {
            this.connectTimeoutMs = connectTimeoutMs;
            return (T) this;
        }

        public T followRedirects(boolean followRedirects) {
            this.followRedirects = followRedirects;
            return (T) this;
        }

        public T parameters(Map<String, String> parameters) {
            this.parameters = parameters;
            return (T) this;
        }

        public T readTimeoutMs(int readTimeoutMs) {
            this.readTimeoutMs = readTimeoutMs;
            return (T) this;
        }

        public T streaksClient(String streaksClient) {
            this.streaksClient = streaksClient;
            return (T) this;
        }

        public T userAgent(String userAgent) {
            this.userAgent = userAgent;
            return (T) this;
        }
    }

    /**
     * Creates a new instance.
     *
     * @param baseUrl        Root STREAKS API endpoint.
     * @param userAgent      Value for User-Agent header.
     * @param streaksClient  Value for the STREAKS client.
     * @param connectTimeout Timeout in milli-seconds for connection.
     * @param readTimeout    Timeout in milli-seconds for read.
     * @param followRedirect Indicates if the enabling network redirects are followed.
     */
    public StreaksApiSettings(String baseUrl,
                              String userAgent,
                              String streaksClient,
                              int connectTimeout,
                              int readTimeout,
                              boolean followRedirect,
                              Map<String, String> parameters) {
        this.baseUrl = baseUrl;
        this.userAgent = userAgent;
        this.streaksClient = streaksClient;
        this.connectTimeoutMs = connectTimeout;
        this.readTimeoutMs = readTimeout;
        this.followRedirects = followRedirect;
        // A non-null map is copied, so later changes to the caller's map do not reach these
        // settings. Null becomes Collections.emptyMap(), which throws
        // UnsupportedOperationException on put.
        if (parameters != null) {
            this.parameters = new HashMap(parameters);
        } else {
            this.parameters = Collections.emptyMap();
        }
    }

    /**
     * Uses the same defaults as the builder: 10000 ms for both timeouts, no redirects and empty
     * parameters.
     */
    public StreaksApiSettings(String baseUrl,
                              String userAgent,
                              String streaksClient) {
        this.baseUrl = baseUrl;
        this.userAgent = userAgent;
        this.streaksClient = streaksClient;
        this.connectTimeoutMs = 10000;
        this.readTimeoutMs = 10000;
        this.followRedirects = false;
        this.parameters = Collections.emptyMap();
    }

    /**
     * @return Root STREAKS API endpoint.
     */
    public String getBaseUrl() {
        return this.baseUrl;
    }

    /**
     * Use the number as timeout milli-seconds for connecting the resources.
     *
     * @return Connection timeout milli-seconds.
     */
    public int getConnectTimeoutMs() {
        return this.connectTimeoutMs;
    }

    /**
     * @return Map of {@link String} parameter key values.
     */
    public Map<String, String> getParameters() {
        // Returns the stored map itself, not a copy.
        return this.parameters;
    }

    /**
     * Use the number as timeout milli-seconds for reading the resources.
     *
     * @return Read timeout milli-seconds.
     */
    public int getReadTimeoutMs() {
        return this.readTimeoutMs;
    }

    /**
     * @return STREAKS client value.
     */
    public String getStreaksClient() {
        return this.streaksClient;
    }

    /**
     * @return User-Agent value.
     */
    public String getUserAgent() {
        return this.userAgent;
    }

    /**
     * Indicates if the enabling network redirects are followed.
     *
     * @return True if redirect follow is enabled.
     */
    public boolean isFollowRedirects() {
        return this.followRedirects;
    }
}
