/*
 * Fills in VkVideoActivity's spblNavigator field. injectMembers takes a SpblNavigator from the
 * held provider and passes it to the static injectSpblNavigator, which assigns the field directly.
 * Because of that direct assignment, the field must stay visible from this package.
 */
package jp.co.vk.ui.video;

import com.fenberex.feature.navigation.SpblNavigator;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class VkVideoActivity_MembersInjector implements MembersInjector<VkVideoActivity> {
  private final Provider<SpblNavigator> spblNavigatorProvider;

  public VkVideoActivity_MembersInjector(Provider<SpblNavigator> spblNavigatorProvider) {
    this.spblNavigatorProvider = spblNavigatorProvider;
  }

  public static MembersInjector<VkVideoActivity> create(
      Provider<SpblNavigator> spblNavigatorProvider) {
    return new VkVideoActivity_MembersInjector(spblNavigatorProvider);
  }

  @Override
  public void injectMembers(VkVideoActivity instance) {
    // Gets a value from the provider on each call, so injecting the same activity twice replaces
    // the earlier navigator.
    injectSpblNavigator(instance, spblNavigatorProvider.get());
  }

  public static void injectSpblNavigator(VkVideoActivity instance,
      SpblNavigator spblNavigator) {
    // A plain assignment with no null check: a null navigator is stored as it is.
    instance.spblNavigator = spblNavigator;
  }
}
