/*
 * Retrofit interface for static JSON files fetched from fixed relative paths with no parameters.
 * Most methods wrap the body in Response, so callers check the status and a null body themselves.
 * getVkConfig and getNationalSchoolList return the body directly, so a non-2xx status throws
 * HttpException from those calls instead.
 */
package jp.co.garriren.fenberex.data.remote.api

import jp.co.garriren.fenberex.data.remote.api.response.GetAnyTeamLinksResponse
import jp.co.garriren.fenberex.data.remote.api.response.GetStartUpInfoResponse
import jp.co.garriren.fenberex.data.remote.api.response.OpenWebViewTarget
import jp.co.garriren.fenberex.data.remote.api.response.TargetingPushLiveUrlTarget
import jp.co.garriren.fenberex.data.remote.api.response.live.LiveConfigResponse
import jp.co.garriren.fenberex.data.remote.api.response.ponta.PontaPopupConfigResponse
import jp.co.garriren.fenberex.data.remote.api.response.stats.GetStatsNpbBannerResponse
import jp.co.garriren.fenberex.data.remote.api.response.vk.GetVkConfigResponse
import jp.co.garriren.fenberex.data.remote.api.response.vk.NationalSchoolResponse
import retrofit2.Response
import retrofit2.http.GET

interface SpblStaticResourceApi {
    @GET("json/live_config_android.json")
    suspend fun getLiveConfig(): Response<LiveConfigResponse>

    @GET("json/news-android.json")
    suspend fun getStartUpInfo(): Response<GetStartUpInfoResponse>

    /**
     * This file and the next are top-level JSON arrays, decoded straight into lists.
     */
    @GET("json/set_repro_user_profile.json")
    suspend fun getTargetingPushLiveUrl(): Response<List<TargetingPushLiveUrlTarget>>

    @GET("json/open_webview_android.json")
    suspend fun getOpenWebView(): Response<List<OpenWebViewTarget>>

    @GET("stats/npb/json/npb_banner.json")
    suspend fun getStatsNpbBanner(): Response<GetStatsNpbBannerResponse>

    @GET("anyteam/json/links.json")
    suspend fun getAnyTeamLinks(): Response<GetAnyTeamLinksResponse>

    /**
     * Unlike the Response methods above, a failed status or an undecodable body throws from here.
     * Callers must catch it.
     */
    @GET("vk/json/vk_config_android.json")
    suspend fun getVkConfig(): GetVkConfigResponse

    @GET("vk/json/national_school_list_master.json")
    suspend fun getNationalSchoolList(): List<NationalSchoolResponse>

    /**
     * ぽんたポップアップ設定取得
     */
    @GET("json/haruko-popup-android.json")
    suspend fun getPontaPopupConfig(): Response<PontaPopupConfigResponse>
}
