/*
 * Retrofit declarations for versioned JSON endpoints: initialization, categories, email or social
 * login, a DELETE on members/self, self and settings reads, article search and multipart uploads.
 * Each method only builds a Call; nothing is sent until the caller executes or enqueues it, and
 * paths resolve against the base URL of the Retrofit instance.
 */
package jp.co.garriren.fenberex.legacy.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.util.Map;

import jp.co.garriren.fenberex.legacy.data.AbsResponse;
import jp.co.garriren.fenberex.legacy.data.SearchResult;
import jp.co.garriren.fenberex.legacy.data.UserInformation;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiHelper {
    @GET("v2/initialize")
    Call<AbsResponse<JsonObject>> getInitialize();

    @GET("v1/category")
    Call<AbsResponse<JsonObject>> getCategories();

    @GET("v1/category/{slug}")
    Call<AbsResponse<JsonObject>> getCategoryHeader(@Path("slug") String slug);

    @FormUrlEncoded
    @POST("v1/sessions")
    Call<AbsResponse<UserInformation>> newLogin(@Field("email") String email, @Field("password") String password);

    /**
     * Overload of the email login with the same result type; its form carries a service name, id
     * and token instead.
     */
    @FormUrlEncoded
    @POST("v1/sessions/social")
    Call<AbsResponse<UserInformation>> newLogin(@Field("service") String service, @Field("id") String id, @Field("token") String token);

    @DELETE("v5/members/self")
    Call<AbsResponse<JsonObject>> deactiveUser();

    @GET("v1/users/self")
    Call<AbsResponse<UserInformation>> getSelfInformation();

    @GET("v1/users/self/settings/{link}")
    Call<AbsResponse<JsonObject>> getUserProfile(@Path("link") String link);

    /**
     * keyword is an ordinary path parameter, so Retrofit percent-encodes it, slashes included;
     * offset and length become query parameters.
     */
    @GET("v1/articles/search/{keyword}")
    Call<AbsResponse<SearchResult>> searchArticle(@Path("keyword") String keyword, @Query("offset") long offset, @Query("length") long length);

    /**
     * encoded = true inserts link unescaped, so it may span several path segments; each PartMap
     * entry becomes one part named by its key.
     */
    @Multipart
    @Headers({"Connection: Keep-Alive"})
    @POST("v1/{link}")
    Call<AbsResponse<JsonElement>> uploadUserInformation(@Path(encoded = true, value = "link") String link, @PartMap Map<String, RequestBody> parts);

    @Multipart
    @Headers({"Connection: Keep-Alive"})
    @POST("v1/{link}")
    Call<AbsResponse<JsonElement>> uploadUserInformation(@Path(encoded = true, value = "link") String link, @PartMap Map<String, RequestBody> parts, @Part MultipartBody.Part filePart);
}
