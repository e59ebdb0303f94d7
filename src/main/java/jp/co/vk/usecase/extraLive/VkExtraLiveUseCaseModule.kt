package jp.co.vk.usecase.extraLive

import dagger.Binds
import dagger.Module

@Module
abstract class VkExtraLiveUseCaseModule {
    @Binds
    abstract fun bindsGetNationalHalftimeExtraLiveImageUrlUseCase(impl: GetNationalHalftimeExtraLiveImageUrlUseCaseImpl): GetNationalHalftimeExtraLiveImageUrlUseCase
}
