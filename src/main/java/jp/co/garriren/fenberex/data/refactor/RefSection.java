/*
 * One content section with an id, title, link, type and list of articles, built from JSON by a
 * lenient deserializer. Title, link and type fall back to an empty string. The items are parsed
 * through a private Gson that sends each article to RefArticle's deserializer.
 */
package jp.co.garriren.fenberex.data.refactor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import lombok.Data;

@Data
public class RefSection {

    public int id;

    public String title;

    public String link;

    public String type;

    public List<RefArticle> items;

    public static class SectionDeserializer implements JsonDeserializer<RefSection> {
        /**
         * Built once per deserializer instance, so every section parsed by this instance reuses
         * the same article adapter.
         */
        public Gson gson = new GsonBuilder()
                .registerTypeAdapter(RefArticle.class, new RefArticle.ArticleDeserializer())
                .create();

        @Override
        public RefSection deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject object = json.getAsJsonObject();

            RefSection refSection = new RefSection();
            // Without an id key the field keeps the int default 0.
            if (object.has("id")) {
                refSection.setId(object.get("id").getAsInt());
            }
            // isJsonPrimitive rejects JSON null, objects and arrays, so "title": null or "title":
            // {} gives "" instead of an exception; numbers and booleans pass and become their
            // string form, e.g. 5 gives "5".
            refSection.setTitle(object.has("title") && object.get("title").isJsonPrimitive() ? object.get("title").getAsString() : "");
            refSection.setLink(object.has("link") && object.get("link").isJsonPrimitive() ? object.get("link").getAsString() : "");
            refSection.setType(object.has("type") && object.get("type").isJsonPrimitive() ? object.get("type").getAsString() : "");
            // A missing items key hands null to fromJson, which returns null, so items may be null
            // rather than empty.
            refSection.setItems(gson.fromJson(object.get("items"), new TypeToken<List<RefArticle>>() {}.getType()));

            return refSection;
        }

    }
}
