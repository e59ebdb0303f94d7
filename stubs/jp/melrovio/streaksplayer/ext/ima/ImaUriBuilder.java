// Stand-in for the STREAKS Player SDK's ext.ima.ImaUriBuilder (its media3 fork, vendor AAR): builds the
// "ssai://dai.google.com" URI that names an IMA DAI stream request, as media3-exoplayer-ima's
// ImaServerSideAdInsertionUriBuilder does, and reads it back.
package jp.melrovio.streaksplayer.ext.ima;

import android.net.Uri;

import androidx.media3.common.C;

import java.util.HashMap;
import java.util.Map;

public final class ImaUriBuilder {
    static final String SCHEME = "ssai";
    static final String AUTHORITY = "dai.google.com";
    static final String ADS_ID = "adsId";
    static final String ASSET_KEY = "assetKey";
    static final String API_KEY = "apiKey";
    static final String CONTENT_SOURCE_ID = "contentSourceId";
    static final String VIDEO_ID = "videoId";
    static final String AD_TAG_PARAMETERS = "adTagParameters";
    static final String MANIFEST_SUFFIX = "manifestSuffix";
    static final String CONTENT_URL = "contentUrl";
    static final String AUTH_TOKEN = "authToken";
    static final String STREAM_ACTIVITY_MONITOR_ID = "streamActivityMonitorId";
    static final String FORMAT = "format";
    static final String LOAD_VIDEO_TIMEOUT_MS = "loadVideoTimeoutMs";

    private final Map<String, String> params = new HashMap<>();
    private Map<String, String> adTagParameters;

    public static boolean isServerSideAdInsertionUri(Uri uri) {
        return SCHEME.equals(uri.getScheme()) && AUTHORITY.equals(uri.getAuthority());
    }

    public ImaUriBuilder setAdsId(String adsId) {
        return set(ADS_ID, adsId);
    }

    public ImaUriBuilder setAssetKey(String assetKey) {
        return set(ASSET_KEY, assetKey);
    }

    public ImaUriBuilder setApiKey(String apiKey) {
        return set(API_KEY, apiKey);
    }

    public ImaUriBuilder setContentSourceId(String contentSourceId) {
        return set(CONTENT_SOURCE_ID, contentSourceId);
    }

    public ImaUriBuilder setVideoId(String videoId) {
        return set(VIDEO_ID, videoId);
    }

    public ImaUriBuilder setAuthToken(String authToken) {
        return set(AUTH_TOKEN, authToken);
    }

    public ImaUriBuilder setManifestSuffix(String manifestSuffix) {
        return set(MANIFEST_SUFFIX, manifestSuffix);
    }

    public ImaUriBuilder setContentUrl(String contentUrl) {
        return set(CONTENT_URL, contentUrl);
    }

    public ImaUriBuilder setStreamActivityMonitorId(String streamActivityMonitorId) {
        return set(STREAM_ACTIVITY_MONITOR_ID, streamActivityMonitorId);
    }

    /** C.CONTENT_TYPE_HLS or C.CONTENT_TYPE_DASH. */
    public ImaUriBuilder setFormat(int format) {
        return set(FORMAT, String.valueOf(format));
    }

    public ImaUriBuilder setLoadVideoTimeoutMs(int loadVideoTimeoutMs) {
        return set(LOAD_VIDEO_TIMEOUT_MS, String.valueOf(loadVideoTimeoutMs));
    }

    public ImaUriBuilder setAdTagParameters(Map<String, String> adTagParameters) {
        this.adTagParameters = new HashMap<>(adTagParameters);
        return this;
    }

    private ImaUriBuilder set(String key, String value) {
        params.put(key, value);
        return this;
    }

    /**
     * No check is made before building, so a URI with neither an asset key nor a content source
     * and video ID, or with no format, still comes out, where media3's
     * ImaServerSideAdInsertionUriBuilder throws.
     */
    public Uri build() {
        Uri.Builder builder = new Uri.Builder().scheme(SCHEME).authority(AUTHORITY);
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        if (adTagParameters != null) {
            Uri.Builder nested = new Uri.Builder();
            for (Map.Entry<String, String> param : adTagParameters.entrySet()) {
                nested.appendQueryParameter(param.getKey(), param.getValue());
            }
            builder.appendQueryParameter(AD_TAG_PARAMETERS, nested.build().toString());
        }
        return builder.build();
    }

    /** The ad tag parameters a built URI carries. */
    static Map<String, String> adTagParameters(Uri uri) {
        Map<String, String> result = new HashMap<>();
        String nested = uri.getQueryParameter(AD_TAG_PARAMETERS);
        if (nested != null) {
            Uri parameters = Uri.parse(nested);
            for (String name : parameters.getQueryParameterNames()) {
                result.put(name, parameters.getQueryParameter(name));
            }
        }
        return result;
    }

    static int format(Uri uri) {
        String format = uri.getQueryParameter(FORMAT);
        return format == null ? C.CONTENT_TYPE_HLS : Integer.parseInt(format);
    }
}
