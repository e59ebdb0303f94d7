package jp.co.garriren.fenberex.legacy.api

import bb.EmailRequest
import bb.PurchaseReceipt
import com.google.gson.JsonObject
import com.google.protobuf.Any as ProtobufAny
import d4.t_2
import jp.co.garriren.fenberex.feature.premium.data.AcquisitionRQ
import jp.co.garriren.fenberex.feature.premium.data.GameVideo
import jp.co.garriren.fenberex.feature.premium.data.GameVideoAcquisition
import jp.co.garriren.fenberex.feature.premium.data.LineUpResponse
import jp.co.garriren.fenberex.feature.premium.data.MyListPremiumResponse
import jp.co.garriren.fenberex.feature.premium.data.SearchConditionWrapper
import jp.co.garriren.fenberex.feature.premium.data.SearchDetailResultWrapper
import jp.co.garriren.fenberex.feature.premium.data.TournamentAcquisitionResponse
import jp.co.garriren.fenberex.feature.premium.data.TournamentResponse
import jp.co.garriren.fenberex.legacy.data.AbsResponse
import jp.co.garriren.fenberex.legacy.data.Category
import jp.co.garriren.fenberex.legacy.data.LinkageDescription
import jp.co.garriren.fenberex.legacy.data.SystemId
import jp.co.garriren.fenberex.legacy.data.UserInformation
import jp.co.garriren.fenberex.legacy.data.refactor.CategoryBodyData
import jp.co.garriren.fenberex.legacy.data.refactor.RefArticle
import jp.co.garriren.fenberex.legacy.data.refactor.RefInitializeData
import jp.co.garriren.fenberex.legacy.data.schedule.WrapSchedule
import jp.co.garriren.fenberex.legacy.data.video.CoinBalancesWrapper
import jp.co.garriren.fenberex.legacy.data.video.ProductCoinTransactionWrapper
import jp.co.garriren.fenberex.legacy.data.video.ProductsCoinsWrapper
import jp.co.garriren.fenberex.legacy.data.video.VideoPlaylistPickup
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Interface helper api v3
 */
interface ApiV3Helper {

    /**
     * Paths without a leading slash, like this one, resolve against the base URL including its
     * path. Paths starting with "/api/" resolve against the host root and ignore any path in the
     * base URL. Changing either the base URL or a leading slash can move endpoints.
     */
    @GET("v4/category")
    fun getCategories(): Call<AbsResponse<List<Category>>>

    /**
     * Lấy thông tin schedule trong ngày
     *
     * @return danh sách đếm response
     */
    @GET("v5/schedules")
    fun getListSchedule(): Call<AbsResponse<WrapSchedule>>

    /**
     * Hỗ trợ get talent liên quan đến category hoặc 1 video
     *
     * @param slug slug category
     * @return josonObject
     */
    @GET("v3/articles/category/{slug}")
    fun getRelatedListBySlug(@Path("slug") slug: String): Call<AbsResponse<JsonObject>>


    /**
     * Hỗ trợ lấy reference tiêu đề bặt đầu ngày mới :)))
     *
     * @param slug tên slug
     * @return ref data
     */
    @GET("v4/initialize/{slug}")
    fun getRefInitialize(@Path("slug") slug: String): Call<AbsResponse<RefInitializeData>>

    /**
     * Hỗ trợ lấy chi tiết của 1 article kiểu Ref
     *
     * @param id refId
     * @return refData
     */
    @GET("v3/articles/{id}")
    fun getRefArticleDetails(@Path("id") id: Long): Call<AbsResponse<RefArticle>>

    /**
     * Phân trang trong category
     * @param slug slug category
     * @param length kích thước của từng page
     * @param offset vị trí offset của page
     * @returns refData
     */
    @GET("v3/articles/category/{slug}")
    fun getRefCategoryBody(@Path("slug") slug: String, @Query("offset") offset: Long,
                           @Query("length") length: Long): Call<AbsResponse<CategoryBodyData>>

    /**
     * Đăng ký email manga
     *
     * @param email email đăng ký
     * @return josn obj
     */
    @POST("v4/members/email")
    fun registerMangaEmail(@Body email: EmailRequest): Call<AbsResponse<Any>>

    /**
     * Check mail member
     * @return josn obj
     */
    @GET("v4/members/has_email")
    fun checkMemberHasEmail(): Call<AbsResponse<Any>>

