/*
 * Models a competition as an id, a title and a list of articles, with equals, hashCode and
 * toString built from those three fields. The nested deserializer builds an instance from a JSON
 * object. It reads id and title directly and hands the items array to its own Gson instance, which
 * sends each RefArticle through ArticleDeserializer.
 */
package jp.co.garriren.fenberex.legacy.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import jp.co.garriren.fenberex.legacy.data.refactor.ArticleDeserializer;
import jp.co.garriren.fenberex.legacy.data.refactor.RefArticle;

public class V3Competition {
    private int id;
    private List<RefArticle> items;
    private String title;

    /**
     * equals calls the other object's canEqual, so a subclass that overrides this can refuse
     * equality with plain instances and keep equals symmetric.
     */
    public boolean canEqual(Object obj) {
        return obj instanceof V3Competition;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof V3Competition)) {
            return false;
        }
        V3Competition other = (V3Competition) o;
        // Ids are compared first; title and items follow, and a null in either matches only null.
        if (!other.canEqual(this) || getId() != other.getId()) {
            return false;
        }
        String title = getTitle();
        String otherTitle = other.getTitle();
        if (title == null) {
            if (otherTitle != null) {
                return false;
            }
        } else if (!title.equals(otherTitle)) {
            return false;
        }
        List<RefArticle> items = getItems();
        List<RefArticle> otherItems = other.getItems();
        if (items == null) {
            if (otherItems != null) {
                return false;
            }
        } else if (!items.equals(otherItems)) {
            return false;
        }
        return true;
    }

    public int getId() {
        return this.id;
    }

    public List<RefArticle> getItems() {
        return this.items;
    }

    public String getTitle() {
        return this.title;
    }

    @Override
    public int hashCode() {
        // Fields are folded with multiplier 59, and 43 stands in for null; for id 1 with null
        // title and items: (1+59)*59=3540, (3540+43)*59=211397, 211397+43=211440.
        int result = (getId() + 59) * 59;
        String title = getTitle();
        return ((result + (title == null ? 43 : title.hashCode())) * 59) + (getItems() == null ? 43 : getItems().hashCode());
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItems(List<RefArticle> items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "V3Competition(id=" + getId() + ", title=" + getTitle() + ", items=" + getItems() + ")";
    }

    public static class CompetitionDeserializer implements JsonDeserializer<V3Competition> {
        /**
         * A separate Gson is used so the items list goes through ArticleDeserializer whatever the
         * outer context has registered.
         */
        private Gson gson = new GsonBuilder().registerTypeAdapter(RefArticle.class, new ArticleDeserializer()).create();

        @Override
        public V3Competition deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonObject jsonObject = json.getAsJsonObject();
            V3Competition competition = new V3Competition();
            // A missing "id" or "title" key makes get return null, and the chained getAs call then
            // throws a NullPointerException.
            int id = jsonObject.get("id").getAsInt();
            competition.setId(id);
            competition.setTitle(jsonObject.get("title").getAsString());
            JsonElement jsArr = jsonObject.get("items");
            // If "items" is absent, fromJson receives null and returns null, so getItems can be
            // null after parsing.
            competition.setItems((List) this.gson.fromJson(jsArr, new TypeToken<List<RefArticle>>() {
            }.getType()));
            return competition;
        }
    }
}
