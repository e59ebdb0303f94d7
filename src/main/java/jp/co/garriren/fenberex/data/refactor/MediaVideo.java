/*
 * Video playback data filled by a custom Gson deserializer from a nested video object. Every field
 * except brightcoveId must be present, or the deserializer throws.
 */
package jp.co.garriren.fenberex.data.refactor;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.Serializable;
import java.lang.reflect.Type;

import lombok.Data;

@Data
public class MediaVideo implements Serializable {
    public String player;
    public String playerUrl;
    public String youtube;
    public String adUrl;
    public String brightcoveId;

    public static class MediaVideoDeserializer implements JsonDeserializer<MediaVideo> {
        @Override
        public MediaVideo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            JsonObject root = json.getAsJsonObject();
            MediaVideo mediaVideo = new MediaVideo();
            JsonObject video = root.get("video").getAsJsonObject();
            mediaVideo.setPlayer(video.get("player").getAsString());
            // brightcove_id is the one optional key: when it is absent, brightcoveId stays null,
            // but a present JSON null still throws in getAsString.
            JsonElement brightcoveId = video.get("brightcove_id");
            if (brightcoveId != null) {
                mediaVideo.setBrightcoveId(brightcoveId.getAsString());
            }
            mediaVideo.setYoutube(video.get("youtube").getAsString());
            // The player URL is taken from the hd entry of a nested url object, as in "url":
            // {"hd": "..."}; any other entries in that object are ignored.
            mediaVideo.setPlayerUrl(video.get("url").getAsJsonObject().get("hd").getAsString());
            // Likewise, only the android entry of the ad_url object is kept.
            mediaVideo.setAdUrl(video.get("ad_url").getAsJsonObject().get("android").getAsString());
            return mediaVideo;
        }
    }
}
