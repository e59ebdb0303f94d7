/*
 * Hilt module that tells Dagger which implementation to inject for each school use case interface.
 * Each @Binds method maps one interface to its Impl class, so callers depend only on the
 * interface. It is installed in SingletonComponent, so the bindings can be injected app-wide. The
 * Impl classes shown carry no scope annotation, so each injection of them gets a new instance.
 */
package jp.co.vk.usecase.school

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class VkSchoolModule {
    @Binds
    abstract fun bindsGetAllPrefectureIdListUseCase(impl: GetAllPrefectureIdListUseCaseImpl):
        GetAllPrefectureIdListUseCase

    @Binds
    abstract fun bindsGetFollowedPrefectureListUseCase(impl: GetFollowedPrefectureListUseCaseImpl):
        GetFollowedPrefectureListUseCase

    @Binds
    abstract fun bindsGetFollowedSchoolListUseCase(impl: GetFollowedSchoolListUseCaseImpl):
        GetFollowedSchoolListUseCase

    @Binds
    abstract fun bindsObserveAllPrefectureIdListUseCase(impl: ObserveAllPrefectureIdListUseCaseImpl):
        ObserveAllPrefectureIdListUseCase

    @Binds
    abstract fun bindsObservePrefectureEventUseCase(impl: ObservePrefectureEventUseCaseImpl):
        ObservePrefectureEventUseCase

    @Binds
    abstract fun bindsObserveSchoolEventUseCase(impl: ObserveSchoolEventUseCaseImpl):
        ObserveSchoolEventUseCase

    @Binds
    abstract fun bindsFollowVkSchoolUseCase(impl: FollowVkSchoolUseCaseImpl):
        FollowVkSchoolUseCase

    @Binds
    abstract fun bindsUnfollowVkSchoolUseCase(impl: UnfollowVkSchoolUseCaseImpl):
        UnfollowVkSchoolUseCase
}
