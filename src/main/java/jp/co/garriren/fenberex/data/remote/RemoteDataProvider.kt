/*
 * Declares one access point for every remote data source. Each property is a read-only val, so
 * callers get each resource or API object by type alone. The implementation decides how and when
 * each instance is built. Most members are resource wrappers. spblStaticResourceApi instead hands
 * out the Retrofit interface itself, so callers of it deal with Response wrappers and raw response
 * types directly.
 */
package jp.co.garriren.fenberex.data.remote

import jp.co.garriren.fenberex.data.remote.api.SpblStaticResourceApi
import jp.co.garriren.fenberex.data.remote.api.spbl.SpblApi
import jp.co.garriren.fenberex.data.remote.resource.AppSettingResource
import jp.co.garriren.fenberex.data.remote.resource.AuIdTokenAuthorizationResource
import jp.co.garriren.fenberex.data.remote.resource.ComicDetailResource
import jp.co.garriren.fenberex.data.remote.resource.ComicOrganizationResource
import jp.co.garriren.fenberex.data.remote.resource.NpbStatsResource
import jp.co.garriren.fenberex.data.remote.resource.RelatedArticleListResource
import jp.co.garriren.fenberex.data.remote.resource.StatsNpbBannerResource
import jp.co.garriren.fenberex.data.remote.resource.StatsNpbCalendarResource
import jp.co.garriren.fenberex.data.remote.resource.StatsNpbGameDetailProgressAllPitchingsResource
import jp.co.garriren.fenberex.data.remote.resource.StatsNpbGameDetailProgressResource
import jp.co.garriren.fenberex.data.remote.resource.StatsNpbGameDetailRecordResource
import jp.co.garriren.fenberex.data.remote.resource.StatsNpbGameDetailResource
import jp.co.garriren.fenberex.data.remote.resource.StatsNpbGameIdResource
import jp.co.garriren.fenberex.data.remote.resource.StatsNpbScheduleResource
import jp.co.garriren.fenberex.data.remote.resource.StatsResource
import jp.co.garriren.fenberex.data.remote.resource.anyteam.AnyTeamLinksResource
import jp.co.garriren.fenberex.data.remote.resource.article.ArticleDetailResource
import jp.co.garriren.fenberex.data.remote.resource.mapper.StatsNpbRealtimeResource
import jp.co.garriren.fenberex.data.remote.resource.ponta.PontaPopupResource
import jp.co.garriren.fenberex.data.remote.resource.premium.PremiumProductAcquisitionStatusResource

interface RemoteDataProvider {

    val statsResource: StatsResource

    val articleDetailResourceV7: ArticleDetailResource

    val relatedArticleListResource: RelatedArticleListResource

    val appSettingResource: AppSettingResource

    val comicDetailResource: ComicDetailResource

    val comicOrganizationResponse: ComicOrganizationResource

    val auIdTokenAuthorizationResource: AuIdTokenAuthorizationResource

    val npbStatsResource: NpbStatsResource

    /**
     * Stats data is split across separate resource types from here down to statsNpbBannerResource.
     * A caller that needs several views of one game, such as its record and its progress, must go
     * through each object separately.
     */
    val statsNpbScheduleResource: StatsNpbScheduleResource

    val statsNpbGameDetailResource: StatsNpbGameDetailResource

    val statsNpbGameDetailRecordResource: StatsNpbGameDetailRecordResource

    val statsNpbGameDetailProgressResource: StatsNpbGameDetailProgressResource

    val statsNpbGameDetailProgressAllPitchingsResource: StatsNpbGameDetailProgressAllPitchingsResource

    /**
     * The type of this property comes from the resource.mapper package, not from resource like its
     * neighbours. Changing or moving it touches a different import.
     */
    val statsNpbRealtimeResource: StatsNpbRealtimeResource

    val statsNpbGameIdResource: StatsNpbGameIdResource

    val statsNpbCalendarResource: StatsNpbCalendarResource

    val statsNpbBannerResource: StatsNpbBannerResource

    val premiumProductAcquisitionStatusResource: PremiumProductAcquisitionStatusResource

    val anyTeamLinksResource: AnyTeamLinksResource

    /**
     * spblApi and spblStaticResourceApi expose API interfaces rather than resource wrappers, so
     * any response handling lives with their callers.
     */
    val spblApi: SpblApi

    val spblStaticResourceApi: SpblStaticResourceApi

    val pontaPopupResource: PontaPopupResource
}
