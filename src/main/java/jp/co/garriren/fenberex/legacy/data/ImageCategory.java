/*
 * Turns a nested JSON response into a list of slug-and-icon pairs. The deserializer walks
 * response, then category, then parent; it requires exactly two parent entries and uses the
 * second. It then scans that entry's child array and takes the slug from each link containing
 * "category". Any missing level returns the list built so far, which is empty before the child
 * loop.
 */
package jp.co.garriren.fenberex.legacy.data;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class ImageCategory {

    private String slug;
    private String url;

    /**
     * Private constructor, so only the nested deserializer creates instances.
     */
    private ImageCategory(String slug, String url) {
        this.slug = slug;
        this.url = url;
    }

    public static class ImageCategoryDeserializer implements JsonDeserializer<List<ImageCategory>> {
        private static final String TAG = ImageCategoryDeserializer.class.getSimpleName();
        private static final String KEY_RESPONSE = "response";
        private static final String KEY_CATEGORY = "category";
        private static final String KEY_PARENT = "parent";

        private static final String KEY_CHILD = "child";
        private static final String KEY_ICON = "icon_android";
        private static final String KEY_LINK = "link";

        private static final int NUMBER_CATEGORY_PARENT = 2;


        @Override
        public List<ImageCategory> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
            // The root must be a JSON object; Gson throws if it is not.
            JsonObject object = json.getAsJsonObject();
            List<ImageCategory> categories = new ArrayList<>();
            if (!object.has(KEY_RESPONSE) || object.getAsJsonObject(KEY_RESPONSE) == null) {
                Log.d(TAG, "response null");
                return categories;
            }
            object = object.getAsJsonObject(KEY_RESPONSE);
            if (!object.has(KEY_CATEGORY) || object.getAsJsonObject(KEY_CATEGORY) == null) {
                Log.d(TAG, "category null");
                return categories;
            }
            object = object.getAsJsonObject(KEY_CATEGORY);
            if (!object.has(KEY_PARENT) || object.getAsJsonArray(KEY_PARENT) == null) {
                Log.d(TAG, KEY_PARENT + " null");
                return categories;
            }
            JsonArray parent = object.get(KEY_PARENT).getAsJsonArray();

            // Requires exactly two parent entries; with one or three the result is empty. Only the
            // entry at index 1 is read.
            if (parent.size() != NUMBER_CATEGORY_PARENT || parent.get(NUMBER_CATEGORY_PARENT - 1).getAsJsonObject()
                == null) {
                Log.d(TAG, "There is not " + NUMBER_CATEGORY_PARENT + " category");
                return categories;
            }
            JsonObject category = parent.get(NUMBER_CATEGORY_PARENT - 1).getAsJsonObject();

            if (!category.has(KEY_CHILD) || category.getAsJsonArray(KEY_CHILD) == null) {
                Log.d(TAG, KEY_CHILD + " null");
                return categories;
            }
            JsonArray child = category.getAsJsonArray(KEY_CHILD);
            for (int i = 0; i < child.size(); i++) {
                JsonObject jsonObject = child.get(i).getAsJsonObject();
                // A child missing link or icon ends parsing immediately. Entries already added are
                // kept, but later valid children are not read.
                if (jsonObject == null || !jsonObject.has(KEY_LINK) || !jsonObject.has(KEY_ICON)) {
                    Log.d(TAG, KEY_LINK + " or icon null");
                    // URL & icon wrong format.
                    return categories;
                }

                String link = jsonObject.get(KEY_LINK).getAsString();
                String cat = KEY_CATEGORY;
                if (link.contains(cat)) {
                    // The slug starts one character after "category", skipping the separator. For
                    // "/category/soccer/", indexOf gives 1, so indexFinish is 1+8+1=10, and
                    // substring(10, 16) yields "soccer".
                    int indexFinish = link.indexOf(cat) + cat.length() + 1;
                    // Skips a link with nothing after the separator. For "/category/", indexFinish
                    // is 10, which is greater than length-1 (9).
                    if (indexFinish > link.length() - 1) {
                        continue;
                    }
                    // The end index is length-1, so the final character (the trailing slash in the
                    // example) is always cut off.
                    String slug = link.substring(indexFinish, link.length() - 1);
                    String icon = jsonObject.get(KEY_ICON).getAsString();
                    ImageCategory p = new ImageCategory(slug, icon);

                    categories.add(p);
                }
            }

            return categories;
        }
    }
}
