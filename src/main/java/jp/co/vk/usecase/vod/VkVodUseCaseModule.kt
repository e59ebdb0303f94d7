/*
 * Hilt module installed in the singleton component that binds nine VOD use case interfaces to
 * their implementations, so injecting an interface yields the matching Impl. An interface that is
 * injected but bound nowhere makes Hilt fail the build, so a new use case needs a line here.
 */
package jp.co.vk.usecase.vod

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class VkVodUseCaseModule {
  @Binds abstract fun bindsGetFirstVodVideoUseCase(impl: GetFirstVodVideoUseCaseImpl): GetFirstVodVideoUseCase
  @Binds abstract fun bindsGetMostRecommendedVodVideoUseCase(impl: GetMostRecommendedVodVideoUseCaseImpl): GetMostRecommendedVodVideoUseCase
  @Binds abstract fun bindsGetVodCategoryBannerImageUrlUseCase(impl: GetVodCategoryBannerImageUrlUseCaseImpl): GetVodCategoryBannerImageUrlUseCase
  @Binds abstract fun bindsGetVodVideoCategoryListUseCase(impl: GetVodVideoCategoryListUseCaseImpl): GetVodVideoCategoryListUseCase
  @Binds abstract fun bindsGetVodVideoCategoryUseCase(impl: GetVodVideoCategoryUseCaseImpl): GetVodVideoCategoryUseCase
  @Binds abstract fun bindsGetVodVideoGroupUseCase(impl: GetVodVideoGroupUseCaseImpl): GetVodVideoGroupUseCase
  @Binds abstract fun bindsGetVodVideoUseCase(impl: GetVodVideoUseCaseImpl): GetVodVideoUseCase
  @Binds abstract fun bindsProcessVodVideoCategoriesUseCase(impl: ProcessVodVideoCategoriesUseCaseImpl): ProcessVodVideoCategoriesUseCase
  @Binds abstract fun bindsResolveNationalVodSeriesUseCase(impl: ResolveNationalVodSeriesUseCaseImpl): ResolveNationalVodSeriesUseCase
}
