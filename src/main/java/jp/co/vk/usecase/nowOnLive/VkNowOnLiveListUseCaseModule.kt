/*
 * Hilt module that binds both now-on-live use case interfaces to their Impl classes in the
 * singleton component, so injecting an interface supplies the matching implementation.
 */
package jp.co.vk.usecase.nowOnLive

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class VkNowOnLiveListUseCaseModule {

    @Binds
    abstract fun bindsGetNowOnLiveListUseCase(impl: GetNowOnLiveListUseCaseImpl): GetNowOnLiveListUseCase

    @Binds
    abstract fun bindsObserveNowOnLiveListUseCase(impl: ObserveNowOnLiveListUseCaseImpl): ObserveNowOnLiveListUseCase
}
