/*
 * Tells Hilt which implementation to supply for each screen-view use case interface in this
 * package. Each abstract @Binds method maps one interface to its Impl class, and the module is
 * installed in SingletonComponent so the bindings are visible app-wide. Dagger creates each Impl
 * through its @Inject constructor, which for the shown Impls takes an AnalyticsEventSender. Adding
 * a new screen means adding an interface, an Impl and one binding here.
 */
package jp.co.garriren.fenberex.usecase.analytics.screen_view

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * The bindings carry no scope annotation, so any scoping comes from the Impl classes themselves.
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class ScreenViewAnalyticsModule {

    @Binds
    abstract fun bindsShowSplashUseCase(impl: ShowSplashUseCaseImpl): ShowSplashUseCase

    @Binds
    abstract fun bindsShowTermsOfUseUseCase(impl: ShowTermsOfUseUseCaseImpl): ShowTermsOfUseUseCase

    @Binds
    abstract fun bindsShowTopUseCase(impl: ShowTopUseCaseImpl): ShowTopUseCase

    @Binds
    abstract fun bindsShowArticleUseCase(impl: ShowArticleUseCaseImpl): ShowArticleUseCase

    @Binds
    abstract fun bindsShowArticleOutlineUseCase(impl: ShowArticleOutlineUseCaseImpl): ShowArticleOutlineUseCase

    @Binds
    abstract fun bindsShowWebUseCase(impl: ShowWebUseCaseImpl): ShowWebUseCase

    @Binds
    abstract fun bindsShowLoginUseCase(impl: ShowLoginUseCaseImpl): ShowLoginUseCase

    @Binds
    abstract fun bindsShowSignUpUseCase(impl: ShowSignUpUseCaseImpl): ShowSignUpUseCase

    @Binds
    abstract fun bindsShowEmailRegistrationUseCase(impl: ShowEmailRegistrationUseCaseImpl): ShowEmailRegistrationUseCase

    @Binds
    abstract fun bindsShowSideMenuUseCase(impl: ShowSideMenuUseCaseImpl): ShowSideMenuUseCase

    @Binds
    abstract fun bindsShowSettingUseCase(impl: ShowSettingUseCaseImpl): ShowSettingUseCase

    @Binds
    abstract fun bindsShowWithdrawalUseCase(impl: ShowWithdrawalUseCaseImpl): ShowWithdrawalUseCase

    @Binds
    abstract fun bindsTapScheduleButtonUseCase(impl: TapScheduleButtonUseCaseImpl): TapScheduleButtonUseCase

    @Binds
    abstract fun bindsShowSchedulePopupUseCase(impl: ShowSchedulePopupUseCaseImpl): ShowSchedulePopupUseCase

    @Binds
    abstract fun bindsShowComicsTopUseCase(impl: ShowComicsTopUseCaseImpl): ShowComicsTopUseCase

    @Binds
    abstract fun bindsShowComicsDetailUseCase(impl: ShowComicsDetailUseCaseImpl): ShowComicsDetailUseCase

    @Binds
    abstract fun bindsShowPremiumLineUpUseCase(impl: ShowPremiumLineUpUseCaseImpl): ShowPremiumLineUpUseCase

    @Binds
    abstract fun bindsShowPremiumMyListUseCase(impl: ShowPremiumMyListUseCaseImpl): ShowPremiumMyListUseCase

    @Binds
    abstract fun bindsShowPremiumPassUseCase(impl: ShowPremiumPassUseCaseImpl): ShowPremiumPassUseCase

    @Binds
    abstract fun bindsShowPremiumVideoUseCase(impl: ShowPremiumVideoUseCaseImpl): ShowPremiumVideoUseCase

    @Binds
    abstract fun bindsShowStatsNpbTopUseCase(impl: ShowStatsNpbTopUseCaseImpl): ShowStatsNpbTopUseCase

    @Binds
    abstract fun bindsShowStatsNpbDetailUseCase(impl: ShowStatsNpbDetailUseCaseImpl): ShowStatsNpbDetailUseCase

    @Binds
    abstract fun bindsShowStatsNpbDetailProgressUseCase(impl: ShowStatsNpbDetailProgressUseCaseImpl): ShowStatsNpbDetailProgressUseCase

    @Binds
    abstract fun bindsShowStatsNpbDetailRecordUseCase(impl: ShowStatsNpbDetailRecordUseCaseImpl): ShowStatsNpbDetailRecordUseCase
    @Binds
    abstract fun bindsShowSearchUseCase(impl: ShowSearchUseCaseImpl): ShowSearchUseCase

    /**
     * Method names play no part in lookup; Dagger matches on the return type alone.
     */
    @Binds
    abstract fun bindsShowSearchResultUseCase(impl: ShowSearchResultUseCaseImpl): ShowSearchResultUseCase
}
