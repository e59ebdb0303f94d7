/*
 * Set of image strings for one media item, filled by a custom Gson deserializer that reads seven
 * strings from a nested images object. The class is Serializable so instances can go through Java
 * serialization.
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
public class MediaImage implements Serializable {
    public String caption;
    public String carousel;
    public String thumbnail;
    public String medium;
    public String large;
    public String vertical;
    public String original;

    /**
     * Gson uses this only when it is registered for MediaImage; it reads the JSON tree directly
     * and ignores both typeOfT and context.
     */
    public static class MediaImageDeserializer implements JsonDeserializer<MediaImage> {
        @Override
        public MediaImage deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            JsonObject root = json.getAsJsonObject();
            MediaImage mediaImage = new MediaImage();
            // Expects input shaped like {"images": {"caption": "...", ...}}; keys outside the
            // images object are never read.
            JsonObject images = root.get("images").getAsJsonObject();
            // Every key must be present: a missing key makes get return null and the chained call
            // throws NullPointerException, and a JSON null value makes getAsString throw.
            mediaImage.setCaption(images.get("caption").getAsString());
            mediaImage.setCarousel(images.get("carousel").getAsString());
            mediaImage.setThumbnail(images.get("thumbnail").getAsString());
            mediaImage.setMedium(images.get("medium").getAsString());
            mediaImage.setLarge(images.get("large").getAsString());
            mediaImage.setVertical(images.get("vertical").getAsString());
            mediaImage.setOriginal(images.get("original").getAsString());
            return mediaImage;
        }
    }
}
