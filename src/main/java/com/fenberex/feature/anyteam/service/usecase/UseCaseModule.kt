/*
 * Binds use case interfaces to their Impl classes for Hilt, so consumers inject the interface and
 * receive the Impl built from its @Inject constructor. Because the module is installed in
 * SingletonComponent, these bindings are visible application-wide. No scope is declared here, so
 * how long an instance lives depends on any scope annotation on its Impl class.
 */
package com.fenberex.feature.anyteam.service.usecase

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class UseCaseModule {

    @Binds
    abstract fun bindsGetAnyteamCommentListUseCase(
        impl: GetAnyteamCommentListUseCaseImpl
    ): GetAnyteamCommentListUseCase

    @Binds
    abstract fun bindsGetAnyteamUserInfoUseCase(
        impl: GetAnyteamUserInfoUseCaseImpl
    ): GetAnyteamUserInfoUseCase

    @Binds
    abstract fun bindsGetNgUserListUseCase(
        impl: GetNgUserListUseCaseImpl
    ): GetNgUserListUseCase

    @Binds
    abstract fun bindsGetNgWordListUseCase(
        impl: GetNgWordListUseCaseImpl
    ): GetNgWordListUseCase

    @Binds
    abstract fun bindsLikeCommentUseCase(
        impl: LikeCommentUseCaseImpl
    ): LikeCommentUseCase

    @Binds
    abstract fun bindsObserveAnyteamUserInfoUseCase(
        impl: ObserveAnyteamUserInfoUseCaseImpl
    ): ObserveAnyteamUserInfoUseCase

    @Binds
    abstract fun bindsPostCommentUseCase(
        impl: PostCommentUseCaseImpl
    ): PostCommentUseCase

    @Binds
    abstract fun bindsReportCommentUseCase(
        impl: ReportCommentUseCaseImpl
    ): ReportCommentUseCase

    @Binds
    abstract fun bindsSetAgreeWithCommentTermsOfUseUseCase(
        impl: SetAgreeWithCommentTermsOfUseUseCaseImpl
    ): SetAgreeWithCommentTermsOfUseUseCase

    @Binds
    abstract fun bindsValidateCommentUseCase(
        impl: ValidateCommentUseCaseImpl
    ): ValidateCommentUseCase

    @Binds
    abstract fun bindsVerifyAnyteamUserIdUseCase(
        impl: VerifyAnyteamUserIdUseCaseImpl
    ): VerifyAnyteamUserIdUseCase

    @Binds
    abstract fun bindsVerifyAnyteamUserNameUseCase(
        impl: VerifyAnyteamUserNameUseCaseImpl
    ): VerifyAnyteamUserNameUseCase

    @Binds
    abstract fun bindsVerifyNotIncludeNgWordUseCase(
        impl: VerifyNotIncludeNgWordUseCaseImpl
    ): VerifyNotIncludeNgWordUseCase
}
