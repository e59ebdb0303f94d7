/*
 * Deserializes a competitions payload holding two lists, tab1 and tab2. Each element is parsed
 * with V3Competition's own deserializer through a private Gson registered here. Lombok @Data
 * supplies the setters the deserializer calls.
 */
package jp.co.garriren.fenberex.legacy.data;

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
public class V3CompetitionsData {

    public static class CompetitionDataDeserializer implements JsonDeserializer<V3CompetitionsData> {

        /**
         * List elements are parsed with this Gson rather than the supplied context, so only
         * adapters registered here apply to them.
         */
        private Gson gson = new GsonBuilder()
                .registerTypeAdapter(V3Competition.class, new V3Competition.CompetitionDeserializer())
                .create();

        @Override
        public V3CompetitionsData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject obj = json.getAsJsonObject();
            V3CompetitionsData data = new V3CompetitionsData();
            // A missing tab key gives a null JsonElement, for which fromJson returns a null list.
            data.setTab1((List<V3Competition>) gson.fromJson(obj.get("tab1"), new TypeToken<List<V3Competition>>(){}.getType()));
            data.setTab2((List<V3Competition>) gson.fromJson(obj.get("tab2"), new TypeToken<List<V3Competition>>(){}.getType()));
            return data;
        }
    }

    private List<V3Competition> tab1;
    private List<V3Competition> tab2;

}
