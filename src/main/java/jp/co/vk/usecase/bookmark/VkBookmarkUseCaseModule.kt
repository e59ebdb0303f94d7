/*
 * Hilt module that maps each bookmark use-case interface to its Impl class, so any class that
 * injects one of these interfaces receives the matching implementation. Each abstract @Binds
 * method only declares a mapping and Dagger generates the wiring, so every Impl class must be
 * constructible by Dagger for the graph to compile.
 */
package jp.co.vk.usecase.bookmark

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class VkBookmarkUseCaseModule {

    @Binds
    abstract fun bindsGetBookmarkListUseCase(impl: GetBookmarkListUseCaseImpl): GetBookmarkListUseCase

    @Binds
    abstract fun bindsIsAlreadyBookmarkListFetchedInThisSessionUseCase(impl: IsAlreadyBookmarkListFetchedInThisSessionUseCaseImpl): IsAlreadyBookmarkListFetchedInThisSessionUseCase

    @Binds
    abstract fun bindsObserveBookmarkByGameIdUseCase(impl: ObserveBookmarkByGameIdUseCaseImpl): ObserveBookmarkByGameIdUseCase

    @Binds
    abstract fun bindsObserveBookmarkByGameScheduleKeyUseCase(impl: ObserveBookmarkByGameScheduleKeyUseCaseImpl): ObserveBookmarkByGameScheduleKeyUseCase

    @Binds
    abstract fun bindsObserveBookmarkEventUseCase(impl: ObserveBookmarkEventUseCaseImpl): ObserveBookmarkEventUseCase

    @Binds
    abstract fun bindsObserveBookmarkListUseCase(impl: ObserveBookmarkListUseCaseImpl): ObserveBookmarkListUseCase

    @Binds
    abstract fun bindsObserveBookmarkUseCase(impl: ObserveBookmarkUseCaseImpl): ObserveBookmarkUseCase

    @Binds
    abstract fun bindsObserveVodBookmarkUseCase(impl: ObserveVodBookmarkUseCaseImpl): ObserveVodBookmarkUseCase

    @Binds
    abstract fun bindsRegisterGameBookmarkUseCase(impl: RegisterGameBookmarkUseCaseImpl): RegisterGameBookmarkUseCase

    @Binds
    abstract fun bindsRegisterVodBookmarkUseCase(impl: RegisterVodBookmarkUseCaseImpl): RegisterVodBookmarkUseCase

    @Binds
    abstract fun bindsUnregisterBookmarkUseCase(impl: UnregisterBookmarkUseCaseImpl): UnregisterBookmarkUseCase
}
