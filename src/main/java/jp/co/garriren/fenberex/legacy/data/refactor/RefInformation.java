/*
 * Holds a notice's text, colours, icon and link. It also supplies a Gson deserializer that fills
 * these fields from the "android" sub-object of the incoming JSON, not from its top level.
 */
package jp.co.garriren.fenberex.legacy.data.refactor;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import lombok.Data;

@Data
public class RefInformation {

    /**
     * テキスト
     */
    private String text;

    /**
     * テキストカラー
     */
    private String textColor;

    /**
     * 背景色
     */
    private String backgroundColor;

    /**
     * アイコン
     */
    private String icon;

    /**
     * リンク先URL
     */
    private String link;

    public static class InformationDeserializer implements JsonDeserializer<RefInformation> {

        @Override
        public RefInformation deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject jsonObject = json.getAsJsonObject();
            RefInformation information = new RefInformation();

            // All five keys must be present under "android". JsonObject.get returns null for an
            // absent key, so the chained getAsString throws instead of leaving the field unset.
            JsonObject object = jsonObject.get("android").getAsJsonObject();
            information.setText(object.get("text").getAsString());
            information.setTextColor(object.get("text_color").getAsString());
            information.setBackgroundColor(object.get("background_color").getAsString());
            information.setIcon(object.get("icon").getAsString());
            information.setLink(object.get("link").getAsString());

            return information;
        }
    }
}
