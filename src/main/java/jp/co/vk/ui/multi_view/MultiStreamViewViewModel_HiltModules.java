/*
 * Registers MultiStreamViewViewModel with Hilt through two Dagger map entries keyed by its class
 * via LazyClassKey. One binds the instance as a ViewModel; the other maps the same key to a
 * constant true.
 */
package jp.co.vk.ui.multi_view;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MultiStreamViewViewModel_HiltModules {
  private MultiStreamViewViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MultiStreamViewViewModel.class)
    public abstract ViewModel binds(MultiStreamViewViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Returns true on every call; the entry's only varying part is its key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(MultiStreamViewViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
