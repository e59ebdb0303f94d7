/*
 * Holds the caption and the named image variants of an article's media, built by the nested
 * deserializer from the images block of the media object. ArticleDeserializer uses it through its
 * own Gson, and Lombok generates the accessors, equality and toString.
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
public class MediaImage implements Serializable {
    private String caption;
    private String carousel;
    private String thumbnail;
    private String medium;
    private String large;
    private String vertical;
    private String original;

    public static class MediaImageDeserializer
            implements JsonDeserializer<MediaImage> {

        @Override
        public MediaImage deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            JsonObject jo = json.getAsJsonObject();

            MediaImage model = new MediaImage();

            // images must be present and must be an object; otherwise this throws, and
            // ArticleDeserializer catches and logs the error.
            JsonObject images = jo.get("images").getAsJsonObject();

            model.setCaption(getAsString(images, "caption"));
            model.setCarousel(getAsString(images, "carousel"));
            model.setThumbnail(getAsString(images, "thumbnail"));
            model.setMedium(getAsString(images, "medium"));
            model.setLarge(getAsString(images, "large"));
            model.setVertical(getAsString(images, "vertical"));
            model.setOriginal(getAsString(images, "original"));

            return model;
        }

        /**
         * Returns "" when the key is missing (a null element) or the value cannot be read as a
         * string, such as a JSON null or an object. Each field is therefore never null after
         * deserialization.
         */
        private static String getAsString(JsonObject jsonObject, String propertyName) {
            try {
                return jsonObject.get(propertyName).getAsString();

            } catch (Exception e) {
                return "";
            }
        }
    }
}
