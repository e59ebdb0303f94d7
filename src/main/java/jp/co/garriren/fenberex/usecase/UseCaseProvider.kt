/*
 * Declares one contract through which callers get each of the app's use case objects by property
 * instead of building them, so a caller's request goes through one of these getters into the
 * returned use case. The interface holds no state and sets no call order. Which instances come
 * back, and whether they are shared, is decided only by the implementing class. Every member is a
 * read-only val, so callers can read a use case through this type but never replace it.
 */
package jp.co.garriren.fenberex.usecase

import jp.co.garriren.fenberex.usecase.analytics.AccessAnalyticsUseCase
import jp.co.garriren.fenberex.usecase.analytics.ContentTapAnalyticsUseCase
import jp.co.garriren.fenberex.usecase.analytics.premium.SendLineUpImpUseCase
import jp.co.garriren.fenberex.usecase.anyteam.GetAnyTeamLinksUseCase
import jp.co.garriren.fenberex.usecase.anyteam.NotifyPopupShownUseCase
import jp.co.garriren.fenberex.usecase.anyteam.ObserveAnyTeamLinksUseCase
import jp.co.garriren.fenberex.usecase.anyteam.ObserveAnyTeamPropertiesUseCase
import jp.co.garriren.fenberex.usecase.anyteam.SetAnyTeamDoNotShowPopupFromNextTimeUseCase
import jp.co.garriren.fenberex.usecase.app.GetAppSettingUseCase
import jp.co.garriren.fenberex.usecase.app.ObserveAppSettingUseCase
import jp.co.garriren.fenberex.usecase.article.GetArticleDetailUseCase
import jp.co.garriren.fenberex.usecase.article.GetBaseballRelatedArticleListUseCase
import jp.co.garriren.fenberex.usecase.article.ObserveBaseballRelatedArticleListUseCase
import jp.co.garriren.fenberex.usecase.article.v7.GetArticleDetailUseCase as GetArticleDetailV7UseCase
import jp.co.garriren.fenberex.usecase.au.PostAuIdTokenAuthorizationUseCase
import jp.co.garriren.fenberex.usecase.comic.GetComicDetailUseCase
import jp.co.garriren.fenberex.usecase.comic.GetComicOrganizationUseCase
import jp.co.garriren.fenberex.usecase.competition.GetCompetitionDataUseCase
import jp.co.garriren.fenberex.usecase.competition.ObserveCompetitionDataUseCase
import jp.co.garriren.fenberex.usecase.ponta.GetPontaPopupConfigUseCase
import jp.co.garriren.fenberex.usecase.ponta.NotifyPontaPopupShownUseCase
import jp.co.garriren.fenberex.usecase.ponta.SetPontaPopupDoNotShowPopupFromNextTimeUseCase
import jp.co.garriren.fenberex.usecase.schedule.GetScheduleOfTodayUseCase
import jp.co.garriren.fenberex.usecase.schedule.ObserveIsLiveScheduleUseCase
import jp.co.garriren.fenberex.usecase.schedule.ObserveScheduleOfTodayUseCase
import jp.co.garriren.fenberex.usecase.stats.GetGameIdByGameCodeUseCase
import jp.co.garriren.fenberex.usecase.stats.GetNpbBannerUseCase
import jp.co.garriren.fenberex.usecase.stats.GetNpbCalendarUseCase
import jp.co.garriren.fenberex.usecase.stats.GetNpbGameDetailProgressAllPitchingsUseCase
import jp.co.garriren.fenberex.usecase.stats.GetNpbGameDetailProgressUseCase
import jp.co.garriren.fenberex.usecase.stats.GetNpbGameDetailRecordUseCase
import jp.co.garriren.fenberex.usecase.stats.GetNpbGameDetailUseCase
import jp.co.garriren.fenberex.usecase.stats.GetNpbRealtimeUseCase
import jp.co.garriren.fenberex.usecase.stats.GetNpbSchedulesUseCase
import jp.co.garriren.fenberex.usecase.stats.GetStatsCategoriesUseCase
import jp.co.garriren.fenberex.usecase.stats.GetStatsDetailNpbBannerAdUnitIdUseCase
import jp.co.garriren.fenberex.usecase.stats.ObserveNpbGameDetailUseCase
import jp.co.garriren.fenberex.usecase.stats.daterange.GetNpbCurrentSeasonDateRangeUseCase
import jp.co.garriren.fenberex.usecase.stats.daterange.GetNpbDateRangeUseCase
import jp.co.garriren.fenberex.usecase.top.GetTopDataUseCase
import jp.co.garriren.fenberex.usecase.top.ObserveTopDataUseCase
import jp.co.garriren.fenberex.usecase.top.stats.GetNpbStatsUseCase

/**
 * Adding a member here forces every implementing class to supply it, and removing or renaming one
 * breaks every caller that reads it.
 */
