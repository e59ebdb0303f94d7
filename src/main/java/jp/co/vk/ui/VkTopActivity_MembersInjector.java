/*
 * Fills the spblNavigator field of a VkTopActivity by pulling one navigator from the stored
 * provider on each injectMembers call and handing it to the static setter.
 */
package jp.co.vk.ui;

import com.fenberex.feature.navigation.SpblNavigator;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class VkTopActivity_MembersInjector implements MembersInjector<VkTopActivity> {
  private final Provider<SpblNavigator> spblNavigatorProvider;

  public VkTopActivity_MembersInjector(Provider<SpblNavigator> spblNavigatorProvider) {
    this.spblNavigatorProvider = spblNavigatorProvider;
  }

  public static MembersInjector<VkTopActivity> create(
      Provider<SpblNavigator> spblNavigatorProvider) {
    return new VkTopActivity_MembersInjector(spblNavigatorProvider);
  }

  @Override
  public void injectMembers(VkTopActivity instance) {
    injectSpblNavigator(instance, spblNavigatorProvider.get());
  }

  public static void injectSpblNavigator(VkTopActivity instance, SpblNavigator spblNavigator) {
    // The field is assigned directly from outside its class, so it can't be private and must stay
    // visible within this package.
    instance.spblNavigator = spblNavigator;
  }
}
