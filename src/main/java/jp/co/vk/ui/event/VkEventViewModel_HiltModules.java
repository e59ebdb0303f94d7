/*
 * Declares two Dagger modules that add map-multibinding entries keyed by VkEventViewModel's class:
 * BindsModule maps that key to the view model typed as ViewModel, and KeyModule maps the same key
 * to true.
 */
package jp.co.vk.ui.event;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class VkEventViewModel_HiltModules {
  private VkEventViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Dagger reuses the view model's existing binding for this entry.
     */
    @Binds
    @IntoMap
    @LazyClassKey(VkEventViewModel.class)
    public abstract ViewModel binds(VkEventViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(VkEventViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
