/*
 * Declares the first API's HTTP endpoints as a Retrofit interface, which Client builds once
 * against its base URL and hands out through getApiHelper. Paths without a leading slash resolve
 * under that base URL. Every call except getBottomTabNowDo wraps its payload in AbsResponse, so it
 * is parsed by the Gson setup in Client. Paging methods send offset and length as query
 * parameters, but the order of those two arguments differs between methods.
 */
package jp.co.garriren.fenberex.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import jp.co.garriren.fenberex.data.AbsResponse;
import jp.co.garriren.fenberex.data.ActivitiesWrapper;
import jp.co.garriren.fenberex.data.Article;
import jp.co.garriren.fenberex.data.ArticleWrapper;
import jp.co.garriren.fenberex.data.Comment;
import jp.co.garriren.fenberex.data.CommentWrapper;
import jp.co.garriren.fenberex.data.SearchResult;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

import t.b0;
import t.w_2;

@SuppressWarnings("ALL")
public interface ApiHelper {

    @GET("v2/initialize")
    Call<AbsResponse<JsonObject>> getInitialize();

    /**
     * The leading slash makes Retrofit resolve this path from the host root, ignoring any path in
     * the base URL, unlike every other path here.
     */
    @GET("/api/v1/category/sort")
    Call<AbsResponse<JsonObject>> commitCategoriesSort();

    @GET("v1/category")
    Call<AbsResponse<JsonObject>> getCategories();

    @GET("v1/category/{slug}")
    Call<AbsResponse<JsonObject>> getCategoryHeader(@Path("slug") String slug);

    /**
     * Overloaded by arity: this form adds a type path segment after the slug, and the next one
     * leaves it out.
     */
    @GET("v1/articles/category/{slug}/{type}")
    Call<AbsResponse<JsonObject>> getCategoryBody(@Path("slug") String slug, @Path("type") String next, @Query("offset") long offset, @Query("length") long length);

    @GET("v1/articles/category/{slug}")
    Call<AbsResponse<JsonObject>> getCategoryBody(@Path("slug") String slug, @Query("offset") long offset, @Query("length") long length);

    @GET("v1/articles/{id}")
    Call<AbsResponse<Article>> getArticleDetails(@Path("id") long articleId);

    /**
     * Unlike most paging methods here, length comes before offset in the argument list.
     */
    @GET("v1/articles/{id}/next")
    Call<AbsResponse<ArticleWrapper>> getArticleDetails(@Path("id") long articleId, @Query("length") int length, @Query("offset") int offset);

    /**
     * Sent form-encoded, so the comment text travels as the URL-encoded field body rather than as
     * JSON.
     */
    @FormUrlEncoded
    @POST("v1/comments/article/{id}/{cid}")
    Call<AbsResponse<jp.co.garriren.fenberex.data.Comment>> pushComment(@Path("id") long articleId, @Path("cid") long commentId, @Field("body") String body);

    @GET("v1/comments/article/{id}/{type}")
    Call<AbsResponse<CommentWrapper>> getComment(@Path("id") long articleId, @Path("type") String next, @Query("offset") int offset, @Query("length") int length);

    /**
     * The action string becomes the first path segment. Voting uses PUT and unvoting uses DELETE
     * on the same path shape.
     */
    @PUT("v1/comments/{action}/{id}")
    Call<AbsResponse<Long>> voteComment(@Path("id") long commentId, @Path("action") String action);

    @DELETE("v1/comments/{action}/{id}")
    Call<AbsResponse<Long>> unVoteComment(@Path("id") long commentId, @Path("action") String action);

    /**
     * The three-id form adds a reply id segment under the comment, and the two-id overload below
     * drops it.
     */
    @DELETE("v1/comments/article/{id}/{cid}/{rid}")
    Call<AbsResponse<Object>> removeComment(@Path("id") long articleId, @Path("cid") long commentId, @Path("rid") long replyId);

    @DELETE("v1/comments/article/{id}/{cid}")
    Call<AbsResponse<Object>> removeComment(@Path("id") long articleId, @Path("cid") long commentId);

    @GET("v1/articles/search/{keyword}")
    Call<AbsResponse<SearchResult>> searchArticle(@Path("keyword") String keyword, @Query("offset") long offset, @Query("length") long length);

    @PUT("v1/articles/{id}/bookmark")
    Call<AbsResponse<Object>> addBookmark(@Path("id") long articleId);

    @DELETE("v1/articles/{id}/bookmark")
    Call<AbsResponse<Object>> removeBookmark(@Path("id") long articleId);

    @GET("v1/users/self/bookmark")
    Call<AbsResponse<ArticleWrapper>> getBookmarkArticles(@Query("offset") long offset, @Query("length") long length);

    @GET("v1/articles/category/all/ranking")
    Call<AbsResponse<ArticleWrapper>> getArticleFavorite(@Query("length") int length, @Query("offset") int offset);

    /**
     * Both login overloads post form fields: the two-argument form goes to the sessions path, the
     * three-argument form to sessions/social.
     */
    @FormUrlEncoded
    @POST("v1/sessions")
    Call<AbsResponse<JsonObject>> login(
            @Field("email") String email,
            @Field("password") String password);

    @FormUrlEncoded
    @POST("v1/sessions/social")
    Call<AbsResponse<JsonObject>> login(
            @Field("service") String service,
            @Field("id") String userId,
            @Field("token") String client);

    @FormUrlEncoded
    @POST("v1/users/email")
    Call<AbsResponse<JsonElement>> checkEmailValid(@Field("email") String email);

    /**
     * encoded = true keeps slashes in link unescaped, so one argument can span several path
     * segments. Each PartMap entry is sent as a part named by its key.
     */
    @Headers({"Connection: Keep-Alive"})
    @Multipart
    @POST("v1/{link}")
    Call<AbsResponse<JsonElement>> uploadUserInformation(@Path(encoded = true, value = "link") String link, @PartMap Map<String, b0> fileMap);

    /**
     * Same as the overload above, plus one extra image part.
     */
    @Headers({"Connection: Keep-Alive"})
    @Multipart
    @POST("v1/{link}")
    Call<AbsResponse<JsonElement>> uploadUserInformation(@Path(encoded = true, value = "link") String link, @PartMap Map<String, b0> fileMap, @Part w_2.b image);

    /**
     * The trailing slash in the path is sent as written.
     */
    @DELETE("v1/users/")
    Call<AbsResponse<JsonObject>> deactiveUser();

    @GET("v1/users/self/activities")
    Call<AbsResponse<ActivitiesWrapper>> getUserActivities(@Query("offset") long offset, @Query("length") long length);

    @GET("v1/users/self/settings/{link}")
    Call<AbsResponse<JsonObject>> getUserProfile(@Path("link") String link);

    /**
     * Returns a raw JsonObject instead of AbsResponse, so the caller reads the whole body itself.
     */
    @GET("v1/bottomtab/nowdo")
    Call<JsonObject> getBottomTabNowDo();
}
