/*
 * Holds the stream request values that DAIUtil.makeUriBuilder copies onto an ImaUriBuilder, set
 * through chained setters and read back through getters. Every field starts null, and
 * makeUriBuilder skips null fields, so only values that were set reach the builder.
 */
package jp.melrovio.streaksplayer.dai;

import java.util.Map;

public class DAIUriParams {

    /**
     * Kept as a raw Map; the setter accepts only Map<String, String>, which is the type the getter
     * returns.
     */
    private Map adTagParameters;
    private String adsId;
    private String apiKey;
    private String assetKey;
    private String authToken;
    private String contentSourceId;
    private String contentUrl;
    /**
     * Boxed so null can mean unset; the int setters autobox, so after a call the value can't be
     * cleared. makeUriBuilder maps format through STRUtil.convertContentTypeRev before handing it
     * on.
     */
    private Integer format;
    private Integer loadVideoTimeoutMs;
    private String manifestSuffix;
    private String streamActivityMonitorId;
    private String videoId;

    public DAIUriParams() {
    }

    public DAIUriParams adTagParameters(Map<String, String> adTagParameters) {
        this.adTagParameters = adTagParameters;
        return this;
    }

    public DAIUriParams adsId(String adsId) {
        this.adsId = adsId;
        return this;
    }

    public DAIUriParams apiKey(String apiKey) {
        this.apiKey = apiKey;
        return this;
    }

    public DAIUriParams assetKey(String assetKey) {
        this.assetKey = assetKey;
        return this;
    }

    public DAIUriParams authToken(String authToken) {
        this.authToken = authToken;
        return this;
    }

    public DAIUriParams contentSourceId(String contentSourceId) {
        this.contentSourceId = contentSourceId;
        return this;
    }

    public DAIUriParams contentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
        return this;
    }

    public DAIUriParams format(int format) {
        this.format = format;
        return this;
    }

    /**
     * Returns the same map instance that was passed to the setter, so changes to it are visible
     * through both references.
     */
    public Map<String, String> getAdTagParameters() {
        return adTagParameters;
    }

    public String getAdsId() {
        return adsId;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getAssetKey() {
        return assetKey;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getContentSourceId() {
        return contentSourceId;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public Integer getFormat() {
        return format;
    }

    /**
     * Null unless loadVideoTimeoutMs was called; makeUriBuilder then leaves the builder's own
     * timeout in place.
     */
    public Integer getLoadVideoTimeoutMs() {
        return loadVideoTimeoutMs;
    }

    public String getManifestSuffix() {
        return manifestSuffix;
    }

    public String getStreamActivityMonitorId() {
        return streamActivityMonitorId;
    }

    public String getVideoId() {
        return videoId;
    }

    public DAIUriParams loadVideoTimeoutMs(int loadVideoTimeoutMs) {
        this.loadVideoTimeoutMs = loadVideoTimeoutMs;
        return this;
    }

    public DAIUriParams manifestSuffix(String manifestSuffix) {
        this.manifestSuffix = manifestSuffix;
        return this;
    }

    public DAIUriParams streamActivityMonitorId(String streamActivityMonitorId) {
        this.streamActivityMonitorId = streamActivityMonitorId;
        return this;
    }

    /**
     * Lists every field; string values are wrapped in single quotes, so an unset adsId prints as
     * adsId='null' while an unset format prints as format=null.
     */
    @Override
    public String toString() {
        return "IMASSAIAdParams{" +
                "adTagParameters=" + adTagParameters +
                ", adsId='" + adsId + '\'' +
                ", apiKey='" + apiKey + '\'' +
                ", assetKey='" + assetKey + '\'' +
                ", authToken='" + authToken + '\'' +
                ", contentSourceId='" + contentSourceId + '\'' +
                ", contentUrl='" + contentUrl + '\'' +
                ", format=" + format +
                ", loadVideoTimeoutMs=" + loadVideoTimeoutMs +
                ", manifestSuffix='" + manifestSuffix + '\'' +
                ", streamActivityMonitorId='" + streamActivityMonitorId + '\'' +
                ", videoId='" + videoId + '\'' +
                '}';
    }

    public DAIUriParams videoId(String videoId) {
        this.videoId = videoId;
        return this;
    }
}
