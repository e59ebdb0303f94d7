// Stand-in for the STREAKS Player SDK's util.STRMediaUtil (vendor AAR): reads the Playback API's media JSON
// into an STRMedia, and puts an app's ad fields into the ad macros of a media's sources.
package jp.melrovio.streaksplayer.util;

import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.melrovio.streaksplayer.enums.DeliveryMethod;
import jp.melrovio.streaksplayer.enums.DrmType;
import jp.melrovio.streaksplayer.model.STRCSAIAd;
import jp.melrovio.streaksplayer.model.STRMedia;
import jp.melrovio.streaksplayer.model.STRSource;
import jp.melrovio.streaksplayer.model.STRTracks;
import jp.melrovio.streaksplayer.platform.STRPlatform;

public final class STRMediaUtil {
    private STRMediaUtil() {
    }

    public static STRMedia fromJson(String json, STRPlatform platform) throws JSONException {
        JSONObject root = new JSONObject(json);
        ArrayList<STRSource> sources = new ArrayList<>();
        JSONArray sourceArray = root.optJSONArray("sources");
        for (int i = 0; sourceArray != null && i < sourceArray.length(); i++) {
            STRSource source = parseSource(sourceArray.getJSONObject(i), platform);
            if (source != null) {
                sources.add(source);
            }
        }
        List<STRTracks.STRTrack> tracks = new ArrayList<>();
        JSONArray trackArray = root.optJSONArray("tracks");
        for (int i = 0; trackArray != null && i < trackArray.length(); i++) {
            JSONObject track = trackArray.getJSONObject(i);
            tracks.add(new STRTracks.STRTrack(track.optString("kind", null), track.optString("src", null),
                    track.optString("label", null), track.optString("srclang", null)));
        }
        Map<String, Object> customData = new HashMap<>();
        JSONObject customObject = root.optJSONObject("custom_data");
        for (java.util.Iterator<String> keys = customObject == null ? null : customObject.keys();
                keys != null && keys.hasNext(); ) {
            String key = keys.next();
            customData.put(key, customObject.get(key));
        }
        return new STRMedia.Builder()
                .id(root.optString("id", null))
                .refId(root.optString("ref_id", null))
                .projectId(root.optString("project_id", null))
                .name(root.optString("name", null))
                .type(root.optString("type", null))
                .sources(sources)
                .tracks(new STRTracks(tracks))
                .customData(customData)
                .build();
    }

    /** Null for a source whose type the player can't play or whose DRM the platform lacks. */
    private static STRSource parseSource(JSONObject source, STRPlatform platform) throws JSONException {
        DeliveryMethod deliveryMethod = deliveryMethod(source.optString("type"));
        if (deliveryMethod == null) {
            return null;
        }
        String licenseUrl = null;
        DrmType drmType = null;
        JSONObject keySystems = source.optJSONObject("key_systems");
        if (keySystems != null && keySystems.length() > 0) {
            drmType = platform == null ? DrmType.WIDE_VINE : platform.getRecommendedDrm();
            JSONObject keySystem = keySystems.optJSONObject(
                    drmType == DrmType.WIDE_VINE ? "com.widevine.alpha" : "com.microsoft.playready");
            if (keySystem == null || (platform != null && !platform.isSupportedDrm(drmType))) {
                return null;
            }
            licenseUrl = keySystem.optString("license_url", null);
        }
        List<STRCSAIAd> ads = new ArrayList<>();
        JSONArray adArray = source.optJSONArray("ads");
        for (int i = 0; adArray != null && i < adArray.length(); i++) {
            JSONObject ad = adArray.getJSONObject(i);
            ads.add(new STRCSAIAd.Builder().src(ad.optString("src", null))
                    .timeOffset(ad.optString("time_offset", "start")).type(ad.optString("type", "vast")).build());
        }
        return new STRSource(source.getString("src"), deliveryMethod, licenseUrl, drmType, ads);
    }

    private static DeliveryMethod deliveryMethod(String mimeType) {
        switch (mimeType) {
            case "application/x-mpegURL":
            case "application/vnd.apple.mpegurl":
                return DeliveryMethod.HLS;
            case "application/dash+xml":
                return DeliveryMethod.MPEG_DASH;
            case "video/mp4":
                return DeliveryMethod.MP4;
            case "application/vnd.ms-sstr+xml":
                return DeliveryMethod.SMOOTH_STREAMING;
            default:
                return null;
        }
    }

    /**
     * Copies of the sources whose ad macros, {prefix + field} in the stream URL and the ad tags, hold the ad
     * fields' values.
     */
    public static ArrayList<STRSource> replaceAdSrc(List<STRSource> sources, Map<String, String> adFields,
            String adMacroPrefix) {
        ArrayList<STRSource> result = new ArrayList<>();
        for (STRSource source : sources) {
            if (source == null) {
                continue;
            }
            List<STRCSAIAd> ads = new ArrayList<>();
            for (STRCSAIAd ad : source.getCsaiAds()) {
                ads.add(ad.buildupon().src(replaceMacros(ad.getSrc(), adFields, adMacroPrefix)).build());
            }
            STRSource copy = new STRSource(replaceMacros(source.getVideoUrl(), adFields, adMacroPrefix),
                    source.getDeliveryMethod(), source.getLicenseUrl(), source.getDrmType(), ads);
            copy.setPlaybackErrorOccurs(source.isPlaybackErrorOccurs());
            result.add(copy);
        }
        return result;
    }

    private static String replaceMacros(String url, Map<String, String> adFields, String adMacroPrefix) {
        if (url == null || adFields == null) {
            return url;
        }
        String prefix = adMacroPrefix == null ? "" : adMacroPrefix;
        for (Map.Entry<String, String> field : adFields.entrySet()) {
            url = url.replace("{" + prefix + field.getKey() + "}", Uri.encode(field.getValue()));
        }
        return url;
    }
}
