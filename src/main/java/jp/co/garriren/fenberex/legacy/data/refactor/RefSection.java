/*
 * Models a section read from JSON, with an id, three string fields and a list of RefArticle items.
 * SectionDeserializer reads the object field by field. It sets id only when the key is present and
 * sets each string to empty when its key is absent or not primitive. It passes the items array to
 * a private Gson that runs ArticleDeserializer on each element.
 */
package jp.co.garriren.fenberex.legacy.data.refactor;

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

    private int id;
    private String title;
    private String link;
    private String type;
    private List<RefArticle> items;

    // TODO: Fix potential NPE and confirm this
    public static class SectionDeserializer implements JsonDeserializer<RefSection> {
        /**
         * Built once per deserializer instance, so each element of items goes through
         * ArticleDeserializer rather than through the outer context.
         */
        private Gson gson = new GsonBuilder()
                .registerTypeAdapter(RefArticle.class, new ArticleDeserializer())
                .create();

        @Override
        public RefSection deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            JsonObject jsonObject = json.getAsJsonObject();
            RefSection data = new RefSection();
            if (jsonObject.has("id")) {
                // Without the key, id keeps the int default of 0.
                data.setId(jsonObject.get("id").getAsInt());
            }
            // A JSON null or object title fails isJsonPrimitive and becomes the empty string; link
            // and type follow the same rule.
            data.setTitle(jsonObject.has("title") && jsonObject.get("title").isJsonPrimitive() ? jsonObject.get("title").getAsString() : "");
            data.setLink(jsonObject.has("link") && jsonObject.get("link").isJsonPrimitive() ? jsonObject.get("link").getAsString() : "");
            data.setType(jsonObject.has("type") && jsonObject.get("type").isJsonPrimitive() ? jsonObject.get("type").getAsString() : "");

            Type listType = new TypeToken<List<RefArticle>>() {
            }.getType();

            // When items is absent, get returns null and Gson returns null for a null element, so
            // items ends up null rather than an empty list.
            List<RefArticle> articleList = gson.fromJson(jsonObject.get("items"), listType);
            data.setItems(articleList);
            return data;
        }
    }
}
