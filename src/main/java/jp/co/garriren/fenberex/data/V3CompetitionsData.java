/*
 * Holds two lists of competitions, tab1 and tab2, and supplies a deserializer that parses each
 * list with V3Competition's deserializer.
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

import lombok.Data;

@Data
public class V3CompetitionsData {
    public List<V3Competition> tab1;
    public List<V3Competition> tab2;


    /**
     * V3CompetitionsData のデシリアライザ
     */
    public static class CompetitionDataDeserializer implements JsonDeserializer<V3CompetitionsData> {

        /**
         * Registering CompetitionDeserializer sends each list element through its field-by-field
         * parsing, which in turn parses items with RefArticle's deserializer.
         */
        public Gson gson = new GsonBuilder()
                .registerTypeAdapter(V3Competition.class, new V3Competition.CompetitionDeserializer())
                .create();

        @Override
        public V3CompetitionsData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            var jsonObj = json.getAsJsonObject();
            var data = new V3CompetitionsData();

            var tab1Json = jsonObj.get("tab1");
            data.setTab1(gson.fromJson(tab1Json, new TypeToken<List<V3Competition>>(){}.getType()));

            var tab2Json = jsonObj.get("tab2");
            data.setTab2(gson.fromJson(tab2Json, new TypeToken<List<V3Competition>>(){}.getType()));

            return data;
        }
    }
}
