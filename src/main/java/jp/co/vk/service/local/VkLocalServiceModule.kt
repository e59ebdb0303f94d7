/*
 * Binds every local data source interface, plus the team-to-school id transformer, into the
 * application-wide Hilt component. Dagger matches each provider by its return type, not its
 * function name, so two providers returning the same type would fail the build. Every provider is
 * @Singleton, so each interface resolves to one shared instance for the app's lifetime. Providers
 * that take VkDatabase all receive the single database built by VkDataBaseModule. The transformer
 * depends on the national tournament data source, so Dagger creates that data source first.
 */
package jp.co.vk.service.local

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import jp.co.garriren.fenberex.data.local.persistence.VkAppStatusPersistence
import jp.co.garriren.fenberex.data.local.persistence.VkStatusPersistence
import jp.co.vk.service.common.TransformNationalTeamIdToSchoolId
import jp.co.vk.service.common.TransformNationalTeamIdToSchoolIdImpl
import jp.co.vk.service.local.database.VkDatabase
import jp.co.vk.service.local.datasource.ExtraLiveLocalDataSource
import jp.co.vk.service.local.datasource.ExtraLiveLocalDataSourceImpl
import jp.co.vk.service.local.datasource.LocalGameScoreLocalDataSource
import jp.co.vk.service.local.datasource.LocalGameScoreLocalDataSourceImpl
import jp.co.vk.service.local.datasource.NonArchiveGameIdListLocalDataSource
import jp.co.vk.service.local.datasource.NonArchiveGameIdListLocalDataSourceImpl
import jp.co.vk.service.local.datasource.TodayScheduleListLocalDataSource
import jp.co.vk.service.local.datasource.TodayScheduleListLocalDataSourceImpl
import jp.co.vk.service.local.datasource.VideoStreamUrlLocalDataSource
import jp.co.vk.service.local.datasource.VideoStreamUrlLocalDataSourceImpl
import jp.co.vk.service.local.datasource.VkAppStatusLocalDataSource
import jp.co.vk.service.local.datasource.VkAppStatusLocalDataSourceImpl
import jp.co.vk.service.local.datasource.VkArchiveVideoLocalDataSource
import jp.co.vk.service.local.datasource.VkArchiveVideoLocalDataSourceImpl
import jp.co.vk.service.local.datasource.VkBookmarkLocalDataSource
import jp.co.vk.service.local.datasource.VkBookmarkLocalDataSourceImpl
import jp.co.vk.service.local.datasource.VkCalendarLocalDataSource
import jp.co.vk.service.local.datasource.VkCalendarLocalDataSourceImpl
import jp.co.vk.service.local.datasource.VkKokuspoGameLocalDataSource
import jp.co.vk.service.local.datasource.VkKokuspoGameLocalDataSourceImpl
import jp.co.vk.service.local.datasource.VkLocalTournamentLocalDataSource
import jp.co.vk.service.local.datasource.VkLocalTournamentLocalDataSourceImpl
import jp.co.vk.service.local.datasource.VkNationalGameLocalDataSource
import jp.co.vk.service.local.datasource.VkNationalGameLocalDataSourceImpl
import jp.co.vk.service.local.datasource.VkNationalTournamentLocalDataSource
import jp.co.vk.service.local.datasource.VkNationalTournamentLocalDataSourceImpl
import jp.co.vk.service.local.datasource.VkNewsLocalDataSource
import jp.co.vk.service.local.datasource.VkNewsLocalDataSourceImpl
import jp.co.vk.service.local.datasource.VkPrefectureEventLocalDataSource
import jp.co.vk.service.local.datasource.VkPrefectureEventLocalDataSourceImpl
import jp.co.vk.service.local.datasource.VkPrefectureLocalDataSource
import jp.co.vk.service.local.datasource.VkPrefectureLocalDataSourceImpl
import jp.co.vk.service.local.datasource.VkSchoolEventLocalDataSource
import jp.co.vk.service.local.datasource.VkSchoolEventLocalDataSourceImpl
import jp.co.vk.service.local.datasource.VkSchoolLocalDataSource
import jp.co.vk.service.local.datasource.VkSchoolLocalDataSourceImpl
import jp.co.vk.service.local.datasource.VkSessionLocalDataSource
import jp.co.vk.service.local.datasource.VkSessionLocalDataSourceImpl
import jp.co.vk.service.local.datasource.VkStatusLocalDataSource
import jp.co.vk.service.local.datasource.VkStatusLocalDataSourceImpl
import jp.co.vk.service.local.datasource.VodVideoLocalDataSource
import jp.co.vk.service.local.datasource.VodVideoLocalDataSourceImpl
import kotlinx.coroutines.CoroutineScope
import com.fenberex.core.di.AppCoroutineScope

@Module
@InstallIn(SingletonComponent::class)
object VkLocalServiceModule {

    /**
     * No constructor arguments, so this instance keeps whatever it holds only for the life of the
     * process.
     */
    @Provides
    @Singleton
    fun providesLocalGameScheduleOfTodayLocalDataSource(): TodayScheduleListLocalDataSource {
        return TodayScheduleListLocalDataSourceImpl()
    }