    /**
     * 情報を3.0に送信してレスポンが返ってくるまで待機する
     * @param auToken systemid
     * @return 取得した情報
     */
    @FormUrlEncoded
    @POST("v3/request-authen-au-id")
    fun getSystemIdByPostMethod(@Field("auToken") auToken: String): Call<AbsResponse<SystemId>>

    /**
     * 取得した情報をAPIサーバ側に流す
     * @param uniqueAuId ユニークID
     * @param logAuID システムID
     * @return 呼び出しの結果
     */
    @FormUrlEncoded
    @POST("v3/output-log-au-id")
    fun sendAuLogByPostMethod(
        @Field("uniqueAuId") uniqueAuId: String,
        @Field("logAuID") logAuID: String
    ): Call<AbsResponse<Any>>

    /**
     * 新規会員を登録してます
     * @param infoMap ユーザー情報
     * @return 公開認証値とトークンを保存する
     */
    @POST("v3/login")
    fun loginAuId(@Body infoMap: Map<String, String>): Call<AbsResponse<UserInformation>>

    /**
     * 既存会員を登録してます
     * @param infoMap ユーザー情報
     */
    @POST("v3/register")
    fun registerAuUser(@Body infoMap: Map<String, String>): Call<AbsResponse<UserInformation>>

    /**
     * au連係を解除してます
     * @param service サービスの種類
     * @return 保留
     */
    @DELETE("v5/members/link_cancel")
    fun unlinkAccount(@Query("service") service: String): Call<AbsResponse<UserInformation>>

    /**
     * システムid
     * @param systemAuId システムID
     * @return 保留
     */
    @GET("v4/members/smart_pass_member_type")
    fun checkSmartPassMemberType(@Query("system_au_id") systemAuId: String): Call<AbsResponse<Any>>

    /**
     * スマthパスプレミアムが無料リンクを新しく保存いたします
     * @param body 連携情報
     * @return 保留
     */
    @POST("v5/members/link")
    fun linkAccount(@Body body: Map<String, String>): Call<AbsResponse<UserInformation>>

    /**
     * AU ID第１次ログイン連係済みユーザーかを確認してます
     * @param id 端末ごとアID
     * @return 保留
     */
    @GET("v5/members/is_new_auid")
    fun checkIsNewAuId(@Query("unique_id") id: String): Call<AbsResponse<JsonObject>>

    /**
     * 無料特典の内容を受信します
     * @return 保留
     */
    @GET("v5/mypage/auid_benefit")
    fun getAuidBenefit(): Call<AbsResponse<LinkageDescription>>

    /*premium*/
    @GET("/api/v5/premium/videos/{productId}")
    fun getGameVideoDetail(@Path("productId") productId: Int): t_2<AbsResponse<GameVideo>>

    /**
     * A leading slash makes this path absolute on the host. The call goes to /api/v5/... whatever
     * path the base URL carries. The productId is inserted into the path segment; for example, 42
     * gives /api/v5/premium/videos/42/play.
     */
    @GET("/api/v5/premium/videos/{productId}/play")
    fun checkGameVideoCanPlayback(@Path("productId") productId: Int): t_2<AbsResponse<GameVideoAcquisition>>

    /**
     * This uses the same host-absolute form as the premium video calls. Only the resource changes:
     * video_passes instead of videos.
     */
    @GET("/api/v5/premium/video_passes/{productId}")
    fun getTournamentVideoDetail(@Path("productId") productId: Int): t_2<AbsResponse<TournamentResponse>>

    /**
     * This uses the same video pass id as getTournamentVideoDetail. It asks only for acquisition
     * status, so it is a separate request from the detail fetch.
     */
    @GET("/api/v5/premium/video_passes/{productId}/acquisition_status")
    fun checkTournamentVideoCanPlayback(@Path("productId") productId: Int): t_2<AbsResponse<TournamentAcquisitionResponse>>

    /**
     * The lineup takes no parameters. Any user-specific filtering can only come from headers or
     * the session, not from this call.
     */
    @GET("/api/v5/premium/videos/lineup")
    fun getPremiumLineUp(): t_2<AbsResponse<LineUpResponse>>

    /**
     * My list takes no parameters either. Which user's list is returned cannot be chosen from this
     * call.
     */
    @GET("/api/v5/premium/videos/mylist")
    fun getPremiumMyList(): t_2<AbsResponse<MyListPremiumResponse>>

