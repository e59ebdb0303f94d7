/*
 * Tells Hilt which implementation to inject for each remote data source interface. The module is
 * installed in SingletonComponent, so these bindings are visible application-wide. Each @Binds
 * method is abstract and never called; Dagger reads only its parameter and return types.
 */
package jp.co.vk.service.remote.datasource

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class VkRemoteDataSourceModule {

    @Binds
    abstract fun bindsVkSchoolRemoteDataSource(impl: VkSchoolRemoteDataSourceImpl): VkSchoolRemoteDataSource

    @Binds
    abstract fun bindsVkStatusRemoteDataSource(impl: VkStatusRemoteDataSourceImpl): VkStatusRemoteDataSource

    @Binds
    abstract fun bindsVkJinguRemoteDataSource(impl: VkJinguRemoteDataSourceImpl): VkJinguRemoteDataSource

    @Binds
    abstract fun bindsVkArchiveVideoRemoteDataSource(impl: VkArchiveVideoRemoteDataSourceImpl): VkArchiveVideoRemoteDataSource

    @Binds
    abstract fun bindsVodVideoRemoteDataSource(impl: VodVideoRemoteDataSourceImpl): VodVideoRemoteDataSource

    @Binds
    abstract fun bindsVkBookmarkRemoteDataSource(impl: VkBookmarkRemoteDataSourceImpl): VkBookmarkRemoteDataSource

    @Binds
    abstract fun bindsVkNationalTournamentRemoteDataSource(impl: VkNationalTournamentRemoteDataSourceImpl): VkNationalTournamentRemoteDataSource

    @Binds
    abstract fun bindsVkNationalGameRemoteDataSource(impl: VkNationalGameRemoteDataSourceImpl): VkNationalGameRemoteDataSource

    @Binds
    abstract fun bindsExtraLiveRemoteDataSource(impl: ExtraLiveRemoteDataSourceImpl): ExtraLiveRemoteDataSource

    @Binds
    abstract fun bindsVideoStreamUrlRemoteDataSource(impl: VideoStreamUrlRemoteDataSourceImpl): VideoStreamUrlRemoteDataSource

    @Binds
    abstract fun bindsVkKokuspoGameRemoteDataSource(impl: VkKokuspoGameRemoteDataSourceImpl): VkKokuspoGameRemoteDataSource
}