    @Provides
    @Singleton
    fun providesLocalGameScoreLocalDataSource(): LocalGameScoreLocalDataSource {
        return LocalGameScoreLocalDataSourceImpl()
    }

    @Provides
    @Singleton
    fun providesVkCalendarLocalDataSource(): VkCalendarLocalDataSource {
        return VkCalendarLocalDataSourceImpl()
    }

    @Provides
    @Singleton
    fun providesVodVideoLocalDataSource(): VodVideoLocalDataSource {
        return VodVideoLocalDataSourceImpl()
    }

    @Provides
    @Singleton
    fun providesExtraLiveLocalDataSource(): ExtraLiveLocalDataSource {
        return ExtraLiveLocalDataSourceImpl()
    }

    /**
     * The bookmark source gets both the application coroutine scope and the shared database.
     * Database work can therefore run in a scope that outlives any single screen.
     */
    @Provides
    @Singleton
    fun providesVkBookmarkLocalDataSource(@AppCoroutineScope scope: CoroutineScope, db: VkDatabase): VkBookmarkLocalDataSource {
        return VkBookmarkLocalDataSourceImpl(scope, db)
    }

    /**
     * VkStatusPersistence comes from another module's binding, and this source only wraps it. The
     * same holds for the app status source below, which takes VkAppStatusPersistence.
     */
    @Provides
    @Singleton
    fun providesVkStatusLocalDataSource(vkStatusPersistence: VkStatusPersistence): VkStatusLocalDataSource {
        return VkStatusLocalDataSourceImpl(vkStatusPersistence)
    }

    @Provides
    @Singleton
    fun providesVkAppStatusLocalDataSource(vkStatusPersistence: VkAppStatusPersistence): VkAppStatusLocalDataSource {
        return VkAppStatusLocalDataSourceImpl(vkStatusPersistence)
    }

    /**
     * The function name differs from the bound type, but Dagger binds it as
     * VkLocalTournamentLocalDataSource, backed by the shared database.
     */
    @Provides
    @Singleton
    fun providesVkLocalFilterLocalDataSource(db: VkDatabase): VkLocalTournamentLocalDataSource {
        return VkLocalTournamentLocalDataSourceImpl(db)
    }

    /**
     * This source and the school source both read through the same VkDatabase singleton. They
     * share one connection pool and one schema version.
     */
    @Provides
    @Singleton
    fun providesVkPrefectureLocalDataSource(db: VkDatabase): VkPrefectureLocalDataSource {
        return VkPrefectureLocalDataSourceImpl(db)
    }

    @Provides
    @Singleton
    fun providesVkSchoolLocalDataSource(db: VkDatabase): VkSchoolLocalDataSource {
        return VkSchoolLocalDataSourceImpl(db)
    }

    @Provides
    @Singleton
    fun providesVkArchiveVideoLocalDataSource(): VkArchiveVideoLocalDataSource {
        return VkArchiveVideoLocalDataSourceImpl()
    }

    @Provides
    @Singleton
    fun providesVideoStreamUrlLocalDataSource(): VideoStreamUrlLocalDataSource {
        return VideoStreamUrlLocalDataSourceImpl()
    }

    @Provides
    @Singleton
    fun providesVkNewsLocalDataSource(): VkNewsLocalDataSource {
        return VkNewsLocalDataSourceImpl()
    }

    @Provides
    @Singleton
    fun providesVkSessionLocalDataSource(): VkSessionLocalDataSource {
        return VkSessionLocalDataSourceImpl()
    }

    @Provides
    @Singleton
    fun providesVkPrefectureEventLocalDataSource(): VkPrefectureEventLocalDataSource {
        return VkPrefectureEventLocalDataSourceImpl()
    }

    @Provides
    @Singleton
    fun providesVkSchoolEventLocalDataSource(): VkSchoolEventLocalDataSource {
        return VkSchoolEventLocalDataSourceImpl()
    }

    /**
     * Being a singleton matters here. The transformer below must see the same instance whose
     * stored team-to-school pairs it queries.
     */
    @Provides
    @Singleton
    fun providesVkNationalTournamentLocalDataSource(): VkNationalTournamentLocalDataSource {
        return VkNationalTournamentLocalDataSourceImpl()
    }

    /**
     * Receives the VkNationalTournamentLocalDataSource singleton from the provider above, not a
     * new instance. A lookup therefore returns null until that shared source holds a pair for the
     * id.
     */
    @Provides
    @Singleton
    fun providesTransformNationalTeamIdToSchoolId(local: VkNationalTournamentLocalDataSource): TransformNationalTeamIdToSchoolId {
        return TransformNationalTeamIdToSchoolIdImpl(local)
    }

    @Provides
    @Singleton
    fun providesVkNationalGameLocalDataSource(): VkNationalGameLocalDataSource {
        return VkNationalGameLocalDataSourceImpl()
    }

    @Provides
    @Singleton
    fun providesVkKokuspoGameLocalDataSource(): VkKokuspoGameLocalDataSource {
        return VkKokuspoGameLocalDataSourceImpl()
    }

    @Provides
    @Singleton
    fun providesNonArchiveGameIdListLocalDataSource(): NonArchiveGameIdListLocalDataSource {
        return NonArchiveGameIdListLocalDataSourceImpl()
    }
}
