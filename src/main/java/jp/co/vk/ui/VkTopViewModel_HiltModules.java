/*
 * Registers VkTopViewModel in two maps keyed by its class. BindsModule maps that key to the view
 * model itself, typed as ViewModel. KeyModule maps the same key to true, marking the class as a
 * known entry.
 */
package jp.co.vk.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class VkTopViewModel_HiltModules {
  private VkTopViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(VkTopViewModel.class)
    public abstract ViewModel binds(VkTopViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(VkTopViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
