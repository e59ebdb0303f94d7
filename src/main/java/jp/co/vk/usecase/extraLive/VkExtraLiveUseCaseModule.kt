/*
 * Hilt module binding the halftime image URL use case to its Impl. The graph needs a String bound
 * under NationalExtraLiveImageUrl, or the Impl cannot be built.
 */
package jp.co.vk.usecase.extraLive

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class VkExtraLiveUseCaseModule {
    @Binds
    abstract fun bindsGetNationalHalftimeExtraLiveImageUrlUseCase(impl: GetNationalHalftimeExtraLiveImageUrlUseCaseImpl): GetNationalHalftimeExtraLiveImageUrlUseCase
}