    /**
     * Unlike the calls just above, this path is relative. It is resolved against the base URL
     * path, so it stays on the same prefix as the v3/v4/v5 calls.
     */
    @GET("v5/premium/videos/search_conditions")
    fun getSearchCondition(@Query("product_group_id") productGroupId: String): t_2<AbsResponse<SearchConditionWrapper>>

    @GET("v5/premium/videos/search")
    fun searchDetail(
        @Query("product_group_id") productGroupId: String, @Query("text") text: String,
        @Query("video_pass_id") videoPassId: String,
        @Query("video_product_meeting_id") videoProductMeetingId: String,
        @Query("fiscal_year_id") fiscalYearId: String,
        @Query("video_product_competition_id") videoCompetitionId: String,
        @Query("gender_id") sexId: String, @Query("video_product_game_type_id") videoProductGameTypeId: String,
        @Query("video_product_game_round_id") videoProductGameRoundId: String,
        @Query("prefecture_id") prefectureId: String, @Query("length") length: Int, @Query("offset") offset: Int
    ): t_2<AbsResponse<SearchDetailResultWrapper>>

    /**
     *  コイン一覧一覧のうち,ログイン済みユーザーの現在の残高を確認する
     * @return List<CoinBalance>
     */
    @GET("v5/products/coins/balances")
    fun getCoinBalances(): t_2<AbsResponse<CoinBalancesWrapper>>

    /**
     * コイン一覧を取得する
     * @param paymentMethod 決済方法
     * @return List<ProductCoin>
     */
    @GET("v5/products/coins")
    fun getProductsCoins(@Query("payment_method") paymentMethod: Int): t_2<AbsResponse<ProductsCoinsWrapper>>

    /**
     * コイン購入履歴を取得する
     *
     * @return List<ProductCoinTransaction>
     */
    @GET("v5/products/coins/transactions")
    fun getProductCoinTransaction(): t_2<AbsResponse<ProductCoinTransactionWrapper>>

    /**
     * 動画再生終了後の再生箇所及び動画の長さを記録する\n
     *    \n
     *   ＜requestパラメータ＞\n
     *    \n
     *   position：秒（第×秒になるように）\n
     *   動画が存在する場合：0～動画の長さ\n
     *   動画が存在しない場合：0\n
     *    \n
     *   duration：秒（動画の長さが第×秒になるように）\n
     *   動画が存在する場合：1以上の数字\n
     *   動画が存在しない場合：0\n
     *    \n
     *   ＜補足＞\n
     *    \n
     *   VOD再生完了（自動送信）→今まで通り （標準方式）position==duration を判断\n
     *   stop()API実行→再生時間（position）-10秒\n
     * @param productId ID
     * @param position 再生時間
     * @param duration 再生終了後の再生箇所の秒数
     * @return GameVideo>
     */
    @FormUrlEncoded
    @PUT("/api/v5/premium/videos/{productId}/play_status")
    fun updatePlayStatus(
        @Path("productId") productId: Int,
        @Field("position") position: String,
        @Field("duration") duration: String
    ): t_2<AbsResponse<GameVideo>>

    /**
     * IDバイトvideoの情報を削除する
     * @param productId ID
     */
    @DELETE("/api/v5/premium/videos/{productId}/play_status")
    fun deletePlayStatus(@Path("productId") productId: Int): t_2<AbsResponse<Void>>

    /**
     * PUSHのプレイリストの表示
     */
    @GET("/api/v5/video_playlist_pickups")
    fun getVideoList(@Query("platform") platform: Int): Call<AbsResponse<VideoPlaylistPickup>>

    /**
     * @param acquisitionRQ order
     */
    @POST("v5/products/acquisition")
    fun purchaseProduct(@Body acquisitionRQ: AcquisitionRQ): t_2<AbsResponse<String>>

    /**
     * The receipt is serialized as the request body by the configured converter. The response data
     * is a list of protobuf Any values, not a typed object.
     */
    @POST("v5/products/coins/charge_android")
    fun productCoinsCharge(@Body receipt: PurchaseReceipt): t_2<AbsResponse<List<ProtobufAny>>>

    /** restore */

    /**
     * @param receipt list purchase Receipt
     */
    @PUT("v5/restore_android")
    fun restorePurchase(@Body receipt: List<PurchaseReceipt>):Call<AbsResponse<Void>>


}
