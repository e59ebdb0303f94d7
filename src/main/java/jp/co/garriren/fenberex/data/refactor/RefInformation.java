/*
 * Holds display text, colours, an icon and a link, built from JSON by the nested deserializer. The
 * deserializer reads only the nested android object and ignores every other key. It fills the
 * fields through the setters that Lombok generates.
 */
package jp.co.garriren.fenberex.data.refactor;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import lombok.Data;

@Data
public class RefInformation {

    public String text;
    public String textColor;
    public String backgroundColor;
    public String icon;
    public String link;

    public static class InformationDeserializer implements JsonDeserializer<RefInformation> {
        @Override
        public RefInformation deserialize(JsonElement json,
                                     Type typeOfT,
                                     JsonDeserializationContext context) throws JsonParseException {
            JsonObject jsonObject = json.getAsJsonObject();
            RefInformation information = new RefInformation();
            // If the android key is absent, get returns null and the chained call throws. The five
            // keys below must likewise be present.
            JsonObject android = jsonObject.get("android").getAsJsonObject();
            information.setText(android.get("text").getAsString());
            // The snake_case JSON keys are mapped to the camelCase fields by hand.
            information.setTextColor(android.get("text_color").getAsString());
            information.setBackgroundColor(android.get("background_color").getAsString());
            information.setIcon(android.get("icon").getAsString());
            information.setLink(android.get("link").getAsString());
            return information;
        }
    }
}
