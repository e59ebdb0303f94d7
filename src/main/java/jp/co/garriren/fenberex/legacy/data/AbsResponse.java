/*
 * Wraps a network reply shaped as an object with status and response keys. The nested deserializer
 * reads status into a Status, keeps the raw response element, then tries to parse that element
 * into the first type argument of the requested AbsResponse type. If the response has an invalid
 * structure, response stays null but status and the raw element are still returned, so callers can
 * check status or reparse the raw JSON.
 */
package jp.co.garriren.fenberex.legacy.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import jp.co.garriren.fenberex.legacy.data.refactor.ArticleDeserializer;
import jp.co.garriren.fenberex.legacy.data.refactor.RefArticle;
import jp.co.garriren.fenberex.legacy.data.refactor.RefInitializeData;

/**
 * network response
 */
public class AbsResponse<T> {
    public static final String KEY_ACCESS_TOKEN = "access_token";
    public static final String KEY_STATUS = "status";
    public static final String KEY_RESPONSE = "response";
    public static final String KEY_CODE = "code";

    public static final int CODE_ERROR = 400;
    public static final int CODE_OK = 200;
    public static final int CODE_MOVED_PERM = 301;
    public static final int CODE_USER_NOT_FOLLOW = 301;
    public static final int CODE_UNAUTHORIZED = 401;
    public static final int CODE_FORBIDDEN = 403;
    public static final int CODE_EMAIL_EXISTED = 409;

    private Status status;
    private T response;
    /**
     * Unparsed response element, kept even when typed parsing fails; only the deserializer sets
     * it, through the private setter.
     */
    private JsonElement responseElement;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public T getResponse() {
        return response;
    }

    public void setResponse(T response) {
        this.response = response;
    }

    private void setResponseJsonElement(JsonElement responseElement) {
        this.responseElement = responseElement;
    }

    public JsonElement getResponseJsonElement() {
        return responseElement;
    }

    /**
     * Deserializer for {@link AbsResponse}.
     */
    public static class AbsResponseDeserializer implements JsonDeserializer<AbsResponse> {

        /**
         * A private Gson is used for both status and response instead of the passed context, so
         * nested types see only the three adapters registered below plus Gson's defaults.
         */
        private Gson gson;

        public AbsResponseDeserializer() {
            gson = new GsonBuilder()
                    .registerTypeAdapter(RefInitializeData.class, new RefInitializeData.InitializeDataDeserializer())
                    .registerTypeAdapter(RefArticle.class, new ArticleDeserializer())
                    .registerTypeAdapter(V5InitializeData.class, new V5InitializeData.InitializeDataDeserializer())
                    .create();
        }

        @SuppressWarnings("unchecked")
        @Override
        public AbsResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonElement responseElement;
            JsonObject rootObject = json.getAsJsonObject();

            AbsResponse absResponse = new AbsResponse();
            // If the root has no status key, get returns null and Gson's fromJson on a null
            // element returns null, so status ends up null.
            absResponse.setStatus(gson.fromJson(rootObject.get(KEY_STATUS), Status.class));

            responseElement = rootObject.get(KEY_RESPONSE);
            absResponse.setResponseJsonElement(responseElement);
            try {
                // Example: for AbsResponse<List<RefArticle>>, responseType is List<RefArticle>,
                // and each item goes through ArticleDeserializer. A raw AbsResponse type arrives
                // as a Class, so this cast throws ClassCastException, which the Throwable branch
                // rethrows.
                ParameterizedType actualType = (ParameterizedType) typeOfT;
                Type responseType = actualType.getActualTypeArguments()[0];
                absResponse.setResponse(gson.fromJson(responseElement, responseType));
            } catch (JsonParseException e) {
                // If response structure is invalid, ignore it and continue execution.
                absResponse.setResponse(null);
            } catch (Throwable e) {
                absResponse.setResponse(null);
                throw e;
            }
            return absResponse;
        }
    }
}
