// Stand-in for the Brightcove Player SDK's HttpRequestConfig (com.brightcove.player:android-sdk, not served): extra
// query parameters for a Catalog request.
package com.brightcove.player.network;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpRequestConfig {
    private static final HttpRequestConfig EMPTY = new HttpRequestConfig(Collections.emptyMap());
    private final Map<String, String> queryParameters;

    private HttpRequestConfig(Map<String, String> queryParameters) {
        this.queryParameters = queryParameters;
    }

    public static HttpRequestConfig empty() {
        return EMPTY;
    }

    /** The configuration requests use when the app gives none. */
    public static HttpRequestConfig getInstance() {
        return EMPTY;
    }

    public Map<String, String> getQueryParameters() {
        return queryParameters;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof HttpRequestConfig
                && queryParameters.equals(((HttpRequestConfig) other).queryParameters);
    }

    @Override
    public int hashCode() {
        return queryParameters.hashCode();
    }

    public static class Builder {
        private final Map<String, String> queryParameters = new LinkedHashMap<>();

        public Builder addQueryParameter(String key, String value) {
            queryParameters.put(key, value);
            return this;
        }

        public HttpRequestConfig build() {
            return new HttpRequestConfig(queryParameters);
        }
    }
}
