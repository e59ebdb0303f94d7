/*
 * Hilt module in the singleton component that binds each archive video use-case interface to its
 * implementation class. Hilt then supplies that implementation wherever the interface is injected.
 * @Binds needs each implementation to be injectable itself, as the two shown ones are through
 * @Inject constructors.
 */
package jp.co.vk.usecase.archive

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class VkArchiveVideoUseCaseModule {
    @Binds
    abstract fun bindsGetVkArchiveVideoListUseCase(useCase: GetVkArchiveVideoListUseCaseImpl): GetVkArchiveVideoListUseCase

    @Binds
    abstract fun bindsGetVkArchiveVideoUseCase(useCase: GetVkArchiveVideoUseCaseImpl): GetVkArchiveVideoUseCase

    @Binds
    abstract fun bindsGetMostRecommendedVkArchiveVideoUseCase(useCase: GetMostRecommendedVkArchiveVideoUseCaseImpl): GetMostRecommendedVkArchiveVideoUseCase

    @Binds
    abstract fun bindsGetAllLocalVkArchiveVideoListUseCase(useCase: GetAllLocalVkArchiveVideoListUseCaseImpl): GetAllLocalVkArchiveVideoListUseCase
}
