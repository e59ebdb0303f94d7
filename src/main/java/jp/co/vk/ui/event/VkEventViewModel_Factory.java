/*
 * Builds VkEventViewModel instances for Dagger from three use cases covering bookmark, prefecture
 * and school events. The factory holds one provider per use case, and get() pulls a value from
 * each and hands them to newInstance, which invokes the constructor. create() only wraps
 * providers, while newInstance serves callers that already have the use cases.
 */
package jp.co.vk.ui.event;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.vk.usecase.bookmark.ObserveBookmarkEventUseCase;
import jp.co.vk.usecase.school.ObservePrefectureEventUseCase;
import jp.co.vk.usecase.school.ObserveSchoolEventUseCase;

public final class VkEventViewModel_Factory implements Factory<VkEventViewModel> {
  private final Provider<ObserveBookmarkEventUseCase> observeBookmarkEventProvider;

  private final Provider<ObservePrefectureEventUseCase> observePrefectureEventProvider;

  private final Provider<ObserveSchoolEventUseCase> observeSchoolEventProvider;

  public VkEventViewModel_Factory(
      Provider<ObserveBookmarkEventUseCase> observeBookmarkEventProvider,
      Provider<ObservePrefectureEventUseCase> observePrefectureEventProvider,
      Provider<ObserveSchoolEventUseCase> observeSchoolEventProvider) {
    this.observeBookmarkEventProvider = observeBookmarkEventProvider;
    this.observePrefectureEventProvider = observePrefectureEventProvider;
    this.observeSchoolEventProvider = observeSchoolEventProvider;
  }

  @Override
  public VkEventViewModel get() {
    // Each call asks every provider again and builds a new view model. The argument order
    // (bookmark, prefecture, school) must stay aligned with the constructor's parameters.
    return newInstance(observeBookmarkEventProvider.get(), observePrefectureEventProvider.get(), observeSchoolEventProvider.get());
  }

  public static VkEventViewModel_Factory create(
      Provider<ObserveBookmarkEventUseCase> observeBookmarkEventProvider,
      Provider<ObservePrefectureEventUseCase> observePrefectureEventProvider,
      Provider<ObserveSchoolEventUseCase> observeSchoolEventProvider) {
    return new VkEventViewModel_Factory(observeBookmarkEventProvider, observePrefectureEventProvider, observeSchoolEventProvider);
  }

  /**
   * This is static, so code holding the three use cases directly can build the view model without
   * any providers.
   */
  public static VkEventViewModel newInstance(
      ObserveBookmarkEventUseCase observeBookmarkEventUseCase,
      ObservePrefectureEventUseCase observePrefectureEventUseCase,
      ObserveSchoolEventUseCase observeSchoolEventUseCase) {
    return new VkEventViewModel(observeBookmarkEventUseCase, observePrefectureEventUseCase, observeSchoolEventUseCase);
  }
}
