/*
 * Gathers the app's repositories behind one interface, so callers can depend on a single provider
 * instead of wiring each repository on its own. Every member is a read-only property; the
 * implementer decides how each instance is created and whether repeated reads return the same
 * object.
 */
package jp.co.garriren.fenberex.repository

import jp.co.garriren.fenberex.repository.anyteam.AnyTeamRepository
import jp.co.garriren.fenberex.repository.app.AppSettingRepository
import jp.co.garriren.fenberex.repository.article.ArticleRepository
import jp.co.garriren.fenberex.repository.au.AuAuthorizationRepository
import jp.co.garriren.fenberex.repository.comic.ComicRepository
import jp.co.garriren.fenberex.repository.competition.CompetitionRepository
import jp.co.garriren.fenberex.repository.ponta.PontaPopupRepository
import jp.co.garriren.fenberex.repository.premium.PremiumRepository
import jp.co.garriren.fenberex.repository.schedule.ScheduleRepository
import jp.co.garriren.fenberex.repository.stats.StatsRepository
import jp.co.garriren.fenberex.repository.top.TopRepository

/** リポジトリ集約プロバイダー */
interface RepositoryProvider {
    val appSettingRepository: AppSettingRepository
    val topRepository: TopRepository
    val statsRepository: StatsRepository
    val articleRepository: ArticleRepository
    /**
     * Written fully qualified because its simple name clashes with the imported ArticleRepository,
     * so two article repository types live side by side.
     */
    val articleRepositoryV7: jp.co.garriren.fenberex.repository.article.v7.ArticleRepository
    val scheduleRepository: ScheduleRepository
    val premiumRepository: PremiumRepository
    val competitionRepository: CompetitionRepository
    val anyTeamRepository: AnyTeamRepository
    val auRepository: AuAuthorizationRepository
    val comicRepository: ComicRepository
    val pontaPopupRepository: PontaPopupRepository
}
