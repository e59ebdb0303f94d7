/*
 * Creates TutorialViewModel for Dagger from providers of VkAnalyticsSender,
 * SetTutorialCompletionStateUseCase and ObserveTutorialCompletionStateUseCase. get() resolves all
 * three providers and passes the values to newInstance in constructor order, and newInstance calls
 * the constructor. create() wraps the three providers in a new factory, and newInstance can be
 * called directly when the dependencies are already at hand.
 */
package jp.co.vk.ui.tutorial;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.vk.ui.util.analytics.VkAnalyticsSender;
import jp.co.vk.usecase.app.ObserveTutorialCompletionStateUseCase;
import jp.co.vk.usecase.app.SetTutorialCompletionStateUseCase;

public final class TutorialViewModel_Factory implements Factory<TutorialViewModel> {
  /**
   * Each of the three final providers matches one TutorialViewModel constructor parameter and is
   * fixed when the factory is built.
   */
  private final Provider<VkAnalyticsSender> analyticsProvider;

  private final Provider<SetTutorialCompletionStateUseCase> setTutorialCompleteStateProvider;

  private final Provider<ObserveTutorialCompletionStateUseCase> observeTutorialCompleteStateProvider;

  public TutorialViewModel_Factory(Provider<VkAnalyticsSender> analyticsProvider,
      Provider<SetTutorialCompletionStateUseCase> setTutorialCompleteStateProvider,
      Provider<ObserveTutorialCompletionStateUseCase> observeTutorialCompleteStateProvider) {
    this.analyticsProvider = analyticsProvider;
    this.setTutorialCompleteStateProvider = setTutorialCompleteStateProvider;
    this.observeTutorialCompleteStateProvider = observeTutorialCompleteStateProvider;
  }

  @Override
  public TutorialViewModel get() {
    // Queries each provider once per call, in argument order. If a provider throws, construction
    // stops before any ViewModel exists, so no partial instance escapes.
    return newInstance(analyticsProvider.get(), setTutorialCompleteStateProvider.get(), observeTutorialCompleteStateProvider.get());
  }

  public static TutorialViewModel_Factory create(
      Provider<VkAnalyticsSender> analyticsProvider,
      Provider<SetTutorialCompletionStateUseCase> setTutorialCompleteStateProvider,
      Provider<ObserveTutorialCompletionStateUseCase> observeTutorialCompleteStateProvider) {
    // Builds a new factory on every call, unlike the KeyModule provide factories, which return one
    // cached instance.
    return new TutorialViewModel_Factory(analyticsProvider, setTutorialCompleteStateProvider, observeTutorialCompleteStateProvider);
  }

  public static TutorialViewModel newInstance(VkAnalyticsSender analytics,
      SetTutorialCompletionStateUseCase setTutorialCompleteState,
      ObserveTutorialCompletionStateUseCase observeTutorialCompleteState) {
    // Passes the arguments through unchanged. The order of the two use cases follows the
    // constructor, and their distinct types stop them from being swapped.
    return new TutorialViewModel(analytics, setTutorialCompleteState, observeTutorialCompleteState);
  }
}
