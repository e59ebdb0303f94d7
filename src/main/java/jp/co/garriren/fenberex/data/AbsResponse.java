/*
 * Models a reply envelope made of a status block and a typed response payload, and supplies the
 * Gson deserializer that fills it. The deserializer parses the status with its own Gson instance.
 * It then parses the payload as the type argument of the requested type, using custom adapters for
 * four payload classes.
 */
package jp.co.garriren.fenberex.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import jp.co.garriren.fenberex.data.refactor.RefArticle;
import jp.co.garriren.fenberex.data.refactor.RefInitializeData;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode
public class AbsResponse<T> {

    public static final String KEY_CODE = "code";
    public static final String KEY_STATUS = "status";
    public static final String KEY_RESPONSE = "response";
    public static final String KEY_ACCESS_TOKEN = "access_token";
    public static final int CODE_OK = 200;
    public static final int CODE_ERROR = 400;
    public static final int CODE_UNAUTHORIZED = 401;
    /**
     * Shares the value 301 with CODE_USER_NOT_FOLLOW, so a code compared against either constant
     * gives the same result.
     */
    public static final int CODE_MOVED_PERM = 301;
    public static final int CODE_USER_NOT_FOLLOW = 301;

    public Status status;
    public T response;

    public static class AbsResponseDeserializer implements JsonDeserializer<AbsResponse> {
        public Gson gson;

        /**
         * Builds a separate Gson instance with adapters registered for four payload classes, so
         * payloads of those types are parsed by these adapters rather than by the calling context.
         */
        public AbsResponseDeserializer() {
            this.gson = new GsonBuilder()
                    .registerTypeAdapter(RefInitializeData.class, new RefInitializeData.InitializeDataDeserializer())
                    .registerTypeAdapter(RefArticle.class, new RefArticle.ArticleDeserializer())
                    .registerTypeAdapter(V3CompetitionsData.class, new V3CompetitionsData.CompetitionDataDeserializer())
                    .registerTypeAdapter(V5InitializeData.class, new V5InitializeData.InitializeDataDeserializer())
                    .create();
        }

        @Override
        public AbsResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            // Expects the whole reply to be a JSON object; getAsJsonObject throws for any other
            // element.
            JsonObject jsonObject = json.getAsJsonObject();

            AbsResponse responseWrapper = new AbsResponse();
            responseWrapper.setStatus(gson.<Status>fromJson(jsonObject.get(KEY_STATUS), Status.class));

            JsonElement response = jsonObject.get(KEY_RESPONSE);

            try {
                // typeOfT must be parameterized, as in AbsResponse<RefArticle>, where the first
                // type argument, RefArticle, becomes the payload type; a raw AbsResponse type
                // fails this cast.
                Object res = gson.fromJson(response, ((ParameterizedType) typeOfT).getActualTypeArguments()[0]);
                responseWrapper.setResponse(res);
            } catch (JsonParseException e) {
                responseWrapper.setResponse(null);
            }

            return responseWrapper;
        }
    }
}
