/*
 * Maps each repository interface to its implementation class, so any class that injects the
 * interface gets the matching Impl. Dagger builds each Impl itself through its own injectable
 * constructor. Every method is an abstract @Binds declaration, so no code runs here. The class
 * must be abstract because @Binds methods have no bodies.
 */
package jp.co.vk.di

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import jp.co.vk.repository.VkArchiveVideoRepository
import jp.co.vk.repository.VkArchiveVideoRepositoryImpl
import jp.co.vk.repository.VkBookmarkRepository
import jp.co.vk.repository.VkBookmarkRepositoryImpl
import jp.co.vk.repository.VkExtraLiveRepository
import jp.co.vk.repository.VkExtraLiveRepositoryImpl
import jp.co.vk.repository.VkJinguRepository
import jp.co.vk.repository.VkJinguRepositoryImpl
import jp.co.vk.repository.VkKokuspoRepository
import jp.co.vk.repository.VkKokuspoRepositoryImpl
import jp.co.vk.repository.VkRepository
import jp.co.vk.repository.VkRepositoryImpl
import jp.co.vk.repository.VkSchoolRepository
import jp.co.vk.repository.VkSchoolRepositoryImpl
import jp.co.vk.repository.VkSessionRepository
import jp.co.vk.repository.VkSessionRepositoryImpl
import jp.co.vk.repository.VkTournamentRepository
import jp.co.vk.repository.VkTournamentRepositoryImpl
import jp.co.vk.repository.VkVideoStreamUrlRepository
import jp.co.vk.repository.VkVideoStreamUrlRepositoryImpl
import jp.co.vk.repository.VkVodVideoRepository
import jp.co.vk.repository.VkVodVideoRepositoryImpl

/**
 * Each binding here carries no scope annotation, so whether an instance is shared depends only on
 * the scope, if any, declared on the Impl class.
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class VkRepositoryModule {

    /**
     * Dagger checks at compile time that the Impl's type is a subtype of the return type. Binding
     * the same interface again in another installed module is a duplicate-binding error.
     */
    @Binds
    abstract fun bindsVkRepository(impl: VkRepositoryImpl): VkRepository

    /**
     * Like every method below, only the parameter type and return type matter to Dagger. The
     * method name never changes which binding is made.
     */
    @Binds
    abstract fun bindsVkBookmarkRepository(impl: VkBookmarkRepositoryImpl): VkBookmarkRepository

    @Binds
    abstract fun bindsVkKokuspoRepository(impl: VkKokuspoRepositoryImpl): VkKokuspoRepository

    @Binds
    abstract fun bindsVkSchoolRepository(impl: VkSchoolRepositoryImpl): VkSchoolRepository

    @Binds
    abstract fun bindsVkTournamentRepository(impl: VkTournamentRepositoryImpl): VkTournamentRepository

    @Binds
    abstract fun bindsVkVodVideoRepository(impl: VkVodVideoRepositoryImpl): VkVodVideoRepository

    @Binds
    abstract fun bindsVkArchiveVideoRepository(impl: VkArchiveVideoRepositoryImpl): VkArchiveVideoRepository

    @Binds
    abstract fun bindsVkSessionRepository(impl: VkSessionRepositoryImpl): VkSessionRepository

    @Binds
    abstract fun bindsVkVideoStreamUrlRepository(impl: VkVideoStreamUrlRepositoryImpl): VkVideoStreamUrlRepository

    @Binds
    abstract fun bindsVkExtraLiveRepository(impl: VkExtraLiveRepositoryImpl): VkExtraLiveRepository

    @Binds
    abstract fun bindsVkJinguRepository(impl: VkJinguRepositoryImpl): VkJinguRepository
}
