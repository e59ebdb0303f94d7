// Stand-in for the Brightcove Player SDK's Catalog (com.brightcove.player:android-sdk, not served): looks a video up
// in the Brightcove Playback API (GET accounts/{account}/videos/{id or ref:refId}, the policy key in the Accept
// header) and builds its Video. Results arrive on the main thread. Runs and tests point baseUrl at the local server.
package com.brightcove.player.edge;

import android.os.Handler;
import android.os.Looper;

import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.model.CuePoint;
import com.brightcove.player.model.DeliveryType;
import com.brightcove.player.model.Source;
import com.brightcove.player.model.Video;
import com.brightcove.player.network.HttpRequestConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Unlike the SDK's parser, toVideo keeps only the top-level string and boolean fields plus
 * duration, custom_fields, tags, sources and cue_points. Text tracks, poster sources and other
 * nested values never reach the Video.
 */
public class Catalog {
    /** The Playback API's base URL, ending in "/". */
    public static String baseUrl = "https://edge.api.brightcove.com/playback/v1/";

    private static Catalog instance;
    private final String accountId;
    private final String policy;

    private Catalog(Builder builder) {
        accountId = builder.accountId;
        policy = builder.policy;
    }

    /** The Catalog built last, or null. */
    public static Catalog getInstance() {
        return instance;
    }

    public void findVideoByID(String videoId, VideoListener listener) {
        findVideoByID(videoId, HttpRequestConfig.empty(), listener);
    }

    public void findVideoByID(String videoId, HttpRequestConfig config, VideoListener listener) {
        find(videoId, config, listener);
    }

    public void findVideoByReferenceID(String referenceId, VideoListener listener) {
        findVideoByReferenceID(referenceId, HttpRequestConfig.empty(), listener);
    }

    public void findVideoByReferenceID(String referenceId, HttpRequestConfig config, VideoListener listener) {
        find("ref:" + referenceId, config, listener);
    }

    private void find(String videoPath, HttpRequestConfig config, VideoListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Video video = null;
            List<CatalogError> errors;
            try {
                StringBuilder url = new StringBuilder(baseUrl).append("accounts/").append(accountId)
                        .append("/videos/").append(URLEncoder.encode(videoPath, "UTF-8").replace("%3A", ":"));
                char separator = '?';
                for (Map.Entry<String, String> parameter : config.getQueryParameters().entrySet()) {
                    url.append(separator).append(URLEncoder.encode(parameter.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(parameter.getValue(), "UTF-8"));
                    separator = '&';
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
                connection.setRequestProperty("Accept", "application/json;pk=" + policy);
                int code = connection.getResponseCode();
                InputStream stream = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                String body = stream == null ? "" : new String(stream.readAllBytes(), "UTF-8");
                connection.disconnect();
                if (code < 400) {
                    video = toVideo(new JSONObject(body));
                    errors = Collections.emptyList();
                } else {
                    errors = toErrors(body, code);
                }
            } catch (IOException | org.json.JSONException e) {
                errors = Collections.singletonList(new CatalogError("CLIENT_ERROR", String.valueOf(e)));
            }
            Video found = video;
            List<CatalogError> failures = errors;
            main.post(() -> {
                if (found != null) {
                    listener.onVideo(found);
                } else {
                    listener.onError(failures);
                }
            });
        }, "Catalog").start();
    }

    private static List<CatalogError> toErrors(String body, int code) {
        List<CatalogError> errors = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(body);
            for (int i = 0; i < array.length(); i++) {
                JSONObject error = array.getJSONObject(i);
                errors.add(new CatalogError(error.optString("error_code"), error.optString("message")));
            }
        } catch (org.json.JSONException e) {
            errors.add(new CatalogError("HTTP_" + code, body));
        }
        return errors;
    }

    /** A Playback API video object as a Video: its fields as properties, its sources and cue points. */
    static Video toVideo(JSONObject json) throws org.json.JSONException {
        Map<String, Object> properties = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.get(key);
            if (value instanceof String || value instanceof Boolean) {
                properties.put(key, value);
            }
        }
        if (json.has("duration") && !json.isNull("duration")) {
            properties.put("duration", json.getInt("duration"));
            properties.put("durationLong", json.getLong("duration"));
        }
        HashMap<String, String> customFields = new HashMap<>();
        JSONObject fields = json.optJSONObject("custom_fields");
        if (fields != null) {
            for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
                String key = keys.next();
                customFields.put(key, fields.getString(key));
            }
        }
        properties.put("customFields", customFields);
        ArrayList<String> tags = new ArrayList<>();
        JSONArray tagArray = json.optJSONArray("tags");
        for (int i = 0; tagArray != null && i < tagArray.length(); i++) {
            tags.add(tagArray.getString(i));
        }
        properties.put("tags", tags);

        Video video = new Video(properties, null);
        JSONArray sources = json.optJSONArray("sources");
        for (int i = 0; sources != null && i < sources.length(); i++) {
            JSONObject source = sources.getJSONObject(i);
            String url = source.optString("src", null);
            if (url == null) {
                continue;
            }
            Map<String, Object> sourceProperties = new HashMap<>();
            sourceProperties.put("url", url);
            if (source.has("vmap")) {
                sourceProperties.put("vmap", source.getString("vmap"));
            }
            video.addSource(new Source(sourceProperties, deliveryType(source.optString("type"), url)));
        }
        JSONArray cuePoints = json.optJSONArray("cue_points");
        for (int i = 0; cuePoints != null && i < cuePoints.length(); i++) {
            JSONObject cuePoint = cuePoints.getJSONObject(i);
            Map<String, Object> cueProperties = new HashMap<>();
            cueProperties.put("name", cuePoint.optString("name"));
            cueProperties.put("metadata", cuePoint.optString("metadata"));
            video.getCuePoints().add(new CuePoint((int) Math.round(cuePoint.optDouble("time") * 1000),
                    cuePoint.optString("type"), cueProperties));
        }
        return video;
    }

    private static DeliveryType deliveryType(String mimeType, String url) {
        switch (mimeType) {
            case "application/x-mpegURL":
            case "application/vnd.apple.mpegurl":
                return DeliveryType.HLS;
            case "application/dash+xml":
                return DeliveryType.DASH;
            case "video/mp4":
                return DeliveryType.MP4;
            default:
                return DeliveryType.fromUrl(url);
        }
    }

    public static class Builder {
        private final String accountId;
        private String policy;

        /** Catalog errors would go to the event emitter; the stand-in hands them to the listener only. */
        public Builder(EventEmitter eventEmitter, String accountId) {
            this.accountId = accountId;
        }

        public Builder setPolicy(String policy) {
            this.policy = policy;
            return this;
        }

        public Catalog build() {
            instance = new Catalog(this);
            return instance;
        }
    }
}
