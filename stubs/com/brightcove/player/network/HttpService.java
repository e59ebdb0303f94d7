// Stand-in for the Brightcove Player SDK's HttpService (com.brightcove.player:android-sdk, not served): the HTTP
// settings (connect timeout, retries) the SSAI plug-in hands to its ad trackers.
package com.brightcove.player.network;

public class HttpService {
    private final int connectTimeout;
    private final int maxRetries;

    public HttpService() {
        this(10000, 0);
    }

    public HttpService(int connectTimeout, int maxRetries) {
        this.connectTimeout = connectTimeout;
        this.maxRetries = maxRetries;
    }
}
