/*
 * Declares the later versioned endpoints (v3, v4 and v5 paths) as a Retrofit interface, which
 * Client builds once in getApiV3Helper. Several paths are declared more than once with different
 * return types, so callers can pick raw JSON or a typed model for the same response. Methods
 * returning u_2 instead of Call depend on a call adapter registered when Client builds Retrofit.
 * Member calls pass the session token in a header named token, on top of whatever Client's request
 * hook adds.
 */
package jp.co.garriren.fenberex.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import jp.co.garriren.fenberex.data.AbsResponse;
import jp.co.garriren.fenberex.data.Category;
import jp.co.garriren.fenberex.data.Celebrity;
import jp.co.garriren.fenberex.data.CelebritySearchData;
import jp.co.garriren.fenberex.data.FollowDetailData;
import jp.co.garriren.fenberex.data.RecommendData;
import jp.co.garriren.fenberex.data.SystemId;
import jp.co.garriren.fenberex.data.V3CompetitionsData;
import jp.co.garriren.fenberex.data.V5InitializeData;
import jp.co.garriren.fenberex.data.manga.ComicAndComicProducts;
import jp.co.garriren.fenberex.data.manga.ComicFeature;
import jp.co.garriren.fenberex.data.manga.ComicOrganization;
import jp.co.garriren.fenberex.data.manga.ComicPurchaseList;
import jp.co.garriren.fenberex.data.manga.Email;
import jp.co.garriren.fenberex.data.manga.MemberHasEmail;
import jp.co.garriren.fenberex.data.manga.MemberId;
import jp.co.garriren.fenberex.data.manga.Receipt;
import jp.co.garriren.fenberex.data.manga.SmartPassMember;
import jp.co.garriren.fenberex.data.refactor.CategoryBodyData;
import jp.co.garriren.fenberex.data.refactor.RefArticle;
import jp.co.garriren.fenberex.data.refactor.RefInitializeData;
import jp.co.garriren.fenberex.data.schedule.WrapSchedule;

import o.b.u_2;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

@SuppressWarnings("ALL")
public interface ApiV3Helper {

    /**
     * The type path segment is an extra level after the slug, and the overload below requests the
     * slug without it.
     */
    @GET("v3/articles/category/{slug}/{type}")
    Call<AbsResponse<JsonObject>> getCategoryBodyJson(@Path("slug") String slug, @Path("type") String next, @Query("offset") long offset, @Query("length") long length);

    @GET("v3/articles/category/{slug}")
    Call<AbsResponse<JsonObject>> getCategoryBodyJson(@Path("slug") String slug, @Query("offset") long offset, @Query("length") long length);

    /**
     * Same path and query as getCategoryBodyJson, but Gson maps the data into CategoryBodyData
     * instead of a JsonObject.
     */
    @GET("v3/articles/category/{slug}")
    Call<AbsResponse<CategoryBodyData>> getRefCategoryBody(@Path("slug") String slug, @Query("offset") long offset, @Query("length") long length);

    /**
     * Pages by page and limit, not by the offset and length used by the article endpoints.
     */
    @GET("v3/follows/search")
    Call<AbsResponse<CelebritySearchData>> searchFollow(@Query("keyword") String keyword, @Query("page") long page, @Query("limit") long limit);

    @GET("v5/schedules")
    Call<AbsResponse<WrapSchedule>> getListSchedule();

    @GET("v3/follows/recommend")
    Call<AbsResponse<RecommendData>> getRecommend();

    @GET("v3/follows/detail/{follow_id}")
    Call<AbsResponse<FollowDetailData>> getFollowDetail(@Path("follow_id") int followId, @Query("page") int page);

    /**
     * Same path as getCompetitions, but this form returns u_2 rather than a Call.
     */
    @GET("v3/competitions")
    u_2<AbsResponse<V3CompetitionsData>> getCompetitionsData();

    /**
     * Reuses the category article path but sends no offset or length query parameters.
     */
    @GET("v3/articles/category/{slug}")
    Call<AbsResponse<JsonObject>> getRelatedListBySlug(@Path("slug") String id);

    @GET("v3/user/follows")
    Call<AbsResponse<JsonElement>> getListFollowing(@Header("token") String token);

    /**
     * followIds and skip go into the query as plain strings, and the token goes in as a header.
     */
    @GET("v3/follows/articles")
    Call<AbsResponse<FollowDetailData>> getMoreFollowDetailAll(@Header("token") String token, @Query("followIds") String defaultFollowId, @Query("page") int page, @Query("skip") String skip);