interface UseCaseProvider {
    /**
     * A val may be backed by a custom getter, so this contract does not promise that repeated
     * reads return the same instance.
     */
    val getAnyTeamLinksUseCase: GetAnyTeamLinksUseCase
    val getAppSettingUseCase: GetAppSettingUseCase
    val getPontaPopupConfigUseCase: GetPontaPopupConfigUseCase
    val getTopDataUseCase: GetTopDataUseCase
    val getCompetitionDataUseCase: GetCompetitionDataUseCase
    val getScheduleOfTodayUseCase: GetScheduleOfTodayUseCase
    /**
     * Together with getPontaPopupConfigUseCase, these two members are the only ones typed from the
     * ponta package.
     */
    val setPontaPopupDoNotShowPopupFromNextTimeUseCase: SetPontaPopupDoNotShowPopupFromNextTimeUseCase
    val notifyPontaPopupShownUseCase: NotifyPontaPopupShownUseCase
    /**
     * This member and the next, plus getAnyTeamLinksUseCase, observeAnyTeamLinksUseCase and
     * observeAnyTeamPropertiesUseCase, are the five members typed from the anyteam package.
     */
    val notifyPopupShownUseCase: NotifyPopupShownUseCase
    val setAnyTeamDoNotShowPopupFromNextTimeUseCase: SetAnyTeamDoNotShowPopupFromNextTimeUseCase
    /**
     * GetNpbStatsUseCase comes from the top.stats package, not from the stats package that
     * supplies the NPB members below.
     */
    val getNpbStatsUseCase: GetNpbStatsUseCase
    val getBaseballRelatedArticleListUseCase: GetBaseballRelatedArticleListUseCase
    val getArticleDetailUseCase: GetArticleDetailUseCase
    /**
     * GetArticleDetailV7UseCase is an import alias for the v7 package's GetArticleDetailUseCase, a
     * different type from the one on the line above even though both share the same simple name.
     */
    val getArticleDetailV7UseCase: GetArticleDetailV7UseCase
    val postAuIdTokenAuthorizationUseCase: PostAuIdTokenAuthorizationUseCase
    val getNpbBannerUseCase: GetNpbBannerUseCase
    val getNpbSchedulesUseCase: GetNpbSchedulesUseCase
    val getNpbCalendarUseCase: GetNpbCalendarUseCase
    /**
     * Both date range types come from the stats.daterange subpackage rather than stats itself.
     */
    val getNpbDateRangeUseCase: GetNpbDateRangeUseCase
    val getNpbCurrentSeasonDateRangeUseCase: GetNpbCurrentSeasonDateRangeUseCase
    val getNpbRealtimeUseCase: GetNpbRealtimeUseCase
    val getNpbGameDetailUseCase: GetNpbGameDetailUseCase
    val getNpbGameDetailProgressUseCase: GetNpbGameDetailProgressUseCase
    val getNpbGameDetailProgressAllPitchingsUseCase: GetNpbGameDetailProgressAllPitchingsUseCase
    val getNpbGameDetailRecordUseCase: GetNpbGameDetailRecordUseCase
    /**
     * This member and the next come from the analytics package, while sendLineUpImpUseCase further
     * down comes from analytics.premium.
     */
    val accessAnalyticsUseCase: AccessAnalyticsUseCase
    val contentTapAnalyticsUseCase: ContentTapAnalyticsUseCase
    /**
     * Seven of the observe members have a get counterpart of the same name: top data, baseball
     * related article list, competition data, any team links, app setting, NPB game detail and
     * schedule of today. observeIsLiveScheduleUseCase and observeAnyTeamPropertiesUseCase have
     * none.
     */
    val observeTopDataUseCase: ObserveTopDataUseCase
    val observeBaseballRelatedArticleListUseCase: ObserveBaseballRelatedArticleListUseCase
    val observeIsLiveScheduleUseCase: ObserveIsLiveScheduleUseCase
    val observeCompetitionDataUseCase: ObserveCompetitionDataUseCase
    val observeAnyTeamLinksUseCase: ObserveAnyTeamLinksUseCase
    val observeAppSettingUseCase: ObserveAppSettingUseCase
    val observeNpbGameDetailUseCase: ObserveNpbGameDetailUseCase
    val observeAnyTeamPropertiesUseCase: ObserveAnyTeamPropertiesUseCase
    val observeScheduleOfTodayUseCase: ObserveScheduleOfTodayUseCase
    /**
     * This member and the last two both come from the stats package, though they are declared
     * apart from the other stats members.
     */
    val getGameIdByGameCodeUseCase: GetGameIdByGameCodeUseCase
    val getComicDetailUseCase: GetComicDetailUseCase
    val getComicOrganizationUseCase: GetComicOrganizationUseCase
    val sendLineUpImpUseCase: SendLineUpImpUseCase
    val getStatsDetailNpbBannerAdUnitIdUseCase: GetStatsDetailNpbBannerAdUnitIdUseCase
    val getStatsCategoriesUseCase: GetStatsCategoriesUseCase
}
