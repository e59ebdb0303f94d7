/*
 * Builds AnyteamCommentViewModel for the Dagger graph from fourteen providers: thirteen feature
 * services and an Android Context. The feature services are analytics plus use cases for user
 * info, comments, likes, reports, terms-of-use agreement, validation, verification, and NG word
 * and user lists. The constructor and create only store the providers, and nothing is resolved
 * until get runs. get calls each provider in turn and hands the results to newInstance, the single
 * place that invokes the view model constructor. Callers that already hold resolved values can
 * call newInstance directly and skip the providers. The factory keeps no state beyond the stored
 * providers, so one factory can build any number of view models.
 */
package com.fenberex.feature.anyteam.presentation.comment;

import android.content.Context;

import com.fenberex.feature.anyteam.presentation.common.analytics.AnyteamAnalyticsSender;
import com.fenberex.feature.anyteam.service.usecase.GetAnyteamCommentListUseCase;
import com.fenberex.feature.anyteam.service.usecase.GetAnyteamUserInfoUseCase;
import com.fenberex.feature.anyteam.service.usecase.GetNgUserListUseCase;
import com.fenberex.feature.anyteam.service.usecase.GetNgWordListUseCase;
import com.fenberex.feature.anyteam.service.usecase.LikeCommentUseCase;
import com.fenberex.feature.anyteam.service.usecase.ObserveAnyteamUserInfoUseCase;
import com.fenberex.feature.anyteam.service.usecase.PostCommentUseCase;
import com.fenberex.feature.anyteam.service.usecase.ReportCommentUseCase;
import com.fenberex.feature.anyteam.service.usecase.SetAgreeWithCommentTermsOfUseUseCase;
import com.fenberex.feature.anyteam.service.usecase.ValidateCommentUseCase;
import com.fenberex.feature.anyteam.service.usecase.VerifyAnyteamUserIdUseCase;
import com.fenberex.feature.anyteam.service.usecase.VerifyAnyteamUserNameUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AnyteamCommentViewModel_Factory implements Factory<AnyteamCommentViewModel> {
  /**
   * Providers are stored rather than their values, so a dependency is looked up only when get
   * builds a view model. Whether two view models share an instance depends on how each provider is
   * scoped, not on this class.
   */
  private final Provider<AnyteamAnalyticsSender> analyticsProvider;

  private final Provider<ObserveAnyteamUserInfoUseCase> observeAnyteamUserInfoProvider;

  private final Provider<GetAnyteamUserInfoUseCase> getAnyteamUserInfoProvider;

  private final Provider<SetAgreeWithCommentTermsOfUseUseCase> setAgreeWithCommentTermsOfUseProvider;

  private final Provider<ReportCommentUseCase> reportCommentProvider;

  private final Provider<LikeCommentUseCase> likeCommentProvider;

  private final Provider<GetAnyteamCommentListUseCase> getCommentListProvider;

  private final Provider<PostCommentUseCase> postCommentProvider;

  private final Provider<ValidateCommentUseCase> validateCommentProvider;

  private final Provider<VerifyAnyteamUserNameUseCase> verifyAnyteamUserNameProvider;

  private final Provider<VerifyAnyteamUserIdUseCase> verifyAnyteamUserIdProvider;

  private final Provider<GetNgWordListUseCase> getNgWordListProvider;

  private final Provider<GetNgUserListUseCase> getNgUserListProvider;

  /**
   * The Context is resolved the same way as the use cases and passed last, so whatever the graph
   * binds to Context decides which Context the view model receives.
   */
  private final Provider<Context> contextProvider;

  /**
   * Stores the providers as given without checking them, so a null provider only surfaces as a
   * NullPointerException when get dereferences it.
   */
  public AnyteamCommentViewModel_Factory(
      Provider<AnyteamAnalyticsSender> analyticsProvider,
      Provider<ObserveAnyteamUserInfoUseCase> observeAnyteamUserInfoProvider,
      Provider<GetAnyteamUserInfoUseCase> getAnyteamUserInfoProvider,
      Provider<SetAgreeWithCommentTermsOfUseUseCase> setAgreeWithCommentTermsOfUseProvider,
      Provider<ReportCommentUseCase> reportCommentProvider,
      Provider<LikeCommentUseCase> likeCommentProvider,
      Provider<GetAnyteamCommentListUseCase> getCommentListProvider,
      Provider<PostCommentUseCase> postCommentProvider,
      Provider<ValidateCommentUseCase> validateCommentProvider,
      Provider<VerifyAnyteamUserNameUseCase> verifyAnyteamUserNameProvider,
      Provider<VerifyAnyteamUserIdUseCase> verifyAnyteamUserIdProvider,
      Provider<GetNgWordListUseCase> getNgWordListProvider,
      Provider<GetNgUserListUseCase> getNgUserListProvider,
      Provider<Context> contextProvider) {
    // Assignment order here has no effect; resolution order is set by the argument list in get,
    // which follows newInstance's parameters.
    this.analyticsProvider = analyticsProvider;
    this.observeAnyteamUserInfoProvider = observeAnyteamUserInfoProvider;
    this.getAnyteamUserInfoProvider = getAnyteamUserInfoProvider;
    this.setAgreeWithCommentTermsOfUseProvider = setAgreeWithCommentTermsOfUseProvider;
    this.reportCommentProvider = reportCommentProvider;
    this.likeCommentProvider = likeCommentProvider;
    this.getCommentListProvider = getCommentListProvider;
    this.postCommentProvider = postCommentProvider;
    this.validateCommentProvider = validateCommentProvider;
    this.verifyAnyteamUserNameProvider = verifyAnyteamUserNameProvider;
    this.verifyAnyteamUserIdProvider = verifyAnyteamUserIdProvider;
    this.getNgWordListProvider = getNgWordListProvider;
    this.getNgUserListProvider = getNgUserListProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Each call resolves all fourteen providers left to right and passes the results to newInstance.
   * A provider that throws stops construction before the view model exists, and the providers
   * after it are not called.
   */
  @Override
  public AnyteamCommentViewModel get() {
    return newInstance(analyticsProvider.get(), observeAnyteamUserInfoProvider.get(), getAnyteamUserInfoProvider.get(), setAgreeWithCommentTermsOfUseProvider.get(), reportCommentProvider.get(), likeCommentProvider.get(), getCommentListProvider.get(), postCommentProvider.get(), validateCommentProvider.get(), verifyAnyteamUserNameProvider.get(), verifyAnyteamUserIdProvider.get(), getNgWordListProvider.get(), getNgUserListProvider.get(), contextProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor; each call returns a new factory holding the
   * given providers, taken in the same order as the view model's constructor parameters.
   */
  public static AnyteamCommentViewModel_Factory create(
      Provider<AnyteamAnalyticsSender> analyticsProvider,
      Provider<ObserveAnyteamUserInfoUseCase> observeAnyteamUserInfoProvider,
      Provider<GetAnyteamUserInfoUseCase> getAnyteamUserInfoProvider,
      Provider<SetAgreeWithCommentTermsOfUseUseCase> setAgreeWithCommentTermsOfUseProvider,
      Provider<ReportCommentUseCase> reportCommentProvider,
      Provider<LikeCommentUseCase> likeCommentProvider,
      Provider<GetAnyteamCommentListUseCase> getCommentListProvider,
      Provider<PostCommentUseCase> postCommentProvider,
      Provider<ValidateCommentUseCase> validateCommentProvider,
      Provider<VerifyAnyteamUserNameUseCase> verifyAnyteamUserNameProvider,
      Provider<VerifyAnyteamUserIdUseCase> verifyAnyteamUserIdProvider,
      Provider<GetNgWordListUseCase> getNgWordListProvider,
      Provider<GetNgUserListUseCase> getNgUserListProvider,
      Provider<Context> contextProvider) {
    return new AnyteamCommentViewModel_Factory(analyticsProvider, observeAnyteamUserInfoProvider, getAnyteamUserInfoProvider, setAgreeWithCommentTermsOfUseProvider, reportCommentProvider, likeCommentProvider, getCommentListProvider, postCommentProvider, validateCommentProvider, verifyAnyteamUserNameProvider, verifyAnyteamUserIdProvider, getNgWordListProvider, getNgUserListProvider, contextProvider);
  }

  /**
   * Called by get and also usable with already resolved values; its parameter order must match
   * AnyteamCommentViewModel's constructor exactly, and get and create list their arguments in that
   * same order.
   */
  public static AnyteamCommentViewModel newInstance(AnyteamAnalyticsSender analytics,
      ObserveAnyteamUserInfoUseCase observeAnyteamUserInfo,
      GetAnyteamUserInfoUseCase getAnyteamUserInfo,
      SetAgreeWithCommentTermsOfUseUseCase setAgreeWithCommentTermsOfUse,
      ReportCommentUseCase reportComment, LikeCommentUseCase likeComment,
      GetAnyteamCommentListUseCase getCommentList, PostCommentUseCase postComment,
      ValidateCommentUseCase validateComment, VerifyAnyteamUserNameUseCase verifyAnyteamUserName,
      VerifyAnyteamUserIdUseCase verifyAnyteamUserId, GetNgWordListUseCase getNgWordList,
      GetNgUserListUseCase getNgUserList, Context context) {
    return new AnyteamCommentViewModel(analytics, observeAnyteamUserInfo, getAnyteamUserInfo, setAgreeWithCommentTermsOfUse, reportComment, likeComment, getCommentList, postComment, validateComment, verifyAnyteamUserName, verifyAnyteamUserId, getNgWordList, getNgUserList, context);
  }
}
