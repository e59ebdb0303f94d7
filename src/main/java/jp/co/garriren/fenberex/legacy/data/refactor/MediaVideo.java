/*
 * Holds video playback details read from the video block of the media object by the nested
 * deserializer. ArticleDeserializer calls it through its own Gson without catching errors, so a
 * failure here aborts the whole article.
 */
package jp.co.garriren.fenberex.legacy.data.refactor;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.Serializable;
import java.lang.reflect.Type;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@Setter
@ToString
@Getter
public class MediaVideo implements Serializable {
    private String player;
    private String playerUrl;
    private String youtube;
    private String adUrl;
    private String brightcoveId;
    private String brightCoveAccId;

    public static class MediaVideoDeserializer
            implements JsonDeserializer<MediaVideo> {

        @Override
        public MediaVideo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            JsonObject jo = json.getAsJsonObject();

            MediaVideo model = new MediaVideo();

            // video, player, youtube, url.hd and ad_url.android are read directly, and a missing
            // key at any of them throws. The playback URL is taken from the hd entry only.
            JsonObject video = jo.get("video").getAsJsonObject();
            model.setPlayer(video.get("player").getAsString());

            // The two brightcove ids are optional: only a missing key leaves the field null, and a
            // present value must still be readable as a string.
            JsonElement brightcoveId = video.get("brightcove_id");
            if (brightcoveId != null) {
                model.setBrightcoveId(brightcoveId.getAsString());
            }

            JsonElement brightCoveAccId = video.get("brightcove_account_id");
            if (brightCoveAccId != null) {
                model.setBrightCoveAccId(brightCoveAccId.getAsString());
            }

            model.setYoutube(video.get("youtube").getAsString());

            model.setPlayerUrl(video.get("url").getAsJsonObject().get("hd").getAsString());
            model.setAdUrl(video.get("ad_url").getAsJsonObject().get("android").getAsString());

            return model;
        }
    }
}
