/*
 * Builds BookmarkViewModel instances for Dagger from five providers: an analytics sender, use
 * cases that fetch, observe and unregister bookmarks, and one that reports whether the bookmark
 * list was already fetched in the current session. create stores the providers. Every get() reads
 * each provider once and passes the values to newInstance, which forwards them to the constructor
 * in a fixed order. Sharing of dependencies across ViewModels is decided by the providers'
 * scoping. Tests or manual wiring can call newInstance directly.
 */
package jp.co.vk.ui.bookmark;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.vk.ui.util.analytics.VkAnalyticsSender;
import jp.co.vk.usecase.bookmark.GetBookmarkListUseCase;
import jp.co.vk.usecase.bookmark.IsAlreadyBookmarkListFetchedInThisSessionUseCase;
import jp.co.vk.usecase.bookmark.ObserveBookmarkListUseCase;
import jp.co.vk.usecase.bookmark.UnregisterBookmarkUseCase;

public final class BookmarkViewModel_Factory implements Factory<BookmarkViewModel> {
  private final Provider<VkAnalyticsSender> analyticsProvider;

  private final Provider<GetBookmarkListUseCase> getBookmarkListProvider;

  private final Provider<ObserveBookmarkListUseCase> observeBookmarkListProvider;

  private final Provider<UnregisterBookmarkUseCase> unregisterBookmarkProvider;

  private final Provider<IsAlreadyBookmarkListFetchedInThisSessionUseCase> isAlreadyBookmarkListFetchedInThisSessionProvider;

  public BookmarkViewModel_Factory(Provider<VkAnalyticsSender> analyticsProvider,
      Provider<GetBookmarkListUseCase> getBookmarkListProvider,
      Provider<ObserveBookmarkListUseCase> observeBookmarkListProvider,
      Provider<UnregisterBookmarkUseCase> unregisterBookmarkProvider,
      Provider<IsAlreadyBookmarkListFetchedInThisSessionUseCase> isAlreadyBookmarkListFetchedInThisSessionProvider) {
    this.analyticsProvider = analyticsProvider;
    this.getBookmarkListProvider = getBookmarkListProvider;
    this.observeBookmarkListProvider = observeBookmarkListProvider;
    this.unregisterBookmarkProvider = unregisterBookmarkProvider;
    this.isAlreadyBookmarkListFetchedInThisSessionProvider = isAlreadyBookmarkListFetchedInThisSessionProvider;
  }

  @Override
  public BookmarkViewModel get() {
    // All five providers are resolved here, at construction time of each ViewModel, in constructor
    // order. An exception from any provider stops creation before the constructor runs.
    return newInstance(analyticsProvider.get(), getBookmarkListProvider.get(), observeBookmarkListProvider.get(), unregisterBookmarkProvider.get(), isAlreadyBookmarkListFetchedInThisSessionProvider.get());
  }

  public static BookmarkViewModel_Factory create(Provider<VkAnalyticsSender> analyticsProvider,
      Provider<GetBookmarkListUseCase> getBookmarkListProvider,
      Provider<ObserveBookmarkListUseCase> observeBookmarkListProvider,
      Provider<UnregisterBookmarkUseCase> unregisterBookmarkProvider,
      Provider<IsAlreadyBookmarkListFetchedInThisSessionUseCase> isAlreadyBookmarkListFetchedInThisSessionProvider) {
    // No provider is called here; this only captures the five references for later get() calls.
    return new BookmarkViewModel_Factory(analyticsProvider, getBookmarkListProvider, observeBookmarkListProvider, unregisterBookmarkProvider, isAlreadyBookmarkListFetchedInThisSessionProvider);
  }

  public static BookmarkViewModel newInstance(VkAnalyticsSender analytics,
      GetBookmarkListUseCase getBookmarkListUseCase, ObserveBookmarkListUseCase observeBookmarkListUseCase,
      UnregisterBookmarkUseCase unregisterBookmarkUseCase,
      IsAlreadyBookmarkListFetchedInThisSessionUseCase isAlreadyBookmarkListFetchedInThisSessionUseCase) {
    // The parameter order must match the BookmarkViewModel constructor. All five types differ, so
    // a reordering shows up as a compile error.
    return new BookmarkViewModel(analytics, getBookmarkListUseCase, observeBookmarkListUseCase, unregisterBookmarkUseCase, isAlreadyBookmarkListFetchedInThisSessionUseCase);
  }
}
