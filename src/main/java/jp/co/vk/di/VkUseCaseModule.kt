/*
 * Binds each use-case interface to its implementation for the Hilt application component, so
 * consumers inject the interface and get the Impl. As with the repository bindings, Dagger
 * constructs each Impl itself and resolves that Impl's own dependencies. Those usually include
 * repository interfaces bound in VkRepositoryModule. No method here has a body or a scope
 * annotation, so sharing follows whatever scope each Impl class declares.
 */
package jp.co.vk.di

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import jp.co.vk.usecase.CommitVkVideoAuIdLogUseCase
import jp.co.vk.usecase.CommitVkVideoAuIdLogUseCaseImpl
import jp.co.vk.usecase.GetBannerUseCase
import jp.co.vk.usecase.GetBannerUseCaseImpl
import jp.co.vk.usecase.GetCarouselUseCase
import jp.co.vk.usecase.GetCarouselUseCaseImpl
import jp.co.vk.usecase.GetInformationUseCase
import jp.co.vk.usecase.GetInformationUseCaseImpl
import jp.co.vk.usecase.GetLiveDayScheduleListUseCase
import jp.co.vk.usecase.GetLiveDayScheduleListUseCaseImpl
import jp.co.vk.usecase.GetLiveDayScheduleUseCase
import jp.co.vk.usecase.GetLiveDayScheduleUseCaseImpl
import jp.co.vk.usecase.GetMostRecommendedRelatedVideoUseCase
import jp.co.vk.usecase.GetMostRecommendedRelatedVideoUseCaseImpl
import jp.co.vk.usecase.GetPickupUseCase
import jp.co.vk.usecase.GetPickupUseCaseImpl
import jp.co.vk.usecase.GetStatusUseCase
import jp.co.vk.usecase.GetStatusUseCaseImpl
import jp.co.vk.usecase.GetVkNewsArticleUseCase
import jp.co.vk.usecase.GetVkNewsArticleUseCaseImpl
import jp.co.vk.usecase.ObserveGameInningListUseCase
import jp.co.vk.usecase.ObserveGameInningListUseCaseImpl
import jp.co.vk.usecase.ObserveVkSchoolFollowState
import jp.co.vk.usecase.ObserveVkSchoolFollowStateImpl
import jp.co.vk.usecase.ObserveVkStatusUseCase
import jp.co.vk.usecase.ObserveVkStatusUseCaseImpl
import jp.co.vk.usecase.ObserveVkVideoAdTagUrlUseCase
import jp.co.vk.usecase.ObserveVkVideoAdTagUrlUseCaseImpl
import jp.co.vk.usecase.ObserveVodVideoCategoryUseCase
import jp.co.vk.usecase.ObserveVodVideoCategoryUseCaseImpl
import jp.co.vk.usecase.SortVkVideoListUseCase
import jp.co.vk.usecase.SortVkVideoListUseCaseImpl
import jp.co.vk.usecase.SyncVkDataUseCase
import jp.co.vk.usecase.SyncVkDataUseCaseImpl

@Module
@InstallIn(SingletonComponent::class)
abstract class VkUseCaseModule {

    /**
     * The parameter name here, and in the other methods, is ignored by Dagger. Only the parameter
     * type, which is the Impl, and the return type, which is the interface, define the binding.
     */
    @Binds
    abstract fun bindsGetBannerUseCase(getBannerUseCase: GetBannerUseCaseImpl): GetBannerUseCase

    @Binds
    abstract fun bindsGetCarouselUseCase(getCarouselUseCase: GetCarouselUseCaseImpl): GetCarouselUseCase

    @Binds
    abstract fun bindsGetPickupUseCase(getPickupUseCase: GetPickupUseCaseImpl): GetPickupUseCase

    /**
     * Binds GetStatusUseCase. The method name's spelling has no effect on the binding.
     */
    @Binds
    abstract fun bindsGetStatusUseCse(getStatusUseCase: GetStatusUseCaseImpl): GetStatusUseCase

    @Binds
    abstract fun bindsCommitVkVideoAuIdLogUseCase(impl: CommitVkVideoAuIdLogUseCaseImpl): CommitVkVideoAuIdLogUseCase

    @Binds
    abstract fun bindsGetInformationUseCase(getInformationUseCase: GetInformationUseCaseImpl): GetInformationUseCase

    /**
     * Binds GetVkNewsArticleUseCase even though the method name says Article only. Dagger keys the
     * binding on the return type.
     */
    @Binds
    abstract fun bindsGetArticleUseCase(getArticleUseCase: GetVkNewsArticleUseCaseImpl): GetVkNewsArticleUseCase

    /**
     * Binds GetLiveDayScheduleUseCase, the single-schedule use case. The list variant is bound
     * separately just below, so the two interfaces never conflict.
     */
    @Binds
    abstract fun bindsGetLocalLiveDayScheduleUseCase(impl: GetLiveDayScheduleUseCaseImpl): GetLiveDayScheduleUseCase

    @Binds
    abstract fun bindsGetLiveDayScheduleListUseCase(impl: GetLiveDayScheduleListUseCaseImpl): GetLiveDayScheduleListUseCase

    /**
     * The binding is SortVkVideoListUseCase to its Impl, whatever the method name says. Anyone
     * searching for this binding should search by type, not by method name.
     */
    @Binds
    abstract fun bindsSortLocalTodayGameScheduleUseCase(impl: SortVkVideoListUseCaseImpl): SortVkVideoListUseCase

    @Binds
    abstract fun bindsObserveVkSchoolFollowState(impl: ObserveVkSchoolFollowStateImpl): ObserveVkSchoolFollowState

    @Binds
    abstract fun bindsObserveVkStatusUseCase(impl: ObserveVkStatusUseCaseImpl): ObserveVkStatusUseCase

    @Binds
    abstract fun bindsObserveGameInningListUseCase(impl: ObserveGameInningListUseCaseImpl): ObserveGameInningListUseCase

    @Binds
    abstract fun bindsObserveVkVideoAdTagUrlUseCase(impl: ObserveVkVideoAdTagUrlUseCaseImpl): ObserveVkVideoAdTagUrlUseCase

    /**
     * A second binding for any interface here, in this or another installed module, is reported as
     * a duplicate binding at compile time.
     */
    @Binds
    abstract fun bindsSyncVkDataUseCase(impl: SyncVkDataUseCaseImpl): SyncVkDataUseCase

    @Binds
    abstract fun bindsObserveVodVideoCategoryUseCase(impl: ObserveVodVideoCategoryUseCaseImpl): ObserveVodVideoCategoryUseCase

    /**
     * Removing a method from this class makes every injection site of that interface fail with a
     * missing binding.
     */
    @Binds
    abstract fun bindsGetMostRecommendedRelatedVideoUseCase(impl: GetMostRecommendedRelatedVideoUseCaseImpl): GetMostRecommendedRelatedVideoUseCase
}
