/*
 * Holds one competition, made of an id, a title and a list of RefArticle items, and supplies a
 * Gson deserializer that builds it field by field.
 */
package jp.co.garriren.fenberex.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import jp.co.garriren.fenberex.data.refactor.RefArticle;

import lombok.Data;

@Data
public class V3Competition {
    public int            id;
    public String         title;
    public List<RefArticle> items;

    /**
     * V3Competition のデシリアライザ
     */
    public static class CompetitionDeserializer implements JsonDeserializer<V3Competition> {

        /**
         * A separate Gson with RefArticle's own deserializer parses the items, so articles get
         * that parsing whatever adapters the outer Gson has.
         */
        public Gson gson = new GsonBuilder()
                .registerTypeAdapter(RefArticle.class, new RefArticle.ArticleDeserializer())
                .create();

        @Override
        public V3Competition deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            var jsonObj = json.getAsJsonObject();

            var data = new V3Competition();
            data.setId(jsonObj.get("id").getAsInt());
            data.setTitle(jsonObj.get("title").getAsString());

            var itemsJson = jsonObj.get("items");
            data.setItems(gson.fromJson(itemsJson, new TypeToken<List<RefArticle>>(){}.getType()));

            return data;
        }
    }
}