    /**
     * Deprecated: getInitializeData takes the same slug and requests the v5 initialize path.
     */
    @Deprecated
    @GET("v4/initialize/{slug}")
    Call<AbsResponse<RefInitializeData>> getRefInitialize(@Path("slug") String slug);

    /**
     * Deprecated duplicate of getAllCategories, which hits the same path and returns u_2.
     */
    @Deprecated
    @GET("v4/category")
    Call<AbsResponse<List<Category>>> getCategories();

    /**
     * Returns a Call, while getRefArticleDetail below hits the same path and returns u_2.
     */
    @GET("v3/articles/{id}")
    Call<AbsResponse<RefArticle>> getRefArticleDetails(@Path("id") long articleId);

    @GET("v5/initialize/{slug}")
    u_2<AbsResponse<V5InitializeData>> getInitializeData(@Path("slug") String slug);

    @GET("v3/competitions")
    Call<AbsResponse<V3CompetitionsData>> getCompetitions();

    @GET("v4/category")
    u_2<AbsResponse<List<Category>>> getAllCategories();

    @GET("v3/articles/{id}")
    u_2<AbsResponse<RefArticle>> getRefArticleDetail(@Path("id") long articleId);

    /**
     * The Gson converter serializes the map into a JSON object body. The reply is read as a raw
     * JsonObject, not as AbsResponse.
     */
    @POST("v3/register")
    Call<JsonObject> registerUserByPostMethod(@Body Map<String, String> param);

    @POST("v3/login")
    Call<JsonObject> loginAuIdByPostMethod(@Body Map<String, String> param);

    @GET("v4/comics/feature")
    Call<AbsResponse<ComicFeature>> checkComicFeature();

    @GET("v4/members/has_email")
    Call<AbsResponse<MemberHasEmail>> checkMemberHasEmail(@Header("token") String token);

    @POST("v4/members/email")
    Call<AbsResponse<MemberId>> registerMangaEmail(@Header("token") String token, @Body Email email);

    /**
     * The parameters are boxed, so Retrofit leaves a null page, limit or uType out of the query
     * string.
     */
    @GET("v4/comics/{comic_id}/products")
    Call<AbsResponse<ComicAndComicProducts>> getProductsByComicId(@Path("comic_id") int comicId,
                                                                  @Query("page") Integer page,
                                                                  @Query("limit") Integer limit,
                                                                  @Query("u_type") Integer uType);

    @GET("v4/members/comic_purchases")
    Call<AbsResponse<ComicPurchaseList>> getComicPurchases(@Header("token") String token);

    /**
     * The receipt list is sent as a JSON array body, and the Void type argument means no typed
     * payload is read.
     */
    @PUT("v4/members/comic_purchases/restore/android")
    Call<AbsResponse<Void>> restorePurchase(@Header("token") String token, @Body List<Receipt> receipt);

    @GET("v4/members/smart_pass_member_type")
    Call<AbsResponse<SmartPassMember>> checkSmartPassMemberType(@Header("token") String token,
                                                                @Query("system_au_id") String systemId);

    @GET("v4/comic_organization")
    Call<AbsResponse<ComicOrganization>> getComicOrganization();

    /**
     * comic_id is a String here, though getProductsByComicId takes an int. The Void call gives the
     * caller only the HTTP outcome.
     */
    @POST("v4/comics/{comic_id}/likes")
    Call<Void> sendLike(@Header("token") String token,
                        @Path("comic_id") String id,
                        @Body Map<String, String> param);

    /**
     * Sends the token as the form field auToken and reads a SystemId back.
     */
    @FormUrlEncoded
    @POST("v3/request-authen-au-id")
    Call<AbsResponse<SystemId>> getSystemIdByPostMethod(@Field("auToken") String token);

    /**
     * The whole following list travels as one form field string.
     */
    @FormUrlEncoded
    @POST("v3/user/follows/update")
    Call<AbsResponse<Celebrity>> updateListFollowingByPostMethod(@Header("token") String token, @Field("followIds") String following);

    /**
     * Raw AbsResponse with no type argument, so the payload has no declared type.
     */
    @FormUrlEncoded
    @POST("v3/output-log-au-id")
    Call<AbsResponse> sendAuLogByPostMethod(@Field("uniqueAuId") String uniqueAuId,
                                            @Field("logAuID") String logAuID);

    /**
     * Sends a single Receipt as the JSON body with POST, whereas restorePurchase sends a list with
     * PUT.
     */
    @POST("v4/members/comic_purchases/receipt/android")
    Call<AbsResponse<Void>> updatePurchaseInformation(@Header("token") String token, @Body Receipt receipt);
}
