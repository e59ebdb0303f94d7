/*
 * Groups the data layer's local stores behind one interface: in-memory caches for screen data and
 * settings, plus two persistence objects. Callers get each store from this one provider instead of
 * depending on each store on its own. Whoever implements the interface decides which concrete
 * classes back each property and whether instances are shared.
 */
package jp.co.garriren.fenberex.data.local

import jp.co.garriren.fenberex.data.local.cache.AnyTeamLinksCache
import jp.co.garriren.fenberex.data.local.cache.AppSettingsCache
import jp.co.garriren.fenberex.data.local.cache.CompetitionDataCache
import jp.co.garriren.fenberex.data.local.cache.PremiumTournamentPassAcquisitionCache
import jp.co.garriren.fenberex.data.local.cache.RelatedArticleListCache
import jp.co.garriren.fenberex.data.local.cache.ScheduleOfTodayCache
import jp.co.garriren.fenberex.data.local.cache.StatsNpbBannerCache
import jp.co.garriren.fenberex.data.local.cache.StatsNpbGameDetailCache
import jp.co.garriren.fenberex.data.local.cache.TopDataCache
import jp.co.garriren.fenberex.data.local.cache.ponta.PontaPopupCache
import jp.co.garriren.fenberex.data.local.persistence.AnyTeamSettingsPersistence
import jp.co.garriren.fenberex.data.local.persistence.PontaPopupPersistence

interface LocalDataProvider {
    val premiumTournamentPassAcquisitionCache: PremiumTournamentPassAcquisitionCache
    val appSettingsCache: AppSettingsCache
    /**
     * The popup has both a persistence object and a separate cache with its own type; nothing in
     * this interface keeps the two in step.
     */
    val pontaPopupPersistence: PontaPopupPersistence
    val pontaPopupCache: PontaPopupCache
    val topDataCache: TopDataCache
    val scheduleOfTodayCache: ScheduleOfTodayCache
    val competitionDataCache: CompetitionDataCache
    val relatedArticleListCache: RelatedArticleListCache
    val statsNpbBannerCache: StatsNpbBannerCache
    val statsNpbGameDetailCache: StatsNpbGameDetailCache
    val anyTeamLinksCache: AnyTeamLinksCache
    val anyTeamSettingsPersistence: AnyTeamSettingsPersistence
}
